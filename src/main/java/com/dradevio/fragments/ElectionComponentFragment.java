/*
 * Shows one state's election seat graph and VIP list, from an ElectionState passed in the
 * arguments and from data held by Utils. Once the graph view is laid out, setData builds the graph
 * adapter with the view's height, and a self-reposting runnable then switches the graph every 5
 * seconds between the zones listed for this position and the state totals. Each tick also reloads
 * the state and its zone list from Utils, so new values appear on later ticks. setUserVisibleHint
 * starts or stops the runnable as the page is shown or hidden, and onDestroyView stops it. The VIP
 * list is filtered on a background thread and handed to the UI thread.
 */
package com.dradevio.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dradevio.R;
import com.dradevio.adapter.ElectionGraphAdapter;
import com.dradevio.adapter.ElectionVipAdapter;
import com.dradevio.model.electioncomponent.ElectionState;
import com.dradevio.model.electioncomponent.VipZone;
import com.dradevio.model.electioncomponent.ZoneArray;
import com.dradevio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ElectionComponentFragment extends Fragment {
    private RecyclerView recyclerViewGraph;
    private LinearLayout llGraphData;
    private RecyclerView recyclerViewVip;
    private ElectionState mElectionState;
    private ElectionGraphAdapter electionGraphAdapter;
    private TextView tvVipTitle;
    /**
     * Key into the Utils zone map, taken from the state model; refreshData uses it to reload the
     * zone list.
     */
    private int position = 0;
    /**
     * Schedules the zone runnable; onDestroyView and a hidden page remove its pending callbacks.
     */
    private Handler handler = new Handler();
    private TextView tvGraphTitle, tvGraphResultCount;

    /**
     * Zones for this position; startTimerForZone sets it first, and refreshData replaces it on
     * every tick.
     */
    private List<ZoneArray> zoneArraysList;

    /**
     * Index of the zone the next tick shows; a value equal to the zone count means the next tick
     * shows the state totals instead.
     */
    private int counter = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_election_component, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);

        try {
            // The "state_model" argument must hold an ElectionState; a missing or wrong argument
            // throws, is caught below, and leaves the views empty.
            mElectionState = (ElectionState) getArguments().getSerializable("state_model");
            //Set component position through this
            position = mElectionState.getPosition();
            if (mElectionState != null) {
                setData();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets up the graph adapter, the result count and the VIP list,
     * and starts the zone timer once the graph view is laid out.
     */
    private void setData() {

        // Posting defers the work until after layout, so getHeight() returns the measured height
        // rather than 0; the adapter gets that height.
        recyclerViewGraph.post(new Runnable() {
            @Override
            public void run() {
                // A view destroyed before this runs (the user left at once) starts no timer.
                if (getView() == null) {
                    return;
                }
                electionGraphAdapter = new ElectionGraphAdapter(getActivity(), mElectionState.getSeatArray(), mElectionState.getTotalSeats(),
                        recyclerViewGraph.getHeight());
                recyclerViewGraph.setAdapter(electionGraphAdapter);
                startTimerForZone(mElectionState);
            }
        });

        if (mElectionState.getTotalSeats() != null && mElectionState.getTotal() != null) {
            // For a total of 120 out of 200 seats this renders a bold "120" in gold followed by a
            // bold "/200" in white.
            String count = "<b><font color=#FFD700>" + mElectionState.getTotal() + "</font>" + "<font color=#FFFFFF>" + "/" + mElectionState.getTotalSeats() + "</font></b>";
            tvGraphResultCount.setText(Html.fromHtml(count));
        }

        setVipData();
    }

    /**
     * Only swaps in the latest state model and zone list from Utils and redraws nothing; the next
     * tick shows the new values. If the state name or position is missing from its map, the old
     * value stays.
     */
    public void refreshData() {
        if (Utils.getInstance().getStateNameMap().containsKey(mElectionState.getState())) {
            mElectionState = Utils.getInstance().getStateNameMap().get(mElectionState.getState());
        }
        if (Utils.getInstance().getZoneArrayMap() != null && Utils.getInstance().getZoneArrayMap().containsKey(position))
            zoneArraysList = Utils.getInstance().getZoneArrayMap().get(position);
    }


    /**
     * This Method is used to set data for first part of the graph.
     */
    private void setStateDataAgain() {
        if (mElectionState.getTotalSeats() != null && mElectionState.getTotal() != null) {
            String count = "<b><font color=#FFD700>" + mElectionState.getTotal() + "</font>" +
                    "<font color=#FFFFFF>" + "/" + mElectionState.getTotalSeats() + "</font></b>";
            tvGraphResultCount.setText(Html.fromHtml(count));
        }

        tvGraphTitle.setText(mElectionState.getState());
        YoYo.with(Techniques.FlipInY)
                .duration(1000)
                .playOn(recyclerViewGraph);
        // The adapter was created in setData's posted runnable, which runs before
        // startTimerForZone can start the ticks.
        electionGraphAdapter.setSeatArray(mElectionState.getSeatArray());
        electionGraphAdapter.notifyDataSetChanged();
    }

    /**
     * This Method is used to set data for all zones available under zone array object.
     */
    private void setZoneData() {
        if (zoneArraysList != null && zoneArraysList.size() > 0) {
            // The caller must keep counter below the list size. The timer resets counter to 0
            // once it reaches the size.
            ZoneArray zoneArray = zoneArraysList.get(counter);
            // A zone with no seat array leaves the view unchanged on this tick but still advances
            // counter below.
            if (zoneArray != null && zoneArray.getSeatArray() != null && zoneArray.getSeatArray().size() > 0) {

                if (zoneArray.getTotalSeats() != null && zoneArray.getTotal() != null) {
                    String count = "<b><font color=#FFD700>" + zoneArray.getTotal() + "</font>" +
                            "<font color=#FFFFFF>" + "/" + zoneArray.getTotalSeats() + "</font></b>";
                    tvGraphResultCount.setText(Html.fromHtml(count));
                }

                tvGraphTitle.setText(zoneArray.getZone());
                YoYo.with(Techniques.FlipInY)
                        .duration(1000)
                        .playOn(recyclerViewGraph);
                electionGraphAdapter.setSeatArray(zoneArray.getSeatArray());
                electionGraphAdapter.notifyDataSetChanged();
            }
            this.counter++;
        }
    }

    /**
     * This method is used to start timer for zone array data & set that data on UI.
     */
    private void startTimerForZone(ElectionState electionState) {
        if (Utils.getInstance().getZoneArrayMap() != null && Utils.getInstance().getZoneArrayMap().containsKey(electionState.getPosition())) {
            zoneArraysList = Utils.getInstance().getZoneArrayMap().get(electionState.getPosition());
            // Only the position 0 page starts the cycle here. Other positions start it when
            // setUserVisibleHint reports them as visible.
            if (electionState.getPosition() == 0) {
                handler.postDelayed(runnable, 5000);
            }
        }
    }

    /**
     * Cycles through the zones and the state every 5 seconds.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // With 3 zones, successive ticks show zone 0, zone 1, zone 2, the state, and then
            // zone 0 again.
            if (zoneArraysList != null && counter == zoneArraysList.size()) {
                setStateDataAgain();
                counter = 0;
            } else {
                setZoneData();
            }
            // Reloading after drawing means fresh Utils data appears from the next tick on.
            refreshData();
            // The runnable reposts itself, so it keeps running until removeCallbacks is called
            // (page hidden or view destroyed).
            handler.postDelayed(this, 5000);
        }
    };


    private void setVipData() {
        final ArrayList<VipZone> mainZoneList = new ArrayList();
        // Taken now: once the user has left, the fragment has no activity when the filter ends.
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {

                // A VIP is kept when its state name equals this state's name, ignoring case.
                List<VipZone> innerList = Utils.getInstance().getElectionVipsData();
                for (VipZone zone : innerList) {
                    if (zone.getsTATENAMEH().equalsIgnoreCase(mElectionState.getState())) {
                        mainZoneList.add(zone);
                    }
                }

                // The views may only be changed on the UI thread, so the filtered list is handed
                // back there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mainZoneList != null && mainZoneList.size() > 0) {
                            tvVipTitle.setVisibility(View.VISIBLE);
                            ElectionVipAdapter electionVipAdapter = new ElectionVipAdapter(activity, mainZoneList);
                            recyclerViewVip.setAdapter(electionVipAdapter);
                        } else {
                            tvVipTitle.setVisibility(View.GONE);
                        }
                    }
                });

            }
        }).start();
    }

    /**
     * This method is used to intialize the views and layout managers.
     */
    private void initComponent(View view) {
        llGraphData = view.findViewById(R.id.ll_graph_data);
        recyclerViewVip = view.findViewById(R.id.recyclerview_vip);
        recyclerViewGraph = view.findViewById(R.id.recycler_view_graph);

        tvGraphTitle = view.findViewById(R.id.tv_graph_title);
        tvGraphResultCount = view.findViewById(R.id.tv_graph_result_count);

        // Both lists scroll horizontally, and each gets its own layout manager, since one manager
        // cannot serve two RecyclerViews.
        recyclerViewGraph.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        recyclerViewVip.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        tvVipTitle = view.findViewById(R.id.tv_vip_title);
    }

    @Override
    public void onDestroyView() {
        // Removing the callbacks first means no pending tick touches the graph views after they
        // are gone.
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Make sure that we are currently visible
        if (mElectionState != null) {
            // The hint can arrive while the fragment is not resumed; the timer starts only when
            // the page is both visible and resumed.
            if (isVisibleToUser && isResumed()) {
                handler.postDelayed(runnable, 5000);
            } else {
                handler.removeCallbacks(runnable);
            }
        }
    }
}

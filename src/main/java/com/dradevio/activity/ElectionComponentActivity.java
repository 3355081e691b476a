/*
 * Shows election results as one tab per state and refreshes them on a timer. onCreate reads two
 * delays from shared preferences and looks up the views, then apiCall requests the URL saved under
 * "election_url". The reply reaches onResponseListener, which hands it to checkStateData. That
 * method rebuilds stateArrayList, stores each state and the zone arrays in the shared Utils maps,
 * and on the first non-empty reply creates the pager adapter and schedules the runnable; later
 * replies only notify the adapter. The runnable keeps rescheduling itself until onDestroy removes
 * it.
 */
package com.dradevio.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dradevio.R;
import com.dradevio.basecontrol.BaseActivity;
import com.dradevio.fragments.ElectionComponentFragment;
import com.dradevio.model.electioncomponent.ElectionComponentResponseModel;
import com.dradevio.model.electioncomponent.ElectionState;
import com.dradevio.network.NetworkCheck;
import com.dradevio.utils.RequestCode;
import com.dradevio.utils.SaveSharedPref;
import com.dradevio.utils.Utils;

import java.util.ArrayList;

public class ElectionComponentActivity extends BaseActivity {
    private ImageView backImage;
    /**
     * Null until the first reply with at least one state; apiCall also checks it to decide whether
     * to show the progress dialog.
     */
    private ElectionPagerAdapter electionPagerAdapter = null;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Delay in milliseconds between timed refreshes; when the preference is unset it is 0, so each
     * refresh is reposted with no pause.
     */
    private int apiFrequnecy;
    private SaveSharedPref mSaveSharedPref;
    /**
     * Delay in milliseconds before the first timed refresh, counted from when the pager is first
     * created.
     */
    private int zoneChangeFrequency;
    private ProgressDialog progressDialog;
    /**
     * Replaced on every reply; the adapter reads it for page count, titles and page content.
     */
    private ArrayList<ElectionState> stateArrayList;
    /**
     * Created while the activity is built, so the runnable runs on that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Reposts itself after each refresh, so the election data is refreshed every apiFrequnecy
     * milliseconds until the screen is destroyed.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Refresh the data and schedule the next refresh
            apiCall();
            handler.postDelayed(this, apiFrequnecy);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_election_component);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        mSaveSharedPref = SaveSharedPref.getInstance(this);
        backImage = (ImageView) findViewById(R.id.iv_back);
        apiFrequnecy = mSaveSharedPref.getInt("election_api_hit_frequency", 0);
        zoneChangeFrequency = mSaveSharedPref.getInt("election_zone_change_frequency", 0);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initComponent();
        apiCall();

    }

    /**
     * The dialog is shown only before the pager exists, so timed refreshes update without it. With
     * no network only a toast appears, and an empty saved URL closes the dialog without sending a
     * request.
     */
    private void apiCall() {
        if (NetworkCheck.isNetworkAvailable(ElectionComponentActivity.this)) {
            if (electionPagerAdapter == null) {
                progressDialog.show();
            }
            if (!TextUtils.isEmpty(mSaveSharedPref.getString("election_url", ""))) {
                getElectionData(RequestCode.ELECTION_COMPONENT_REQUEST_CODE, mSaveSharedPref.getString("election_url", ""));
            } else {
                progressDialog.dismiss();
            }
        } else {
            showToast("No internet connection");
        }
    }

    @Override
    public void onInternetReceived() {

    }

    @Override
    public void onResponseListener(int requestCode, Object response) {
        // Replies for any other request code are ignored.
        if (requestCode == RequestCode.ELECTION_COMPONENT_REQUEST_CODE) {
            // If the reply is not an ElectionComponentResponseModel, the cast throws and the catch
            // only closes the dialog.
            try {
                progressDialog.dismiss();
                if (response != null) {
                    checkStateData((ElectionComponentResponseModel) response);
                }
            } catch (Exception error) {
                progressDialog.dismiss();
                error.printStackTrace();
            }

        }
    }

    /**
     * Shows the same server error toast for every failed request, whatever its code.
     */
    @Override
    public void onErrorListener(int requestCode, String errorMessage) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        showCustomErrorToast(getString(R.string.server_500_error));
    }


    @Override
    public void onInternetGone() {

    }

    private void checkStateData(ElectionComponentResponseModel electionComponentResponseModel) {
        // Set when the pager already shows an earlier response, which this one replaces.
        boolean isRefresh = electionPagerAdapter != null;
        // A new list is built for each reply, so a state missing from this reply drops out of the
        // tabs.
        stateArrayList = new ArrayList<>();

        if (electionComponentResponseModel != null && electionComponentResponseModel.getAssets() != null) {
            // Each of the five state slots is added, in slot order, only when it is present and
            // has a non-empty name; the shared map is keyed by state name, so two slots with the
            // same name leave the later one in the map.
            if (electionComponentResponseModel.getAssets().getsTATE1() != null && !TextUtils.isEmpty(electionComponentResponseModel.getAssets().getsTATE1().getState())) {
                stateArrayList.add(electionComponentResponseModel.getAssets().getsTATE1());
                Utils.getInstance().getStateNameMap().put(electionComponentResponseModel.getAssets().getsTATE1().getState(),electionComponentResponseModel.getAssets().getsTATE1());
            }
            if (electionComponentResponseModel.getAssets().getsTATE2() != null && !TextUtils.isEmpty(electionComponentResponseModel.getAssets().getsTATE2().getState())) {
                stateArrayList.add(electionComponentResponseModel.getAssets().getsTATE2());
                Utils.getInstance().getStateNameMap().put(electionComponentResponseModel.getAssets().getsTATE2().getState(),electionComponentResponseModel.getAssets().getsTATE2());
            }
            if (electionComponentResponseModel.getAssets().getsTATE3() != null && !TextUtils.isEmpty(electionComponentResponseModel.getAssets().getsTATE3().getState())) {
                stateArrayList.add(electionComponentResponseModel.getAssets().getsTATE3());
                Utils.getInstance().getStateNameMap().put(electionComponentResponseModel.getAssets().getsTATE3().getState(),electionComponentResponseModel.getAssets().getsTATE3());
            }
            if (electionComponentResponseModel.getAssets().getsTATE4() != null && !TextUtils.isEmpty(electionComponentResponseModel.getAssets().getsTATE4().getState())) {
                stateArrayList.add(electionComponentResponseModel.getAssets().getsTATE4());
                Utils.getInstance().getStateNameMap().put(electionComponentResponseModel.getAssets().getsTATE4().getState(),electionComponentResponseModel.getAssets().getsTATE4());

            }
            if (electionComponentResponseModel.getAssets().getsTATE5() != null && !TextUtils.isEmpty(electionComponentResponseModel.getAssets().getsTATE5().getState())) {
                stateArrayList.add(electionComponentResponseModel.getAssets().getsTATE5());
                Utils.getInstance().getStateNameMap().put(electionComponentResponseModel.getAssets().getsTATE5().getState(),electionComponentResponseModel.getAssets().getsTATE5());

            }

            // The two left-zone sections are stored under keys 0 and 1 of the shared zone map.
            if (electionComponentResponseModel.getAssets().getlEFTZONESEC1() != null) {
                Utils.getInstance().getZoneArrayMap().put(0,electionComponentResponseModel.getAssets().getlEFTZONESEC1().getZoneArray());
            }
            if (electionComponentResponseModel.getAssets().getlEFTZONESEC2() != null) {
                Utils.getInstance().getZoneArrayMap().put(1,electionComponentResponseModel.getAssets().getlEFTZONESEC2().getZoneArray());
            }

            // On the first load, a reply with no states leaves the pager unset and no timer
            // starts; on a refresh the notify below then empties the tabs.
            if (stateArrayList.size() > 0) {
                if (electionComponentResponseModel.getAssets().getvIPZONE() != null) {
                    Utils.getInstance().setElectionVipsData(electionComponentResponseModel.getAssets().getvIPZONE());
                }
                if (electionPagerAdapter == null) {
                    electionPagerAdapter = new ElectionPagerAdapter(getSupportFragmentManager());
                    mViewPager.setAdapter(electionPagerAdapter);
                    // The first timed refresh runs after zoneChangeFrequency milliseconds, and the
                    // runnable uses apiFrequnecy from then on.
                    handler.postDelayed(runnable, zoneChangeFrequency);
                    mTabLayout.setupWithViewPager(mViewPager);
                }

            }

        }
        if (isRefresh) {
            // The states, or their number, may have changed.
            electionPagerAdapter.notifyDataSetChanged();
        }


    }

    @Override
    protected void onDestroy() {
        // Removes the pending refresh so that apiCall does not run after the screen is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always opens HomeActivity and closes this screen instead of returning to the
        // previous one.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    private void initComponent() {
        TextView toolbarTitleTV = (TextView) findViewById(R.id.tv_title);
        //Initializing the ViewPager
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        //Initializing the tablayout
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
    }

    /**
     * Builds one page per entry of stateArrayList, titled with the state name.
     */
    public class ElectionPagerAdapter extends FragmentStatePagerAdapter {

        public ElectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives its state under "state_model", with the page position stored on
            // the state first.
            Bundle args = new Bundle();
            ElectionState electionState = stateArrayList.get(position);
            electionState.setPosition(position);
            args.putSerializable("state_model", electionState);
            ElectionComponentFragment fragment = new ElectionComponentFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return stateArrayList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return stateArrayList.get(position).getState();

        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes every page be recreated on notifyDataSetChanged, so
            // refreshed state data reaches the fragments.
            return POSITION_NONE;
        }


    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

}

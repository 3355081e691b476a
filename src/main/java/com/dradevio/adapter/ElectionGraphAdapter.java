/*
 * Draws a seat-count bar chart. Each row's bar height is that party's share of the total seats,
 * scaled to the recycler height, with a fixed minimum added to any non-empty bar. A party's colour
 * comes from its own colour code. Any code seen is stored in the shared party colour map in Utils,
 * so later binds that lack a code reuse it, and a fixed default is used when no colour is known.
 */
package com.dradevio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradevio.R;
import com.dradevio.model.electioncomponent.SeatArray;
import com.dradevio.utils.Utils;

import java.util.List;

public class ElectionGraphAdapter extends RecyclerView.Adapter<ElectionGraphAdapter.GraphViewHolder> {

    private List<SeatArray> mSeatArray;
    private Context mContext;
    /**
     * Divisor for every bar's share; it is set only in the constructor, so a new seat list with a
     * different total needs a new adapter.
     */
    private int mTotalSeats;
    private int mRecyclerHeight;
    /**
     * Added in pixels to every bar that has a non-zero height, so small counts stay visible and
     * labelled.
     */
    private float minHeight = 70;

    public ElectionGraphAdapter(Context context, List<SeatArray> arrayList, int totalSeats, int height) {
        mContext = context;
        mSeatArray = arrayList;
        mTotalSeats = totalSeats;
        mRecyclerHeight = height;
    }

    /**
     * Swaps the list without notifying RecyclerView; the caller must trigger a refresh afterward.
     */
    public void setSeatArray(List<SeatArray> seatArray) {
        mSeatArray = seatArray;
    }

    @NonNull
    @Override
    public GraphViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.election_graph_child, parent, false);

        return new GraphViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GraphViewHolder holder, int position) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        // Share of the total seats, scaled to the recycler height
        // Worked example: seat count "45" of 90 total gives 50%. With a height of 600 that is
        // 300px, plus the 70 minimum, so 370px. parseInt throws on non-numeric counts. A total of
        // 0 gives Infinity or NaN rather than an exception.
        float heightPercent = Integer.parseInt(mSeatArray.get(position).getSeatCount()) * 100.0F / mTotalSeats;
        float heightInPx = mRecyclerHeight * heightPercent / 100;
        // Bars with no seats stay flat; others get the minimum height added
        if (heightInPx == 0) {
            params.height = 0;
        } else {
            params.height = (int) (heightInPx + minHeight);
        }

        // Bars are anchored to the bottom of the row, so they grow upward from a common baseline.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.viewGraphData.setLayoutParams(params);
        holder.tvPartyName.setText(mSeatArray.get(position).getTittle());
        holder.tvPartyCount.setText("" + mSeatArray.get(position).getSeatCount());

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // colour code must be in a form Android accepts.
        if (!TextUtils.isEmpty(mSeatArray.get(position).getColorCode())) {
            holder.viewGraphData.setBackgroundColor(Color.parseColor(mSeatArray.get(position).getColorCode()));
            // Remembers this party's colour by title in the shared map, so a later item for the
            // same title without a code still gets this colour.
            Utils.getInstance().getPartyColorMap().put(mSeatArray.get(position).getTittle(), mSeatArray.get(position).getColorCode());
        } else {
            if (Utils.getInstance().getPartyColorMap().containsKey(mSeatArray.get(position).getTittle())) {
                holder.viewGraphData.setBackgroundColor(Color.parseColor(Utils.getInstance().getPartyColorMap().get(mSeatArray.get(position).getTittle())));
            } else {
                // Used only when the item has no colour code and no colour has yet been stored for
                // its title.
                holder.viewGraphData.setBackgroundColor(Color.parseColor("#1AFFFF"));
            }
        }

    }

    @Override
    public int getItemCount() {
        return mSeatArray.size();
    }

    public class GraphViewHolder extends RecyclerView.ViewHolder {

        View viewGraphData;
        TextView tvPartyName;
        TextView tvPartyCount;

        public GraphViewHolder(@NonNull View itemView) {
            super(itemView);

            viewGraphData = itemView.findViewById(R.id.graph_view);
            tvPartyName = itemView.findViewById(R.id.tv_party_name);
            tvPartyCount = itemView.findViewById(R.id.tv_party_count);

        }
    }
}

/*
 * Shows a list of VIP entries, one card per item: a photo loaded with Glide over a placeholder,
 * the party, area and name texts, and a status line. A missing status is shown as "---".
 */
package com.dradevio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dradevio.R;
import com.dradevio.model.electioncomponent.VipZone;

import java.util.ArrayList;

public class ElectionVipAdapter extends RecyclerView.Adapter<ElectionVipAdapter.VipViewHolder> {

    /**
     * The constructor keeps this list by reference, so changes to it show up only after the caller
     * notifies the adapter.
     */
    private ArrayList<VipZone> mainZoneList;
    private Context mContext;


    public ElectionVipAdapter(Context context, ArrayList<VipZone> arrayList) {
        mContext = context;
        mainZoneList = arrayList;

    }

    @NonNull
    @Override
    public VipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.election_vip_adapter, parent, false);

        return new VipViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VipViewHolder holder, int position) {

        // Glide shows the placeholder until the image loads, which also covers a recycled card
        // that still shows the previous image.
        Glide.with(mContext).load(mainZoneList.get(position).getImageName()).apply(new RequestOptions()
                .placeholder(R.drawable.bg_placeholder))
                .into(holder.imgVip);

        holder.tvPartyName.setText(mainZoneList.get(position).getpARTYNAMEH());
        holder.tvVipArea.setText(mainZoneList.get(position).getaREANAMEH());
        holder.tvVipName.setText(mainZoneList.get(position).getvIPNAMEH());
        // A null or empty status shows "---" instead, so a recycled card never keeps an older
        // status.
        if (!TextUtils.isEmpty(mainZoneList.get(position).getCgStatus())) {
            holder.tvVipStatus.setText(mainZoneList.get(position).getCgStatus());
        } else {
            holder.tvVipStatus.setText("---");
        }

    }

    @Override
    public int getItemCount() {
        return mainZoneList.size();
    }

    public class VipViewHolder extends RecyclerView.ViewHolder {

        TextView tvPartyName;
        TextView tvVipName;
        TextView tvVipArea;
        TextView tvVipStatus;
        ImageView imgVip;

        /**
         * All view lookups happen once per holder, so onBindViewHolder only sets contents.
         */
        public VipViewHolder(@NonNull View itemView) {
            super(itemView);

            tvPartyName = itemView.findViewById(R.id.tv_vip_party);
            tvVipName = itemView.findViewById(R.id.tv_vip_name);
            tvVipArea = itemView.findViewById(R.id.tv_vip_area);
            tvVipStatus = itemView.findViewById(R.id.tv_vip_status);
            imgVip = itemView.findViewById(R.id.img_vip);

        }
    }
}

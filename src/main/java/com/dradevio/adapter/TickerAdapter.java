/*
 * Shows news titles as ticker rows, each prefixed with a bullet, and reports a tap to the
 * GetTickerClick callback with the tapped item and its index. A null list counts as zero rows.
 * load appends the current entries to the end of the same list.
 */
package com.dradevio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradevio.R;
import com.dradevio.listeners.GetTickerClick;
import com.dradevio.model.NewsData;

import java.util.List;

public class TickerAdapter extends RecyclerView.Adapter<TickerAdapter.TickerViewHolder> {
    private List<NewsData> mListNewsData;
    private Context mContext;
    /**
     * Receives every row tap, so it must be non-null before any row is tapped.
     */
    private GetTickerClick mGetClick;


    public class TickerViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public TickerViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.ticker_text);
        }
    }

    public TickerAdapter(Context context, List<NewsData> listNewsData, GetTickerClick getTickerClick) {
        this.mContext = context;
        this.mListNewsData = listNewsData;
        this.mGetClick = getTickerClick;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so nothing is bound.
        return mListNewsData != null ? mListNewsData.size() : 0;
    }

    @Override
    public void onBindViewHolder(TickerViewHolder holder, final int position) {

        if (!TextUtils.isEmpty(mListNewsData.get(position).getTitle())) {
            // Each title is prefixed with the bullet string resource. A row whose title is null or
            // empty shows no text.
            holder.title.setText(mContext.getResources().getString(R.string.bullet) + mListNewsData.get(position).getTitle());
        } else {
            holder.title.setText("");
        }

        // The listener is set again on every bind, so the item and index it reports are those this
        // row was last bound at.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mGetClick.clickResult(mListNewsData.get(position), position);
            }
        });
    }

    @Override
    public TickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires the root of ticker_item to be a ViewGroup.
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ticker_item, parent, false);
        return new TickerViewHolder(itemView);
    }

    /**
     * Appends the list's current entries to its own end, so with an ArrayList of 3 titles the list
     * becomes 6, with the sequence repeated once.
     */
    public void load() {
        mListNewsData.addAll(mListNewsData);
    }
}

/*
 * Shows a list of news items, each with an image, a title and an update time, inside the
 * NewsListActivity that hosts the adapter. Binding a row sets that activity's toolbar title from
 * the item's category. When the last position is bound, an optional listener is told. A tap hands
 * the item, the table name and the section name to Utils to open the detail screen.
 */
package com.dradevio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradevio.R;
import com.dradevio.activity.NewsListActivity;
import com.dradevio.listeners.OnLastItemVisibleListener;
import com.dradevio.model.NewsData;
import com.dradevio.utils.ImageLoaderUtils;
import com.dradevio.utils.Utils;

import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.NewsListViewHolder> {

    private Context mContext;
    private List<NewsData> mNewsDataList;
    private String mTableName;
    /**
     * Optional; while it is null, reaching the last row triggers nothing.
     */
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private String mSectionName;


    public NewsListAdapter(Context context, List<NewsData> newsDataList, String tableName, String mSectionName) {
        this.mContext = context;
        this.mNewsDataList = newsDataList;
        this.mTableName = tableName;
        this.mSectionName = mSectionName;
    }

    /**
     * Replaces the list reference only. Nothing here notifies the RecyclerView, so the new data
     * appears after a later notify call.
     */
    public void setHomeNewsList(List<NewsData> newsDataList) {
        this.mNewsDataList = newsDataList;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener onLastItemVisibleListener) {
        this.mOnLastItemVisibleListener = onLastItemVisibleListener;
    }

    @Override
    public NewsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.common_news_child, parent, false);

        return new NewsListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsListViewHolder holder, int position) {

        // Fires each time the last position is bound. With 20 items, binding position 19 calls it,
        // and scrolling back to that row later calls it again.
        if ((position + 1) == mNewsDataList.size()) {
            if (mOnLastItemVisibleListener != null)
                mOnLastItemVisibleListener.onLastItemVisible();
        }
        final NewsData newsData = mNewsDataList.get(position);
        // The cast needs the adapter's context to be a NewsListActivity. Only items with a
        // non-empty category change the title, so it follows the most recently bound such item.
        if (newsData != null && !TextUtils.isEmpty(newsData.getCategory())) {
            ((NewsListActivity) mContext).setToolbarTitle(newsData.getCategory());
        }
        // A null entry, or an empty image, title or time, clears what the recycled holder showed
        // before; a null address shows the placeholder.
        if (newsData != null && !TextUtils.isEmpty(newsData.getImageUrl())) {
            ImageLoaderUtils.getInstance().showImage(mContext, newsData.getImageUrl(), holder.subNewImage);
        } else {
            ImageLoaderUtils.getInstance().showImage(mContext, null, holder.subNewImage);
        }
        if (newsData != null && !TextUtils.isEmpty(newsData.getTitle()))
            holder.tvSubTitle.setText(newsData.getTitle().trim());
        else
            holder.tvSubTitle.setText("");
        if (newsData != null && !TextUtils.isEmpty(newsData.getUpdatedTime()))
            holder.tvDateTime.setText(newsData.getUpdatedTime().trim());
        else
            holder.tvDateTime.setText("");
        // The listener captures this bind's newsData, so a tap opens the item the row shows now,
        // even after recycling.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.getInstance().launchNewsDetailActivity(mContext,newsData, mTableName,mSectionName);
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is no null check, so the list must be non-null, whether it came from the
        // constructor or from setHomeNewsList.
        return mNewsDataList.size();
    }

    public class NewsListViewHolder extends RecyclerView.ViewHolder {
        ImageView subNewImage;
        TextView tvSubTitle;
        TextView tvDateTime;


        public NewsListViewHolder(View itemView) {
            super(itemView);
            subNewImage = itemView.findViewById(R.id.common_news_imageview);
            tvSubTitle = itemView.findViewById(R.id.important_news_story_text);
            tvDateTime = itemView.findViewById(R.id.tv_date_time);
        }
    }
}

/*
 * Shows notification news items as rows with an image, a title and an update time, using the same
 * view ids as the common news row inside its own layout. Tapping a row opens the news detail
 * screen through Utils, with the category and section names given at construction.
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
import com.dradevio.model.NewsData;
import com.dradevio.utils.ImageLoaderUtils;
import com.dradevio.utils.Utils;

import java.util.List;

public class NotificationRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<NewsData> newsList;
    private String mCategoryName;
    private String mSectionName;

    public NotificationRecyclerAdapter(Context context, List<NewsData> newsDataList, String categoryName, String sectionName) {
        this.mContext = context;
        this.newsList = newsDataList;
        this.mCategoryName = categoryName;
        this.mSectionName = sectionName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.notification_recyclerview_item, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // onCreateViewHolder creates only NotificationViewHolder, so this cast always matches.
        NotificationViewHolder itemHoler = (NotificationViewHolder) holder;

        final NewsData newsData = newsList.get(position);
        // A null entry gets no field binding and no new click listener.
        if (newsData != null) {
            if (!TextUtils.isEmpty(newsData.getImageUrl())) {
                ImageLoaderUtils.getInstance().showImage(mContext, newsData.getImageUrl(), itemHoler.subNewImage);
            }
            if (!TextUtils.isEmpty(newsData.getTitle()))
                itemHoler.tvSubTitle.setText(newsData.getTitle().trim());
            if (!TextUtils.isEmpty(newsData.getUpdatedTime()))
                itemHoler.tvDateTime.setText(newsData.getUpdatedTime().trim());

            // The category name goes where NewsListAdapter passes its table name, as the third
            // argument to launchNewsDetailActivity.
            itemHoler.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.getInstance().launchNewsDetailActivity(mContext, newsData, mCategoryName, mSectionName);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Needs a non-null list from the constructor.
        return newsList.size();
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {

        ImageView subNewImage;
        TextView tvSubTitle;
        TextView tvDateTime;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            subNewImage = itemView.findViewById(R.id.common_news_imageview);
            tvSubTitle = itemView.findViewById(R.id.important_news_story_text);
            tvDateTime = itemView.findViewById(R.id.tv_date_time);
        }
    }
}

/*
 * Lists search results as RecyclerView rows, each showing an image, a trimmed title and a trimmed
 * update time. Binding an item that has a category also sets the hosting NewsListActivity's
 * toolbar title, so that title follows the row bound most recently. Tapping a row passes the item,
 * together with the table and section names given at construction, to the shared detail launcher.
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

import com.dradevio.R;
import com.dradevio.activity.NewsListActivity;
import com.dradevio.model.NewsData;
import com.dradevio.utils.ImageLoaderUtils;
import com.dradevio.utils.Utils;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<NewsData> mNewsDataList;
    private Context mContext;

    /**
     * Set once in the constructor and sent unchanged with every row tap.
     */
    private String mTableName;
    private String mSectionName;

    /**
     * Holds the three views found in the row layout, so binding does not search the view tree
     * again.
     */
    public class SearchViewHolder extends RecyclerView.ViewHolder {
        ImageView subNewImage;
        TextView tvSubTitle;
        TextView tvDateTime;

        public SearchViewHolder(View view) {
            super(view);
            subNewImage = view.findViewById(R.id.common_news_imageview);
            tvSubTitle = view.findViewById(R.id.important_news_story_text);
            tvDateTime = view.findViewById(R.id.tv_date_time);
        }
    }


    public SearchAdapter(Context context, List<NewsData> newsDataList, String strTableName, String sectionName) {
        this.mContext = context;
        this.mNewsDataList = newsDataList;
        mTableName = strTableName;
        mSectionName = sectionName;
    }

    @NonNull
    @Override
    public SearchAdapter.SearchViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches it.
        View itemView = LayoutInflater.from(mContext).
                inflate(R.layout.common_news_child, viewGroup, false);

        return new SearchAdapter.SearchViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // This cast holds because onCreateViewHolder only ever creates SearchViewHolder.
        SearchAdapter.SearchViewHolder holder = (SearchAdapter.SearchViewHolder) viewHolder;
        final NewsData newsData = mNewsDataList.get(position);

        if (newsData != null && !TextUtils.isEmpty(newsData.getCategory())) {
            // The toolbar is updated only when the adapter's context is a NewsListActivity; any
            // other context skips this step.
            if (mContext instanceof NewsListActivity) {
                NewsListActivity newsListActivity = (NewsListActivity) mContext;
                newsListActivity.setToolbarTitle(newsData.getCategory());
            }
        }

        // A null or empty field clears what a recycled holder showed for its previous row; a null
        // address shows the placeholder.
        if (!TextUtils.isEmpty(newsData.getImageUrl())) {
            ImageLoaderUtils.getInstance().showImage(mContext, newsData.getImageUrl(), holder.subNewImage);
        } else {
            ImageLoaderUtils.getInstance().showImage(mContext, null, holder.subNewImage);
        }

        if (!TextUtils.isEmpty(newsData.getTitle())) {
            // Surrounding whitespace is removed before display; for example, "  Budget passed "
            // shows as "Budget passed".
            holder.tvSubTitle.setText(newsData.getTitle().trim());
        } else {
            holder.tvSubTitle.setText("");
        }

        if (!TextUtils.isEmpty(newsData.getUpdatedTime())) {
            holder.tvDateTime.setText(newsData.getUpdatedTime().trim());
        } else {
            holder.tvDateTime.setText("");
        }

        // The listener is replaced on each bind, so a recycled row opens the item bound to it now,
        // not its previous one.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.getInstance().launchNewsDetailActivity(mContext, newsData, mTableName, mSectionName);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here.
        return mNewsDataList.size();
    }
}

/*
 * Binds a list of news items to a RecyclerView and opens the right screen when a row is tapped. In
 * video mode every row uses the child layout. In any other mode, position 0 uses a larger header
 * layout and the rest use the child layout. A tap is routed by mViewType: photo opens
 * PhotoZoomActivity, video opens the YouTube player if the network is up, and anything else goes
 * to Utils.launchNewsDetailActivity. Binding the last row notifies an OnLastItemVisibleListener,
 * so the caller can fetch more items and then pass the grown list back through setNewsList.
 */
package com.dradevio.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dradevio.R;
import com.dradevio.activity.PhotoZoomActivity;
import com.dradevio.activity.YoutubePlayerAPIActivity;
import com.dradevio.customview.CustomToast;
import com.dradevio.listeners.OnLastItemVisibleListener;
import com.dradevio.model.NewsData;
import com.dradevio.network.NetworkCheck;
import com.dradevio.utils.AppConstants;
import com.dradevio.utils.ImageLoaderUtils;
import com.dradevio.utils.NewsViewType;
import com.dradevio.utils.Utils;

import java.io.Serializable;
import java.util.List;

public class CommonNewsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<NewsData> mNewsList;
    /**
     * Table and section names are not used for display; they are only passed on when the detail
     * activity is launched.
     */
    private String mTableName;
    private String mSectionName;
    /**
     * Compared case-insensitively with the NewsViewType strings. It is set only in the
     * constructor, so an adapter instance stays in one mode for its whole life.
     */
    private String mViewType;
    /**
     * Optional; onBindViewHolder checks it for null before calling it.
     */
    private OnLastItemVisibleListener mOnLastItemVisibleListener;

    public CommonNewsRecyclerAdapter(Context context, List<NewsData> newsDataList, String tableName, String sectionName, String viewtype) {
        mContext = context;
        mNewsList = newsDataList;
        mSectionName = sectionName;
        mTableName = tableName;
        mViewType = viewtype;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener onLastItemVisibleListener) {
        mOnLastItemVisibleListener = onLastItemVisibleListener;
    }

    /**
     * Replaces the list reference without notifying RecyclerView, so the caller must call a notify
     * method afterward to keep the item count and the rows in step.
     */
    public void setNewsList(List<NewsData> newsList) {
        this.mNewsList = newsList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView;

        // viewType comes from getItemViewType, which returns only TYPE_HEADER or TYPE_ITEM.
        if (viewType == AppConstants.TYPE_HEADER) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.common_news_parent, parent, false);

            return new HeaderViewHolder(itemView);

        } else if (viewType == AppConstants.TYPE_ITEM) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.common_news_child, parent, false);

            return new CommonViewHolder(itemView);
        }

        return null;
    }

    @Override
    public int getItemCount() {
        return mNewsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Video mode has no header, so position 0 is an ordinary row. In every other mode,
        // including a null or empty mode, position 0 is the header.
        if (!TextUtils.isEmpty(mViewType) && mViewType.equalsIgnoreCase(NewsViewType.VIDEO.getNewsType())) {
            return AppConstants.TYPE_ITEM;
        } else {
            if (isPositionHeader(position))
                return AppConstants.TYPE_HEADER;

            return AppConstants.TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        int viewType = holder.getItemViewType();

        // This fires on every bind of the last position, including rebinds after scrolling back,
        // so the listener can be called more than once for the same list. For a list of 10 items
        // it fires when position 9 is bound.
        if (position + 1 == mNewsList.size()) {
            if (null != mOnLastItemVisibleListener) {
                mOnLastItemVisibleListener.onLastItemVisible();
            }
        }

        NewsData newsData = mNewsList.get(position);

        // Video mode binds every position as a child row, which matches the single view type that
        // getItemViewType gives it.
        if (!TextUtils.isEmpty(mViewType) && mViewType.equalsIgnoreCase(NewsViewType.VIDEO.getNewsType())) {
            configureItemList(holder, newsData);
        } else {
            if (viewType == AppConstants.TYPE_HEADER) {
                // These position checks agree with getItemViewType, which gives the header type
                // only at position 0 and only outside video mode.
                if (position == 0) {
                    configureHeaderItem(holder, newsData);
                }
            } else if (viewType == AppConstants.TYPE_ITEM) {
                if (position > 0) {
                    configureItemList(holder, newsData);
                }
            }
        }
    }

    /**
     * Fills the header card and sets its tap routing. An empty image address or an empty title
     * leaves that view as it was. Routing is the same as for child rows, except that the offline
     * message here is a plain Toast.
     */
    private void configureHeaderItem(RecyclerView.ViewHolder headerHolder, final NewsData newsData) {
        HeaderViewHolder holder = (HeaderViewHolder) headerHolder;

        if (!TextUtils.isEmpty(newsData.getImageUrl())) {
            ImageLoaderUtils.getInstance().showImage(mContext, newsData.getImageUrl(), holder.top_image_inside_cardview_important_news);
        }

        if (!TextUtils.isEmpty(newsData.getTitle())) {
            holder.main_news_headline_important_news.setText(newsData.getTitle().trim());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mViewType)) {
                    if (mViewType.equalsIgnoreCase(NewsViewType.PHOTO.getNewsType())) {
                        launchPhotoZoomActivity(newsData);
                    } else if (mViewType.equalsIgnoreCase(NewsViewType.VIDEO.getNewsType())) {
                        // In video mode the player is opened only when a network is available;
                        // otherwise a message is shown and nothing is launched.
                        if (NetworkCheck.isNetworkAvailable(mContext)) {
                            launchYoutubePlayerActivity(newsData);
                        } else {
                            Toast.makeText(mContext, R.string.please_check_your_internet_connectivity, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Utils.getInstance().launchNewsDetailActivity(mContext, newsData, mTableName, mSectionName);
                    }
                } else {
                    Utils.getInstance().launchNewsDetailActivity(mContext, newsData, mTableName, mSectionName);
                }
            }
        });
    }

    public void showCustomErrorToast(String text) {
        CustomToast.error(mContext, text, Toast.LENGTH_SHORT, true).show();
    }

    /**
     * Fills a child row and sets its tap routing. If the item is null, the recycled row keeps
     * whatever it showed before.
     */
    private void configureItemList(RecyclerView.ViewHolder viewHolder, final NewsData newsData) {
        CommonNewsRecyclerAdapter.CommonViewHolder holder = (CommonNewsRecyclerAdapter.CommonViewHolder) viewHolder;

        if (null != newsData) {

            if (!TextUtils.isEmpty(mViewType) && mViewType.equalsIgnoreCase(NewsViewType.VIDEO.getNewsType())) {
                // The logo is only ever shown, never hidden. Because mViewType cannot change, rows
                // in other modes keep the visibility set in the layout.
                holder.youtube_logo.setVisibility(View.VISIBLE);
            }

            // An empty field clears what a recycled holder showed before; a null address shows
            // the placeholder.
            if (!TextUtils.isEmpty(newsData.getImageUrl())) {
                ImageLoaderUtils.getInstance().showImage(mContext, newsData.getImageUrl(), holder.subNewImage);
            } else {
                ImageLoaderUtils.getInstance().showImage(mContext, null, holder.subNewImage);
            }

            if (!TextUtils.isEmpty(newsData.getTitle())) {
                holder.tvSubTitle.setText(newsData.getTitle().trim());
            } else {
                holder.tvSubTitle.setText("");
            }

            if (!TextUtils.isEmpty(newsData.getUpdatedTime())) {
                holder.tvDateTime.setText(newsData.getUpdatedTime().trim());
            } else {
                holder.tvDateTime.setText("");
            }

            // The listener captures this row's item. When the holder is rebound, a new listener
            // for the new item replaces it.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(mViewType)) {
                        if (mViewType.equalsIgnoreCase(NewsViewType.PHOTO.getNewsType())) {
                            launchPhotoZoomActivity(newsData);
                        } else if (mViewType.equalsIgnoreCase(NewsViewType.VIDEO.getNewsType())) {
                            if (NetworkCheck.isNetworkAvailable(mContext)) {
                                launchYoutubePlayerActivity(newsData);
                            } else {
                                showCustomErrorToast(mContext.getString(R.string.please_check_your_internet_connectivity));
                            }
                        } else {
                            Utils.getInstance().launchNewsDetailActivity(mContext, newsData, mTableName, mSectionName);
                        }
                    } else {
                        Utils.getInstance().launchNewsDetailActivity(mContext, newsData, mTableName, mSectionName);
                    }
                }
            });
        }
    }

    /**
     * The casts choose the Serializable overload of putExtra. PhotoZoomActivity reads the media,
     * the sharing URL and the title under these same keys.
     */
    private void launchPhotoZoomActivity(NewsData newsData) {
        Intent intent = new Intent(mContext, PhotoZoomActivity.class);
        intent.putExtra("imagekey", (Serializable) newsData.getMedia());
        intent.putExtra("socialsharingkey", (Serializable) newsData.getSocialSharingUrl());
        intent.putExtra("newstitlekey", newsData.getTitle());
        mContext.startActivity(intent);
    }

    private void launchYoutubePlayerActivity(NewsData newsData) {
        // Passes the video id, details, title and update time under fixed keys, which the player
        // activity must read back under the same names.
        Intent intent = new Intent(mContext, YoutubePlayerAPIActivity.class);
        intent.putExtra("video_id", (Serializable) newsData.getVideoId());
        intent.putExtra("video_details", (Serializable) newsData.getDetail());
        intent.putExtra("newstitlekey", newsData.getTitle());
        intent.putExtra("last_modified", newsData.getUpdatedTime());

        mContext.startActivity(intent);
    }

    /**
     * Only position 0 counts as the header; getItemViewType applies this outside video mode.
     */
    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        CardView importantnews_cardview;
        ImageView top_image_inside_cardview_important_news;
        TextView main_news_headline_important_news;


        HeaderViewHolder(@NonNull View headerView) {
            super(headerView);

            importantnews_cardview = headerView.findViewById(R.id.importantnews_cardview);
            top_image_inside_cardview_important_news = headerView.findViewById(R.id.top_image_inside_cardview_important_news);
            main_news_headline_important_news = headerView.findViewById(R.id.main_news_headline_important_news);

        }
    }

    public class CommonViewHolder extends RecyclerView.ViewHolder {

        ImageView subNewImage;
        TextView tvSubTitle;
        TextView tvDateTime;
        ImageView youtube_logo;

        public CommonViewHolder(@NonNull View itemView) {
            super(itemView);

            // The image, title, date and logo views are looked up once here, so each bind only
            // sets their contents.
            subNewImage = itemView.findViewById(R.id.common_news_imageview);
            tvSubTitle = itemView.findViewById(R.id.important_news_story_text);
            tvDateTime = itemView.findViewById(R.id.tv_date_time);
            youtube_logo = itemView.findViewById(R.id.youtube_logo);

        }
    }
}

/*
 * Binds a list of bookmarked NewsData items into rows that show an image, a title and an updated
 * time, with a checkbox on each row when edit mode is on. In normal mode, tapping a row opens the
 * detail screen for that item, passing the table name given at construction. In edit mode, row
 * taps do nothing, and checkbox clicks set the item's selected flag and switch the select and
 * unselect controls on the hosting AllBookmarkActivity. The list is held by reference, and neither
 * setter calls a notify method, so the screen changes only after the caller notifies the adapter.
 */
package com.dradevio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.dradevio.R;
import com.dradevio.activity.AllBookmarkActivity;
import com.dradevio.model.NewsData;
import com.dradevio.utils.ImageLoaderUtils;
import com.dradevio.utils.ThemeUtils;
import com.dradevio.utils.Utils;

import java.util.List;

public class BookMarkRecyclerViewAdapter extends RecyclerView.Adapter<BookMarkRecyclerViewAdapter.CommonViewHolder> {

    /**
     * Must be an AllBookmarkActivity when edit mode is used, because checkbox clicks cast it to
     * that type.
     */
    private Context           mContext;
    private List<NewsData> mNewsList;
    /**
     * Passed to the detail-screen launch along with each tapped item.
     */
    private String            mTableName;
    /**
     * Read on every bind; the default of false hides the checkboxes.
     */
    private boolean           isEditModeOn = false;


    public void setNewsList(List<NewsData> newsList) {
        mNewsList = newsList;

    }

    public void setEditModeOn(boolean editModeOn) {
        isEditModeOn = editModeOn;
    }


    public BookMarkRecyclerViewAdapter(Context context, List<NewsData> newsList, String tableName) {
        mContext = context;
        mNewsList = newsList;
        mTableName = tableName;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.bookmark_item_layout, parent, false);
        return new CommonViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final CommonViewHolder holder, int position) {
        // position indexes mNewsList directly, so the list must not change size without the
        // adapter being notified.
        final NewsData newsData = mNewsList.get(position);

        /*******************************
         * setting ThemeBased view
         ******************************/
        holder.mCheckBox.setButtonDrawable(ThemeUtils.getInstance(mContext).getCheckBoxButtonDrawable());
        /*******************************
         * setting images
         ******************************/
        // An empty field clears what a recycled holder showed before; a null address shows the
        // placeholder.
        if (!TextUtils.isEmpty(newsData.getImageUrl())) {
            ImageLoaderUtils.getInstance().showImage(mContext, newsData.getImageUrl(), holder.subNewImage);
        } else {
            ImageLoaderUtils.getInstance().showImage(mContext, null, holder.subNewImage);
        }

        if (!TextUtils.isEmpty(newsData.getTitle())) {
            // Title and time are trimmed, and empty values set empty text so a recycled row does
            // not keep the previous item's text.
            holder.tvSubTitle.setText(newsData.getTitle().trim());
        } else {
            holder.tvSubTitle.setText("");
        }

        if (!TextUtils.isEmpty(newsData.getUpdatedTime())) {
            holder.tvDateTime.setText(newsData.getUpdatedTime().trim());
        } else {
            holder.tvDateTime.setText("");
        }

        // Both branches replace the row's click listener, because a holder can be reused after the
        // mode changes.
        if (!isEditModeOn) {
            holder.mCheckBox.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.getInstance().launchNewsDetailActivity(mContext, newsData, mTableName, newsData.getSectionName());
                }
            });
        } else {
            holder.mCheckBox.setVisibility(View.VISIBLE);
            // In edit mode a do-nothing listener replaces any launch listener left over from
            // normal mode.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // The checked state is rebuilt from the model's selected flag, since the recycled view
            // may have shown another item.
            if (newsData.isSelected()) {
                holder.mCheckBox.setChecked(true);
            } else {
                holder.mCheckBox.setChecked(false);
            }

            // Selection is handled by the click listener below rather than a checked-change
            // listener, so only user taps update the model.
            holder.mCheckBox.setOnCheckedChangeListener(null);

            holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox has already toggled when onClick runs, so isChecked gives the
                    // new state; checking any one item shows unselect-all and unchecking any one
                    // shows select-all, whatever the other items hold.
                    if (holder.mCheckBox.isChecked()) {
                        newsData.setSelected(true);
                        ((AllBookmarkActivity) mContext).mSelectAll.setVisibility(View.GONE);
                        ((AllBookmarkActivity) mContext).mUnselectAll.setVisibility(View.VISIBLE);

                    } else {
                        newsData.setSelected(false);
                        ((AllBookmarkActivity) mContext).mSelectAll.setVisibility(View.VISIBLE);
                        ((AllBookmarkActivity) mContext).mUnselectAll.setVisibility(View.GONE);
                    }
                }
            });

        }
    }

    public List<NewsData> getNewsList() {
        return mNewsList;
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the list is null, since neither the constructor nor the
        // setter checks for it.
        return mNewsList.size();
    }

    /**
     * Looks up the row's views once for each inflated row, so later binds reuse them instead of
     * searching again.
     */
    public class CommonViewHolder extends RecyclerView.ViewHolder {
        TextView tvSubTitle;
        TextView tvDateTime;
        ImageView subNewImage;
        AppCompatCheckBox mCheckBox;

        public CommonViewHolder(View itemView) {
            super(itemView);
            subNewImage = (ImageView) itemView.findViewById(R.id.common_news_imageview);
            tvSubTitle = (TextView) itemView.findViewById(R.id.important_news_story_text);
            tvDateTime = (TextView) itemView.findViewById(R.id.tv_date_time);
            mCheckBox = (AppCompatCheckBox) itemView.findViewById(R.id.item_checkbox);
        }
    }
}

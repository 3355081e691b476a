/*
 * Lays out photo gallery cards, each with a cover image, a title and the number of media entries
 * in the item. Tapping a card that has media opens PhotoZoomActivity with the media list, the
 * sharing url, the title and the card's position. addNewData appends to the list passed to the
 * constructor and refreshes every card, and clearList empties that same list.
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

import androidx.recyclerview.widget.RecyclerView;

import com.dradevio.R;
import com.dradevio.activity.PhotoZoomActivity;
import com.dradevio.model.NewsData;
import com.dradevio.utils.ImageLoaderUtils;

import java.io.Serializable;
import java.util.List;

public class PhotoGalleryRecyclerViewAdapter extends RecyclerView.Adapter<PhotoGalleryRecyclerViewAdapter.PhotoGalleryViewHolder> {


    /**
     * This is the same list object the caller passed in, so addNewData and clearList change the
     * caller's list as well.
     */
    private List<NewsData> mPhotoGalleryItemList;
    private Context mContext;

    public PhotoGalleryRecyclerViewAdapter(Context context, List<NewsData> newsDataList) {
        this.mPhotoGalleryItemList = newsDataList;
        this.mContext = context;
    }

    @Override
    public PhotoGalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.photogallery_recyclerview_item, parent, false);

        return new PhotoGalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoGalleryViewHolder holder, final int position) {
        final NewsData newsData = mPhotoGalleryItemList.get(position);

        // A null entry, or an empty field, clears what a recycled card showed before; a null
        // address shows the placeholder.
        if (newsData != null && !TextUtils.isEmpty(newsData.getImageUrl())) {
            ImageLoaderUtils.getInstance().showImage(mContext, newsData.getImageUrl(), holder.imageInsideLayoutPhotoGalleryCardView);
        } else {
            ImageLoaderUtils.getInstance().showImage(mContext, null, holder.imageInsideLayoutPhotoGalleryCardView);
        }
        if (newsData != null && !TextUtils.isEmpty(newsData.getTitle())) {
            holder.tvTitle.setText(newsData.getTitle());
        } else {
            holder.tvTitle.setText("");
        }
        // Only items with at least one media entry get a count and a click handler. Other items
        // get neither, so a tap on them opens nothing.
        if (newsData != null && newsData.getMedia() != null && newsData.getMedia().size() > 0) {

            // Shows the count as text; for example, three media entries show "3". The "" + turns
            // the int into a String, so setText does not read it as a resource id.
            holder.tvTextOnCardViewImage.setText("" + newsData.getMedia().size());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, PhotoZoomActivity.class);
                    // The casts choose putExtra's Serializable overload, so the runtime media list
                    // and sharing-url objects must implement Serializable.
                    intent.putExtra("imagekey", (Serializable) newsData.getMedia());

                    intent.putExtra("socialsharingkey", (Serializable) newsData.getSocialSharingUrl());
                    intent.putExtra("newstitlekey", newsData.getTitle());
                    // The position this card had when it was bound.
                    intent.putExtra("position", position);
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.tvTextOnCardViewImage.setText("");
            // Clearing the listener stops a recycled card from keeping the previous item's click.
            holder.itemView.setOnClickListener(null);
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as an empty gallery.
        return mPhotoGalleryItemList == null ? 0 : mPhotoGalleryItemList.size();
    }


    public class PhotoGalleryViewHolder extends RecyclerView.ViewHolder {


        ImageView imageInsideLayoutPhotoGalleryCardView;
        TextView tvTitle;
        TextView tvTextOnCardViewImage;

        PhotoGalleryViewHolder(View itemView) {
            super(itemView);
            imageInsideLayoutPhotoGalleryCardView = itemView.findViewById(R.id.image_inside_layout_photogallery_cardView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvTextOnCardViewImage = itemView.findViewById(R.id.text_oncardViewImage);
        }
    }

    public void addNewData(List<NewsData> newPhotoGalleryList) {
        // Appends in place, then redraws. notifyDataSetChanged does not say which rows are new, so
        // every visible card binds again.
        mPhotoGalleryItemList.addAll(newPhotoGalleryList);
        notifyDataSetChanged();
    }

    public void clearList() {
        // There is no notify call here, so the RecyclerView sees the empty list only at the next
        // notify call, such as the one in addNewData.
        mPhotoGalleryItemList.clear();
    }
}

/*
 * Shows video-gallery entries as RecyclerView rows and binds only each entry's image, which loads
 * when its address is non-empty. The list passed in is used directly: clearList empties it in
 * place, and addNewData appends to it and redraws every row. A null list counts as zero rows.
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
import com.dradevio.model.NewsData;
import com.dradevio.utils.ImageLoaderUtils;

import java.util.List;

public class VideogalleryRecyclerViewAdapter extends RecyclerView.Adapter<VideogalleryRecyclerViewAdapter.VideoGalleryViewHolder> {

    private List<NewsData> mVideoGalleryItemList;
    private Context mContext;

    public VideogalleryRecyclerViewAdapter(Context context, List<NewsData> videoGalleryItemList) {
        mVideoGalleryItemList = videoGalleryItemList;
        mContext = context;
    }

    @NonNull
    @Override
    public VideoGalleryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached; RecyclerView
        // attaches the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.videogallery_recyclerview_item, parent, false);
        return new VideoGalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoGalleryViewHolder holder, int position) {
        NewsData videoGalleryData = mVideoGalleryItemList.get(position);

        // With a null or empty address no load is started and the image view is left as it was.
        if(!TextUtils.isEmpty(videoGalleryData.getImageUrl())) {
            ImageLoaderUtils.getInstance().showImage(mContext, videoGalleryData.getImageUrl(), holder.imageInsideLayoutVideogalleryCardView);
        }
     }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mVideoGalleryItemList == null ? 0 : mVideoGalleryItemList.size();
    }

    public class VideoGalleryViewHolder extends RecyclerView.ViewHolder {

        ImageView imageInsideLayoutVideogalleryCardView;
        /**
         * Found by the holder but never written by onBindViewHolder.
         */
        TextView videoGalleryRecyclerViewTextBelowCard;

        VideoGalleryViewHolder(View itemView) {
            super(itemView);
            imageInsideLayoutVideogalleryCardView = itemView.findViewById(R.id.image_inside_layout_videogallery_cardView);
            videoGalleryRecyclerViewTextBelowCard = itemView.findViewById(R.id.videogallery_recyclerview_text_below_card);
        }
    }

    /**
     * Empties the list in place without notifying the adapter, so the rows on screen change only
     * at the next notification, such as the one addNewData makes.
     */
    public void clearList() {
        mVideoGalleryItemList.clear();
    }

    /**
     * Adds the new entries after the existing ones; for example, 10 entries plus 5 gives 15.
     * notifyDataSetChanged then rebinds every visible row.
     */
    public void addNewData(List<NewsData> newsDataList) {
        mVideoGalleryItemList.addAll(newsDataList);
        notifyDataSetChanged();
    }
}

/*
 * Pages through photo items for the zoom screen, one page per photo, loading each image only when
 * its address is non-empty. Each page object is the view itself: instantiateItem adds and returns
 * a view, isViewFromObject matches it by identity, and destroyItem removes it from the container.
 */
package com.dradevio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.dradevio.R;
import com.dradevio.model.PhotoMedia;
import com.dradevio.utils.ImageLoaderUtils;

import java.util.List;

public class PhotoZoomAdapter extends PagerAdapter {

    private Context             context;
    /**
     * Set again on every instantiateItem call, not in the constructor.
     */
    private LayoutInflater layoutInflater;
    private List<PhotoMedia> mPhotoMediaList = null;

    public PhotoZoomAdapter(Context context, List<PhotoMedia> photoMediaList) {
        this.context = context;
        this.mPhotoMediaList = photoMediaList;
     }

    @Override
    public int getCount() {
        // The list must be non-null; its size is the page count.
        return mPhotoMediaList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent; it is attached by addView below.
        View view = layoutInflater.inflate(R.layout.adapter_photozoom, null);
        ImageView imageView = view.findViewById(R.id.touchimageview);

        // With a null or empty address this page starts no image load.
        if(!TextUtils.isEmpty(mPhotoMediaList.get(position).getImageUrl()))
        ImageLoaderUtils.getInstance().showImage(view.getContext(), mPhotoMediaList.get(position).getImageUrl(), imageView);
        container.addView(view);
        return view;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

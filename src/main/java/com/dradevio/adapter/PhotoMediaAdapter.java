/*
 * Pages through a list of photo items, one inflated page per photo, and opens the zoom screen when
 * a photo is tapped. Each page loads its item's image only when the image address is non-empty. A
 * tap sends the whole list, the news title and the tapped index, so the zoom screen can start on
 * that same photo.
 */
package com.dradevio.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.dradevio.R;
import com.dradevio.activity.PhotoZoomActivity;
import com.dradevio.model.PhotoMedia;
import com.dradevio.utils.ImageLoaderUtils;

import java.io.Serializable;
import java.util.List;

public class PhotoMediaAdapter extends PagerAdapter {
    private Context             context;
    private List<PhotoMedia> mPhotoMediaList = null;
    private String              mNewsTitle = null;


    public PhotoMediaAdapter(Context context, List<PhotoMedia> photoMediaList, String newsTitle) {
        this.context = context;
        this.mPhotoMediaList = photoMediaList;
        this.mNewsTitle  = newsTitle;
    }

    @Override
    public int getCount() {
        // The list must be non-null; its size is the page count.
        return mPhotoMediaList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the inflated view itself, so an identity check matches a page to its
        // view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated without a parent and is attached only by the addView call below.
        View view = layoutInflater.inflate(R.layout.photomedialayout, null);

        ImageView imageView = view.findViewById(R.id.ivPhotMedia);
        // With a null or empty address no load is started for this page.
        if(!TextUtils.isEmpty(mPhotoMediaList.get(position).getImageUrl()))
        ImageLoaderUtils.getInstance().showImage(view.getContext(), mPhotoMediaList.get(position).getImageUrl(), imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(view.getContext(), PhotoZoomActivity.class);
                // The list is put as Serializable, so the list object and its PhotoMedia items
                // must be serializable for the extra to be written.
                intent.putExtra("imagekey",(Serializable)mPhotoMediaList);
                intent.putExtra("newstitlekey",mNewsTitle);
                // This is the page index captured when the page was created; for example, tapping
                // the third page sends 2.
                intent.putExtra("position",position);
                view.getContext().startActivity(intent);
            }
        });

        // The view must be added to the container before it is returned; destroyItem later removes
        // this same view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

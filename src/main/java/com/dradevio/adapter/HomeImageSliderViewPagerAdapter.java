/*
 * Pager adapter for the home image slider. Each page is inflated on demand with the item's title.
 * Its image is handed to ImageLoaderUtils together with both image views and the overlay layout. A
 * tap opens the news detail activity. addNewItem appends items and sets the section name; because
 * the name is read at tap time, it applies to every page, including ones already created.
 */
package com.dradevio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dradevio.R;
import com.dradevio.model.NewsData;
import com.dradevio.utils.ImageLoaderUtils;
import com.dradevio.utils.Utils;

import java.util.List;

public class HomeImageSliderViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<NewsData> mDataList;
    private String mTableName;
    /**
     * Stays null until addNewItem is called, so a tap before then passes a null section name to
     * the detail launch.
     */
    private String mSectionName;

    public HomeImageSliderViewPagerAdapter(Context context, List<NewsData> dataList, String tableName) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDataList = dataList;
        mTableName = tableName;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as its key, so the view and the key are the
        // same object.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // With a null root, the layout_ attributes on the layout's root element are not applied;
        // the container sets the page size.
        View view = mLayoutInflater.inflate(R.layout.adapter_image_slider, null);

         ImageView ivTopImage = view.findViewById(R.id.ivTopImage);
         ImageView ivMirriorImage = view.findViewById(R.id.ivMirriorImage);
        LinearLayout transparent_layout = view.findViewById(R.id.transparent_layout);
        // The overlay starts hidden; it is passed to the image loader along with both image views.
        transparent_layout.setVisibility(View.GONE);
         TextView tvInsideMirriorImage = view.findViewById(R.id.tvInsideMirriorImage);

        final NewsData newsData = mDataList.get(position);

        if (!TextUtils.isEmpty(newsData.getTitle())) {
            tvInsideMirriorImage.setText(newsData.getTitle().trim());
        }

        if (!TextUtils.isEmpty(newsData.getImageUrl())) {
            ImageLoaderUtils.getInstance().showHomeSliderImage(mContext, newsData.getImageUrl(), ivMirriorImage, ivTopImage,transparent_layout);
        }
        // The page has to be added to the container here, because the pager does not add the
        // returned object itself.
        container.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.getInstance().launchNewsDetailActivity(mContext, newsData, mTableName, mSectionName);
            }
        });

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view added in instantiateItem; the object is that same view.
        container.removeView((View) object);
    }

    /**
     * Appends to the existing list and refreshes the pager; the new section name also applies to
     * taps on older pages.
     */
    public void addNewItem(List<NewsData> newsDataList, String sectionName) {
        mDataList.addAll(newsDataList);
        mSectionName = sectionName;
        notifyDataSetChanged();
    }

    public void clearList() {
        // Empties the list without calling notifyDataSetChanged, so the pager is not refreshed
        // until a later notify, for example the one in addNewItem.
        mDataList.clear();
    }
}

/*
 * Supplies a detail pager with one NewsDetailFragment per news item. Each fragment receives its
 * item as a Serializable argument under the key "news_data_object".
 */
package com.dradevio.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dradevio.fragments.NewsDetailFragment;
import com.dradevio.model.NewsData;

import java.util.List;

public class DetailViewPagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private List<NewsData> mNewsList;
    public TextView mNewsDetails;

    public DetailViewPagerAdapter(@NonNull FragmentManager fm, Context context, List<NewsData> newsList) {
        super(fm);
        this.mContext = context;
        this.mNewsList = newsList;
    }

    @Override
    public int getCount() {
        // The page count follows the list, so the list passed in must not change size without the
        // pager being notified.
        return mNewsList.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

        NewsData newsData = mNewsList.get(position);
        // A new fragment is built on each call; FragmentStatePagerAdapter calls getItem only when
        // a page has to be created.
        Fragment newsDetailFragment = new NewsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("news_data_object", newsData);
        newsDetailFragment.setArguments(bundle);
        return newsDetailFragment;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager saves no fragment state, so after a restore the pages are
        // built again through getItem.
        return null;
    }
}

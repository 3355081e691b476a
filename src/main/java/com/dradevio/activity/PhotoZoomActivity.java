/*
 * Shows a list of photos from the intent in a swipeable ViewPager, with left and right arrows and
 * an "n of m" counter that follow the selected page. onCreate reads the extras before building the
 * views, because the adapter is created from mPhotoMediaList, and it attaches the page listener
 * only after initViews has found mViewPager. The share icon passes the sharing string from the
 * intent to ShareUtility, and the toolbar's up arrow finishes the activity.
 */
package com.dradevio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.dradevio.R;
import com.dradevio.adapter.PhotoZoomAdapter;
import com.dradevio.basecontrol.BaseActivity;
import com.dradevio.model.PhotoMedia;
import com.dradevio.utils.MyApplication;
import com.dradevio.utils.ShareUtility;

import java.util.List;

public class PhotoZoomActivity extends BaseActivity {

    private static final String TAG = "PhotoZoomActivity";
    /**
     * Comes from the "imagekey" extra and stays null when that extra is missing. The adapter and
     * the arrow and counter logic all read it.
     */
    private List<PhotoMedia> mPhotoMediaList = null;
    private ViewPager mViewPager;
    private ImageView mLeftArrow;
    private ImageView mRightArrow;
    private RelativeLayout mAdView;
    private TextView mPhotoCount;
    private Toolbar mToolbar;
    /**
     * Comes from the "socialsharingkey" extra and is passed unchanged to the share action.
     */
    private String mSocialSharing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photozoom);
        getData();
        initViews();
        listener();
        mAdView = (RelativeLayout) findViewById(R.id.adRelativeLayout);
        loadBannerAds(mAdView);
        loadInterstitialAd();
    }

    private void listener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires after a swipe or an arrow click, so the arrows and the counter always
                // match the page now shown.
                changeButtonVisibility(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Hides the left arrow on the first page and the right arrow on the last page. The counter is
     * shown only when there is more than one photo. For example, with 5 photos and position 4, the
     * right arrow is hidden and the counter reads "5 of 5". With a single photo, both arrows and
     * the counter are hidden. With a null or empty list, the right arrow and the counter keep
     * their layout state.
     */
    private void changeButtonVisibility(int currentPosition) {
        if (currentPosition == 0) {
            mLeftArrow.setVisibility(View.GONE);
        } else {
            mLeftArrow.setVisibility(View.VISIBLE);
        }
        if (mPhotoMediaList != null && mPhotoMediaList.size() > 0) {
            if (mPhotoMediaList.size() - 1 == currentPosition) {
                mRightArrow.setVisibility(View.GONE);
            } else {
                mRightArrow.setVisibility(View.VISIBLE);
            }
            if (mPhotoMediaList.size() > 1) {
                mPhotoCount.setVisibility(View.VISIBLE);
                mPhotoCount.setText((currentPosition + 1) + " of " + mPhotoMediaList.size());
            } else {
                mPhotoCount.setVisibility(View.GONE);
            }
        }
    }

    private void getData() {
        // getSerializableExtra returns null when the extra is absent. The unchecked cast assumes
        // the sender put a List of PhotoMedia under this key.
        mPhotoMediaList = (List<PhotoMedia>) getIntent().getSerializableExtra("imagekey");
        mSocialSharing = (String) getIntent().getSerializableExtra("socialsharingkey");
    }

    public void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mLeftArrow = (ImageView) findViewById(R.id.arrow_left);
        mRightArrow = (ImageView) findViewById(R.id.arrow_right);
        mPhotoCount = (TextView) findViewById(R.id.photo_count);
        PhotoZoomAdapter mAdapter = new PhotoZoomAdapter(PhotoZoomActivity.this, mPhotoMediaList);
        mToolbar = (Toolbar) findViewById(R.id.photozoom_toolbar);
        ImageView share = (ImageView) findViewById(R.id.ivShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtility.getInstance().shareNews(PhotoZoomActivity.this, mSocialSharing);
            }
        });
        setUpToolbar();
        mViewPager.setAdapter(mAdapter);
        mLeftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves one page back with a smooth scroll. The arrow is hidden on page 0, so it
                // cannot be clicked there.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
            }
        });
        mRightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            }
        });
        // The page listener is attached only after this method returns, so the state for the first
        // page is set directly here.
        changeButtonVisibility(0);
    }


    private void setUpToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setTitle("");
            actionbar.setDisplayHomeAsUpEnabled(true);
        }

    }

    @Override
    public void onResponseListener(int requestCode, Object response) {

    }

    @Override
    public void onErrorListener(int requestCode, String message) {

    }

    @Override
    public void onInternetGone() {

    }

    @Override
    public void onInternetReceived() {

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        // When the application flag is set, only the broadcast is sent, and this back press does
        // not finish the activity.
        if (MyApplication.sIsShouldSendBroadCast) {
            sendBroadCastToService();
        } else {
            super.onBackPressed();
        }
    }
}

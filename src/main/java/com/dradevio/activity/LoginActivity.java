/*
 * Shows login and registration as two tabs over one pager, then loads a banner ad and an
 * interstitial ad. initViews reads the launching intent's extras, builds the two tab titles and
 * adds the tabs. setAdapter then picks the starting tab: login when "Key_login" is non-empty,
 * otherwise registration when "key_register" is non-empty, otherwise the pager's default first
 * page. The titles must be built before the tabs, because the tabs take their text from the list.
 */
package com.dradevio.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dradevio.R;
import com.dradevio.adapter.LoginAdapter;
import com.dradevio.basecontrol.BaseActivity;
import com.dradevio.utils.MyApplication;
import com.dradevio.utils.ThemeUtils;

import java.util.ArrayList;

public class LoginActivity extends BaseActivity {
    private RelativeLayout mAdView;
    private ThemeUtils mThemeUtils;
   private TabLayout loginTabLayout;
   private ViewPager  loginViewPager;
   private ArrayList<String> tabTitles;
   private String loginFragment;
   private String registerFragment;
   LoginAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mThemeUtils = ThemeUtils.getInstance(this);
        initViews();
        mAdView = (RelativeLayout)findViewById(R.id.adRelativeLayout);
        loadBannerAds(mAdView);
        loadInterstitialAd();
    }

    private void initViews(){
        // These extras are only checked for being non-empty; their values are not used otherwise.
        loginFragment = getIntent().getStringExtra("Key_login");
        registerFragment = getIntent().getStringExtra("key_register");
        tabTitles = new ArrayList<>();
        setTabTitles();
        RelativeLayout loginActivityHeaderLayout = (RelativeLayout)findViewById(R.id.loginactivityHeaderLayout);
        loginActivityHeaderLayout.setBackgroundColor(mThemeUtils.getLoginHeaderBgColor());
        loginViewPager = (ViewPager) findViewById(R.id.loginViewPager);
        loginTabLayout = (TabLayout) findViewById(R.id.loginTabLayout);
        loginTabLayout.setBackgroundColor(mThemeUtils.getTabLayoutBackgroundColor());
        // The tabs are added before setAdapter because the adapter is sized from getTabCount,
        // which is 2 here.
        TabLayout.Tab firstTab = loginTabLayout.newTab();
        firstTab.setText(tabTitles.get(0));
        loginTabLayout.addTab(firstTab);
        TabLayout.Tab secondTab = loginTabLayout.newTab();
        secondTab.setText(tabTitles.get(1));
        loginTabLayout.addTab(secondTab);
        setAdapter();
        loginViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(loginTabLayout));
        // setupWithViewPager rebuilds the tabs from the adapter, so the adapter's titles are the
        // ones shown.
        loginTabLayout.setupWithViewPager(loginViewPager);
    }
    private void setAdapter() {
        // The same title list is passed to the adapter, so its index 0 is login and index 1 is
        // registration, matching the setCurrentItem values below.
        adapter = new LoginAdapter(getSupportFragmentManager(), loginTabLayout.getTabCount(), tabTitles);
        loginViewPager.setAdapter(adapter);
        if(!TextUtils.isEmpty(loginFragment)){
            loginViewPager.setCurrentItem(0);
        }
        else if (!TextUtils.isEmpty(registerFragment)){
            loginViewPager.setCurrentItem(1);
        }
    }


    private void setTabTitles() {
        // The order decides the tab positions: login first, registration second.
        tabTitles.add(getResources().getString(R.string.nav_header_tvLogin));
        tabTitles.add(getResources().getString(R.string.registerstring));
    }

    @Override
    public void onBackPressed() {
        // When sIsShouldSendBroadCast is set, back calls sendBroadCastToService and this screen
        // stays open.
        if (MyApplication.sIsShouldSendBroadCast) {
            sendBroadCastToService();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onInternetReceived() {

    }

    @Override
    public void onResponseListener(int requestCode, Object response) {

    }

    @Override
    public void onErrorListener(int requestCode, String errorMessage) {

    }

    @Override
    public void onInternetGone() {

    }
}

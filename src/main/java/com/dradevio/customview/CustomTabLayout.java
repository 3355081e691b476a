/*
 * A tab layout that gives tabs inflated custom views and recolors their text on selection. Each
 * constructor registers one listener that turns a tab's TextView white when selected and darker
 * gray when unselected, for every position except 0. setHomeIcon puts the custom_home_tab layout
 * on tab 0 and setCustomTab puts a labeled TextView on a given position; both must be called after
 * the tabs exist, since a missing tab makes them do nothing.
 */
package com.dradevio.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.dradevio.R;

public class CustomTabLayout extends TabLayout {


    /**
     * Kept for the inflate calls in the public methods.
     */
    private Context mContext;

    public CustomTabLayout(Context context) {
        super(context);
        init(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        mContext = context;
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                // Position 0 is skipped because setHomeIcon gives it a RelativeLayout, and the
                // TextView cast would throw on it.
                if (tab.getPosition() > 0) {
                    TextView tabOne = (TextView) tab.getCustomView();
                    if (tabOne != null)
                        tabOne.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                if (tab.getPosition() > 0) {
                    TextView tabOne = (TextView) tab.getCustomView();
                    if (tabOne != null)
                        tabOne.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                }
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    public void setHomeIcon() {
        RelativeLayout fragmentTab = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.custom_home_tab, null);
        Tab tab = this.getTabAt(0);
        if (tab != null) {
            tab.setCustomView(fragmentTab);
        }
    }

    public void setCustomTab(String tabName, int position) {
        TextView fragmentTab = (TextView) LayoutInflater.from(mContext).inflate(R.layout.custom_tab_layout, null);
        fragmentTab.setText(tabName);
        // Starts in the unselected color; white comes only from a later onTabSelected call.
        fragmentTab.setTextColor(ContextCompat.getColor(mContext, android.R.color.darker_gray));
        Tab tab = this.getTabAt(position);
        if (tab != null) {
            tab.setCustomView(fragmentTab);
        }
    }
}

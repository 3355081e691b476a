/*
 * Tab pager for the sign-in screen: position 0 shows LoginFragment and position 1 shows
 * RegisterFragment. Page titles come from the supplied list, and the page count is the number
 * given to the constructor.
 */
package com.dradevio.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dradevio.fragments.LoginFragment;
import com.dradevio.fragments.RegisterFragment;

import java.util.ArrayList;

public class LoginAdapter extends FragmentStatePagerAdapter {

    private int mNumOfTabs;
    private ArrayList<String> tabTitles;

    public LoginAdapter(FragmentManager fm, int numOfTabs,ArrayList<String> title) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
        this.tabTitles=title;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles list needs an entry for every page index below the tab count.
        return tabTitles.get(position);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 produce a fragment; getCount comes from the constructor argument.
        switch (position) {
            case 0:
                return new LoginFragment();
           case 1:
                return new RegisterFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}

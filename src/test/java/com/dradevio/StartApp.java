package com.dradevio;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The README's start: the host's part (news server stand-in, launcher activity, the main looper run past the
 * splash), then what Home shows. Runs only when named: see README.md, "Start the app"
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity home = Host.startApp();
        Host.waitFor(() -> home.findViewById(R.id.home_recyclerview) != null
                && ((RecyclerView) home.findViewById(R.id.home_recyclerview)).getChildCount() > 0);
        StringBuilder out = new StringBuilder("\n== " + home.getClass().getSimpleName() + " ==\nToolbar:");
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View v = toolbar.getChildAt(i);
            if (v.getVisibility() == View.VISIBLE && v.getContentDescription() != null) {
                out.append(" [").append(v.getContentDescription()).append(']');
            }
        }
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            out.append(" [").append(menu.getItem(i).getTitle()).append(']');
        }
        out.append("\nTabs:");
        TabLayout tabs = home.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            out.append(" | ").append(tab instanceof TextView ? ((TextView) tab).getText() : "(home icon)");
        }
        RecyclerView feed = home.findViewById(R.id.home_recyclerview);
        List<CharSequence> lines = new ArrayList<>();
        for (int i = 0; i < feed.getChildCount() && lines.size() < 8; i++) {
            texts(feed.getChildAt(i), lines);
        }
        out.append("\nHome tab:");
        for (int i = 0; i < lines.size() && i < 8; i++) {
            out.append("\n  ").append(lines.get(i));
        }
        System.out.println(out);
    }

    private static void texts(View v, List<CharSequence> lines) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            lines.add(((TextView) v).getText());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), lines);
            }
        }
    }
}

package com.dradevio;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Test
    public void explore() throws Exception {
        Activity home = Host.startApp();
        RecyclerView list = home.findViewById(R.id.home_recyclerview);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        System.out.println("COUNT " + list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            System.out.println("ROW " + i + " " + (h == null ? null : h.getClass().getSimpleName() + " " + h.itemView.getHeight()));
            if (h != null) dump(h.itemView, "  ");
        }
        ViewGroup ticker = home.findViewById(R.id.breaking_news_dialog);
        System.out.println("TICKER children " + ticker.getChildCount());
        if (ticker.getChildCount() > 0) dump(ticker, "  ");
    }

    private static void dump(View v, String ind) {
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        System.out.println(ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " h=" + v.getHeight() + t);
        if (v instanceof RecyclerView) System.out.println(ind + " RV count=" + (((RecyclerView) v).getAdapter() == null ? -1 : ((RecyclerView) v).getAdapter().getItemCount()));
        if (v instanceof ViewGroup && ind.length() < 14) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
}

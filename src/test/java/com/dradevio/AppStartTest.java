/*
 * Starts the app and checks that Home is built from the category list and config in the news JSON
 * file. The categories fix the tab count, the pager pages, the tables in the local database and
 * the drawer rows. The config fixes what the stored preferences must hold. Each expected value is
 * read from the JSON, so the checks follow the file's contents instead of fixed values, except for
 * one count.
 */
package com.dradevio;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dradevio.activity.HomeActivity;
import com.dradevio.model.ConfigResponseModel;
import com.dradevio.model.TabModel;
import com.dradevio.utils.SaveSharedPref;
import com.dradevio.utils.Utils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.ObjectOutputStream;
import java.io.Reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Robolectric runs the Android framework classes on the JVM, so activities, views and SQLite work
 * without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensHome() throws Exception {
        Activity home = Host.startApp();
        assertTrue(home instanceof HomeActivity);

        JsonObject server;
        // The expected data is read straight from this JSON file. If the file moves or changes
        // shape, the test fails before any check.
        try (Reader r = new FileReader("stubs/newsserver/news.json")) {
            server = JsonParser.parseReader(r).getAsJsonObject();
        }
        JsonArray categories = server.getAsJsonArray("categories");
        // Every count check below is sized from n, so adding a category to the JSON changes what
        // the tabs, pages, tables and drawer must hold.
        int n = categories.size();

        // Tab strip: the home icon first, then the names, one page per tab in the same order.
        TabLayout tabs = home.findViewById(R.id.tabs);
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter();
        assertEquals(n, tabs.getTabCount());
        assertEquals(n, pages.getCount());
        // Tab 0 has no text label, only an icon as the first child of its custom view.
        assertTrue(((ViewGroup) tabs.getTabAt(0).getCustomView()).getChildAt(0) instanceof ImageView);
        // Opened read-only by the activity's database path, so the test can query the tables the
        // app created without writing to them.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(home.getDatabasePath("IBCDatabase.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        for (int i = 0; i < n; i++) {
            String name = categories.get(i).getAsJsonObject().get("category_name").getAsString();
            // Tab 0 is skipped because it shows an icon, not the name. The page for tab 0 is still
            // compared on the next check.
            if (i > 0) {
                assertEquals(name, ((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
            }
            // The page fragment carries its TabModel in its arguments under "tab_data", so the
            // pager order must match the JSON order.
            assertEquals(name, ((TabModel) pages.getItem(i).getArguments().getSerializable("tab_data")).getCategoryName());
            // One table per category, created after the category list arrived.
            try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{Utils.getInstance().getTableName(name)})) {
                // The category name is the failure message, so a miss names the category whose
                // table is absent or duplicated.
                assertEquals(name, 1, c.getCount());
            }
        }
        db.close();
        // The drawer lists every category and its footer.
        assertEquals(n + 1, ((RecyclerView) home.findViewById(R.id.nav_drawer_recycler_view)).getAdapter().getItemCount());

        // The config is stored whole, with the Android ad ids and the election timings in ms.
        SaveSharedPref pref = SaveSharedPref.getInstance(home);
        JsonObject config = server.getAsJsonObject("config");
        // This count is fixed at 8 rather than read from the JSON, so it must change with the
        // file's config list.
        assertEquals(8, pref.getObject("config_response", ConfigResponseModel.class).getConfigApi().size());
        // The model is Serializable, so it can travel in an intent or a saved state, updates included.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(pref.getObject("config_response", ConfigResponseModel.class));
        // Index 1 of "others" is taken as the Android entry. Reordering that array in the JSON
        // breaks the two checks below.
        JsonObject android = config.getAsJsonArray("others").get(1).getAsJsonObject();
        assertEquals(android.get("BannerAdId").getAsString(), pref.getString("admobs_banner_id", ""));
        assertEquals(android.get("Frequency").getAsInt(), pref.getInt("admobs_frequency", 0));
        // The JSON holds seconds and the stored value is milliseconds: 30 in the file must be
        // stored as 30000.
        assertEquals(config.getAsJsonObject("election").get("api_hit_frequency").getAsInt() * 1000,
                pref.getInt("election_api_hit_frequency", 0));
    }
}

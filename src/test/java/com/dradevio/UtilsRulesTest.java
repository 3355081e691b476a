package com.dradevio;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.dradevio.utils.SaveSharedPref;
import com.dradevio.utils.ThemeUtils;
import com.dradevio.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    @Test
    public void tableNamesKeepPlainAndHindiNamesAndMakeOthersSqlSafe() {
        Utils utils = Utils.getInstance();
        for (String plain : new String[]{"read_more", "search", "bookmark_table", "World"}) {
            assertEquals(plain, utils.getTableName(plain));
        }
        assertEquals("देश", utils.getTableName("देश"));
        assertEquals("नोटिफिकेशन", utils.getTableName("नोटिफिकेशन"));
        assertNotEquals(utils.getTableName("देश"), utils.getTableName("फोटो"));
        assertEquals("Top_News_", utils.getTableName("Top News!"));
        assertEquals("t_24_hours", utils.getTableName("24 hours"));
    }

    @Test
    public void stringListKeepsItsOrderThroughASaveAndNullRemovesIt() {
        SaveSharedPref prefs = SaveSharedPref.getInstance(RuntimeEnvironment.getApplication());
        List<String> history = Arrays.asList("zeta", "alpha", "मध्य", "alpha");
        prefs.saveStringArray(history, "rules_test_list");
        assertEquals(history, prefs.getStringArray("rules_test_list"));
        prefs.saveStringArray(null, "rules_test_list");
        assertNull(prefs.getStringArray("rules_test_list"));
    }

    @Test
    public void themeColoursFollowTheSavedThemeAtEachCall() {
        Context app = RuntimeEnvironment.getApplication();
        SaveSharedPref prefs = SaveSharedPref.getInstance(app);
        ThemeUtils theme = ThemeUtils.getInstance(app);
        int day = ContextCompat.getColor(app, R.color.breaking_news_bg_day);
        int night = ContextCompat.getColor(app, R.color.breaking_news_bg_night);
        try {
            prefs.clearDataWithKey("selected_theme");
            assertEquals(day, theme.getBreakingNewsBackgroundColor());
            prefs.saveInt("selected_theme", 1);
            assertEquals(night, theme.getBreakingNewsBackgroundColor());
            prefs.saveInt("selected_theme", 0);
            assertEquals(day, theme.getBreakingNewsBackgroundColor());
        } finally {
            prefs.clearDataWithKey("selected_theme");
        }
    }
}

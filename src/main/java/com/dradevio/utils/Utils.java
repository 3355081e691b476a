package com.dradevio.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dradevio.activity.NewsDetailsActivity;
import com.dradevio.model.NewsData;
import com.dradevio.model.electioncomponent.ElectionState;
import com.dradevio.model.electioncomponent.VipZone;
import com.dradevio.model.electioncomponent.ZoneArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * General helpers behind one lazily created shared instance, plus the election data the election
 * screens share while the process lives.
 */
public class Utils {

    private static Utils utils = null;

    private final HashMap<String, String> partyColorMap = new HashMap<>();
    private final HashMap<String, ElectionState> stateNameMap = new HashMap<>();
    private final HashMap<Integer, List<ZoneArray>> zoneArrayMap = new HashMap<>();
    private volatile List<VipZone> electionVipsData = new ArrayList<>();

    public static synchronized Utils getInstance() {
        if (utils == null) {
            utils = new Utils();
        }
        return utils;
    }

    /**
     * Hides the navigation bar and the status bar until the user swipes from an edge.
     */
    public static void hideNavigationBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Turns a category name into a table name that can stand unquoted in SQL. Names made only of
     * ASCII letters, digits and '_' (read_more, search, bookmark_table) come back unchanged, as
     * tables are also created under those raw names. Non-ASCII letters, digits and marks (such as
     * Devanagari) are kept; every other character becomes '_'. A name that would start with an
     * ASCII digit, or is empty, gets the prefix "t_". Applying it twice gives the same result.
     */
    public String getTableName(String name) {
        if (name == null) {
            name = "";
        }
        StringBuilder builder = new StringBuilder(name.length() + 2);
        for (int i = 0; i < name.length(); ) {
            int codePoint = name.codePointAt(i);
            i += Character.charCount(codePoint);
            if (isTableNameChar(codePoint)) {
                builder.appendCodePoint(codePoint);
            } else {
                builder.append('_');
            }
        }
        if (builder.length() == 0 || (builder.charAt(0) >= '0' && builder.charAt(0) <= '9')) {
            builder.insert(0, "t_");
        }
        return builder.toString();
    }

    private static boolean isTableNameChar(int codePoint) {
        if (codePoint < 0x80) {
            return (codePoint >= 'a' && codePoint <= 'z') || (codePoint >= 'A' && codePoint <= 'Z')
                    || (codePoint >= '0' && codePoint <= '9') || codePoint == '_';
        }
        if (Character.isLetterOrDigit(codePoint)) {
            return true;
        }
        int type = Character.getType(codePoint);
        return type == Character.NON_SPACING_MARK || type == Character.COMBINING_SPACING_MARK
                || type == Character.ENCLOSING_MARK;
    }

    /**
     * Opens the news detail screen on the given article. tableName names the list the pager is
     * filled from (the raw name the caller holds); sectionName is shown as the title.
     */
    public void launchNewsDetailActivity(Context context, NewsData newsData, String tableName, String sectionName) {
        context.startActivity(getNewsDetailIntent(context, newsData, tableName, sectionName));
    }

    /**
     * As launchNewsDetailActivity, also passing the push value, so that back from the detail
     * screen leads to the home screen when the value is not empty.
     */
    public void launchNewsDetailFromPushNotification(Context context, NewsData newsData, String tableName, String sectionName, String pushValue) {
        Intent intent = getNewsDetailIntent(context, newsData, tableName, sectionName);
        intent.putExtra(AppConstants.PUSH_NOTIIFICATION_INTENT, pushValue);
        context.startActivity(intent);
    }

    private Intent getNewsDetailIntent(Context context, NewsData newsData, String tableName, String sectionName) {
        Intent intent = new Intent(context, NewsDetailsActivity.class);
        intent.putExtra(AppConstants.KEY_NEWS_DETAIL_MODEL, (Serializable) newsData);
        intent.putExtra(AppConstants.KEY_SECTION_NAME, sectionName);
        intent.putExtra(AppConstants.KEY_TABLE_NAME, tableName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Offers the mail apps, with the address, subject and body filled in.
     */
    public void sendEmailTo(Context context, String emailId, String subject, String body, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (emailId == null ? "" : emailId)));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailId});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        Intent chooser = Intent.createChooser(intent, chooserTitle);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * True when a service of this app with the given class is running.
     */
    @SuppressWarnings("deprecation")
    public boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : services) {
            if (service.service != null && serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void showShakeAnimation(View view) {
        if (view == null) {
            return;
        }
        YoYo.with(Techniques.Shake)
                .duration(300)
                .playOn(view);
    }

    /**
     * Returns a copy of src scaled by scale and blurred with a box blur of the given radius
     * (one horizontal and one vertical pass), or null when src is null.
     */
    public Bitmap getBlurBitmap(Bitmap src, float scale, int radius) {
        if (src == null) {
            return null;
        }
        Bitmap source = src;
        if (source.getConfig() != Bitmap.Config.ARGB_8888) {
            source = src.copy(Bitmap.Config.ARGB_8888, false);
            if (source == null) {
                return null;
            }
        }
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        if (radius > 0) {
            int[] buffer = new int[width * height];
            boxBlur(pixels, buffer, width, height, radius, true);
            boxBlur(buffer, pixels, width, height, radius, false);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * One pass of a box blur along rows (horizontal) or columns, reading in and writing out.
     * Pixels past an edge repeat the edge pixel.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            for (int k = -radius; k <= radius; k++) {
                int p = in[index(line, clamp(k, length), width, horizontal)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int pos = 0; pos < length; pos++) {
                out[index(line, pos, width, horizontal)] = ((a / window) << 24) | ((r / window) << 16)
                        | ((g / window) << 8) | (b / window);
                int leaving = in[index(line, clamp(pos - radius, length), width, horizontal)];
                int entering = in[index(line, clamp(pos + radius + 1, length), width, horizontal)];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int clamp(int pos, int length) {
        return pos < 0 ? 0 : (pos >= length ? length - 1 : pos);
    }

    private static int index(int line, int pos, int width, boolean horizontal) {
        return horizontal ? line * width + pos : pos * width + line;
    }

    /**
     * Party title to "#RRGGBB" colour, shared by the election graphs.
     */
    public HashMap<String, String> getPartyColorMap() {
        return partyColorMap;
    }

    /**
     * State name to the latest state data received.
     */
    public HashMap<String, ElectionState> getStateNameMap() {
        return stateNameMap;
    }

    /**
     * Zone section index (0 = LEFTZONE_SEC_1, 1 = LEFTZONE_SEC_2) to its latest zone list.
     */
    public HashMap<Integer, List<ZoneArray>> getZoneArrayMap() {
        return zoneArrayMap;
    }

    /**
     * The latest VIP list; never null.
     */
    public List<VipZone> getElectionVipsData() {
        return electionVipsData;
    }

    /**
     * Keeps the list; null stores an empty list.
     */
    public void setElectionVipsData(List<VipZone> vipsData) {
        electionVipsData = vipsData != null ? vipsData : new ArrayList<VipZone>();
    }
}

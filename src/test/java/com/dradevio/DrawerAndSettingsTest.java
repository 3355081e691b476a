/*
 * Robolectric tests drive the side drawer, settings screen, privacy policy web view, contact page,
 * login and register forms and forced update dialog through real view clicks, then check the
 * dialogs, toasts, started intents and saved preferences that result. Each test starts the app
 * through Host, and the screen a click opens is fetched with Host.follow and cast to the type it
 * should be. Work that finishes later, such as image loading, list filling or a dialog appearing,
 * is awaited with Host.waitFor polling a condition rather than asserted at once. The private
 * helpers at the end find bound drawer rows, tap a drawer footer view, find a login pager page and
 * read the custom toast text, so the tests share only these lookups and no state.
 */
package com.dradevio;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dradevio.activity.ContactUsActivity;
import com.dradevio.activity.LoginActivity;
import com.dradevio.activity.PrivacyPolicyActivity;
import com.dradevio.fragments.CommonNewsFragment;
import com.dradevio.fragments.LoginFragment;
import com.dradevio.fragments.NotificationFragment;
import com.dradevio.fragments.RegisterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerAndSettingsTest {

    @Test
    public void drawerCategoriesScrollHomeOrOpenTheirLists() throws Exception {
        // The pager is moved off page 0 first, so the home row's effect of going back to item 0
        // can be seen.
        Activity home = Host.startApp();
        ViewPager pager = home.findViewById(R.id.view_pager);
        pager.setCurrentItem(2);
        home.findViewById(R.id.iv_navigation).performClick();
        RecyclerView nav = home.findViewById(R.id.nav_drawer_recycler_view);
        // Drawer rows are bound later; row() dereferences the view holder, which is null until its
        // row is bound, so nothing may read a row before this wait.
        Host.waitFor(() -> nav.findViewHolderForAdapterPosition(0) != null);
        assertEquals("देश", ((TextView) row(nav, 2).findViewById(R.id.tvList_item)).getText().toString());
        ImageView icon = row(nav, 2).findViewById(R.id.logoCategoryItem);
        // The category icon loads asynchronously, so the check waits until the ImageView holds a
        // BitmapDrawable.
        Host.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
        row(nav, 0).findViewById(R.id.navitemlayout).performClick();
        Host.waitFor(() -> pager.getCurrentItem() == 0);
        // A null from peekNextStartedActivity shows the home row acted inside Home and started no
        // activity.
        assertNull(shadowOf(home).peekNextStartedActivity());

        row(nav, 1).findViewById(R.id.navitemlayout).performClick();
        // Rows other than home start a new screen from Home; the cast relies on it being an
        // AppCompatActivity so its fragment container can be queried.
        AppCompatActivity notifications = (AppCompatActivity) Host.follow(home);
        assertTrue(notifications.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof NotificationFragment);
        row(nav, 2).findViewById(R.id.navitemlayout).performClick();
        AppCompatActivity country = (AppCompatActivity) Host.follow(home);
        // The category screen's header must show the same label as the drawer row that opened it.
        assertEquals("देश", ((TextView) country.findViewById(R.id.tvSectionName)).getText().toString());
        assertTrue(country.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof CommonNewsFragment);
        RecyclerView list = country.findViewById(R.id.common_news_recyclerview);
        // The news list fills asynchronously; one or more bound items is enough to pass.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void nightThemeIsSavedAndHomeComesBackInIt() throws Exception {
        Activity home = Host.startApp();
        // The callbacks are registered after Home is running, so only activities created
        // afterwards, here the Home rebuilt for the new theme, land in created.
        List<Activity> created = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { created.add(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        home.findViewById(R.id.ivSetting).performClick();
        // The settings dialog is the latest dialog shown; its night row should store 1 under
        // selected_theme, and -1 as the read default makes a missing key fail the assert.
        ShadowDialog.getLatestDialog().findViewById(R.id.theme_night_layout).performClick();
        assertEquals(1, home.getSharedPreferences("app_preferences", 0).getInt("selected_theme", -1));
        try {
            Host.waitFor(() -> !created.isEmpty());
        } catch (NullPointerException e) {
            // Robolectric's recreate asks for the new window's focus before its first frame, which paused frames
            // hold back; the new Home has been created by then.
            if (Arrays.stream(e.getStackTrace()).noneMatch(f -> f.getMethodName().equals("windowFocusChanged"))) {
                // Any NullPointerException not raised from windowFocusChanged is a real failure
                // and is passed on.
                throw e;
            }
        }
        // created.get(0) is the first activity created after the theme tap, the rebuilt Home,
        // which must now resolve the night colours.
        Activity again = created.get(0);
        // The styled-attribute array holds the one attribute asked for, so index 0 is colorPrimary
        // as the new theme resolves it.
        TypedArray primary = again.getTheme().obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.colorPrimary});
        assertEquals(again.getColor(R.color.colorPrimaryNight), primary.getColor(0, 0));
        View header = again.findViewById(R.id.nav_header_userdetails);
        // The header's background is read as a ColorDrawable, so the night theme must give it a
        // plain colour.
        assertEquals(again.getColor(R.color.nav_header_bg_night), ((ColorDrawable) header.getBackground()).getColor());
    }

    @Test
    public void settingsRowsAskAndStartTheirScreens() throws Exception {
        // footerClick taps the settings entry in the drawer footer; Host.follow then returns the
        // settings screen that tap started.
        Activity settings = Host.follow(footerClick(Host.startApp(), R.id.nav_child_settings));
        settings.findViewById(R.id.switchButtonNotification).performClick();
        // Turning the switch first asks through an AlertDialog; only the positive button leads on
        // to the system notification settings.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The intent may be started after the dialog's click handler returns, so the test waits
        // for it.
        Host.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent it returns, so each later check reads only
        // what the next tap started.
        Intent system = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, system.getAction());
        assertEquals(settings.getPackageName(), system.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        settings.findViewById(R.id.tvContactUs).performClick();
        assertEquals(ContactUsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.tvTerms).performClick();
        // Only the path suffix is checked, so the test holds whatever base URL the app is set to.
        assertTrue(shadowOf(settings).getNextStartedActivity().getStringExtra("url").endsWith("/pages/terms.html"));
        settings.findViewById(R.id.tvShareApp).performClick();
        // Share and feedback start chooser intents; the intent that carries the data is the
        // EXTRA_INTENT parcelable inside each one.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.dradevio", share.getStringExtra(Intent.EXTRA_TEXT));
        settings.findViewById(R.id.tvFeedback).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:feedback@newsapp.example", mail.getDataString());
    }

    @Test
    public void privacyPolicyLoadsInTheWebViewAndBackWalksItsHistory() throws Exception {
        PrivacyPolicyActivity privacy = (PrivacyPolicyActivity) Host.follow(footerClick(Host.startApp(), R.id.nav_child_privacypolicy));
        WebView web = privacy.findViewById(R.id.webView);
        // The URL the activity loaded on start; passing it as the assert message shows it if the
        // suffix check fails.
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.endsWith("/pages/privacy.html"));
        // The terms URL is made from the loaded one, e.g. ".../pages/privacy.html" becomes
        // ".../pages/terms.html"; String.replace changes every "privacy" in the URL, not only the
        // file name.
        String terms = page.replace("privacy", "terms");
        // History is pushed by hand here: first the policy page, then after the link the terms
        // page, so back has one step to walk.
        shadowOf(web).pushEntryToHistory(page);
        // A true result means the client handled the link itself, and the next assert shows it did
        // so by loading it in this same WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, terms));
        assertEquals(terms, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(terms);
        // With two entries in history, back must call goBack once and leave the screen open.
        privacy.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(page, web.copyBackForwardList().getCurrentItem().getUrl());
        assertFalse(privacy.isFinishing());
        // With the policy page the only entry left, a second back finishes the activity.
        privacy.onBackPressed();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void contactUsShowsTheOfficeAndRetriesAfterAnError() throws Exception {
        Activity settings = Host.follow(footerClick(Host.startApp(), R.id.nav_child_settings));
        settings.findViewById(R.id.tvContactUs).performClick();
        // The current network info is kept so the finally block can put it back after the contact
        // screen has started offline.
        ConnectivityManager cm = settings.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity contact;
        try {
            // The contact screen is created while no network is active, which must make it show
            // its no-internet layout.
            contact = Host.follow(settings);
            assertEquals(View.VISIBLE, contact.findViewById(R.id.no_internet_layout).getVisibility());
        } finally {
            // Restoring in finally brings the network back even when the assert fails, and before
            // retry is tapped.
            shadowOf(cm).setActiveNetworkInfo(online);
        }
        // With the network back, retry should fetch the office details; the address appears later,
        // hence the wait.
        contact.findViewById(R.id.btnRetry).performClick();
        TextView address = contact.findViewById(R.id.tvAddress);
        Host.waitFor(() -> address.getText().length() > 0);
        assertEquals("12, न्यूज़ मार्ग, नई दिल्ली 110001", address.getText().toString());
        assertEquals("मुख्य कार्यालय", ((TextView) contact.findViewById(R.id.tvheadoffice)).getText().toString());
        assertEquals("+91 11 0000 0000", ((TextView) contact.findViewById(R.id.tvPhone)).getText().toString());
        assertEquals("contact@example.com", ((TextView) contact.findViewById(R.id.tvEmail)).getText().toString());
    }

    @Test
    public void loginChecksEmptyFieldsAndEmailFormat() throws Exception {
        Activity home = Host.startApp();
        home.findViewById(R.id.nav_header_tvLogin).performClick();
        LoginActivity login = (LoginActivity) Host.follow(home);
        // The header's login link opens the pager on page 0, while the register link in the next
        // test opens page 1.
        assertEquals(0, ((ViewPager) login.findViewById(R.id.loginViewPager)).getCurrentItem());
        View form = page(login, LoginFragment.class);
        EditText email = form.findViewById(R.id.etEmail);
        EditText password = form.findViewById(R.id.etPassword);
        password.setText("secret");
        // Email is empty while the password is set, so the required error must land on the email
        // field.
        form.findViewById(R.id.loginNowlayout).performClick();
        assertEquals("This field is required", email.getError().toString());
        // An address whose domain has no dot must be rejected by the format check.
        email.setText("reader@example");
        form.findViewById(R.id.loginNowlayout).performClick();
        assertEquals("Invalid email address", email.getError().toString());
        email.setText("reader@example.com");
        form.findViewById(R.id.loginNowlayout).performClick();
        // Once both fields pass, success is reported only through a toast, read with toastText.
        assertEquals("Logged in successfully", toastText());
    }

    @Test
    public void registerMatchesPasswordsAndTakesTheDateOfBirthFromThePicker() throws Exception {
        Activity home = Host.startApp();
        home.findViewById(R.id.nav_header_tvRegister).performClick();
        LoginActivity login = (LoginActivity) Host.follow(home);
        assertEquals(1, ((ViewPager) login.findViewById(R.id.loginViewPager)).getCurrentItem());
        View form = page(login, RegisterFragment.class);
        ((EditText) form.findViewById(R.id.etName)).setText("Reader");
        ((EditText) form.findViewById(R.id.etEmail)).setText("reader@example.com");
        ((EditText) form.findViewById(R.id.etPassword)).setText("secret1");
        EditText confirm = form.findViewById(R.id.etConfirmPassword);
        confirm.setText("secret2");
        EditText dob = form.findViewById(R.id.etDOB);
        dob.performClick();
        // Tapping the date field opens a DatePickerDialog, possibly after the click returns, so
        // the test waits for it.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so (2000, 0, 15) is 15 January, which the field
        // must write as "15/1/2000" with no zero padding.
        picker.updateDate(2000, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> dob.getText().length() > 0);
        assertEquals("15/1/2000", dob.getText().toString());
        // Every field is filled but the confirmation differs, so the mismatch error must land on
        // the confirm field.
        form.findViewById(R.id.loginNowlayout).performClick();
        assertEquals("Passwords do not match", confirm.getError().toString());
        confirm.setText("secret1");
        // With matching passwords the same button registers and reports through a toast.
        form.findViewById(R.id.loginNowlayout).performClick();
        assertEquals("Registered successfully", toastText());
    }

    @Test
    public void forcedUpdateShowsAFixedDialogThatOpensTheStore() throws Exception {
        // The app is started with the news.force_update setting, after which the latest dialog
        // must be the update prompt.
        Activity home = Host.startAppWith("news.force_update");
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // A non-cancelable dialog cannot be dismissed by back or an outside tap, so the store
        // button is the only way on.
        assertFalse(shadowOf(update).isCancelable());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The store intent may be started after the click returns, so the test waits before
        // reading it.
        Host.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.dradevio", store.getDataString());
    }

    /**
     * Throws NullPointerException if the row at that position has no bound holder yet, which is
     * why callers wait or scroll first.
     */
    private static View row(RecyclerView nav, int position) {
        return nav.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the drawer and taps the footer view with the given id; returns Home. */
    private static Activity footerClick(Activity home, int id) {
        // Opening the drawer comes first, since the footer row is inside the drawer's list.
        home.findViewById(R.id.iv_navigation).performClick();
        RecyclerView nav = home.findViewById(R.id.nav_drawer_recycler_view);
        // The footer is the adapter's last item; scrolling to it makes the RecyclerView bind it,
        // and the wait covers that binding happening later.
        int last = nav.getAdapter().getItemCount() - 1;
        nav.scrollToPosition(last);
        Host.waitFor(() -> nav.findViewHolderForAdapterPosition(last) != null);
        row(nav, last).findViewById(id).performClick();
        return home;
    }

    /** The view of the login pager's page of the given type, once the pager has made it. */
    private static View page(LoginActivity login, Class<? extends Fragment> type) {
        // A one-element array lets the lambda write its result, as lambdas capture only
        // effectively final locals.
        View[] page = new View[1];
        Host.waitFor(() -> {
            for (Fragment f : login.getSupportFragmentManager().getFragments()) {
                // Each matching fragment overwrites the slot with its view, so the last match
                // decides and a match with no view yet resets it to null.
                page[0] = type.isInstance(f) ? f.getView() : page[0];
            }
            return page[0] != null;
        });
        return page[0];
    }

    private static String toastText() {
        // The toast uses a custom layout, so its text is read from the toast_text view inside it.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }
}

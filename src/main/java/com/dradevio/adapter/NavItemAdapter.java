/*
 * Builds the navigation drawer list: one row per TabModel, followed by a single footer row with
 * favourites, settings and privacy-policy links. getItemViewType splits positions at the tab list
 * size, onCreateViewHolder inflates the matching layout, and onBindViewHolder routes to
 * configureItems or configureFooter. Colours and icons come from ThemeUtils, and the day or night
 * choice is read from shared preferences once, in the constructor. A category row hands control
 * back to the hosting HomeActivity to close the drawer, then either scrolls to its home tab or
 * starts a details screen. The footer links start their own activities.
 */
package com.dradevio.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dradevio.R;
import com.dradevio.activity.AllBookmarkActivity;
import com.dradevio.activity.ContactUsActivity;
import com.dradevio.activity.HomeActivity;
import com.dradevio.activity.NavItemDetailsActivity;
import com.dradevio.activity.PrivacyPolicyActivity;
import com.dradevio.activity.SettingActivity;
import com.dradevio.customview.CustomToast;
import com.dradevio.model.ConfigModel;
import com.dradevio.model.ConfigResponseModel;
import com.dradevio.model.TabModel;
import com.dradevio.network.NetworkCheck;
import com.dradevio.utils.AppConstants;
import com.dradevio.utils.ImageLoaderUtils;
import com.dradevio.utils.SaveSharedPref;
import com.dradevio.utils.ThemeUtils;

import java.util.List;

public class NavItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<TabModel> mTabModeList;
    /**
     * Read once at construction, so a theme saved later is not seen by this adapter instance.
     */
    private int mSelectedTheme;
    /**
     * Used by the footer holder's constructor to pick the footer icons.
     */
    private ThemeUtils mThemeUtils;

    public NavItemAdapter(Context context, List<TabModel> tabModelList) {
        this.mContext = context;
        this.mTabModeList = tabModelList;
        this.mSelectedTheme = SaveSharedPref.getInstance(mContext).getInt("selected_theme", AppConstants.DAY_THEME);
        this.mThemeUtils = ThemeUtils.getInstance(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The footer layout is used only for the one position after the last tab, as decided in
        // getItemViewType.
        if (viewType == AppConstants.TYPE_NAVIGATION_FOOTER_ITEMS) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.nav_footer_layout, parent, false);
            return new FooterItemViewHolder(view);
        } else if (viewType == AppConstants.TYPE_NAVIGATION_CATEGORIES_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.nav_recyclerview_item, parent, false);
            return new NavItemViewHolder(view);
        }
        return null;
    }

    public void showCustomErrorToast(String toastMessage) {
        // Shows a short error toast in this adapter's context.
        CustomToast.error(mContext, toastMessage, Toast.LENGTH_SHORT, true).show();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch follows the holder's own view type, so the casts in configureFooter and
        // configureItems get the holder class that onCreateViewHolder made for that type.
        int holderId = holder.getItemViewType();
        if (holderId == AppConstants.TYPE_NAVIGATION_FOOTER_ITEMS) {
            configureFooter(holder);
        } else if (holderId == AppConstants.TYPE_NAVIGATION_CATEGORIES_ITEM) {
            configureItems(holder, position);
        }
    }

    private void configureFooter(RecyclerView.ViewHolder holder) {
        FooterItemViewHolder footerItemViewHolder = (FooterItemViewHolder) holder;
        // The background colour is applied again on every bind, while the footer icons are set
        // only once, when the holder is created.
        footerItemViewHolder.footerLayout.setBackgroundColor(ThemeUtils.getInstance(mContext).getNavFooterBackgroundColor());
        footerItemViewHolder.favourites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchAllBookMarkScreen();
            }
        });

        footerItemViewHolder.settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchSettingsActivity();
            }
        });
        footerItemViewHolder.privacypolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked before the page opens. Without a connection, only an
                // error toast is shown.
                if (NetworkCheck.isNetworkAvailable(mContext)) {
                    launchWebView();
                } else {
                    showCustomErrorToast(mContext.getString(R.string.please_check_your_internet_connectivity));
                }
            }
        });
    }

    private void launchWebView() {
        ConfigResponseModel mConfigResponseModel;
        String privacyUrl = "";
        SaveSharedPref saveSharedPref = SaveSharedPref.getInstance(mContext);
        // The config is read back from shared preferences. With no stored response, or no matching
        // entry, privacyUrl stays empty and the activity still starts with it.
        if (saveSharedPref.exists("config_response")) {
            mConfigResponseModel = saveSharedPref.getObject("config_response", ConfigResponseModel.class);
        } else {
            mConfigResponseModel = null;
        }
        if (mConfigResponseModel != null) {
            List<ConfigModel> configModels = mConfigResponseModel.getConfigApi();
            if (configModels != null && configModels.size() > 0) {
                for (int i = 0; i < configModels.size(); i++) {
                    // Every entry is checked, so if several ids match "6" (ignoring case), the url
                    // of the last match wins.
                    if (configModels.get(i).getId().equalsIgnoreCase("6")) { //check id with service
                        privacyUrl = configModels.get(i).getUrl();
                    }
                }
            }
        }
        Intent privacyIntent = new Intent(mContext, PrivacyPolicyActivity.class);
        privacyIntent.putExtra("url", privacyUrl);
        mContext.startActivity(privacyIntent);
    }

    private void launchSettingsActivity() {
        Intent settingsintent = new Intent(mContext, SettingActivity.class);
        mContext.startActivity(settingsintent);
    }

    private void configureItems(RecyclerView.ViewHolder holder, int position) {
        NavItemViewHolder navItemViewHolder = (NavItemViewHolder) holder;
        // Positions that reach this method are below mTabModeList.size(), because getItemViewType
        // sends the final position to the footer.
        final TabModel tabModel = mTabModeList.get(position);
        if (tabModel != null) {
            // The separator colour is set only when a name is present. An empty name clears the
            // row's text; empty logos leave whatever a recycled holder showed before.
            if (!TextUtils.isEmpty(tabModel.getCategoryName())) {
                navItemViewHolder.listItem.setText(tabModel.getCategoryName());
                navItemViewHolder.itemSeperator.setBackgroundColor(ThemeUtils.getInstance(mContext).getNavItemSeperatorColor());
            } else {
                navItemViewHolder.listItem.setText("");
            }
            // The day theme shows the plain logo, and any other theme shows the hover logo.
            if (mSelectedTheme == AppConstants.DAY_THEME) {
                if (!TextUtils.isEmpty(tabModel.getLogo()))
                    ImageLoaderUtils.getInstance().showImage(mContext, tabModel.getLogo(), navItemViewHolder.logoCateogryImage);
            } else {
                if (!TextUtils.isEmpty(tabModel.getLogoHover()))
                    ImageLoaderUtils.getInstance().showImage(mContext, tabModel.getLogoHover(), navItemViewHolder.logoCateogryImage);
            }

        }

        // The listener captures this bind's tabModel, so a recycled row gets a fresh listener each
        // time it is bound. The click handler casts mContext to HomeActivity and closes the drawer
        // before either branch.
        navItemViewHolder.navItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) mContext).closeDrawer();
                // An id equal to "16", ignoring case, scrolls the home screen instead of opening a
                // details screen. Any other id passes the whole TabModel as "tab_data", which
                // putExtra accepts only because TabModel is Parcelable or Serializable.
                if (tabModel != null && tabModel.getId().equalsIgnoreCase("16")) {
                    ((HomeActivity) mContext).scrollToHomeTab();
                } else {
                    Intent intent = new Intent(view.getContext(), NavItemDetailsActivity.class);
                    intent.putExtra("tab_data", tabModel);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    private void launchAllBookMarkScreen() {
        Intent favouritesIntent = new Intent(mContext, AllBookmarkActivity.class);
        mContext.startActivity(favouritesIntent);
    }

    private void launchContactUsScreen() {
        Intent contactUsIntent = new Intent(mContext, ContactUsActivity.class);
        mContext.startActivity(contactUsIntent);
    }

    /**
     * Holds the views of one category row, found once when the holder is created.
     */
    public class NavItemViewHolder extends RecyclerView.ViewHolder {

        TextView listItem;
        RelativeLayout navItemLayout;
        ImageView logoCateogryImage;
        View itemSeperator;

        NavItemViewHolder(View itemView) {
            super(itemView);
            listItem = itemView.findViewById(R.id.tvList_item);
            logoCateogryImage = itemView.findViewById(R.id.logoCategoryItem);
            navItemLayout = itemView.findViewById(R.id.navitemlayout);
            itemSeperator = itemView.findViewById(R.id.nav_item_seperator);
        }
    }

    /**
     * Finds the footer links once. The three that get listeners in configureFooter also get their
     * theme icon here, as a left compound drawable.
     */
    public class FooterItemViewHolder extends RecyclerView.ViewHolder {
        TextView favourites;
        TextView settings;
        TextView privacypolicy;
        TextView contactUs;
        TextView termsAndCondition;
        TextView shareApp;
        TextView feedback;
        RelativeLayout footerLayout;

        FooterItemViewHolder(View itemView) {
            super(itemView);
            footerLayout = itemView.findViewById(R.id.nav_footer_layout);
            favourites = itemView.findViewById(R.id.nav_child_favourites);
            favourites.setCompoundDrawablesWithIntrinsicBounds(mThemeUtils.getFooterFavoritesBG(), 0, 0, 0);
            settings = itemView.findViewById(R.id.nav_child_settings);
            settings.setCompoundDrawablesWithIntrinsicBounds(mThemeUtils.getFooterSettingBG(), 0, 0, 0);
            privacypolicy = itemView.findViewById(R.id.nav_child_privacypolicy);
            privacypolicy.setCompoundDrawablesWithIntrinsicBounds(mThemeUtils.getFooterPrivacyPolicyBG(), 0, 0, 0);
            contactUs = itemView.findViewById(R.id.nav_child_contactus);

            termsAndCondition = itemView.findViewById(R.id.nav_child_terms);
            shareApp = itemView.findViewById(R.id.nav_child_app_share);
            feedback = itemView.findViewById(R.id.nav_child_feedback);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Tabs take positions 0 to size-1, and the one extra position is the footer. With 5 tabs,
        // positions 0 to 4 are categories and 5 is the footer.
        if (position < mTabModeList.size()) {
            return AppConstants.TYPE_NAVIGATION_CATEGORIES_ITEM;
        }
        return AppConstants.TYPE_NAVIGATION_FOOTER_ITEMS;
    }

    @Override
    public int getItemCount() {
        // One more than the tab count makes room for the footer, so an empty tab list still shows
        // the footer row.
        return mTabModeList.size() + 1;
    }
}

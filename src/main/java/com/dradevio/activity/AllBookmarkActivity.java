/*
 * Shows the saved bookmarks in a list and lets the user select and delete them. Each time the
 * screen starts, getAllBookmarkFromDatabase reads the bookmarks on a background thread. Back on
 * the main thread it either builds a fresh BookMarkRecyclerViewAdapter or shows the empty message.
 * The Edit, Cancel, Select all, Unselect all and Delete controls all go through onClick, which
 * flips the selected flag on the loaded NewsData items and toggles which header controls are
 * visible. Deletion removes each selected item by news id and then reloads the whole list, so the
 * adapter is rebuilt rather than edited in place.
 */
package com.dradevio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradevio.R;
import com.dradevio.adapter.BookMarkRecyclerViewAdapter;
import com.dradevio.basecontrol.BaseActivity;
import com.dradevio.customview.BottomDialog;
import com.dradevio.database.DBOperation;
import com.dradevio.model.NewsData;
import com.dradevio.utils.AlertDialogUtility;
import com.dradevio.utils.MyApplication;
import com.dradevio.utils.ThemeUtils;

import java.util.List;

public class AllBookmarkActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mBookmarkRecyclerView;
    public RelativeLayout mDeleteBookmarkLayout;
    private BookMarkRecyclerViewAdapter mAdapter;
    private TextView mEdit, mCancel, mNoBookmarkFound;
    public TextView mSelectAll, mUnselectAll;
    private Toolbar mToolbar;
    /**
     * Holds the list from the last database read and stays null until the first read completes.
     * The adapter is built from this same list, so selection flags set on its items here are what
     * the adapter shows.
     */
    private List<NewsData> mBookmarkList;
    private RelativeLayout mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_bookmark);
        initView();

        mAdView = findViewById(R.id.adRelativeLayout);
        loadBannerAds(mAdView);
        loadInterstitialAd();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because the reload happens in onStart rather than onCreate, the list is read again
        // whenever the user comes back to this screen.
        getAllBookmarkFromDatabase();
    }

    private void getAllBookmarkFromDatabase() {
        // The progress bar is shown here on the main thread. It is hidden only in the posted
        // runnable, once the read has finished.
        showProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The list is handed to the main thread, which the Edit, Select all and Delete
                // handlers run on, before it replaces mBookmarkList.
                final List<NewsData> bookmarkList = DBOperation.getInstance(AllBookmarkActivity.this).getAllBookMarkList();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBookmarkList = bookmarkList;
                        hideProgress();
                        if(mBookmarkList != null && mBookmarkList.size() > 0){
                            mNoBookmarkFound.setVisibility(View.GONE);
                            // A new adapter is made on every non-empty read instead of the old one
                            // being updated; the table string is passed as given.
                            mAdapter = new BookMarkRecyclerViewAdapter(AllBookmarkActivity.this, mBookmarkList, "bookmark_table");
                            // A screen left in edit mode comes back in it.
                            mAdapter.setEditModeOn(mCancel.getVisibility() == View.VISIBLE);
                            mBookmarkRecyclerView.setAdapter(mAdapter);
                            mBookmarkRecyclerView.setVisibility(View.VISIBLE);
                        }else {
                            mNoBookmarkFound.setVisibility(View.VISIBLE);
                            mBookmarkRecyclerView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The list comes from the local database, so these network and response callbacks of
     * BaseActivity are left empty on this screen.
     */
    @Override
    public void onResponseListener(int requestId, Object  response) {

    }

    @Override
    public void onErrorListener(int requestId, String error) {

    }

    @Override
    public void onInternetReceived() {

    }

    @Override
    public void onInternetGone() {

    }

    private void initView() {
        mEdit = findViewById(R.id.tvEdit);
        mCancel = findViewById(R.id.tvCancel);
        mDeleteBookmarkLayout = (RelativeLayout) findViewById(R.id.delete_bookmark);
        RelativeLayout mDeleteOptionLayout = (RelativeLayout) findViewById(R.id.delete_option_layout);
        ThemeUtils themeUtils = ThemeUtils.getInstance(this);
        mDeleteOptionLayout.setBackgroundColor(themeUtils.getDeleteOptionLayoutBackgroundColor());
        TextView delete = findViewById(R.id.btnDelete);
        mSelectAll = findViewById(R.id.tvSelectall);
        mUnselectAll = findViewById(R.id.tvUnselectall);
        mEdit.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        delete.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);
        mUnselectAll.setOnClickListener(this);

        LinearLayout mLiveTvLayout = findViewById(R.id.livetv_layout);
        mLiveTvLayout.setOnClickListener(this);

        mToolbar = findViewById(R.id.toolbar);
        setUpToolbar();

        mBookmarkRecyclerView = findViewById(R.id.common_news_recyclerview);
        // progressBar is not declared in this class, so this sets the inherited field. It is set
        // before onStart runs the first load.
        progressBar = findViewById(R.id.progressBar);
        mNoBookmarkFound = findViewById(R.id.tv_no_bookmark_found);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mBookmarkRecyclerView.setLayoutManager(linearLayoutManager);
        // setHasFixedSize tells the RecyclerView that its own size does not change with the
        // adapter contents, so item changes do not force a full relayout.
        mBookmarkRecyclerView.setHasFixedSize(true);
    }

    private void launchLiveTvScreen() {
        Intent liveTVIntent = new Intent(this, LiveTVActivity.class);
        startActivity(liveTVIntent);
    }

    /**
     * Removes one bookmark from the database by its news id. It does not touch the list or the
     * adapter, so callers must reload afterwards, as the Delete dialog does.
     */
    public void deleteBookmark(NewsData newsData) {
        DBOperation.getInstance(this).removeFavorite(newsData.getNewsId());
    }

    /**
     * Do the common settings on Toolbar
     */
    private void setUpToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDelete:
                // Scans every item, and any selected item clears this flag. For example, three
                // items with only the second selected gives false and opens the confirm dialog,
                // while none selected shows a warning toast instead. An empty or null list does
                // nothing.
                boolean isNoNewsSelected = true;
                final List<NewsData> deleteList = mAdapter.getNewsList();
                if (deleteList != null && deleteList.size() > 0) {
                    for (int i = 0; i < deleteList.size(); i++) {
                        if (deleteList.get(i).isSelected() == true)
                            isNoNewsSelected = false;
                    }
                    // Runs only when the user confirms in the bottom dialog, and it re-reads the
                    // selected flags at that moment.
                    BottomDialog.ButtonCallback buttonCallback = new BottomDialog.ButtonCallback(){
                        @Override
                        public void onClick(@NonNull BottomDialog dialog) {
                            if (deleteList != null && deleteList.size() > 0) {
                                for (int i = 0; i < deleteList.size(); i++) {
                                    if (deleteList.get(i).isSelected() == true)
                                        deleteBookmark(deleteList.get(i));
                                }
                                // setVisibilities hides Cancel before the reload starts, and the
                                // reload reads that visibility to decide edit mode, so the rebuilt
                                // list comes back out of edit mode. notifyDataSetChanged refreshes
                                // the adapter that is still attached until the background read
                                // posts a new one.
                                setVisibilities();
                                getAllBookmarkFromDatabase();
                                mAdapter.notifyDataSetChanged();
                                showCustomSuccessToast(getString(R.string.FavoriteDeleteToast));
                            }
                        }
                    };
                    if (isNoNewsSelected == false)
                        AlertDialogUtility.getInstance().showBottomDialog(this, getString(R.string.favoritesdeletetitle), getString(R.string.favoritesdeletemessage), getString(R.string.positivebuttonstring), getString(R.string.negativebuttonstring), buttonCallback);
                    else{
                        showCustomWarningToast(getString(R.string.noitemselected));
                    }
                }
                break;

            case R.id.livetv_layout:
                launchLiveTvScreen();
                break;
            case R.id.tvCancel:
                // Cancel clears every selection before leaving edit mode, so a later Edit starts
                // with nothing checked.
                if(mBookmarkList != null && mBookmarkList.size() > 0){
                    for (int i=0; i < mBookmarkList.size(); i++){
                        NewsData newsData = mBookmarkList.get(i);
                        if(newsData != null && newsData.isSelected() == true){
                         newsData.setSelected(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                setEditModeInAdapter(false);
                setVisibilities();
                break;
            case R.id.tvEdit:
                // Edit mode is entered only when a non-empty list is loaded.
                if(mBookmarkList != null && mBookmarkList.size() > 0){
                    setEditModeInAdapter(true);
                    mDeleteBookmarkLayout.setVisibility(View.VISIBLE);
                    mEdit.setVisibility(View.GONE);
                    mCancel.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tvSelectall:
                // Select all and Unselect all swap visibility, so only the opposite action is
                // offered afterwards.
                if(mBookmarkList != null && mBookmarkList.size() > 0){
                    for (int i=0; i < mBookmarkList.size(); i++){
                        NewsData newsData = mBookmarkList.get(i);
                        if(newsData != null){
                            newsData.setSelected(true);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    mSelectAll.setVisibility(View.GONE);
                    mUnselectAll.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tvUnselectall:
                if(mBookmarkList != null && mBookmarkList.size() > 0){
                    for (int i=0; i < mBookmarkList.size(); i++){
                        NewsData newsData = mBookmarkList.get(i);
                        if(newsData != null){
                            newsData.setSelected(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    mSelectAll.setVisibility(View.VISIBLE);
                    mUnselectAll.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the mode flag on the current adapter and redraws all rows so they pick up the new mode.
     */
    private void setEditModeInAdapter(boolean isInEditMode) {
        mAdapter.setEditModeOn(isInEditMode);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Puts the header back in its non-edit state: Edit and Select all are shown, while Cancel, the
     * delete bar and Unselect all are hidden. The reload in getAllBookmarkFromDatabase relies on
     * Cancel being hidden to start outside edit mode.
     */
    private void setVisibilities(){
        mCancel.setVisibility(View.GONE);
        mEdit.setVisibility(View.VISIBLE);
        mDeleteBookmarkLayout.setVisibility(View.GONE);
        mUnselectAll.setVisibility(View.GONE);
        mSelectAll.setVisibility(View.VISIBLE);

    }

    @Override
    public void onBackPressed() {
        // When the shared MyApplication flag is set, back press calls sendBroadCastToService
        // instead of the default handling, so this method does not finish the activity in that
        // case.
        if(MyApplication.sIsShouldSendBroadCast){
            sendBroadCastToService();
        }else {
            super.onBackPressed();
        }
    }
}

/*
 * Turns a list of NewsTypeModel sections into the rows of a home feed RecyclerView, one row per
 * model. getItemViewType matches each model's view-type string against NewsViewType.
 * onCreateViewHolder inflates the matching layout into one of the inner holder classes, and
 * onBindViewHolder sends the holder to that type's configure method. Unknown types fall back to
 * the news category layout on both paths. Slider and gallery holders own nested adapters built
 * once in their constructors and refilled on each bind, while the category and scroller holders
 * rebuild their sub-headline rows by hand. Clicks open NewsListActivity, ElectionComponentActivity
 * or a news detail screen through Utils.
 */
package com.dradevio.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dradevio.R;
import com.dradevio.activity.ElectionComponentActivity;
import com.dradevio.activity.NewsListActivity;
import com.dradevio.customview.CustomToast;
import com.dradevio.model.NewsData;
import com.dradevio.model.NewsTypeModel;
import com.dradevio.network.NetworkCheck;
import com.dradevio.utils.ImageLoaderUtils;
import com.dradevio.utils.NewsViewType;
import com.dradevio.utils.ThemeUtils;
import com.dradevio.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every click handler starts its activity from this context, and it is also handed to the
     * nested adapters, the image loader and the row inflaters.
     */
    private Context mContext;
    /**
     * Held by reference, not copied: getItemCount, getItemViewType and onBindViewHolder all index
     * straight into the caller's list.
     */
    private List<NewsTypeModel> mHomeNewsList;

    /**
     * Singleton looked up once in the constructor; its heading and read-more colours are reapplied
     * on each bind of the category, scroller and gallery rows.
     */
    private ThemeUtils mThemeUtils;

    /**
     * Passed unchanged to the slider's pager adapter and to every news detail launch, so each
     * detail screen opened from this feed receives the same value.
     */
    private String mTableName;

    /**
     * Raw-typed list of four fixed strings that configureBreakingNewsRecyclerView copies into the
     * breaking-news inner adapter.
     */
    private ArrayList mBreakingnewsItemList = new ArrayList(Arrays.asList("one", "two", "three", "four"));

    /**
     * Neither argument is checked; a null list makes the first getItemCount call throw a
     * NullPointerException.
     */
    public HomeRecyclerViewAdapter(Context context, List<NewsTypeModel> data, String tableName) {

        this.mContext = context;
        this.mHomeNewsList = data;
        this.mTableName = tableName;
        mThemeUtils = ThemeUtils.getInstance(context);

    }

    /**
     * Only swaps the reference. No notify call is made here, so the RecyclerView sees the new list
     * only after a notify method is called on this adapter.
     */
    public void setHomeNewsList(List<NewsTypeModel> homeNewsList) {
        mHomeNewsList = homeNewsList;
    }

    /**
     * Short-duration error toast, used by the category heading click when NetworkCheck reports no
     * connection.
     */
    public void showCustomErrorToast(String message) {
        CustomToast.error(mContext, message, Toast.LENGTH_SHORT, true).show();
    }

    @Override
    public int getItemCount() {
        return mHomeNewsList.size();
    }

    /**
     * Compares the model's view-type string with each NewsViewType name in turn, ignoring case,
     * and returns the first matching enum's int value. A null, empty or unrecognised string gives
     * -1, which both onCreateViewHolder and onBindViewHolder treat as a news category row.
     */
    @Override
    public int getItemViewType(int position) {
        //get item by postition
        NewsTypeModel newsTypeModel = mHomeNewsList.get(position);

        if (!TextUtils.isEmpty(newsTypeModel.getViewType()) && newsTypeModel.getViewType().equalsIgnoreCase(NewsViewType.HERO_SHOT.getNewsType())) {
            return NewsViewType.HERO_SHOT.getValue();
        } else if (!TextUtils.isEmpty(newsTypeModel.getViewType()) && newsTypeModel.getViewType().equalsIgnoreCase(NewsViewType.POLL.getNewsType())) {
            return NewsViewType.POLL.getValue();
        } else if (!TextUtils.isEmpty(newsTypeModel.getViewType()) && newsTypeModel.getViewType().equalsIgnoreCase(NewsViewType.NEWS.getNewsType())) {
            return NewsViewType.NEWS.getValue();
        } else if (!TextUtils.isEmpty(newsTypeModel.getViewType()) && newsTypeModel.getViewType().equalsIgnoreCase(NewsViewType.IMAGESCROLLER.getNewsType())) {
            return NewsViewType.IMAGESCROLLER.getValue();
        } else if (!TextUtils.isEmpty(newsTypeModel.getViewType()) && newsTypeModel.getViewType().equalsIgnoreCase(NewsViewType.PHOTO.getNewsType())) {
            return NewsViewType.PHOTO.getValue();
        } else if (!TextUtils.isEmpty(newsTypeModel.getViewType()) && newsTypeModel.getViewType().equalsIgnoreCase(NewsViewType.VIDEO.getNewsType())) {
            return NewsViewType.VIDEO.getValue();
        } else if (!TextUtils.isEmpty(newsTypeModel.getViewType()) && newsTypeModel.getViewType().equalsIgnoreCase(NewsViewType.ELECTION.getNewsType())) {
            return NewsViewType.ELECTION.getValue();
        } else {
            return -1;
        }
    }

    /**
     * Each branch pairs a layout with the holder whose constructor looks up that layout's ids.
     * Changing one without the other makes the findViewById casts in the holder fail or return
     * null.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        //create the view and pass to the viewHolder
        if (viewType == NewsViewType.HERO_SHOT.getValue()) {
            View heroShot = inflater.inflate(R.layout.child_type_image_slider, parent, false);
            return new HomeImageSliderViewHolder(heroShot);
        } else if (viewType == NewsViewType.POLL.getValue()) {
            View pollView = inflater.inflate(R.layout.child_type_polling, parent, false);
            return new PollingViewHolder(pollView);
        } else if (viewType == NewsViewType.NEWS.getValue()) {
            View newsView = inflater.inflate(R.layout.child_type_news_category, parent, false);
            return new NewsCategoryViewHolder(newsView);
        } else if (viewType == NewsViewType.IMAGESCROLLER.getValue()) {
            View newsView = inflater.inflate(R.layout.child_type_image_scroller, parent, false);
            return new ImageScrollerViewHolder(newsView);
        } else if (viewType == NewsViewType.PHOTO.getValue()) {
            View photoView = inflater.inflate(R.layout.child_type_photogallery, parent, false);
            return new PhotoGalleryViewHolder(photoView);
        } else if (viewType == NewsViewType.VIDEO.getValue()) {
            View videoView = inflater.inflate(R.layout.child_type_videogallery, parent, false);
            return new VideoGalleryViewHolder(videoView);
        } else if (viewType == NewsViewType.ELECTION.getValue()) {
            View newsView = inflater.inflate(R.layout.election_banner_layout, parent, false);
            return new ElectionViewHolder(newsView);
        } else {
            // Fallback for -1 or any value not listed above. It must stay the same holder class as
            // the fallback in onBindViewHolder so the cast in configureNewsCategoryViewHolder
            // succeeds.
            View newsView = inflater.inflate(R.layout.child_type_news_category, parent, false);
            return new NewsCategoryViewHolder(newsView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is read from the holder rather than recomputed, so the configure method chosen
        // matches the holder class built in onCreateViewHolder and its cast holds.
        final int type = holder.getItemViewType();
        NewsTypeModel newsTypeModel = mHomeNewsList.get(position);

        //set data on each view
        if (type == NewsViewType.HERO_SHOT.getValue()) {
            configureHomeImageSlider(holder, newsTypeModel, position);
        } else if (type == NewsViewType.POLL.getValue()) {
            configurePollingChild(holder);
        } else if (type == NewsViewType.NEWS.getValue()) {
            configureNewsCategoryViewHolder(holder, newsTypeModel, position);
        } else if (type == NewsViewType.IMAGESCROLLER.getValue()) {
            configureImageScrollerViewHolder(holder, newsTypeModel, position);
        } else if (type == NewsViewType.PHOTO.getValue()) {
            configurePhotoGalleryRecyclerView(holder, newsTypeModel);
        } else if (type == NewsViewType.VIDEO.getValue()) {
            configureVideoGalleryRecyclerView(holder, newsTypeModel);
        } else if (type == NewsViewType.ELECTION.getValue()) {
            configureElection(holder, newsTypeModel, position);
        } else {
            configureNewsCategoryViewHolder(holder, newsTypeModel, position);
        }

    }

    /**
     * Expects the model's news list to hold at least one entry, since only the first entry's image
     * URL is read. An empty URL leaves the banner showing whatever image it held before.
     */
    private void configureElection(RecyclerView.ViewHolder holder, final NewsTypeModel newsTypeModel, int position) {
        final ElectionViewHolder electionHolder = (ElectionViewHolder) holder;
        if (!TextUtils.isEmpty(newsTypeModel.getNewsData().get(0).getImageUrl())) {
            ImageLoaderUtils.getInstance().showImage(mContext, newsTypeModel.getNewsData().get(0).getImageUrl(), electionHolder.electionBanner);
        }
        // The listener is replaced on every bind and opens the election screen with no extras,
        // whatever the model holds.
        electionHolder.electionBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ElectionComponentActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * This class holds the child view for elections
     */
    public class ElectionViewHolder extends RecyclerView.ViewHolder {

        /**
         * The single view of this row, used both as the image target and as the click target.
         */
        private ImageView electionBanner;

        public ElectionViewHolder(View itemView) {
            super(itemView);
            electionBanner = (ImageView) itemView.findViewById(R.id.election_banner_image);
        }
    }

    /**
     * Applies theme colours, the section title and the sub-headline rows, then makes the heading
     * open NewsListActivity. Unlike the category heading, this click does not check the network
     * first.
     */
    private void configureImageScrollerViewHolder(RecyclerView.ViewHolder holder, final NewsTypeModel newsTypeModel, final int position) {
        final ImageScrollerViewHolder imageScrollerViewHolder = (ImageScrollerViewHolder) holder;

        imageScrollerViewHolder.readMoreTitle.setTextColor(mThemeUtils.getReadMoreTitleTextColor());
        imageScrollerViewHolder.headingLayout.setBackgroundColor(mThemeUtils.getNewsCategoryHeadingBackgroundColor());

        List<NewsData> allNewsList = newsTypeModel.getNewsData();

        if (!TextUtils.isEmpty(newsTypeModel.getSectionName())) {
            imageScrollerViewHolder.tvSectionName.setText(newsTypeModel.getSectionName());
        }

        // Captured as final so the click listeners built inside addSubHeadlines can pass it on to
        // the detail screen.
        final String sectionName = newsTypeModel.getSectionName();

        if (allNewsList != null && allNewsList.size() > 0) {
            imageScrollerViewHolder.addSubHeadlines(allNewsList, sectionName);
        }

        // Set on every bind, so the captured model is the one now shown and not one from before
        // the holder was recycled.
        imageScrollerViewHolder.headingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, NewsListActivity.class);
                intent.putExtra("more_news", newsTypeModel.getMoreNews());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Replaces the slider pages only when the new list is non-empty. The auto-swipe timer is not
     * touched here because it belongs to the holder, not to the bound data.
     */
    private void configureHomeImageSlider(RecyclerView.ViewHolder holder, NewsTypeModel newsTypeModel, int position) {
        HomeImageSliderViewHolder sliderHolder = (HomeImageSliderViewHolder) holder;
        List<NewsData> allNewsList = newsTypeModel.getNewsData();

        if (allNewsList != null && allNewsList.size() > 0) {
            // The list is cleared before adding, so rebinding a recycled slider does not append a
            // second copy of the pages.
            sliderHolder.imageSliderViewPagerAdapter.clearList();
            sliderHolder.imageSliderViewPagerAdapter.addNewItem(allNewsList, newsTypeModel.getSectionName());
        }
    }

    /**
     * Video rows get only the heading colour and the nested list; no heading text is written by
     * this method.
     */
    private void configureVideoGalleryRecyclerView(RecyclerView.ViewHolder holder, NewsTypeModel newsTypeModel) {
        VideoGalleryViewHolder viewHolder = (VideoGalleryViewHolder) holder;
        viewHolder.headingLayout.setBackgroundColor(mThemeUtils.getNewsCategoryHeadingBackgroundColor());
        List<NewsData> allNewsList = newsTypeModel.getNewsData();
        // For a null or empty list, the nested adapter keeps the items from the previous bind.
        if (allNewsList != null && allNewsList.size() > 0) {
            viewHolder.videoGalleryRecyclerViewAdapter.clearList();
            viewHolder.videoGalleryRecyclerViewAdapter.addNewData(allNewsList);
        }
    }

    /**
     * The heading text is written only when the section name is non-empty; otherwise the view
     * keeps its current text.
     */
    private void configurePhotoGalleryRecyclerView(RecyclerView.ViewHolder holder, NewsTypeModel newsTypeModel) {
        PhotoGalleryViewHolder viewHolder = (PhotoGalleryViewHolder) holder;
        viewHolder.headingLayout.setBackgroundColor(mThemeUtils.getNewsCategoryHeadingBackgroundColor());
        if (!TextUtils.isEmpty(newsTypeModel.getSectionName())) {
            viewHolder.photoGalleryHeading.setText(newsTypeModel.getSectionName());
        }
        List<NewsData> allNewsList = newsTypeModel.getNewsData();
        if (allNewsList != null && allNewsList.size() > 0) {
            viewHolder.photoGalleryRecyclerViewAdapter.clearList();
            viewHolder.photoGalleryRecyclerViewAdapter.addNewData(allNewsList);
        }
    }

    private void configurePollingChild(RecyclerView.ViewHolder holder) {
    }

    /**
     * Clears the nested breaking-news adapter, then loads it with the adapter's fixed four-string
     * list.
     */
    private void configureBreakingNewsRecyclerView(RecyclerView.ViewHolder holder) {
        BreakingNewsViewHolder viewHolder = (BreakingNewsViewHolder) holder;
        viewHolder.breakingNewsRecyclerViewAdapter.clearList();
        viewHolder.breakingNewsRecyclerViewAdapter.addNewItem(mBreakingnewsItemList);
    }

    /**
     * Configures the news category card and its sub headlines.
     *
     * @param holder
     * @param newsTypeModel
     */
    private void configureNewsCategoryViewHolder(RecyclerView.ViewHolder holder, final NewsTypeModel newsTypeModel, final int position) {
        NewsCategoryViewHolder newsCategoryViewHolder = (NewsCategoryViewHolder) holder;
        newsCategoryViewHolder.titleReadMore.setTextColor(mThemeUtils.getReadMoreTitleTextColor());
        newsCategoryViewHolder.headingLayout.setBackgroundColor(mThemeUtils.getNewsCategoryHeadingBackgroundColor());
        // With a null model or null news data, only the theme colours are applied, and the text,
        // sub-headlines and heading click listener of a recycled holder are cleared.
        if (newsTypeModel != null && newsTypeModel.getNewsData() != null) {
            List<NewsData> allNewsList = newsTypeModel.getNewsData();

            if (!TextUtils.isEmpty(newsTypeModel.getSectionName())) {
                newsCategoryViewHolder.tvSectionName.setText(newsTypeModel.getSectionName());
            }

            final String sectionName = newsTypeModel.getSectionName();
            // The first entry fills the main card and the rest become rows. For example, three
            // items give one main headline and two sub rows.
            if (allNewsList != null && allNewsList.size() > 0) {
                newsCategoryViewHolder.addSubHeadlines(allNewsList, sectionName);
            }

            // The network is checked at click time, not at bind time. Without a connection, a
            // toast is shown and no activity starts.
            newsCategoryViewHolder.headingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NetworkCheck.isNetworkAvailable(mContext)) {
                        Intent intent = new Intent(mContext, NewsListActivity.class);
                        intent.putExtra("more_news", newsTypeModel.getMoreNews());
                        mContext.startActivity(intent);
                    } else {
                        showCustomErrorToast(mContext.getString(R.string.please_check_your_internet_connectivity));
                    }
                }
            });
        } else {
            newsCategoryViewHolder.tvSectionName.setText("");
            newsCategoryViewHolder.mainNewsHeadline.setText("");
            newsCategoryViewHolder.newsSubHeadlineLayout.removeAllViews();
            newsCategoryViewHolder.headingLayout.setOnClickListener(null);
        }
    }

    /**
     * This class holds the auto-swiping image slider view
     */
    public class HomeImageSliderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each slider holder starts its own auto-swipe timer as soon as it is constructed, before
         * any data is bound. The timer stops while the slider is off the window (scrolled away,
         * or the screen gone) and starts again when it comes back.
         */
        private ViewPager viewPager;

        /**
         * Created empty in the constructor and refilled by configureHomeImageSlider; the pager
         * keeps this one adapter for the holder's whole life.
         */
        private HomeImageSliderViewPagerAdapter imageSliderViewPagerAdapter;

        /**
         * Overwritten from the pager on every tick, so a page the user swiped to by hand becomes
         * the starting point for the next auto-swipe.
         */
        private int currentPage = 0;
        /**
         * Non-null while an auto-swipe is scheduled. The detach listener sets it to null so that
         * the attach listener knows to schedule a new one.
         */
        private Timer timer;
        /**
         * The first swipe fires 2000 ms after scheduling, and later swipes fire every 7000 ms.
         */
        int DELAY_MS = 2000;
        int PERIOD_MS = 7000;

        public HomeImageSliderViewHolder(View itemView) {
            super(itemView);
            viewPager = (ViewPager) itemView.findViewById(R.id.viewPager);
            imageSliderViewPagerAdapter = new HomeImageSliderViewPagerAdapter(mContext, new ArrayList<>(), mTableName);
            viewPager.setAdapter(imageSliderViewPagerAdapter);
            autoViewPagerSwipe();
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    // The null check stops a second Timer from being stacked on the one the
                    // constructor already started, which would double the swipe rate.
                    if (timer == null) {
                        autoViewPagerSwipe();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    // A cancelled java.util.Timer cannot be rescheduled, so the field is nulled
                    // and the next attach builds a fresh Timer.
                    timer.cancel();
                    timer = null;
                }
            });
        }

        /**
         * Handles the auto swiping of the viewpager.
         */
        private void autoViewPagerSwipe() {
            // The Handler is bound to the Looper of the thread that builds the holder. Because
            // Timer tasks run on the Timer's own background thread, each tick posts to this
            // Handler so that the ViewPager is changed on the holder's thread.
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    currentPage = viewPager.getCurrentItem();
                    // Wraps after the last page. With 5 pages, item 4 goes back to 0, and item 2
                    // moves to 3. With a single page, item 0 equals count - 1, so the pager stays
                    // on 0.
                    if (currentPage == imageSliderViewPagerAdapter.getCount() - 1) {
                        currentPage = 0;
                        viewPager.setCurrentItem(currentPage, true);
                    } else {
                        viewPager.setCurrentItem(currentPage + 1, true);
                    }
                }
            };
            // One Timer, and with it one background thread, per slider holder for as long as it is
            // attached.
            timer = new Timer(); // This will create a new Thread
            timer.schedule(new TimerTask() { // task to be scheduled

                @Override
                public void run() {
                    handler.post(Update);
                }
            }, DELAY_MS, PERIOD_MS);
        }

    }

    /**
     * Same structure as NewsCategoryViewHolder, bound to the image scroller layout's ids and to
     * its own sub-row layout.
     */
    public class ImageScrollerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout imageScrollerImageAndHeadlineLayout;
        ImageView imageInsideCardView;
        TextView mainNewsHeadline;
        TextView tvSectionName;
        LinearLayout newsSubHeadlineLayout;
        CardView importantnews_cardview;
        RelativeLayout headingLayout;
        TextView readMoreTitle;

        ImageScrollerViewHolder(@NonNull View itemView) {
            super(itemView);
            imageScrollerImageAndHeadlineLayout = (LinearLayout) itemView.findViewById(R.id.image_scroller_image_and_headline_layout);
            imageInsideCardView = (ImageView) itemView.findViewById(R.id.top_image_inside_cardview_imageScroller_news);
            mainNewsHeadline = (TextView) itemView.findViewById(R.id.imageScroller_news_headline_important_news);
            tvSectionName = (TextView) itemView.findViewById(R.id.tvimageScroller_SectionName);
            newsSubHeadlineLayout = (LinearLayout) itemView.findViewById(R.id.imageScroller_news_sub_headlines);
            importantnews_cardview = (CardView) itemView.findViewById(R.id.imageScroller_cardview);
            headingLayout = itemView.findViewById(R.id.imageScroller_headline_layout);
            readMoreTitle = itemView.findViewById(R.id.imageScroller_readmore);

        }

        /**
         * Clears earlier rows first, so a rebound holder does not stack old and new rows. Index 0
         * fills the large card and gets its own click listener, and each later index inflates one
         * sub row. Each listener captures its own final NewsData, so a list of four gives a main
         * card plus three rows, each opening its own story.
         */
        public void addSubHeadlines(List<NewsData> newsList, String sectionName) {
            LayoutInflater inflater;
            newsSubHeadlineLayout.removeAllViews();
            for (int i = 0; i < newsList.size(); i++) {
                final NewsData newsData = newsList.get(i);
                if (i == 0) {
                    if (!TextUtils.isEmpty(newsData.getImageUrl())) {
                        ImageLoaderUtils.getInstance().showImage(mContext, newsData.getImageUrl(), imageInsideCardView);
                    }
                    if (!TextUtils.isEmpty(newsData.getTitle())) {
                        mainNewsHeadline.setText(newsData.getTitle().trim());
                    }
                    imageScrollerImageAndHeadlineLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.getInstance().launchNewsDetailActivity(mContext, newsData, mTableName, sectionName);
                        }
                    });
                } else {
                    inflater = LayoutInflater.from(mContext);
                    // With a null parent, the row root gets no layout params from its XML; addView
                    // then applies the LinearLayout default params.
                    View view = inflater.inflate(R.layout.image_scroller_sub_child, null);
                    ImageView thumbnailView = view.findViewById(R.id.imageScroller_story_thumbnail);
                    TextView newsBody = view.findViewById(R.id.imageScroller_story_text);

                    if (!TextUtils.isEmpty(newsData.getImageUrl())) {
                        ImageLoaderUtils.getInstance().showImage(mContext, newsData.getImageUrl(), thumbnailView);
                    }

                    if (!TextUtils.isEmpty(newsData.getTitle())) {
                        newsBody.setText(newsData.getTitle().trim());
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.getInstance().launchNewsDetailActivity(mContext, newsData, mTableName, sectionName);
                        }
                    });

                    newsSubHeadlineLayout.addView(view);
                }
            }
        }
    }


    /**
     * Category row: a large lead card and image, a section heading with a read-more label, and a
     * vertical container for the remaining stories.
     */
    public class NewsCategoryViewHolder extends RecyclerView.ViewHolder {
        LinearLayout newsCategoryImageAndHeadlineLayout;
        ImageView imageInsideCardView;
        TextView mainNewsHeadline;
        TextView tvSectionName;
        LinearLayout newsSubHeadlineLayout;
        CardView importantnews_cardview;
        RelativeLayout headingLayout;
        TextView titleReadMore;

        NewsCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            newsCategoryImageAndHeadlineLayout = (LinearLayout) itemView.findViewById(R.id.news_category_image_and_headline_layout);
            imageInsideCardView = itemView.findViewById(R.id.top_image_inside_cardview_important_news);
            mainNewsHeadline = itemView.findViewById(R.id.main_news_headline_important_news);
            tvSectionName = itemView.findViewById(R.id.tvSectionName);
            newsSubHeadlineLayout = itemView.findViewById(R.id.news_sub_headlines);
            importantnews_cardview = itemView.findViewById(R.id.importantnews_cardview);
            headingLayout = itemView.findViewById(R.id.importantnews_headline_layout);
            titleReadMore = itemView.findViewById(R.id.importantnews_readmore);

        }

        /**
         * The loop body works like the scroller version but uses the category sub-row layout. An
         * empty list clears the rows but leaves the main image, headline and click listener from
         * the previous bind.
         */
        public void addSubHeadlines(List<NewsData> newsList, String sectionName) {
            LayoutInflater inflater;
            newsSubHeadlineLayout.removeAllViews();
            for (int i = 0; i < newsList.size(); i++) {
                final NewsData newsData = newsList.get(i);
                if (i == 0) {
                    if (!TextUtils.isEmpty(newsData.getImageUrl())) {
                        ImageLoaderUtils.getInstance().showImage(mContext, newsData.getImageUrl(), imageInsideCardView);
                    }
                    if (!TextUtils.isEmpty(newsData.getTitle())) {
                        mainNewsHeadline.setText(newsData.getTitle().trim());
                    }
                    newsCategoryImageAndHeadlineLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.getInstance().launchNewsDetailActivity(mContext, newsData, mTableName, sectionName);
                        }
                    });
                } else {
                    inflater = LayoutInflater.from(mContext);
                    // The null parent means the root layout_ attributes of news_category_sub_child
                    // are dropped, and the rows take LinearLayout defaults when they are added.
                    View view = inflater.inflate(R.layout.news_category_sub_child, null);
                    ImageView thumbnailView = view.findViewById(R.id.important_news_story_thumbnail);
                    TextView newsBody = view.findViewById(R.id.important_news_story_text);

                    if (!TextUtils.isEmpty(newsData.getImageUrl())) {
                        ImageLoaderUtils.getInstance().showImage(mContext, newsData.getImageUrl(), thumbnailView);
                    }

                    if (!TextUtils.isEmpty(newsData.getTitle())) {
                        newsBody.setText(newsData.getTitle().trim());
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.getInstance().launchNewsDetailActivity(mContext, newsData, mTableName, sectionName);
                        }
                    });

                    newsSubHeadlineLayout.addView(view);
                }
            }
        }
    }

    /**
     * This class holds the child view
     */
    public class PollingViewHolder extends RecyclerView.ViewHolder {
        TextView pollQuestion;
        TextView pollHeadline;
        TextView pollQuesOptionA;
        TextView pollQuesOptionB;

        PollingViewHolder(@NonNull View itemView) {
            super(itemView);
            pollQuestion = (TextView) itemView.findViewById(R.id.poll_question);
            pollHeadline = (TextView) itemView.findViewById(R.id.poll_headline);
            pollQuesOptionA = (TextView) itemView.findViewById(R.id.poll_ques_option1);
            pollQuesOptionB = (TextView) itemView.findViewById(R.id.poll_ques_option2);
        }
    }

    /**
     * This class holds the child view
     */
    public class PhotoGalleryViewHolder extends RecyclerView.ViewHolder {

        RecyclerView photoGalleryRecyclerView;
        PhotoGalleryRecyclerViewAdapter photoGalleryRecyclerViewAdapter;
        TextView photoGalleryHeading;
        LinearLayout headingLayout;

        PhotoGalleryViewHolder(@NonNull View itemView) {
            super(itemView);

            photoGalleryRecyclerView = (RecyclerView) itemView.findViewById(R.id.photogallery_recyclerview);
            photoGalleryHeading = (TextView) itemView.findViewById(R.id.photogallery_heading);
            headingLayout = itemView.findViewById(R.id.child_type_photogallery_headline_layout);

            // A horizontal strip of photos. setHasFixedSize tells the RecyclerView that item
            // changes will not alter its own size, so it can skip re-measuring itself.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            photoGalleryRecyclerView.setLayoutManager(layoutManager);
            photoGalleryRecyclerView.setHasFixedSize(true);
            // Created once per holder with an empty list; configurePhotoGalleryRecyclerView
            // refills it through clearList and addNewData on each bind.
            photoGalleryRecyclerViewAdapter = new PhotoGalleryRecyclerViewAdapter(mContext, new ArrayList());
            photoGalleryRecyclerView.setAdapter(photoGalleryRecyclerViewAdapter);

        }
    }

    /**
     * This class holds the child view
     */
    public class VideoGalleryViewHolder extends RecyclerView.ViewHolder {

        RecyclerView videoGalleryRecyclerView;
        VideogalleryRecyclerViewAdapter videoGalleryRecyclerViewAdapter;
        TextView videoGalleryHeading;
        LinearLayout headingLayout;

        VideoGalleryViewHolder(@NonNull View itemView) {
            super(itemView);

            videoGalleryRecyclerView = (RecyclerView) itemView.findViewById(R.id.videogallery_recyclerview);
            videoGalleryHeading = itemView.findViewById(R.id.videogallery_heading);
            headingLayout = itemView.findViewById(R.id.child_type_videogallery_headline_layout);

            // Same horizontal, fixed-size setup as the photo gallery, with its own inner adapter.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            videoGalleryRecyclerView.setLayoutManager(layoutManager);
            videoGalleryRecyclerView.setHasFixedSize(true);
            // Built empty here; configureVideoGalleryRecyclerView clears and refills it on each
            // bind with a non-empty list.
            videoGalleryRecyclerViewAdapter = new VideogalleryRecyclerViewAdapter(mContext, new ArrayList());
            videoGalleryRecyclerView.setAdapter(videoGalleryRecyclerViewAdapter);

        }
    }


    /**
     * This class holds the child view
     */
    public class BreakingNewsViewHolder extends RecyclerView.ViewHolder {

        RecyclerView breakingNewsRecyclerView;
        BreakingNewsRecyclerViewAdapter breakingNewsRecyclerViewAdapter;
        TextView breakingNewsHeading;

        /**
         * Follows the gallery pattern: a horizontal list whose inner adapter starts empty and is
         * filled by configureBreakingNewsRecyclerView.
         */
        BreakingNewsViewHolder(@NonNull View itemView) {
            super(itemView);
            breakingNewsHeading = (TextView) itemView.findViewById(R.id.breaking_news_heading);
            breakingNewsRecyclerView = (RecyclerView) itemView.findViewById(R.id.breakingnews_recyclerview);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            breakingNewsRecyclerView.setLayoutManager(layoutManager);
            breakingNewsRecyclerView.setHasFixedSize(true);
            breakingNewsRecyclerViewAdapter = new BreakingNewsRecyclerViewAdapter(mContext, new ArrayList());
            breakingNewsRecyclerView.setAdapter(breakingNewsRecyclerViewAdapter);
        }

    }

}

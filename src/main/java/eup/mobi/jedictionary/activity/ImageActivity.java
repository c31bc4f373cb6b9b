/*
 * Image search screen for a single word passed as the WORD extra: it fetches image URLs through
 * GetImageByWordHelper and shows them in a two-column staggered grid. Each load first shows a
 * spinner placeholder, then either the grid, a no-connection placeholder with a retry button, or
 * an error message. Swipe-to-refresh and the retry button both rerun the same load. A banner ad
 * sits under the grid, and an interval ad is requested when the screen is destroyed.
 */
package eup.mobi.jedictionary.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.adapter.ImageAdapter;
import eup.mobi.jedictionary.google.admob.AdsInterval;
import eup.mobi.jedictionary.google.admob.AdsmobHelper;
import eup.mobi.jedictionary.google.admob.AdsmodBanner;
import eup.mobi.jedictionary.google.admob.BannerEvent;
import eup.mobi.jedictionary.interfaces.ListStringCallback;
import eup.mobi.jedictionary.utils.AnimationHelper;
import eup.mobi.jedictionary.utils.NetworkHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.word.GetImageByWordHelper;

import java.util.List;

public class ImageActivity extends BaseActivity implements BannerEvent {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.place_holder)
    RelativeLayout placeHolder;
    @BindView(R.id.place_holder_tv)
    TextView placeHolderTv;
    @BindView(R.id.place_holder_pb)
    ProgressBar placeHolderPb;
    @BindView(R.id.place_holder_iv)
    ImageView placeHolderIv;
    @BindView(R.id.place_holder_ib)
    ImageButton placeHolderIb;
    @BindString(R.string.no_connection)
    String noConnection;
    @BindView(R.id.adView)
    LinearLayout containerAdView;

    /**
     * Starts empty but becomes null if the intent has no WORD extra; initUi treats both cases as
     * an error.
     */
    private String word = "";
    private ImageAdapter adapter;
    private GetImageByWordHelper getImageByWordHelper;

    private AdsInterval adsInterval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        ButterKnife.bind(this);
        final Intent intent = getIntent();
        if(intent != null){
            word = intent.getStringExtra("WORD");
        }
        initUi();

        new AdsmodBanner(this).createBanner(containerAdView, false);

        // Created after the UI and used only in onDestroy.
        adsInterval = new AdsInterval(this);
    }

    private void initUi(){
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        }
        // With no word, only the error placeholder is shown; no refresh listener or title is set
        // and no load starts.
        if(word == null || word.isEmpty()){
            showErrorPlaceHolder();
        } else {
            refreshLayout.setOnRefreshListener(() -> loadImage());

            refreshLayout.setColorSchemeResources(
                    android.R.color.holo_blue_dark,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light
            );
            toolbarTitle.setText(word);
            loadImage();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each load first shows the spinner, then stops at the no-connection placeholder when offline,
     * before any request is made. The helper is built once with the callback below and reused; on
     * later loads its clearDisposable is called before the next request.
     */
    private void loadImage() {
        showLoadingPlaceHolder();
        if (!NetworkHelper.isNetWork(this)) {
            showNoConnectionPlaceHolder();
            return;
        }
        if (getImageByWordHelper == null) {
            getImageByWordHelper = new GetImageByWordHelper(ListStringCallback);
        } else {
            getImageByWordHelper.clearDisposable();
        }
        getImageByWordHelper.getListUrlImageByWord(word);
    }

    /**
     * Field initializers run during construction, so this callback exists before onCreate, and
     * loadImage can pass it to the helper even though it is declared below that method.
     */
    private final ListStringCallback ListStringCallback = new ListStringCallback() {
        @Override
        public void execute(List<String> list) {
            // Hiding the placeholder also stops the refresh spinner.
            showHidePlaceHolder(false);
            // The first result sets up the layout manager and adapter; later results, such as
            // after a refresh, replace the adapter's data.
            if (adapter == null) {
                final StaggeredGridLayoutManager staggeredGridLayoutManager =
                        new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                // This gap strategy lets the grid move items between the two columns to fill gaps
                // left by items of different heights.
                staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                recyclerView.setLayoutManager(staggeredGridLayoutManager);
                adapter = new ImageAdapter(getApplicationContext(), list);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setNewData(list);
            }
        }

        @Override
        public void onError(String error) {
            showErrorPlaceHolder();
        }
    };

    /**
     * Stops the refresh spinner first, then shows either the placeholder or the grid.
     */
    private void showHidePlaceHolder(final boolean isShow){
        if(refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }
        placeHolder.setVisibility(isShow ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    private void showLoadingPlaceHolder() {
        placeHolderTv.setVisibility(View.GONE);
        placeHolderIv.setVisibility(View.GONE);
        placeHolderIb.setVisibility(View.GONE);
        placeHolderPb.setVisibility(View.VISIBLE);
        showHidePlaceHolder(true);
        // Set after showHidePlaceHolder, which would otherwise switch the spinner straight back
        // off.
        refreshLayout.setRefreshing(true);
    }

    /**
     * Unlike the error state, this one shows the retry button. The message's text up to and
     * including its first '!' is coloured white in night mode and black otherwise, but only when
     * the '!' comes after the first character.
     */
    private void showNoConnectionPlaceHolder(){
        showHidePlaceHolder(true);
        placeHolderIv.setVisibility(View.VISIBLE);
        placeHolderTv.setVisibility(View.VISIBLE);
        placeHolderIb.setVisibility(View.VISIBLE);
        placeHolderPb.setVisibility(View.GONE);
        final Spannable mSpannable = new SpannableString(noConnection);
        final int index = noConnection.indexOf("!");
        if(index > 0){
            final int color = new PreferenceHelper(this, "eup.mobi.jedictionary").isNightMode() ? Color.WHITE : Color.BLACK;
            mSpannable.setSpan(new ForegroundColorSpan(color), 0, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        placeHolderTv.setText(mSpannable);
    }

    private void showErrorPlaceHolder(){
        showHidePlaceHolder(true);
        placeHolderIv.setVisibility(View.GONE);
        placeHolderTv.setVisibility(View.VISIBLE);
        placeHolderIb.setVisibility(View.GONE);
        placeHolderPb.setVisibility(View.GONE);
        placeHolderTv.setText(getResources().getString(R.string.something_wrong));
    }

    @OnClick(R.id.place_holder_ib)
    void onClick(View view) {
        // Retry takes the same loadImage path as swipe-to-refresh, run as the scale animation's
        // callback.
        AnimationHelper.ScaleAnimation(view, () -> loadImage(), 0.94F);
    }

    @Override
    public void updateContentViewWithBanner(int bannerHeight) {
        // The cast requires the list's layout params to be FrameLayout params. The bottom margin
        // equals the banner height, and 0 removes it, as the REMOVE_ADS case does.
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, bannerHeight);
        recyclerView.setLayoutParams(layoutParams);
    }

    @Override
    public void onEventMainThread(final AdsmobHelper event) {
        super.onEventMainThread(event);
        switch (event.getState()){
            case REMOVE_ADS:
                containerAdView.setVisibility(View.GONE);
                updateContentViewWithBanner(0);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The interval ad is requested before the image request is cleared and before
        // super.onDestroy.
        if(adsInterval != null){
            adsInterval.showIntervalAds();
        }
        if (getImageByWordHelper != null) {
            getImageByWordHelper.clearDisposable();
        }
        super.onDestroy();
    }
}

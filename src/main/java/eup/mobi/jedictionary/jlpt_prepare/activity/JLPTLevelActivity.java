/*
 * Lists the JLPT practice tests for one level and opens a chosen test. onCreate reads the level
 * from the intent, sets up the toolbar and pull-to-refresh, and starts a HandlerThreadJLPT whose
 * results reach view holders through a main-thread Handler. The first onResume fetches the list
 * from GetListTestHelper's API on the io scheduler and builds the adapter; later resumes only
 * refresh it. Placeholder views switch between loading, no-connection and hidden states. Banner
 * events adjust the list padding. onDestroy stops the thread and cancels requests.
 */
package eup.mobi.jedictionary.jlpt_prepare.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.activity.BaseActivity;
import eup.mobi.jedictionary.fragment.SettingBottomSheetDF;
import eup.mobi.jedictionary.google.admob.AdsmobHelper;
import eup.mobi.jedictionary.google.admob.AdsmodBanner;
import eup.mobi.jedictionary.google.admob.BannerEvent;
import eup.mobi.jedictionary.interfaces.IntegerCallback;
import eup.mobi.jedictionary.interfaces.VoidCallback;
import eup.mobi.jedictionary.jlpt_prepare.adapter.JLPTLevelAdapter;
import eup.mobi.jedictionary.jlpt_prepare.model.JLPTTestJsonObject;
import eup.mobi.jedictionary.utils.AnimationHelper;
import eup.mobi.jedictionary.utils.LayoutHelper;
import eup.mobi.jedictionary.utils.NetworkHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.jlpt_prepare.GetListTestHelper;
import eup.mobi.jedictionary.utils.jlpt_prepare.HandlerThreadJLPT;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class JLPTLevelActivity extends BaseActivity
        implements BannerEvent {

    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeContainer;

    @BindView(R.id.place_holder)
    RelativeLayout placeHolder;
    @BindView(R.id.place_holder_iv)
    ImageView placeHolderIv;
    @BindView(R.id.place_holder_pb)
    ProgressBar placeHolderPb;
    @BindView(R.id.place_holder_tv)
    TextView placeHolderTv;
    @BindView(R.id.place_holder_ib)
    ImageButton placeHolderIb;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.tool_bar_title)
    TextView toolBarTitle;
    @BindString(R.string.no_connection)
    String noConnection;
    @BindView(R.id.adView)
    LinearLayout containerAdView;
    private CompositeDisposable compositeDisposable;
    /**
     * This thread is shared with the adapter, which queues view-holder targets on it; the listener
     * set in setupUI fills in each target's data.
     */
    private HandlerThreadJLPT<JLPTLevelAdapter.JLPTLevelViewHolder> mHandlerThread;
    private int level;
    private JLPTLevelAdapter adapter;
    /**
     * Passed to the adapter. It logs a tracking event labelled with the level, for example "n3",
     * and shows a toast.
     */
    private VoidCallback requireClick = () -> {
        trackerEvent("require", "jlpttest", "n" + level);
        Toast.makeText(this, getString(R.string.more_test_sucess), Toast.LENGTH_SHORT).show();
    };
    /**
     * The position indexes adapter.getItems(). SaveState and Time extras are added only when the
     * adapter's saved-state map has an entry for that test id, so a fresh test opens without them.
     */
    private IntegerCallback itemClick = new IntegerCallback() {
        @Override
        public void execute(int position) {
            Intent intent = new Intent(JLPTLevelActivity.this, JLPTTestActivity.class);
            JLPTTestJsonObject.DataTest dataTest = adapter.getItems().get(position);
            intent.putExtra("Title", dataTest.getLevel());
            intent.putExtra("IdTest", dataTest.getId());
            if (adapter.getMapSaveState().containsKey(dataTest.getId())) {
                JLPTTestJsonObject.DataTest stateTest = adapter.getMapSaveState().get(dataTest.getId());
                intent.putExtra("SaveState", stateTest.getSave_state());
                intent.putExtra("Time", stateTest.getTime());
            }
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jlptlevel);
        ButterKnife.bind(this);
        getDataFromIntent();
        setupUI();
        new AdsmodBanner(this).createBanner(containerAdView, false);
    }

    private void getDataFromIntent() {
        if (getIntent().getExtras() != null) {
            // The level defaults to 5 when the extras lack the key, but stays 0 when the intent
            // has no extras at all.
            level = getIntent().getExtras().getInt("jlpt_level", 5);
        }
        String title = String.format(getString(R.string.jlpt_level_title), level);
        toolBarTitle.setText(title);
        trackerScreen("list-jlpt-n" + level);
    }

    private void setupUI() {
        this.compositeDisposable = new CompositeDisposable();

        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Pull-to-refresh repeats the full load, which replaces the adapter.
        swipeContainer.setOnRefreshListener(() -> {
            JLPTLevelActivity.this.loadListTest();
        });
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_dark,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // A Handler created here on the main thread posts to the main looper, so the listener
        // below may update views directly.
        Handler responseHandler = new Handler();
        mHandlerThread = new HandlerThreadJLPT<>(responseHandler);
        mHandlerThread.setHandlerJLPTListener((target, dataTest) -> {
            // Results for a cleared target, or empty results, are dropped.
            if (dataTest == null || target == null) return;
            target.showDataTest(dataTest);
        });
        mHandlerThread.start();
        mHandlerThread.getLooper();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched only on the first resume. Later resumes re-render the existing
        // items, so saved states show up after the user returns from a test.
        if (adapter == null) {
            loadListTest();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadListTest() {
        // The loading state is shown before the network check; without a connection it is
        // immediately replaced by the retry view.
        showLoadingPlaceHolder();
        if (!NetworkHelper.isNetWork(this)) {
            showNoConnectionPlaceHolder();
            return;
        }
        if (compositeDisposable != null) {
            // Clearing cancels any earlier request still running, so two loads cannot both build
            // adapters.
            compositeDisposable.clear();
        }
        GetListTestHelper.getApi()
                .getListTestByLevel("n" + level)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JLPTTestJsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(JLPTTestJsonObject jlptTestJsonObject) {
                        // Hides the placeholder and builds the adapter for any non-null response,
                        // including one with an empty data list.
                        if (jlptTestJsonObject != null) {
                            showHidePlaceHolder(false);
                            ArrayList<JLPTTestJsonObject.DataTest> dataTestArrayList = jlptTestJsonObject.getData();
                            createAndSetAdapter(dataTestArrayList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the list is shown again, holding the previous adapter's items
                        // or nothing if this was the first load.
                        showHidePlaceHolder(false);
                        Toast.makeText(getApplicationContext(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void createAndSetAdapter(ArrayList<JLPTTestJsonObject.DataTest> dataTestArrayList) {
        // Each successful load creates a new adapter, which discards earlier items and their
        // state.
        adapter = new JLPTLevelAdapter(this, dataTestArrayList, mHandlerThread, itemClick, requireClick);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    private void showHidePlaceHolder(boolean isShow) {
        // Every show or hide stops the refresh spinner, so callers that want it running must
        // restart it afterwards.
        if (swipeContainer.isRefreshing()) {
            swipeContainer.setRefreshing(false);
        }
        placeHolder.setVisibility(isShow ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    private void showLoadingPlaceHolder() {
        placeHolderTv.setVisibility(View.GONE);
        placeHolderIv.setVisibility(View.GONE);
        placeHolderIb.setVisibility(View.GONE);
        placeHolderPb.setVisibility(View.VISIBLE);
        this.showHidePlaceHolder(true);
        // This must come after showHidePlaceHolder, because that call stops the refreshing
        // indicator.
        swipeContainer.setRefreshing(true);
    }

    private void showNoConnectionPlaceHolder() {
        this.showHidePlaceHolder(true);
        placeHolderIv.setVisibility(View.VISIBLE);
        placeHolderTv.setVisibility(View.VISIBLE);
        placeHolderIb.setVisibility(View.VISIBLE);
        placeHolderPb.setVisibility(View.GONE);

        Spannable spannable = new SpannableString(noConnection);
        // The text up to and including the first "!" is coloured white in night mode and black
        // otherwise. For "Offline! Try again", pos is 7 and characters 0 to 7 are coloured; when
        // there is no "!", or it is the first character, no span is added.
        int pos = noConnection.indexOf("!");
        if (pos > 0) {
            spannable.setSpan(new ForegroundColorSpan(new PreferenceHelper(this, "eup.mobi.jedictionary").isNightMode() ? Color.WHITE : Color.BLACK), 0, pos + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        placeHolderTv.setText(spannable);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setting_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_setting:
                showBottomSheetSetting();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showBottomSheetSetting() {
        // Returns without showing the settings sheet when there is no fragment manager.
        if (getSupportFragmentManager() == null) {
            return;
        }
        SettingBottomSheetDF settingBottomSheetDF = new SettingBottomSheetDF();
        settingBottomSheetDF.show(getSupportFragmentManager(), settingBottomSheetDF.getTag());
    }

    @Override
    protected void onDestroy() {
        if (mHandlerThread != null) {
            // Pending requests are cleared before the thread quits, so queued work is not
            // delivered during teardown.
            mHandlerThread.clearQueue();
            mHandlerThread.quit();
        }
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        super.onDestroy();
    }

    /**
     * The retry button on the no-connection placeholder reruns the load after its scale animation.
     */
    @OnClick({R.id.place_holder_ib})
    void onClick(View view) {
        AnimationHelper.ScaleAnimation(view, () -> {
            loadListTest();
        }, 0.94f);
    }

    @Override
    public void updateContentViewWithBanner(int rootHeight) {
        // Adds 4dp of padding on every side, plus the banner height at the bottom so the last item
        // is not hidden behind the ad.
        int padding = LayoutHelper.dpToPx(4.0f, this);
        recyclerView.setPadding(padding, padding, padding, rootHeight + padding);
    }

    @Override
    public void onEventMainThread(AdsmobHelper event) {
        super.onEventMainThread(event);
        switch (event.getState()) {
            // When ads are removed, the container is hidden and the bottom padding drops back to
            // 4dp.
            case REMOVE_ADS:
                containerAdView.setVisibility(View.GONE);
                updateContentViewWithBanner(0);
                break;
        }
    }
}

/*
 * Shows a news article split into sentences inside a WebView next to user translations of it, and
 * lets the user vote on the featured translation, switch to another one from a list, or write and
 * submit their own. onCreate reads the cached article into listContentNews, and
 * onCreateOptionsMenu starts the first loadListTranslate, because its callbacks use
 * menuItemCreate. That load picks the best-voted translation as currentDataTranslate and the
 * device's own as myDataTranslate, then renders through loadDetailNewsTranslate, whose
 * page-finished hook applies display settings and vote state. Page script reports back through
 * textareaCallback, and all network subscriptions share compositeDisposable, which onDestroy
 * clears.
 */
package eup.mobi.jedictionary.news.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.activity.BaseActivity;
import eup.mobi.jedictionary.activity.DetailSearchActivity;
import eup.mobi.jedictionary.databases.NewsOfflineDB;
import eup.mobi.jedictionary.google.admob.AdsInterval;
import eup.mobi.jedictionary.google.admob.AdsmobHelper;
import eup.mobi.jedictionary.google.admob.AdsmodBanner;
import eup.mobi.jedictionary.google.admob.BannerEvent;
import eup.mobi.jedictionary.interfaces.StringCallback;
import eup.mobi.jedictionary.news.adapter.TranslateAdapter;
import eup.mobi.jedictionary.news.fragment.LanguageDF;
import eup.mobi.jedictionary.news.fragment.SettingsBSDF;
import eup.mobi.jedictionary.news.jsinterface.JavaScriptInterfaceTranslate;
import eup.mobi.jedictionary.news.listener.TextAreaCallback;
import eup.mobi.jedictionary.news.model.BaseNewsItem;
import eup.mobi.jedictionary.news.model.NewsContentJSONObject;
import eup.mobi.jedictionary.news.model.NewsListTranslateJSONObject;
import eup.mobi.jedictionary.utils.AnimationHelper;
import eup.mobi.jedictionary.utils.LayoutHelper;
import eup.mobi.jedictionary.utils.NetworkHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.StringHelper;
import eup.mobi.jedictionary.utils.eventbus.EventSettingsHelper;
import eup.mobi.jedictionary.utils.jlpt_prepare.GetBitmapTask;
import eup.mobi.jedictionary.utils.news.GetNewsTranslateHelper;
import eup.mobi.jedictionary.utils.news.HandlerThreadAutoTranslate;
import eup.mobi.jedictionary.utils.news.HtmlHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import retrofit2.Response;

public class TranslateActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, BannerEvent {
    @BindView(R.id.save_btn)
    AppCompatButton saveBtn;
    @BindView(R.id.btn_dislike)
    ImageButton btnDislike;
    @BindView(R.id.btn_like)
    ImageButton btnLike;
    @BindView(R.id.tv_user_name)
    TextView userName;
    @BindView(R.id.tv_total_translate)
    TextView anotherTranslateTV;
    @BindView(R.id.rv)
    RecyclerView translateOtherRV;
    @BindView(R.id.content_translate)
    RelativeLayout contentScrollView;
    @BindView(R.id.text_count_like)
    TextView countLikeTV;
    @BindView(R.id.text_count_dislike)
    TextView countDislikeTV;
    @BindView(R.id.adView)
    LinearLayout containerAdView;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.like_dislike)
    RelativeLayout lineVote;
    @BindView(R.id.view_button_control_focus)
    RelativeLayout viewBottomControl;
    @BindView(R.id.news_body_wv)
    WebView translateWebView;
    @BindView(R.id.place_holder)
    RelativeLayout placeHolder;
    @BindView(R.id.nested_sv)
    NestedScrollView scrollView;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.place_holder_iv)
    ImageView placeHolderIv;
    @BindView(R.id.place_holder_pb)
    ProgressBar placeHolderPb;
    @BindView(R.id.place_holder_ib)
    ImageButton placeHolderIb;
    @BindView(R.id.place_holder_tv)
    TextView placeHolderTv;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.translate_language_btn)
    AppCompatButton btnTranslateLanguage;
    @BindView(R.id.progress_bar_autoTrans)
    ProgressBar progressBarAutoTrans;

    @BindString(R.string.no_connection)
    String noConnection;
    @BindString(R.string.another_translate)
    String anotherTranslate;
    @BindString(R.string.please_enter_trans)
    String pleaseEnterTrans;
    @BindString(R.string.please_wait)
    String pleaseWait;

    /**
     * Holds only the translations other than currentDataTranslate; the featured one is always
     * swapped out of this list.
     */
    private TranslateAdapter adapter;
    private CompositeDisposable compositeDisposable;
    /**
     * Article sentences, split on the Japanese full stop; currentFocus and the page script's
     * sentence indices both refer to positions in this list.
     */
    private List<String> listContentNews = new ArrayList<>();

    private HtmlHelper htmlHelper;
    private String idNews;

    /**
     * Defaults to true and is replaced by the IS_EASY extra when the intent carries a bundle.
     */
    private boolean isEasy = true;
    /**
     * True while the WebView shows the editable form instead of a translation; toggleCreateState
     * reads it to pick the toolbar icon and the bottom buttons.
     */
    private boolean isCreate = false;
    /**
     * Null until onCreateOptionsMenu runs, so the list callbacks and toggleCreateState depend on
     * the menu already being created.
     */
    private MenuItem menuItemCreate;

    /**
     * The translation currently rendered and the target of like and dislike; its status, like and
     * dislike fields are edited locally after each successful vote.
     */
    private NewsListTranslateJSONObject.Data currentDataTranslate;
    /**
     * This device's own translation, matched by uuid against the device id; null means the user
     * has not submitted one yet.
     */
    private NewsListTranslateJSONObject.Data myDataTranslate = null;

    private PreferenceHelper preferenceHelper;

    /**
     * Created lazily on the first auto-translate tap and stopped in onDestroy.
     */
    private HandlerThreadAutoTranslate mHandlerAutoTranslate;
    private AdsInterval adsInterval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound and the helpers built before any loading, because
        // loadDetailNewsTranslate needs htmlHelper and the network callbacks need
        // compositeDisposable.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);
        ButterKnife.bind(this);
        compositeDisposable = new CompositeDisposable();

        preferenceHelper = new PreferenceHelper(this, "eup.mobi.jedictionary");
        htmlHelper = new HtmlHelper(this);
        htmlHelper.initHtmlNewsTranslate(this);

        // The article must be read before the first render, since convertDict2Html takes
        // listContentNews; the translation list itself is fetched later from onCreateOptionsMenu.
        getNewsItemFromIntent();
        initUI();

        new AdsmodBanner(this).createBanner(containerAdView, false);
        adsInterval = new AdsInterval(this);

        trackerScreen("news_translate");
    }

    private void initUI() {
        setSupportActionBar(toolBar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        btnTranslateLanguage.setText(preferenceHelper.getCurrentLanguageName());

        setupRecyclerView();
        setupWebView();
        toggleKeyboardState();

        // Pull-to-refresh drops both selected translations and the list before reloading, so
        // entries from the old response can't stay visible; the create item stays hidden until the
        // new result decides its state.
        refreshLayout.setOnRefreshListener(() -> {
            currentDataTranslate = null;
            myDataTranslate = null;
            adapter.setNewData(null);
            loadListTranslate();
            if (menuItemCreate != null) {
                menuItemCreate.setVisible(false);
            }
        });

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    /**
     * Nested scrolling is turned off so the list scrolls together with the WebView inside the
     * outer NestedScrollView.
     */
    private void setupRecyclerView() {
        adapter = new TranslateAdapter(null, this);
        adapter.setOnItemClickListener(this);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        translateOtherRV.setLayoutManager(llm);
        translateOtherRV.setHasFixedSize(true);
        translateOtherRV.setNestedScrollingEnabled(false);
        translateOtherRV.setAdapter(adapter);
    }

    /**
     * Fetches every translation of this article in the current language and decides what to show.
     * The map step runs on the io thread and writes currentDataTranslate and myDataTranslate
     * there; the observer then renders on the main thread. Without a network only the
     * no-connection placeholder appears.
     */
    private void loadListTranslate() {
        // check connection
        if (NetworkHelper.isNetWork(this)) {
            showLoadingPlaceHolder();

            GetNewsTranslateHelper.getApi().getListTranslate(idNews, preferenceHelper.getCurrentLanguageCode(), preferenceHelper.getDeviceId())
                    .map(newsListTranslate -> {
                        if (newsListTranslate != null && newsListTranslate.getData() != null) {
                            List<NewsListTranslateJSONObject.Data> dataList = newsListTranslate.getData();
                            if (dataList.size() > 0) {
                                currentDataTranslate = dataList.get(0);
                                // Keeps the item with the most likes, breaking ties by fewer
                                // dislikes; for example A(5 likes, 2 dislikes), B(5, 1), C(4, 0)
                                // gives B. The loop starts by comparing item 0 with itself, and on
                                // a full tie the earlier item is kept.
                                for (int i = 0; i < dataList.size(); i++) {

                                    /*
                                       1/ Số Like > Số Like
                                       2/ Số Like = Số Like
                                       3/ Số Dislike < Số Dislike
                                     */
                                    if (currentDataTranslate.getNewsLike() < dataList.get(i).getNewsLike()
                                            || (currentDataTranslate.getNewsLike() == dataList.get(i).getNewsLike()
                                            && currentDataTranslate.getNewsDislike() > dataList.get(i).getNewsDislike())) {
                                        currentDataTranslate = dataList.get(i);
                                    }

                                    // Check myTranslate
                                    if (dataList.get(i).getUuid().equals(preferenceHelper.getDeviceId())) {
                                        myDataTranslate = dataList.get(i);
                                    }
                                }
                            }
                            // The whole list, featured item included, is passed on; a null return
                            // marks a response without data.
                            return dataList;
                        }
                        return null;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<NewsListTranslateJSONObject.Data>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(List<NewsListTranslateJSONObject.Data> list) {
                            if (list != null) {
                                if (list.size() > 0) {
                                    // A non-empty list shows the featured translation in read mode
                                    // and turns on the create or edit item.
                                    loadDetailNewsTranslate(currentDataTranslate, false);
                                    if (!menuItemCreate.isVisible()) {
                                        menuItemCreate.setVisible(true);
                                    }

                                    isCreate = false;
                                    toggleCreateState();

                                    // The featured item is taken out so the list and its count
                                    // show only the rest; four translations, for example, give a
                                    // count of 3.
                                    list.remove(currentDataTranslate);
                                    adapter.setNewData(list);

                                    if (list.size() > 0) {
                                        anotherTranslateTV.setText(String.format(anotherTranslate, list.size()));
                                    } else {
                                        anotherTranslateTV.setText(R.string.no_another_translate);
                                    }
                                } else {
                                    // With no translations at all the page opens directly as an
                                    // empty form in create mode, and the create item is hidden
                                    // since there is nothing to switch back to.
                                    loadDetailNewsTranslate(null, true);

                                    adapter.setNewData(null);
                                    anotherTranslateTV.setText(R.string.no_translate);
                                    if (menuItemCreate.isVisible()) {
                                        menuItemCreate.setVisible(false);
                                    }
                                    isCreate = true;
                                    toggleCreateState();
                                }
                            } else {
                                Toast.makeText(TranslateActivity.this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            showErrorPlaceholder();
                            Toast.makeText(TranslateActivity.this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            showNoConnectionPlaceHolder();
        }
    }

    @OnClick({R.id.btn_dislike, R.id.btn_like, R.id.place_holder_ib, R.id.save_btn,
            R.id.translate_language_btn, R.id.translate_language_btn_down,
            R.id.auto_translate_btn, R.id.up_focus_btn, R.id.down_focus_btn})
    void onClick(View v) {
        // Each action runs inside the callback passed to AnimationHelper.ScaleAnimation with a
        // 0.94 scale, not directly in the click.
        AnimationHelper.ScaleAnimation(v, () -> {
            switch (v.getId()) {
                case R.id.btn_like:
                    prepareSendVote(true);
                    break;
                case R.id.btn_dislike:
                    prepareSendVote(false);
                    break;
                case R.id.place_holder_ib:
                    loadListTranslate();
                    break;
                case R.id.save_btn:
                    // Saving asks the page script to collect the textarea contents; the answer
                    // comes back through textareaCallback.checkInput.
                    translateWebView.loadUrl("javascript:checkInput()");
                    break;

                case R.id.translate_language_btn:
                case R.id.translate_language_btn_down:
                    showLanguageDialog();
                    break;

                case R.id.auto_translate_btn:
                    // The spinner stays until the auto-translate listener hides it, on success or
                    // failure.
                    progressBarAutoTrans.setVisibility(View.VISIBLE);
                    if (mHandlerAutoTranslate == null) {
                        setupHandlerAutoTranslate();
                    }
                    // Queues the plain text of the focused sentence with the full stop added back,
                    // which the split removed; the index travels with it so the result reaches the
                    // right textarea.
                    mHandlerAutoTranslate.queueAutoTranslate(currentFocus, Jsoup.parse(listContentNews.get(currentFocus)).text() + "。");
                    break;
                case R.id.up_focus_btn:
                    moveFocus(false);
                    break;
                case R.id.down_focus_btn:
                    moveFocus(true);
                    break;
            }
        }, 0.94f);
    }

    /**
     * Maps the current status to the request to send and the status to keep afterwards. The code
     * colours status 1 as liked and 2 as disliked, and treats -1, -2 and null as neutral. Like:
     * neutral sends 1 and keeps 1, liked sends 2 and keeps -1, disliked goes through
     * toggleVoteStatus(-2, 1). Dislike: neutral sends -1 and keeps 2, liked goes through
     * toggleVoteStatus(2, -1), disliked sends -2 and keeps -2.
     */
    private void prepareSendVote(boolean isLike) {
        if (isLike) {
            if (currentDataTranslate.getStatus() != null) {
                switch (currentDataTranslate.getStatus()) {
                    case -2:
                    case -1:
                        sendRequestVote(1, 1, true);
                        break;
                    case 1:
                        sendRequestVote(2, -1, true);
                        break;
                    case 2:
                        toggleVoteStatus(-2, 1);
                        break;
                }
            } else {
                sendRequestVote(1, 1, true);
            }
        } else {
            if (currentDataTranslate.getStatus() != null) {
                switch (currentDataTranslate.getStatus()) {
                    case -2:
                    case -1:
                        sendRequestVote(-1, 2, false);
                        break;
                    case 1:
                        toggleVoteStatus(2, -1);
                        break;
                    case 2:
                        sendRequestVote(-2, -2, false);
                        break;
                }
            } else {
                sendRequestVote(-1, 2, false);
            }
        }
    }

    /**
     * Switches between like and dislike with two requests in sequence, the second sent only after
     * the first succeeds, and updates the local counts only when both succeed. For a disliked item
     * that is liked, status1 is -2 and the final update is updateVote(1, true); the other way
     * gives updateVote(2, false).
     */
    private void toggleVoteStatus(int status1, int status2) {
        GetNewsTranslateHelper.sendRequestVote(preferenceHelper.getDeviceId(),
                status1, currentDataTranslate.getNewsId(), currentDataTranslate.getUuid(),
                compositeDisposable, isOk -> {
                    if (isOk) {
                        GetNewsTranslateHelper.sendRequestVote(preferenceHelper.getDeviceId(),
                                status2, currentDataTranslate.getNewsId(), currentDataTranslate.getUuid(),
                                compositeDisposable, isSent -> {
                                    if (isSent) {
                                        updateVote(status1 == -2 ? 1 : 2, status1 == -2);
                                    } else {
                                        Toast.makeText(TranslateActivity.this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
                                    }
                                });
                    } else {
                        // When the first request fails, a further request with -1 (for -2) or 1
                        // (for 2) is sent without waiting for its result, and the user sees an
                        // error.
                        GetNewsTranslateHelper.sendRequestVote(preferenceHelper.getDeviceId(),
                                status1 == -2 ? -1 : 1, currentDataTranslate.getNewsId(),
                                currentDataTranslate.getUuid(), compositeDisposable, null);
                        Toast.makeText(TranslateActivity.this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void sendRequestVote(int status, int statusCurrent, boolean islike) {
        // Does nothing while no translation is shown.
        if (currentDataTranslate == null) return;
        GetNewsTranslateHelper.sendRequestVote(preferenceHelper.getDeviceId(), status,
                currentDataTranslate.getNewsId(), currentDataTranslate.getUuid(),
                compositeDisposable, isOk -> {
                    if (isOk) {
                        // On success only local data and views change; the list is not fetched
                        // again.
                        updateVote(statusCurrent, islike);
                    } else {
                        Toast.makeText(TranslateActivity.this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Adjusts the counts from the status held before the vote, then stores the new status.
     * Example: status 2 with 3 likes and 4 dislikes, pressing like ends in updateVote(1, true),
     * giving 4 likes, 3 dislikes and status 1. Pressing like on status 1 removes one like.
     */
    private void updateVote(int statusCurrent, boolean isLike) {
        int countLike = currentDataTranslate.getNewsLike();
        int countDislike = currentDataTranslate.getNewsDislike();
        if (isLike) {
            if (currentDataTranslate.getStatus() != null) {
                switch (currentDataTranslate.getStatus()) {
                    case -2:
                    case -1:
                        countLike += 1;
                        break;
                    case 1:
                        countLike -= 1;
                        break;
                    case 2:
                        countLike += 1;
                        countDislike -= 1;
                        break;
                }
            } else {
                countLike += 1;
            }
        } else {
            if (currentDataTranslate.getStatus() != null) {
                switch (currentDataTranslate.getStatus()) {
                    case -2:
                    case -1:
                        countDislike += 1;
                        break;
                    case 1:
                        countLike -= 1;
                        countDislike += 1;
                        break;
                    case 2:
                        countDislike -= 1;
                        break;
                }
            } else {
                countDislike += 1;
            }
        }
        // Must come after the counting switches, because both of them read the old status.
        currentDataTranslate.setStatus(statusCurrent);
        currentDataTranslate.setNewsLike(countLike);
        currentDataTranslate.setNewsDislike(countDislike);
        setupVote();
    }

    /**
     * Refreshes the vote row and author name from currentDataTranslate; it is also called from
     * onPageFinished after every render.
     */
    private void setupVote() {
        if (currentDataTranslate == null) return;
        countDislikeTV.setText(String.valueOf(currentDataTranslate.getNewsDislike()));
        countLikeTV.setText(String.valueOf(currentDataTranslate.getNewsLike()));
        userName.setText(currentDataTranslate.getUsername());

        // Both buttons are reset to gray first, so a highlight from the previous translation or
        // status can't linger; only status 1 and 2 get a colour.
        btnLike.setColorFilter(this.getResources().getColor(R.color.colorButtonGray));
        btnDislike.setColorFilter(this.getResources().getColor(R.color.colorButtonGray));
        if (currentDataTranslate.getStatus() != null) {
            switch (currentDataTranslate.getStatus()) {
                case 1:
                    btnLike.setColorFilter(Color.BLUE);
                    break;
                case 2:
                    btnDislike.setColorFilter(Color.RED);
                    break;
            }
        }
        // The name is drawn in the primary dark colour when the shown translation belongs to this
        // device.
        if (currentDataTranslate.getUuid().equals(preferenceHelper.getDeviceId())) {
            userName.setTextColor(this.getResources().getColor(R.color.colorPrimaryDark));
        } else {
            userName.setTextColor(this.getResources().getColor(R.color.colorTextGray));
        }
    }

    /**
     * Icon: a close icon while editing, a plus icon when the user has no translation yet, an edit
     * icon otherwise. The vote row and the save button never show together, and the button reads
     * save or update depending on whether an own translation exists.
     */
    private void toggleCreateState() {
        menuItemCreate.setIcon(isCreate ? R.drawable.ic_close_x : (myDataTranslate == null ?
                R.drawable.ic_add_plus : R.drawable.ic_edit));
        lineVote.setVisibility(isCreate ? View.GONE : View.VISIBLE);
        saveBtn.setVisibility(isCreate ? View.VISIBLE : View.GONE);

        if (myDataTranslate == null) {
            saveBtn.setText(R.string.save);
        } else {
            saveBtn.setText(R.string.update);
        }
    }

    /**
     * Index into listContentNews of the sentence being edited; moveFocus changes it and so does
     * the page through onFocusChange.
     */
    private int currentFocus;

    /**
     * Moves focus one sentence with wrap-around: with 5 sentences, down from 4 goes to 0 and up
     * from 0 goes to 4. An empty sentence list leaves focus unchanged.
     */
    private void moveFocus(boolean isDown) {
        int size = listContentNews.size();
        if (size < 1) return;

        if (isDown) {
            if (currentFocus == (size - 1)) {
                currentFocus = 0;
            } else {
                currentFocus++;
            }
        } else {
            if (currentFocus == 0) {
                currentFocus = size - 1;
            } else {
                currentFocus--;
            }
        }

        try {
            // The object {"moveFocus":n} is built from text and its string form is inserted as the
            // literal JavaScript argument.
            String string = "{\"moveFocus\":" + currentFocus + "}";
            JSONObject obj = new JSONObject(string);
            translateWebView.loadUrl("javascript:moveFocus(" + obj + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showLanguageDialog() {
        // Returns without a dialog when no fragment manager is available.
        if (getSupportFragmentManager() == null) return;
        LanguageDF languageDF = new LanguageDF();
        languageDF.show(getSupportFragmentManager(), languageDF.getTag());
    }

    /**
     * The Handler is made here on the main thread, so the background thread can post results back
     * to the UI, where the listener updates the spinner and the page.
     */
    private void setupHandlerAutoTranslate() {
        Handler mUIHandler = new Handler();
        mHandlerAutoTranslate = new HandlerThreadAutoTranslate(mUIHandler, getApplicationContext());
        mHandlerAutoTranslate.setHandlerGetTranslateListener((currentFocus, newW) -> {
            progressBarAutoTrans.setVisibility(View.GONE);
            // Check current state
            if (newW != null && !newW.isEmpty()) {
                try {
                    // Double quotes are escaped so the hand-built JSON text still parses; the
                    // parsed object is then written back out as the argument to autoTranslate.
                    String temp = newW.contains("\"") ? newW.replace("\"", "\\\"") : newW;
                    String string = "{\"currentFocus\":" + currentFocus +
                            ",\"translate\":\"" + temp + "\"}";

                    JSONObject obj = new JSONObject(string);
                    translateWebView.loadUrl("javascript:autoTranslate(" + obj + ")");
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
            }
        });

        // The thread is started here, before onClick queues the first request right after this
        // setup.
        mHandlerAutoTranslate.start();
        mHandlerAutoTranslate.getLooper();
    }

    /**
     * Shows the focus control bar only while the soft keyboard is open, judged on every layout
     * pass.
     */
    private void toggleKeyboardState() {
        coordinatorLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> {
                    Rect r = new Rect();
                    coordinatorLayout.getWindowVisibleDisplayFrame(r);
                    int screenHeight = coordinatorLayout.getRootView().getHeight();

                    // r.bottom is the position above soft keypad or device button.
                    // if keypad is shown, the r.bottom is smaller than that before.
                    int keypadHeight = screenHeight - (r.bottom - r.top);

                    // The threshold is in pixels: with a 2000 root height and a visible frame from
                    // 50 to 1200, keypadHeight is 850 and the bar shows; with the keyboard closed
                    // and a frame from 50 to 1950 it is 100 and the bar hides.
                    if (keypadHeight > 500) {
                        // keyboard is opened
                        viewBottomControl.setVisibility(View.VISIBLE);
                    } else {
                        // keyboard is closed
                        viewBottomControl.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Reads the ID and IS_EASY extras and loads the cached article from the offline database.
     */
    private void getNewsItemFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            idNews = bundle.getString("ID");
            isEasy = bundle.getBoolean("IS_EASY");

            BaseNewsItem baseNewsItem = NewsOfflineDB.loadNewsById(idNews, isEasy);

            try {
                Gson gson = new Gson();
                NewsContentJSONObject newsContentJSONObject =
                        gson.fromJson(baseNewsItem.getJson(), NewsContentJSONObject.class);

                // Title and body are joined with a full stop so the title becomes sentence 0, and
                // the optional extra text is appended after the body.
                String content = baseNewsItem.getTitle() + "。" +
                        newsContentJSONObject.getResult().getContent().getTextbody();

                String contentMore = newsContentJSONObject.getResult().getContent().getTextmore();
                if (contentMore != null && !contentMore.isEmpty()) {
                    content += contentMore;
                }

                // Splitting on the full stop removes it and drops trailing empty pieces, so
                // "A。B。C。" gives [A, B, C]. The resulting list has a fixed size.
                listContentNews = Arrays.asList(content.split("。"));
            } catch (JsonSyntaxException | NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupWebView() {
        translateWebView.getSettings().setJavaScriptEnabled(true);
        translateWebView.setBackgroundColor(0x00000000);
        // Exposes the highlight and textarea callbacks to page script under the name JSInterface;
        // the transparent background lets the activity's own background show through.
        translateWebView.addJavascriptInterface(new JavaScriptInterfaceTranslate(onHighlightClicked, textareaCallback), "JSInterface");
        translateWebView.setWebViewClient(new WebViewClient() {

            // Script functions can only be called once the page has loaded, so the furigana and
            // underline settings are applied here on every render before the content is shown and
            // scrolled to the top.
            @Override
            public void onPageFinished(WebView view, String url) {
                setupFurigana();

                setupUnderline();

                showHidePlaceHolder(false);

                setupVote();

                scrollView.scrollTo(0, 0);
            }
        });
    }

    /**
     * Created on the first save and reused after that; it is hidden, not dismissed, when a request
     * ends.
     */
    private ProgressDialog progressDialogSave;

    /**
     * Submits the user's translation for this article, language and user name; the body is empty
     * and the text goes as a separate parameter of the API call.
     */
    private void postNewsTranslate(String content) {
        if (NetworkHelper.isNetWork(getApplicationContext())) {
            if (progressDialogSave == null) {
                progressDialogSave = new ProgressDialog(this);
                progressDialogSave.setMessage(pleaseWait);
                progressDialogSave.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            }
            progressDialogSave.show();
            RequestBody body = RequestBody.create(null, new byte[0]);

            GetNewsTranslateHelper.getApi().sendNewsTranslate(body, preferenceHelper.getDeviceId(),
                    idNews, preferenceHelper.getCurrentLanguageCode(), preferenceHelper.getUserName(), content)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(Response<ResponseBody> response) {
                            progressDialogSave.hide();
                            // handle data
                            if (response != null && response.isSuccessful()) {
                                // When someone else's translation was on display, it is put back
                                // at the top of the list, since the user's own one is about to
                                // take its place.
                                if (currentDataTranslate != null && !currentDataTranslate.getUuid()
                                        .equals(preferenceHelper.getDeviceId())) {
                                    adapter.addData(0, currentDataTranslate);
                                }

                                // When updating, the local copy gets the new text and any stale
                                // copy of the user's entry is removed from the list; it can be
                                // there after picking another translation through onItemClick.
                                if (myDataTranslate != null) {
                                    myDataTranslate.setContent(content);
                                    for (int i = 0; i < adapter.getItemCount(); i++) {
                                        if (adapter.getItem(i).getUuid()
                                                .equals(preferenceHelper.getDeviceId())) {
                                            adapter.remove(i);
                                            break;
                                        }
                                    }
                                    Toast.makeText(TranslateActivity.this, R.string.update_successful, Toast.LENGTH_SHORT).show();
                                } else {
                                    // A first submission builds a local entry from the values
                                    // sent, because the response body is not read.
                                    myDataTranslate = new NewsListTranslateJSONObject()
                                            .createData(idNews, content,
                                                    preferenceHelper.getCurrentLanguageCode(),
                                                    preferenceHelper.getDeviceId(),
                                                    preferenceHelper.getUserName());
                                    Toast.makeText(TranslateActivity.this, R.string.save_successful, Toast.LENGTH_SHORT).show();
                                }

                                // After a save the user's own translation becomes the featured one
                                // and the page goes back to read mode.
                                currentDataTranslate = myDataTranslate;
                                loadDetailNewsTranslate(currentDataTranslate, false);

                                isCreate = false;
                                toggleCreateState();

                                if (!menuItemCreate.isVisible()) {
                                    menuItemCreate.setVisible(true);
                                }

                                // The count is taken from the list as it stands after the
                                // insertions and removals above.
                                if (adapter.getItemCount() > 0) {
                                    anotherTranslateTV.setText(String.format(anotherTranslate, adapter.getItemCount()));
                                } else {
                                    anotherTranslateTV.setText(R.string.no_another_translate);
                                }
                            } else {
                                Toast.makeText(TranslateActivity.this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            progressDialogSave.hide();
                            Toast.makeText(TranslateActivity.this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            Toast.makeText(this, noConnection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the page from one translation and the sentence list; isCreateScreen picks the
     * editable form, and null data gives an empty form. Loading the page triggers onPageFinished.
     */
    private void loadDetailNewsTranslate(NewsListTranslateJSONObject.Data data, boolean isCreateScreen) {
        String content = htmlHelper.convertDict2Html(data, listContentNews, isCreateScreen);
        translateWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.news_translate_menu, menu);
        // The create item is hidden until a list load decides between create, edit and close.
        menuItemCreate = menu.findItem(R.id.item_create);
        menuItemCreate.setVisible(false);

        // The first list load starts here rather than in onCreate because its callbacks use
        // menuItemCreate.
        loadListTranslate();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Back navigation runs before the list is loaded again.
                onBackPressed();
                loadListTranslate();
                break;
            case R.id.place_holder_ib:
                loadListTranslate();
                break;
            case R.id.item_settings:
                showBottomSheetSetting();
                break;
            case R.id.item_share:
                takeScreenShot();
                break;
            case R.id.item_create:
                // Toggles between the featured translation in read mode and the form pre-filled
                // with the user's own translation, which is null when none exists.
                if (isCreate) {
                    loadDetailNewsTranslate(currentDataTranslate, false);
                    isCreate = false;
                } else {
                    loadDetailNewsTranslate(myDataTranslate, true);
                    isCreate = true;
                }

                toggleCreateState();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void takeScreenShot() {
        // Runs the bitmap task for the WebView on the shared thread pool instead of the serial
        // default executor.
        new GetBitmapTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, translateWebView);
    }

    private void showBottomSheetSetting() {
        if (getSupportFragmentManager() == null) return;
        SettingsBSDF settingsBSDF = new SettingsBSDF();
        settingsBSDF.show(getSupportFragmentManager(), settingsBSDF.getTag());
    }

    private void setupFurigana() {
        if (preferenceHelper.isShowFurigana()) {
            translateWebView.loadUrl("javascript:enableFurigana()");
        } else {
            translateWebView.loadUrl("javascript:disableFurigana()");
        }
    }

    private void setupUnderline() {
        // A level of 0 turns underlining off; any other level is passed to the page script as is.
        if (preferenceHelper.getShowUnderLineHighLightLevel() != 0) {
            translateWebView.loadUrl("javascript:enableUnderline(" + preferenceHelper.getShowUnderLineHighLightLevel() + ")");
        } else {
            translateWebView.loadUrl("javascript:disableUnderline()");
        }
    }

    /**
     * Also stops the pull-to-refresh spinner, so every placeholder change ends a refresh; the
     * content and the placeholder never show together.
     */
    private void showHidePlaceHolder(boolean isPlaceHolder) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        scrollView.setVisibility(isPlaceHolder ? View.GONE : View.VISIBLE);
        placeHolder.setVisibility(isPlaceHolder ? View.VISIBLE : View.GONE);
    }

    /**
     * The loading state shows only the progress bar, together with the refresh spinner.
     */
    private void showLoadingPlaceHolder() {
        placeHolderTv.setVisibility(View.GONE);
        placeHolderIv.setVisibility(View.GONE);
        placeHolderIb.setVisibility(View.GONE);
        placeHolderPb.setVisibility(View.VISIBLE);
        showHidePlaceHolder(true);
        refreshLayout.setRefreshing(true);
    }

    private void showNoConnectionPlaceHolder() {
        showHidePlaceHolder(true);
        placeHolderIv.setVisibility(View.VISIBLE);
        placeHolderTv.setVisibility(View.VISIBLE);
        placeHolderIb.setVisibility(View.VISIBLE);
        placeHolderPb.setVisibility(View.GONE);

        // Colours the text up to and including the first exclamation mark, white in night mode and
        // black otherwise; with no mark, or one at position 0, the text keeps its default colour.
        Spannable sText = new SpannableString(noConnection);
        int index = noConnection.indexOf("!");
        if (index > 0) {
            sText.setSpan(new ForegroundColorSpan(preferenceHelper.isNightMode() ?
                            Color.WHITE : Color.BLACK),
                    0, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        placeHolderTv.setText(sText);
    }

    private void showErrorPlaceholder() {
        showHidePlaceHolder(true);
        placeHolderIv.setVisibility(View.GONE);
        placeHolderTv.setVisibility(View.VISIBLE);
        placeHolderIb.setVisibility(View.GONE);
        placeHolderPb.setVisibility(View.GONE);
        placeHolderTv.setText(getString(R.string.loading_news_detail_error));
    }

    // Opens the dictionary search for a word highlighted in the web view
    private StringCallback onHighlightClicked = word -> {
        Intent intent = new Intent(this, DetailSearchActivity.class);
        intent.putExtra("WORD", word);
        startActivity(intent);
    };

    /**
     * Receives calls from page script through JSInterface; postNewsTranslate is moved onto the UI
     * thread with runOnUiThread because it shows a dialog and changes views.
     */
    private TextAreaCallback textareaCallback = new TextAreaCallback() {
        @Override
        public void checkInput(String content) {
            // A submission goes through only when the number of parsed answers reaches the number
            // of sentences; otherwise the message names the sentence after the last answered one,
            // e.g. 3 answers for 5 sentences asks for sentence 4.
            HashMap<Integer, String> resultList = StringHelper.getContentTranslate(content);
            if (resultList.size() < listContentNews.size()) {
                Toast.makeText(TranslateActivity.this,
                        String.format(pleaseEnterTrans, resultList.size() + 1), Toast.LENGTH_SHORT).show();
            } else {
                runOnUiThread(() -> {
                    // Submit news translate
                    postNewsTranslate(content);
                });
            }
        }

        @Override
        public void onFocusChange(String mess) {
            // The page sends "index|position"; for example "2|300" sets the focus to 2 and scrolls
            // to 48dp in pixels plus 600. Messages without exactly two parts are ignored.
            if (mess.contains("|")) {
                List<String> items = Arrays.asList(mess.split("\\|"));
                if (items.size() == 2) {
                    currentFocus = Integer.parseInt(items.get(0));

                    int position = Integer.parseInt(items.get(1));
                    scrollView.scrollTo(0, LayoutHelper.dpToPx(48, getApplicationContext()) + position * 2);
                }
            }
        }

        @Override
        public void onInputChange(String mess) {

        }
    };

    @Override
    protected void onDestroy() {

        // The queue is cleared and the thread stopped so no pending auto-translation reaches a
        // destroyed activity.
        if (mHandlerAutoTranslate != null) {
            mHandlerAutoTranslate.clearQueue();
            mHandlerAutoTranslate.quit();
        }

        // Clearing the disposables stops the network callbacks from touching views after destroy.
        compositeDisposable.clear();

        if (adsInterval != null) {
            // Gives the interstitial helper a chance to show an ad as the screen closes.
            adsInterval.showIntervalAds();
        }
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(EventSettingsHelper event) {
        super.onEventMainThread(event);

        // Only display options are re-applied on the page; a language change resets the selection
        // and reloads like pull-to-refresh, and a font size change re-renders the current mode.
        switch (event.getStateChange()) {
            case FURIGANA:
                setupFurigana();
                break;
            case UNDERLINE_HIGHLIGHT:
                setupUnderline();
                break;
            case CHANGED_LANGUAGE:
                btnTranslateLanguage.setText(preferenceHelper.getCurrentLanguageName());

                currentDataTranslate = null;
                myDataTranslate = null;
                adapter.setNewData(null);
                loadListTranslate();
                break;
            case FONT_SIZE:
                if (isCreate) {
                    loadDetailNewsTranslate(myDataTranslate, true);
                } else {
                    loadDetailNewsTranslate(currentDataTranslate, false);
                }
                break;
        }
    }

    /**
     * Swaps the tapped translation with the featured one, so the list keeps its size: with X
     * featured and Y tapped at position 2, Y is shown and X takes position 2.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AnimationHelper.ScaleAnimation(view, () -> {
            NewsListTranslateJSONObject.Data item = TranslateActivity.this.adapter.getItem(position);
            TranslateActivity.this.adapter.setData(position, currentDataTranslate);
            currentDataTranslate = item;
            loadDetailNewsTranslate(currentDataTranslate, false);

            isCreate = false;
            toggleCreateState();
        }, 0.94f);
    }

    /**
     * Gives the content a bottom margin equal to the banner height so the ad doesn't cover it;
     * removing ads sets it back to 0.
     */
    @Override
    public void updateContentViewWithBanner(int bannerHeight) {
        FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) contentScrollView.getLayoutParams());
        params.setMargins(0, 0, 0, bannerHeight);
        contentScrollView.setLayoutParams(params);
    }

    @Override
    public void onEventMainThread(AdsmobHelper event) {
        super.onEventMainThread(event);

        switch (event.getState()) {
            case REMOVE_ADS:
                containerAdView.setVisibility(View.GONE);
                updateContentViewWithBanner(0);
                break;
        }
    }
}

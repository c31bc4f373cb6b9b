/*
 * Shows one page of dictionary words for a given kind, loaded on a background thread, with a
 * button that shows the current page and opens a page picker. Kind, title and type come from the
 * launching intent; the current page is stored in preferences per kind and is read both for the
 * button label and for the query. When the picker reports a specialized-page change, the list
 * reloads and reuses the existing adapter. Tapping a word opens DetailSearchActivity with that
 * word's text. A banner sits below the list, and onDestroy calls showIntervalAds.
 */
package eup.mobi.jedictionary.specialized.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.activity.BaseActivity;
import eup.mobi.jedictionary.activity.DetailSearchActivity;
import eup.mobi.jedictionary.databases.MaziiDictDB;
import eup.mobi.jedictionary.databases.Word;
import eup.mobi.jedictionary.fragment.SettingBottomSheetDF;
import eup.mobi.jedictionary.google.admob.AdsInterval;
import eup.mobi.jedictionary.google.admob.AdsmobHelper;
import eup.mobi.jedictionary.google.admob.AdsmodBanner;
import eup.mobi.jedictionary.google.admob.BannerEvent;
import eup.mobi.jedictionary.jlpt.adapter.WordAdapter;
import eup.mobi.jedictionary.jlpt.fragment.PickerBottomSheetDF;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.eventbus.EventPickerHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SpecializeActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, BannerEvent {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.page_btn)
    AppCompatButton pageBtn;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.pb)
    ProgressBar progressBar;
    @BindView(R.id.adView)
    LinearLayout containerAdView;

    /**
     * An empty kind stops any data loading; title goes to the toolbar and is also passed to the
     * picker.
     */
    private String kind = "", title = "";
    private PreferenceHelper preferenceHelper;
    private WordAdapter adapter;
    /**
     * Passed unchanged to the word query and to the picker; it stays 0 when the intent does not
     * carry it.
     */
    private int type = 0;
    /**
     * Collects the subscription from every loadData call so onDestroy can cancel queries still
     * running.
     */
    private CompositeDisposable compositeDisposable;
    private AdsInterval adsInterval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialize);
        // Binding must happen before initUI, which uses the toolbar and, through loadData, the
        // progress bar and page button.
        ButterKnife.bind(this);

        compositeDisposable = new CompositeDisposable();
        // Must exist before initUI, because loadData reads the current page from it.
        preferenceHelper = new PreferenceHelper(this, "eup.mobi.jedictionary");

        getDataFromIntent();
        initUI();

        AdsmodBanner adsmodBanner = new AdsmodBanner(this);
        adsmodBanner.createBanner(containerAdView, false);

        adsInterval = new AdsInterval(this);

        trackerScreen("detail_specialized");
    }

    private void getDataFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // The defaults keep kind and title non-null when the extras lack these keys; with no
            // extras at all, the field initializers remain.
            kind = bundle.getString("kind", "");
            title = bundle.getString("title", "");
            type = bundle.getInt("type", 0);
        }
    }

    private void initUI() {
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(title);

        // With no kind there is nothing to query, so the list stays empty and the page button
        // keeps its layout text.
        if(kind.isEmpty()) return;

        loadData();
    }

    private void loadData() {
        progressBar.setVisibility(View.VISIBLE);

        // The label reads the stored page now, and the query re-reads it on the worker thread, so
        // both show the page the picker last saved.
        pageBtn.setText(String.format(getString(R.string.page_), (preferenceHelper.getCurrentPageSpecialized(kind))));

        // The database read runs on the io scheduler, and results come back on the main thread
        // because they update views.
        getObservableListWords()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Word>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(List<Word> wordList) {
                        if(wordList != null) {
                            // The first result creates the adapter and registers the click
                            // listener; later loads swap data into the same adapter, so the
                            // listener stays attached.
                            if (adapter == null) {
                                adapter = new WordAdapter(wordList);
                                recyclerView.setAdapter(adapter);
                                adapter.setOnItemClickListener(SpecializeActivity.this);
                            } else
                                adapter.setNewData(wordList);
                        }
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the previous list is left as it was; only the spinner is
                        // hidden and a message is shown.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(),
                                R.string.something_wrong, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setting_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item breaks out and returns true below, home goes back, and any other item
        // is passed to the superclass.
        switch (item.getItemId()){
            case R.id.action_setting:
                showBottomSheetSetting();
                break;

            case android.R.id.home:
                onBackPressed();

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    private void showBottomSheetSetting() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            SettingBottomSheetDF bottomSheetDialog = new SettingBottomSheetDF();
            bottomSheetDialog.show(fragmentManager, bottomSheetDialog.getTag());
        }
    }

    @OnClick(R.id.page_btn)
    void onClick() {
        // The picker gets kind, title and type; a page change comes back as an EventPickerHelper
        // event handled in onEventMainThread. showNow adds the sheet at once rather than queuing
        // it.
        PickerBottomSheetDF pickerBottomSheetDF = PickerBottomSheetDF.newInstance(3, kind, title, type);
        pickerBottomSheetDF.showNow(getSupportFragmentManager(), pickerBottomSheetDF.getTag());
    }

    private Observable<List<Word>> getObservableListWords() {
        return Observable.fromCallable(() -> {
            // The page is read inside the callable, so each subscription uses the value stored at
            // that moment, not when the observable was built.
            int currentPage = preferenceHelper.getCurrentPageSpecialized(kind);
            return MaziiDictDB.getWordsByKind(kind, currentPage, type);
        });
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes pending queries, so onNext will not touch views after the activity is
        // gone.
        compositeDisposable.clear();
        if(adsInterval != null) adsInterval.showIntervalAds();

        super.onDestroy();
    }

    @Override
    public void onEventMainThread(EventPickerHelper eventPickerHelper) {
        super.onEventMainThread(eventPickerHelper);

        // Only SPECIALIZED_PAGE changes trigger a reload; other states are left to the base class.
        if(eventPickerHelper.getStateChange() == EventPickerHelper.StateChange.SPECIALIZED_PAGE) {
            loadData();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the field adapter, the only adapter this listener is set on; a null item is
        // ignored.
        Word mWord = this.adapter.getItem(position);
        if(mWord == null) return;

        Intent intent = new Intent(this, DetailSearchActivity.class);
        intent.putExtra("WORD", mWord.getWord());
        startActivity(intent);
    }

    @Override
    public void updateContentViewWithBanner(int paddingBottom) {
        // The cast requires the list's parent to be a LinearLayout; the bottom margin reserves
        // paddingBottom pixels for the banner, and 0 removes that space.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, paddingBottom);
        recyclerView.setLayoutParams(layoutParams);
    }

    @Override
    public void onEventMainThread(AdsmobHelper adsmobHelper) {
        super.onEventMainThread(adsmobHelper);

        // Once ads are removed, the banner container is hidden and the list's bottom margin is
        // reset to 0.
        if(adsmobHelper.getState() == AdsmobHelper.State.REMOVE_ADS) {
            containerAdView.setVisibility(View.GONE);
            updateContentViewWithBanner(0);
        }
    }
}

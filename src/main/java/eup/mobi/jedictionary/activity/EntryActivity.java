/*
 * Lists the entries of one saved word list, chosen by the "ID" extra and titled from "TITLE".
 * GetMyWordHelper reports loading, success or failure through a callback. Those events switch
 * between a placeholder area (a spinner, or an empty message with a button) and the RecyclerView.
 * Typing in the search box filters the adapter. Deleting a row removes it from MyWordDB before it
 * leaves the list, and tapping a row opens DetailSearchActivity for that word. The fab and the
 * placeholder button open MainActivity in search mode, and a menu item opens flash cards for the
 * list.
 */
package eup.mobi.jedictionary.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.adapter.EntryAdapter;
import eup.mobi.jedictionary.databases.Entry;
import eup.mobi.jedictionary.databases.MyWordDB;
import eup.mobi.jedictionary.fragment.SettingBottomSheetDF;
import eup.mobi.jedictionary.google.admob.AdsmobHelper;
import eup.mobi.jedictionary.google.admob.AdsmodBanner;
import eup.mobi.jedictionary.google.admob.BannerEvent;
import eup.mobi.jedictionary.interfaces.GetEntryCallback;
import eup.mobi.jedictionary.interfaces.ItemEntryCallback;
import eup.mobi.jedictionary.utils.AnimationHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.word.GetMyWordHelper;

import java.util.List;

public class EntryActivity extends BaseActivity implements
        SearchView.OnQueryTextListener, BannerEvent {

    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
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
    @BindView(R.id.adView)
    LinearLayout containerAdView;
    @BindString(R.string.my_word_empty)
    String empty;

    /**
     * -1 means no list was given. Loading and the flash card action run only when id > 0.
     */
    private int id = -1;
    private String title = "";

    private GetMyWordHelper myWordHelper;
    private EntryAdapter adapter;

    /**
     * Passed to each EntryAdapter and handles delete and tap events from its rows.
     */
    private ItemEntryCallback itemEntryListener = new ItemEntryCallback() {
        @Override
        public void onDelete(Entry entry, int position) {
            // The row leaves the adapter only after the database delete reports success; otherwise
            // only a toast appears.
            if (MyWordDB.deleteEntry(entry)) {
                if (adapter != null) {
                    adapter.remove(position);
                    // Also rebinds the row before the removed one; removing position 3 refreshes
                    // position 2, and position 0 has no predecessor.
                    if (position > 0)
                        adapter.notifyItemChanged(position - 1);
                    // Deleting the last entry switches the screen to the empty placeholder.
                    if (adapter.getItemCount() == 0) {
                        showEmptyPlaceHolder();
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onItemClick(Entry entry) {
            if (entry == null) return;

            Intent intent = new Intent(EntryActivity.this, DetailSearchActivity.class);
            // Only "WORD" is passed, so DetailSearchActivity opens on its default tab 0.
            intent.putExtra("WORD", entry.getWord());
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getIntExtra("ID", -1);
            // getStringExtra gives null when "TITLE" is absent, and that null is what setTitle
            // receives.
            title = intent.getStringExtra("TITLE");
        }

        setupUi();

        AdsmodBanner banner = new AdsmodBanner(this);
        banner.createBanner(containerAdView, false);
        trackerScreen("detail_my_word");
    }

    private void setupUi() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }
        setTitle(title);
        loadData();
    }

    private void loadData() {
        // The helper and its callback are created once and reused if loadData runs again.
        if (myWordHelper == null) {
            myWordHelper = new GetMyWordHelper();
            myWordHelper.setEntryCallback(new GetEntryCallback() {
                @Override
                public void onLoading() {
                    showLoadingPlaceHolder();
                }

                @Override
                public void onSuccess(List<Entry> list) {
                    // A null or empty list counts as empty. Each success builds a new adapter,
                    // which replaces any earlier one along with its filter state.
                    if (list != null && !list.isEmpty()) {
                        showHidePlaceHolder(false);
                        adapter = new EntryAdapter(list, itemEntryListener);
                        recyclerView.setAdapter(adapter);
                    } else {
                        showEmptyPlaceHolder();
                    }

                }

                @Override
                public void onFail(String message) {
                    showEmptyPlaceHolder();
                    Toast.makeText(getApplicationContext(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
                }
            });
        }
        // With no valid id the helper is never called, so no loading or empty placeholder is
        // shown; only the error toast appears.
        if (id > 0) {
            myWordHelper.getListEntry(id);
        } else {
            Toast.makeText(getApplicationContext(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.entry_menu, menu);

        MenuItem menuItem = menu.findItem(R.id.action_search);
        // The cast requires the action_search item in entry_menu to use a SearchView action view.
        SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setOnQueryTextListener(this);

        // search_src_text is the AppCompat SearchView's inner text field; it is restyled here for
        // size, colours and hint.
        SearchView.SearchAutoComplete searchAutoComplete = searchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setTextSize(14);
        if (getApplicationContext() != null) {
            searchAutoComplete.setTextColor(getApplicationContext().getResources().getColor(R.color.colorTextGray));
            searchAutoComplete.setHintTextColor(getApplicationContext().getResources().getColor(R.color.colorTextHint));
        }
        searchAutoComplete.setHint(R.string.enter_word_or_kanji);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_flash_card:
                // Flash cards open only for a valid list id. Every branch then falls through to
                // the super call.
                if (this.id > 0) {
                    Intent intent = new Intent(this, FlashCardActivity.class);
                    intent.putExtra("ID", this.id);
                    startActivity(intent);
                }
                break;
            case R.id.action_setting:
                showBottomSheetSetting();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showBottomSheetSetting() {
        if (getSupportFragmentManager() == null) {
            return;
        }
        SettingBottomSheetDF bottomSheetDF = new SettingBottomSheetDF();
        bottomSheetDF.show(getSupportFragmentManager(), bottomSheetDF.getTag());
    }


    /**
     * The placeholder and the list are shown one at a time, never together.
     */
    private void showHidePlaceHolder(boolean isShow) {
        placeHolder.setVisibility(isShow ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    private void showLoadingPlaceHolder() {
        // Loading state shows only the progress bar inside the placeholder.
        placeHolderTv.setVisibility(View.GONE);
        placeHolderPb.setVisibility(View.VISIBLE);
        placeHolderIv.setVisibility(View.GONE);
        placeHolderIb.setVisibility(View.GONE);
        showHidePlaceHolder(true);
    }

    private void showEmptyPlaceHolder() {
        showHidePlaceHolder(true);
        placeHolderIv.setVisibility(View.VISIBLE);
        placeHolderTv.setVisibility(View.VISIBLE);
        placeHolderIb.setVisibility(View.VISIBLE);

        Spannable emptySpan = new SpannableString(empty);
        // Colours the text up to and including the first "!": white in night mode, otherwise
        // black. If "!" is at index 5, the span runs from 0 to 6 with the end excluded. A "!" at
        // index 0, or none at all, leaves the text unstyled.
        int pos = empty.indexOf("!");
        if (pos > 0) {
            ForegroundColorSpan color = new ForegroundColorSpan(new PreferenceHelper(this, "eup.mobi.jedictionary").isNightMode() ? Color.WHITE : Color.BLACK);
            emptySpan.setSpan(color, 0, pos + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        placeHolderTv.setText(emptySpan);
        placeHolderPb.setVisibility(View.GONE);
    }

    @OnClick({R.id.fab, R.id.place_holder_ib})
    void onClick(View v) {
        // Navigation runs through AnimationHelper's callback after a scale animation with factor
        // 0.94f.
        AnimationHelper.ScaleAnimation(v, () -> {
            Intent intent = new Intent(EntryActivity.this, MainActivity.class);
            intent.putExtra("IS_SEARCH", true);
            startActivity(intent);
        }, 0.94f);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submission to the SearchView; filtering happens on each text
        // change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Before the first successful load there is no adapter, so typed text filters nothing and
        // the method reports false.
        if (adapter != null) {
            adapter.getFilter().filter(s);
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void updateContentViewWithBanner(int bannerHeight) {
        // As in DetailSearchActivity, the RecyclerView must sit directly in a CoordinatorLayout
        // for this cast.
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, bannerHeight);
        recyclerView.setLayoutParams(layoutParams);
    }

    @Override
    public void onEventMainThread(AdsmobHelper adsmobHelper) {
        super.onEventMainThread(adsmobHelper);
        // REMOVE_ADS hides the ad container and drops the bottom margin to 0.
        if (adsmobHelper.getState() == AdsmobHelper.State.REMOVE_ADS) {
            containerAdView.setVisibility(View.GONE);
            updateContentViewWithBanner(0);
        }
    }
}

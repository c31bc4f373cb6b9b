/*
 * Flash-card screen that splits a list of entries into three pagers (not remembered, remembered
 * and all) and shows one at a time according to the selected tab. Entries come either from a Kanji
 * or Word list passed in the intent extras or, when the extras carry a category ID, from
 * GetMyWordHelper through a callback. currentTab records which tab's adapter the pager holds, and
 * each tab switch checks the target adapter's count to choose between the pager and an empty
 * placeholder. Remember-state events move an entry by id between the first two adapters, and the
 * ad banner's height pads the bottom of the pager.
 */
package eup.mobi.jedictionary.activity;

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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.adapter.FlashCardVPAdapter;
import eup.mobi.jedictionary.databases.Entry;
import eup.mobi.jedictionary.databases.Kanji;
import eup.mobi.jedictionary.databases.Word;
import eup.mobi.jedictionary.fragment.SettingBottomSheetDF;
import eup.mobi.jedictionary.google.admob.AdsmobHelper;
import eup.mobi.jedictionary.google.admob.AdsmodBanner;
import eup.mobi.jedictionary.google.admob.BannerEvent;
import eup.mobi.jedictionary.interfaces.GetEntryCallback;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.eventbus.EventEntryHelper;
import eup.mobi.jedictionary.utils.word.GetMyWordHelper;

import java.util.List;

/**
 * Listens to the three tabs and receives the banner height through BannerEvent.
 */
public class FlashCardActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, BannerEvent {
    @BindView(R.id.toolbar_title)
    TextView titleTv;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.view_pager_flip)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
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
    @BindString(R.string.my_word_empty)
    String empty;
    @BindView(R.id.adView)
    LinearLayout containerAdView;

    /**
     * Created on the first category load and kept afterwards, so its callback is registered only
     * once.
     */
    private GetMyWordHelper myWordHelper;

    /**
     * All three adapters share one fragment manager; tab 0 shows adapterNotRemember, tab 1
     * adapterRemember and tab 2 adapterAll.
     */
    private FlashCardVPAdapter adapterRemember;
    private FlashCardVPAdapter adapterNotRemember;
    private FlashCardVPAdapter adapterAll;

    /**
     * Index of the tab whose adapter the pager holds. It starts at 0 to match the adapter set in
     * setupUi, so selecting tab 0 first does not reset the pager.
     */
    private int currentTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_card);
        // Binding must happen before setupUi, which reads the bound toolbar, title, tab and pager
        // views.
        ButterKnife.bind(this);
        setupUi();
        new AdsmodBanner(this).createBanner(containerAdView, false);
    }

    private void setupUi(){
        // Without extras the method returns at once, leaving the toolbar and tabs unconfigured and
        // all three adapters null, which the remember-event handler guards against.
        final Bundle bundle = getIntent().getExtras();
        if(bundle == null){
            return;
        }
        // A category id means the entries are loaded from the database
        final boolean isLoadFromDb = bundle.containsKey("ID");
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        titleTv.setText(R.string.flash_card);

        tabLayout.addOnTabSelectedListener(this);

        adapterRemember = new FlashCardVPAdapter(getSupportFragmentManager(), isLoadFromDb);
        adapterNotRemember = new FlashCardVPAdapter(getSupportFragmentManager(), isLoadFromDb);
        adapterAll = new FlashCardVPAdapter(getSupportFragmentManager(), isLoadFromDb);

        // The pager starts on the not-remembered list, matching tab 0 and the initial currentTab.
        viewPager.setAdapter(adapterNotRemember);
        viewPager.setCurrentItem(0);
        if(isLoadFromDb){
            // A missing or non-int ID value falls back to -1, which loadDataByIdCategory rejects
            // with a toast.
            loadDataByIdCategory(bundle.getInt("ID", -1));
        } else {
            // Both keys are needed; if either is missing, nothing is loaded and the views keep
            // their layout defaults.
            if(bundle.containsKey("DATA") && bundle.containsKey("IS_KANJI")){
                loadDataFromBundle(bundle);
            }
        }
    }

    /**
     * Builds one Entry per Kanji or Word from the DATA list, using IS_KANJI to choose the
     * parcelable type. A remember value of exactly 1 sends the entry to the remembered adapter and
     * any other value sends it to the not-remembered one, while every entry also goes to
     * adapterAll. For example, kanji with remember values 1, 0 and 2 give one remembered page, two
     * not-remembered pages and three pages in all.
     */
    private void loadDataFromBundle(@NonNull final Bundle bundle){
        final boolean isKanji = bundle.getBoolean("IS_KANJI");
        if(isKanji){
            final List<Kanji> list = bundle.getParcelableArrayList("DATA");
            if(list != null){
                for(Kanji k : list){
                    // For kanji, the reading field is the on and kun readings joined by a closing
                    // and an opening corner bracket.
                    Entry entry = new Entry(k.getId(),
                            "kanji",
                            k.getKanji(),
                            k.getOn() + "」 「" + k.getKun(),
                            k.getMean());
                    if(k.getRemember() == 1){
                        entry.setRemember(true);
                        adapterRemember.addRightFragment(entry);
                    } else {
                        entry.setRemember(false);
                        adapterNotRemember.addRightFragment(entry);
                    }
                    adapterAll.addRightFragment(entry);
                }
            }
        } else {
            final List<Word> list = bundle.getParcelableArrayList("DATA");
            if(list != null){
                for(Word w : list){
                    Entry entry = new Entry(w.getId(),
                            "word",
                            w.getWord(),
                            w.getPhonetic(),
                            w.getMeans());
                    if(w.getRemember() == 1){
                        entry.setRemember(true);
                        adapterRemember.addRightFragment(entry);
                    } else {
                        entry.setRemember(false);
                        adapterNotRemember.addRightFragment(entry);
                    }
                    adapterAll.addRightFragment(entry);
                }
            }
        }
        // Only the not-remembered count decides the first view, because that adapter is on the
        // pager. A null DATA list also ends here, with the empty placeholder.
        if(adapterNotRemember.getCount() == 0){
            showEmptyPlaceHolder();
        } else {
            showHidePlaceHolder(false);
        }
    }

    /**
     * Loads a category's entries through GetMyWordHelper. The callback shows the spinner while
     * loading, sorts the entries into the remembered and not-remembered adapters, and hands the
     * whole list to adapterAll. On failure it shows the empty placeholder with a toast of the
     * message.
     */
    private void loadDataByIdCategory(final int idCategory){
        if(myWordHelper == null){
            myWordHelper = new GetMyWordHelper();
            myWordHelper.setEntryCallback(new GetEntryCallback() {
                @Override
                public void onLoading() {
                    showLoadingPlaceHolder();
                }

                @Override
                public void onSuccess(List<Entry> list) {
                    if (list != null) {
                        for(final Entry e : list){
                            if(e.isRemember()){
                                adapterRemember.addRightFragment(e);
                            } else {
                                adapterNotRemember.addRightFragment(e);
                            }
                        }
                        // adapterAll takes the list whole through setEntries, whereas
                        // loadDataFromBundle adds entries one by one.
                        adapterAll.setEntries(list);
                        if(adapterNotRemember.getCount() == 0){
                            showEmptyPlaceHolder();
                        } else {
                            showHidePlaceHolder(false);
                        }
                    }
                }

                @Override
                public void onFail(String message) {
                    showEmptyPlaceHolder();
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Ids of zero or below, including the -1 default, start no request and only show an error
        // toast.
        if(idCategory > 0){
            myWordHelper.getListEntry(idCategory);
        } else {
            Toast.makeText(getApplicationContext(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toggles between the placeholder and the pager, so exactly one of the two is visible
     * afterwards.
     */
    private void showHidePlaceHolder(final boolean isShow){
        placeHolder.setVisibility(isShow ? View.VISIBLE : View.GONE);
        viewPager.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    /**
     * Loading state: only the progress bar is visible inside the placeholder.
     */
    private void showLoadingPlaceHolder() {
        placeHolderTv.setVisibility(View.GONE);
        placeHolderPb.setVisibility(View.VISIBLE);
        placeHolderIv.setVisibility(View.GONE);
        placeHolderIb.setVisibility(View.GONE);
        showHidePlaceHolder(true);
    }

    /**
     * Empty state: the image and message are shown, with no spinner or button. If the message has
     * a '!' after its first character, the text up to and including it is coloured white in night
     * mode and black otherwise. With no '!', or one at index 0, the text keeps its default colour.
     */
    private void showEmptyPlaceHolder(){
        showHidePlaceHolder(true);
        placeHolderIv.setVisibility(View.VISIBLE);
        placeHolderTv.setVisibility(View.VISIBLE);

        final Spannable mSpannable = new SpannableString(empty);
        final int index = empty.indexOf("!");
        if(index > 0){
            final int color = new PreferenceHelper(this, "eup.mobi.jedictionary").isNightMode() ? Color.WHITE : Color.BLACK;
            mSpannable.setSpan(new ForegroundColorSpan(color), 0, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        placeHolderTv.setText(mSpannable);

        placeHolderPb.setVisibility(View.GONE);
        placeHolderIb.setVisibility(View.GONE);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0:
                if(currentTab != 0){
                    if(adapterNotRemember.getCount() == 0){
                        showEmptyPlaceHolder();
                    } else {
                        showHidePlaceHolder(false);
                        viewPager.setAdapter(adapterNotRemember);
                    }
                }
                currentTab = 0;
                break;
            case 1:
                if(currentTab != 1){
                    if(adapterRemember.getCount() == 0){
                        showEmptyPlaceHolder();
                    } else {
                        showHidePlaceHolder(false);
                        viewPager.setAdapter(adapterRemember);
                    }
                }
                currentTab = 1;
                break;
            case 2:
                if(currentTab != 2){
                    if(adapterAll.getCount() == 0){
                        showEmptyPlaceHolder();
                    } else {
                        showHidePlaceHolder(false);
                        viewPager.setAdapter(adapterAll);
                    }
                }
                currentTab = 2;
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setting_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts as back. Both branches still return the superclass handler's result.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_setting:
                showBottomSheetSetting();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each tap creates a new settings bottom sheet instance.
     */
    private void showBottomSheetSetting() {
        if(getSupportFragmentManager() == null){
            return;
        }
        final SettingBottomSheetDF fragment = new SettingBottomSheetDF();
        fragment.show(getSupportFragmentManager(), fragment.getTag());
    }

    /**
     * Moves an entry by id between the remembered and not-remembered adapters when its state
     * changes; adapterAll is not touched. If removeFragment returns null, nothing is added to the
     * other list.
     */
    @Override
    public void onEventMainThread(EventEntryHelper eventEntryHelper) {
        super.onEventMainThread(eventEntryHelper);
        switch (eventEntryHelper.getState()) {
            case NOT_REMEMBER:
                if(adapterRemember != null){
                    final Entry entry = adapterRemember.removeFragment(eventEntryHelper.getId());
                    // Shows the empty placeholder when this list becomes empty while its tab is
                    // selected.
                    if(currentTab == 1 && adapterRemember.getCount() == 0){
                        showEmptyPlaceHolder();
                    }
                    if(entry != null && adapterNotRemember != null){
                        adapterNotRemember.addRightFragment(entry);
                    }
                }
                break;
            case REMEMBER:
                if(adapterNotRemember != null){
                    final Entry entry = adapterNotRemember.removeFragment(eventEntryHelper.getId());
                    // Mirror of the NOT_REMEMBER case, here for tab 0 and the not-remembered list.
                    if(currentTab == 0 && adapterNotRemember.getCount() == 0){
                        showEmptyPlaceHolder();
                    }
                    if(entry != null && adapterRemember != null){
                        adapterRemember.addRightFragment(entry);
                    }
                }
                break;
        }
    }

    @Override
    public void updateContentViewWithBanner(int bannerHeight) {
        viewPager.setPadding(0, 0, 0, bannerHeight);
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
}

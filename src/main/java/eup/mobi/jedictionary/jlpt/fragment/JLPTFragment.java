/*
 * Shows a JLPT study list chosen by three stored preferences (type, level and page), and lets the
 * user change them, open an entry's details, or send the current list to flash cards. Once the
 * view is bound, initUi wires GetJLPTHelper to two callbacks and reads the preferences. The type
 * decides whether a word or kanji load starts, and the matching success callback installs a new
 * adapter and layout manager. Picker events re-read the preferences and reload the list, while
 * entry events flip the remember flag on the matching item of whichever adapter is current. The
 * fab, the entry handler and item clicks all tell the two lists apart by the adapter's class.
 */
package eup.mobi.jedictionary.jlpt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.activity.DetailSearchActivity;
import eup.mobi.jedictionary.activity.FlashCardActivity;
import eup.mobi.jedictionary.databases.Kanji;
import eup.mobi.jedictionary.databases.Word;
import eup.mobi.jedictionary.fragment.BaseFragment;
import eup.mobi.jedictionary.fragment.SettingBottomSheetDF;
import eup.mobi.jedictionary.interfaces.ListKanjiCallback;
import eup.mobi.jedictionary.interfaces.ListWordCallback;
import eup.mobi.jedictionary.jlpt.adapter.KanjiAdapter;
import eup.mobi.jedictionary.jlpt.adapter.WordAdapter;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.eventbus.EventEntryHelper;
import eup.mobi.jedictionary.utils.eventbus.EventPickerHelper;
import eup.mobi.jedictionary.utils.jlpt.GetJLPTHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the item click listener for both adapters, so one onItemClick serves words and kanji.
 */
public class JLPTFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.jlpt_type_btn)
    AppCompatButton jlptTypeBtn;
    @BindView(R.id.jlpt_level_btn)
    AppCompatButton jlptLevelBtn;
    @BindView(R.id.jlpt_page_btn)
    AppCompatButton jlptPageBtn;
    @BindView(R.id.rv)
    RecyclerView recyclerView;

    @BindString(R.string.word)
    String word;
    @BindString(R.string.kanji)
    String kanji;

    private PreferenceHelper preferenceHelper;
    private GetJLPTHelper jlptHelper;

    /**
     * Sets an empty argument bundle.
     */
    public static JLPTFragment newInstance() {

        Bundle bundle = new Bundle();

        JLPTFragment fragment = new JLPTFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items already in the menu before inflating, so only the setting menu's items are
        // shown.
        menu.clear();
        inflater.inflate(R.menu.setting_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_setting) {
            showBottomSheetSetting();
        }
        // Returns the superclass result even when the setting item was handled here.
        return super.onOptionsItemSelected(item);
    }

    private void showBottomSheetSetting() {
        // The manager is null while the fragment is not attached, and then no dialog can be shown.
        if (getFragmentManager() == null) {
            return;
        }
        SettingBottomSheetDF settingDF = new SettingBottomSheetDF();
        settingDF.show(getFragmentManager(), settingDF.getTag());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jlpt, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Must run before initUi, because every setUp method reads the stored type, level and
        // page.
        preferenceHelper = new PreferenceHelper(getContext(), "eup.mobi.jedictionary");
        initUi();
        trackerScreen("jlpt");
    }

    private void initUi() {
        // Both callbacks are registered before setUpViewJLPTType starts the first load, so its
        // result reaches this fragment.
        jlptHelper = new GetJLPTHelper();
        jlptHelper.setWordCallback(getListWordListener);
        jlptHelper.setKanjiCallback(getListKanjiListener);

        setUpViewJLPTType();
        setUpViewJLPTLevel();
        setUpViewJLPTPage();
    }

    private void showListWord() {
        if (jlptHelper != null) {
            jlptHelper.clearDisposable();
        }
        // Loads the stored level and page; the result arrives through getListWordListener.
        jlptHelper.getListWord(preferenceHelper.getJLPTLevel(), preferenceHelper.getJLPTPage());
    }

    private void showListKanji() {
        if (jlptHelper != null) {
            jlptHelper.clearDisposable();
        }
        // Same as showListWord, but the result arrives through getListKanjiListener.
        jlptHelper.getListKanji(preferenceHelper.getJLPTLevel(), preferenceHelper.getJLPTPage());
    }


    private void setUpViewJLPTType() {
        // 0 = word list, 1 = kanji list
        switch (preferenceHelper.getJLPTType()) {
            case 0:
                jlptTypeBtn.setText(word);
                showListWord();
                break;
            case 1:
                jlptTypeBtn.setText(kanji);
                showListKanji();
                break;
            // Any other stored type leaves the button text and the list as they are, and nothing
            // is loaded.
            default:
                break;
        }
    }

    private void setUpViewJLPTLevel() {
        // A stored level of 3 gives the label "N3".
        jlptLevelBtn.setText("N" + preferenceHelper.getJLPTLevel());
    }

    private void setUpViewJLPTPage() {
        jlptPageBtn.setText(String.valueOf(preferenceHelper.getJLPTPage()));
    }


    /**
     * One handler serves all three buttons and dispatches on the clicked view's id.
     */
    @OnClick({R.id.jlpt_type_btn, R.id.jlpt_level_btn, R.id.jlpt_page_btn})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.jlpt_type_btn:
                showBottomSheetDialogType();
                break;
            case R.id.jlpt_level_btn:
                showBottomSheetDialogLevel();
                break;
            case R.id.jlpt_page_btn:
                showBottomSheetDialogPage();
                break;
            default:
                break;
        }
    }

    private void showBottomSheetDialogType() {
        // The newInstance argument is all that separates the three pickers: 0 here, 1 for level, 2
        // for page. The child fragment manager ties the dialog to this fragment.
        PickerBottomSheetDF pickerBottomSheetDF = PickerBottomSheetDF.newInstance(0);
        pickerBottomSheetDF.show(getChildFragmentManager(), pickerBottomSheetDF.getTag());
    }

    private void showBottomSheetDialogLevel() {
        PickerBottomSheetDF pickerBottomSheetDF = PickerBottomSheetDF.newInstance(1);
        pickerBottomSheetDF.show(getChildFragmentManager(), pickerBottomSheetDF.getTag());
    }

    private void showBottomSheetDialogPage() {
        PickerBottomSheetDF pickerBottomSheetDF = PickerBottomSheetDF.newInstance(2);
        pickerBottomSheetDF.show(getChildFragmentManager(), pickerBottomSheetDF.getTag());
    }

    @Override
    public void onEventMainThread(EventPickerHelper event) {

        super.onEventMainThread(event);


        // A level change refreshes only the level label, while page and type changes refresh the
        // page label.
        switch (event.getStateChange()) {
            case JLPT_LEVEL:
                setUpViewJLPTLevel();
                break;
            case JLPT_PAGE:
            case JLPT_TYPE:
                setUpViewJLPTPage();
                break;
            default:
                break;
        }

        // Runs for every picker event, so the list is reloaded from the current preferences and
        // the type label is reset each time.
        setUpViewJLPTType();
    }


    @OnClick(R.id.fab)
    void onClick() {
        // If no list has loaded yet, neither branch matches and the activity starts without DATA
        // or IS_KANJI extras.
        Intent intent = new Intent(getContext(), FlashCardActivity.class);
        if (recyclerView.getAdapter() instanceof WordAdapter) {
            // The adapter's data is copied into an ArrayList, which is the type
            // putParcelableArrayListExtra takes.
            intent.putParcelableArrayListExtra("DATA",
                    new ArrayList<>(((WordAdapter) recyclerView.getAdapter()).getData()));
            intent.putExtra("IS_KANJI", false);
        } else if (recyclerView.getAdapter() instanceof KanjiAdapter) {
            intent.putParcelableArrayListExtra("DATA",
                    new ArrayList<>(((KanjiAdapter) recyclerView.getAdapter()).getData()));
            intent.putExtra("IS_KANJI", true);
        }
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        if (jlptHelper != null) {
            // Releases the helper when the fragment is destroyed; the view-bound initUi creates
            // it, so it may still be null here.
            jlptHelper.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(EventEntryHelper event) {

        // change state on adapter
        switch (event.getState()) {
            case REMEMBER:
            case NOT_REMEMBER:

                // The event id is matched against item ids in whichever adapter is showing.
                int id = event.getId();

                if (recyclerView.getAdapter() instanceof WordAdapter) {
                    for (Word w : ((WordAdapter) recyclerView.getAdapter()).getData()) {
                        if (w.getId() == id) {
                            // Flips the flag: 1 becomes 0, and any other value becomes 1. Only the
                            // first item with the id changes, because of the break.
                            w.setRemember(w.getRemember() == 1 ? 0 : 1);
                            break;
                        }
                    }
                } else if (recyclerView.getAdapter() instanceof KanjiAdapter) {
                    for (Kanji k : ((KanjiAdapter) recyclerView.getAdapter()).getData()) {
                        if (k.getId() == id) {
                            k.setRemember(k.getRemember() == 1 ? 0 : 1);
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }

        // The superclass handler runs after the local item has been updated.
        super.onEventMainThread(event);

    }

    /**
     * Field initializers run at construction, so this listener exists before initUi passes it to
     * the helper.
     */
    private ListWordCallback getListWordListener = new ListWordCallback() {

        @Override
        public void onLoading() {

        }

        @Override
        public void onGetListWordSuccess(List<Word> list, String tableName, String type) {
            // Each load sets a fresh vertical linear layout and replaces the whole adapter,
            // dropping the previous list and its scroll position.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            WordAdapter adapter = new WordAdapter(list);
            // Clicks go to onItemClick on this fragment.
            adapter.setOnItemClickListener(JLPTFragment.this);
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void onGetListWordFail(String err) {
            // Reports the helper's error text in a short toast; the current list is left
            // unchanged.
            Toast.makeText(getContext(), "Error: " + err, Toast.LENGTH_SHORT).show();
        }

    };

    private ListKanjiCallback getListKanjiListener = new ListKanjiCallback() {

        @Override
        public void onLoading() {

        }

        @Override
        public void onGetKanjiSuccess(List<Kanji> list, String tableName) {
            // Kanji are shown in a five-column grid, unlike the linear word list.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));

            KanjiAdapter adapter = new KanjiAdapter(list);
            adapter.setOnItemClickListener(JLPTFragment.this);
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void onGetKanjiFail(String err) {
            // Same error handling as the word list.
            Toast.makeText(getContext(), "Error: " + err, Toast.LENGTH_SHORT).show();
        }

    };

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        if (adapter instanceof WordAdapter) {
            // getItem can return null, and then the click is ignored.
            Word object = ((WordAdapter) adapter).getItem(position);
            if (object != null) {

                Intent intent = new Intent(getContext(), DetailSearchActivity.class);
                intent.putExtra("WORD", object.getWord());
                // The detail screen opens on tab 0 for a word and on tab 1 for a kanji, searching
                // the entry's text.
                intent.putExtra("CURRENT_TAB", 0);
                startActivity(intent);
            }
        } else if (adapter instanceof KanjiAdapter) {
            Kanji kanji = ((KanjiAdapter) adapter).getItem(position);
            if (kanji != null) {
                Intent intent = new Intent(getContext(), DetailSearchActivity.class);
                intent.putExtra("WORD", kanji.getKanji());
                intent.putExtra("CURRENT_TAB", 1);
                startActivity(intent);
            }
        }
    }


}

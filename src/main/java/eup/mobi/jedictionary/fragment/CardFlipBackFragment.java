/*
 * Builds the back face of a flash card from the arguments written by newInstance. onCreate decodes
 * the entry and registers this fragment as the word helper's callback. onViewCreated binds the
 * views, fills in the text and starts the example lookup, whose answer comes back through
 * onGetListWordSuccess. That method starts a furigana handler thread the first time and installs
 * an example adapter. The remember button writes the toggled flag to one of two databases, chosen
 * by isEntry, then redraws the icon and broadcasts the new state. onDestroy releases the helper
 * and stops the thread.
 */
package eup.mobi.jedictionary.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.adapter.WordExampleAdapter;
import eup.mobi.jedictionary.databases.Entry;
import eup.mobi.jedictionary.databases.MaziiDictDB;
import eup.mobi.jedictionary.databases.MyWordDB;
import eup.mobi.jedictionary.databases.Word;
import eup.mobi.jedictionary.interfaces.ClickFlipListener;
import eup.mobi.jedictionary.interfaces.ListWordCallback;
import eup.mobi.jedictionary.utils.AnimationHelper;
import eup.mobi.jedictionary.utils.StringHelper;
import eup.mobi.jedictionary.utils.eventbus.EventEntryHelper;
import eup.mobi.jedictionary.utils.word.GetMyWordHelper;
import eup.mobi.jedictionary.utils.word.HandlerThreadFurigana;

import java.util.List;

/**
 * Back face of a flash card: the word with its reading and meaning, the remember toggle, and
 * dictionary words that start with the card's word as examples. A tap on the text or the examples
 * asks the listener to flip the card back.
 */
public class CardFlipBackFragment extends BaseFragment implements ListWordCallback {
    @BindView(R.id.word_tv)
    TextView wordTv;
    @BindView(R.id.phonetic_tv)
    TextView phoneticTv;
    @BindView(R.id.mean_tv)
    TextView meanTv;
    @BindView(R.id.page_tv)
    TextView pageTv;
    @BindView(R.id.remember_btn)
    ImageButton rememberIb;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    /**
     * Colour given to the reading text.
     */
    @BindColor(R.color.colorKindMatches)
    int colorKindMatches;

    /**
     * May stay null; taps on the card then do nothing.
     */
    private ClickFlipListener flipListener;
    private GetMyWordHelper getMyWordHelper;
    /**
     * Created on the first example result and reused for later ones; quit in onDestroy.
     */
    private HandlerThreadFurigana<WordExampleAdapter.ViewHolder> mHandlerFurigana;
    /**
     * Null when no arguments were set or the JSON string was null, since Gson returns null for
     * null input. setupUi then leaves the views empty, and the remember tap does nothing.
     */
    private Entry entry;
    private String page;
    /**
     * Picks which database the remember toggle writes to.
     */
    private boolean isEntry;

    public CardFlipBackFragment() {
    }

    /**
     * Same arguments as CardFlipFrontFragment.newInstance: the entry as JSON, the page label, and
     * whether the entry is a saved word (MyWordDB) or a dictionary word or kanji (MaziiDictDB).
     */
    public static CardFlipBackFragment newInstance(String entryJson, String page, boolean isEntry) {
        // These keys must match the ones read back in onCreate.
        Bundle bundle = new Bundle();
        bundle.putString("ENTRY", entryJson);
        bundle.putString("PAGE", page);
        bundle.putBoolean("IS_ENTRY", isEntry);

        CardFlipBackFragment fragment = new CardFlipBackFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            entry = new Gson().fromJson(bundle.getString("ENTRY"), Entry.class);
            page = bundle.getString("PAGE");
            isEntry = bundle.getBoolean("IS_ENTRY");
        }
        // The helper must exist before onViewCreated, because setupUi queries it right away.
        getMyWordHelper = new GetMyWordHelper();
        getMyWordHelper.setWordCallback(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here; the fragment manager attaches it.
        return inflater.inflate(R.layout.fragment_card_flip_back, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first, because setupUi and the line below use the bound views.
        ButterKnife.bind(this, view);
        // A tap anywhere on the card's root also flips it, not only on the annotated views.
        view.setOnClickListener(v -> onClick());
        // The layout manager is set before any adapter arrives from the example lookup.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        setupUi();
    }

    private void setupUi() {
        // Without an entry, the views keep their layout defaults and no lookup starts.
        if (entry == null) return;
        wordTv.setText(entry.getWord());
        String phonetic = entry.getPhonetic();
        // A reading of "さくら" shows as 「さくら」; a null or blank reading shows nothing, so no empty
        // brackets appear.
        phoneticTv.setText(phonetic == null || phonetic.trim().isEmpty() ? "" : "「" + phonetic + "」");
        phoneticTv.setTextColor(colorKindMatches);
        meanTv.setText(StringHelper.getMean(entry.getMean()));
        pageTv.setText(page);
        setupUiRemember();
        // The word is also given as the meaning prefix, so only words that start with it match.
        getMyWordHelper.getListWordFlashCard(entry.getWord(), entry.getWord());
    }

    private void setupUiRemember() {
        if (entry.isRemember()) rememberIb.setImageResource(R.drawable.img_remember);
        else rememberIb.setImageResource(R.drawable.img_not_remember);
    }

    @OnClick({R.id.word_tv, R.id.mean_tv, R.id.rv})
    void onClick() {
        // Shared by the text views, the example list and the root view.
        if (flipListener != null) flipListener.onFlip();
    }

    /**
     * The remember toggle, stored the same way as on the front face.
     */
    @OnClick(R.id.remember_btn)
    void onClick(View view) {
        // The toggle runs in the callback handed to AnimationHelper.ScaleAnimation, not directly
        // in the click.
        AnimationHelper.ScaleAnimation(view, () -> {
            if (entry == null) return;
            // Saved words are keyed by getId. Dictionary rows are keyed by getId_entry, plus a
            // kanji flag taken from the trimmed type (" kanji " counts), and the new state is
            // written as 1 or 0.
            if (isEntry)
                MyWordDB.setRemember(entry.getId(), !entry.isRemember());
            else MaziiDictDB.setRemember(entry.getId_entry(), entry.getType().trim().equals("kanji"),
                    !entry.isRemember() ? 1 : 0);

            // The local flag is flipped only after the database write, so the icon and the event
            // both carry the new state.
            entry.setRemember(!entry.isRemember());
            setupUiRemember();

            // Other screens receive the new state and getId_entry through the default EventBus.
            EventBus.getDefault().post(new EventEntryHelper(entry.isRemember()
                    ? EventEntryHelper.StateChange.REMEMBER : EventEntryHelper.StateChange.NOT_REMEMBER,
                    entry.getId_entry()));
        }, 0.94f);
    }

    public void setFlipListener(ClickFlipListener flipListener) {
        this.flipListener = flipListener;
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onGetListWordSuccess(List<Word> words, String query, String converted) {
        // Drops a result that arrives while the views are not bound.
        if (recyclerView == null) return;
        if (mHandlerFurigana == null) {
            mHandlerFurigana = new HandlerThreadFurigana<>(new Handler(), getContext(), 1);
            // Furigana text is set on the holder only when both the holder and the text are
            // non-null.
            mHandlerFurigana.setHandlerFuriganaListener((holder, text) -> {
                if (holder != null && text != null)
                    holder.getFuriganaView().text_set(text, -1, -1);
            });
            // The thread is started once; later results reuse it.
            mHandlerFurigana.start();
            mHandlerFurigana.getLooper();
        }
        // Each result replaces the adapter, and a tap on an example flips the card.
        recyclerView.setAdapter(new WordExampleAdapter(words, mHandlerFurigana, this::onClick));
    }

    @Override
    public void onGetListWordFail(String message) {
    }

    @Override
    public void onDestroy() {
        // The helper is cleared first; the thread's pending queue is then emptied before it quits.
        getMyWordHelper.clear();
        if (mHandlerFurigana != null) {
            mHandlerFurigana.clearQueue();
            mHandlerFurigana.quit();
        }
        super.onDestroy();
    }
}

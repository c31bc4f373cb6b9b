/*
 * Shows the front face of a flashcard, built from an entry passed in as JSON: the word, a page
 * label and a remember toggle. newInstance packs the arguments, onCreate decodes them, and
 * onViewCreated binds the views and fills them, so the card stays blank if the arguments were
 * missing. Tapping anywhere on the card asks the registered flip listener to turn it over. The
 * speak and remember buttons animate first and then act. Toggling remember writes to one of two
 * databases, updates the icon and broadcasts the new state on the event bus.
 */
package eup.mobi.jedictionary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.databases.Entry;
import eup.mobi.jedictionary.databases.MaziiDictDB;
import eup.mobi.jedictionary.databases.MyWordDB;
import eup.mobi.jedictionary.interfaces.ClickFlipListener;
import eup.mobi.jedictionary.utils.AnimationHelper;
import eup.mobi.jedictionary.utils.SpeakTextHelper;
import eup.mobi.jedictionary.utils.eventbus.EventEntryHelper;

public class CardFlipFrontFragment extends BaseFragment {
    @BindView(R.id.word_tv)
    TextView wordTv;
    @BindView(R.id.page_tv)
    TextView pageTv;
    @BindView(R.id.remember_btn)
    ImageButton rememberIb;
    /**
     * Set from outside through setFlipListener; card taps are ignored while it is null.
     */
    private ClickFlipListener flipListener;
    private SpeakTextHelper speakTextHelper;
    private Entry entry;
    private String page;
    /**
     * Chooses where the remember flag is saved. True means the personal word list, keyed by id.
     * False means the dictionary, keyed by the entry id and a kanji flag.
     */
    private boolean isEntry;

    public CardFlipFrontFragment() {
    }

    public static CardFlipFrontFragment newInstance(String entryJson, String page, boolean isEntry) {

        Bundle bundle = new Bundle();
        bundle.putString("ENTRY", entryJson);
        bundle.putString("PAGE", page);
        bundle.putBoolean("IS_ENTRY", isEntry);

        CardFlipFrontFragment fragment = new CardFlipFrontFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Created whether or not arguments exist, so onDestroy can shut it down.
        speakTextHelper = new SpeakTextHelper(getContext());
        if (bundle != null) {
            // A null JSON string gives a null entry. That makes setupUi return early and both
            // buttons do nothing.
            entry = new Gson().fromJson(bundle.getString("ENTRY"), Entry.class);
            page = bundle.getString("PAGE");
            isEntry = bundle.getBoolean("IS_ENTRY");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_flip_front, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        view.setOnClickListener(v -> {
            if (flipListener != null) flipListener.onFlip();
        });
        setupUi();
    }

    private void setupUi() {
        if (entry == null) return;
        wordTv.setText(entry.getWord());
        pageTv.setText(page);
        setupUiRemember();
    }

    private void setupUiRemember() {
        // Needs a non-null entry; both callers check for this before calling.
        if (entry.isRemember()) rememberIb.setImageResource(R.drawable.img_remember);
        else rememberIb.setImageResource(R.drawable.img_not_remember);
    }

    @OnClick({R.id.speak_btn, R.id.remember_btn})
    void onClick(View view) {
        //animation
        AnimationHelper.ScaleAnimation(view, () -> {
            // Runs from the animation callback after the button has scaled to 0.94, and picks the
            // action by the tapped view's id.
            switch (view.getId()) {
                case R.id.remember_btn:
                    // The database gets the flipped value before the in-memory flag changes. The
                    // dictionary store takes 1 or 0 plus a kanji flag read from the trimmed type,
                    // so a type of " kanji " counts as kanji.
                    if (entry != null) {
                        //save
                        if (isEntry)
                            MyWordDB.setRemember(entry.getId(), !entry.isRemember());
                        else MaziiDictDB.setRemember(entry.getId_entry(), entry.getType().trim().equals("kanji"),
                                !entry.isRemember() ? 1 : 0);

                        //ui
                        entry.setRemember(!entry.isRemember());
                        // The icon is refreshed only after the flag flips. The event then carries
                        // the new state with getId_entry, even when the entry belongs to the
                        // personal list.
                        setupUiRemember();

                        //send state change
                        EventBus.getDefault().post(new EventEntryHelper(entry.isRemember()
                                ? EventEntryHelper.StateChange.REMEMBER : EventEntryHelper.StateChange.NOT_REMEMBER,
                                entry.getId_entry()));
                    }
                    break;
                case R.id.speak_btn:
                    if (entry != null) speakTextHelper.SpeakText(entry.getWord(), getContext());
                    break;

            }
        }, 0.94f);
    }

    public void setFlipListener(ClickFlipListener flipListener) {
        this.flipListener = flipListener;
    }
    @Override
    public void onDestroy() {
        // Releases the speech helper so it does not outlive the fragment.
        if (speakTextHelper != null) speakTextHelper.shutdown();
        super.onDestroy();
    }
}

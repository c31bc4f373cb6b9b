/*
 * Shows a full-screen, searchable list of languages and saves the one the user picks. A single
 * boolean argument, set through newInstance, chooses which preference slot the dialog works on:
 * true means the translate-to position, false means the translate-from position, and no argument
 * at all means the app's current language. setupViews reads the saved position from that slot to
 * tell the adapter which language is current and to scroll to it. The item callback writes the
 * chosen item back to the same slot, posts an EventSettingsHelper so that listeners refresh, logs
 * a tracker event and dismisses. preferenceHelper is created in onCreate, before onViewCreated
 * builds the adapter, and the callback needs both of them.
 */
package eup.mobi.jedictionary.news.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.fragment.BaseDialogFragment;
import eup.mobi.jedictionary.model.LanguageItem;
import eup.mobi.jedictionary.news.adapter.LanguageAdapter;
import eup.mobi.jedictionary.news.listener.LanguageItemCallback;
import eup.mobi.jedictionary.utils.AnimationHelper;
import eup.mobi.jedictionary.utils.LanguageHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.eventbus.EventSettingsHelper;

public class LanguageDF extends BaseDialogFragment implements SearchView.OnQueryTextListener{

    /**
     * Argument key whose presence selects one of the two translate modes and whose absence selects
     * the app-language mode.
     */
    private static final String IsTranslateTo = "IsTranslateTo";

    @BindView(R.id.search_view) SearchView searchView;
    @BindView(R.id.rv) RecyclerView recyclerView;
    @BindView(R.id.close_btn) AppCompatButton closeBtn;

    private  PreferenceHelper preferenceHelper;
    private LanguageAdapter adapter;

    /**
     * Handed to LanguageAdapter in setupViews, so it can only run once the adapter exists and
     * preferenceHelper has been created in onCreate.
     */
    private  LanguageItemCallback languageItemCallback = new LanguageItemCallback() {
        @Override
        public void execute(LanguageItem item) {
            Bundle bundle = getArguments();
            if(bundle != null && bundle.containsKey(IsTranslateTo)){
                // containsKey was checked just above, so the stored value is what decides the mode
                // here.
                if(bundle.getBoolean(IsTranslateTo, true)){
                    preferenceHelper.setPositionTranslateTextTo(item.getPosition());
                    trackerEvent("language_translate_text_from", item.getName(), "changed");
                } else {
                    preferenceHelper.setPositionTranslateTextFrom(item.getPosition());
                    trackerEvent("language_translate_text_to", item.getName(), "changed");
                }

                // Both translate branches post the same TRANSLATE_TEXT_CHANGE event, so listeners
                // must re-read both positions rather than learn from the event which one changed.
                EventBus.getDefault().post(new EventSettingsHelper(EventSettingsHelper.StateChange.TRANSLATE_TEXT_CHANGE));
            } else {
                // The app-language mode stores code, name, flag and position together, and the
                // settings sheet reads the name back from here when it gets CHANGED_LANGUAGE.
                preferenceHelper.setCurrentLanguageCode(item.getCode());
                preferenceHelper.setCurrentLanguageName(item.getName());
                preferenceHelper.setCurrentFlag(item.getFlag(), item.getCode());
                preferenceHelper.setCurrentLanguagePosition(item.getPosition());
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new EventSettingsHelper(EventSettingsHelper.StateChange.CHANGED_LANGUAGE));
                trackerEvent("language", item.getName(), "changed");
            }

            // Reached on every branch, so any pick closes the dialog.
            dismiss();
        }
    };

    /**
     * The Boolean is unboxed by putBoolean, so passing null throws NullPointerException. A plain
     * new LanguageDF() leaves no argument and gives the app-language mode.
     */
    public static LanguageDF newInstance(Boolean bool) {
        Bundle args = new Bundle();
        args.putBoolean(IsTranslateTo, bool);
        LanguageDF fragment = new LanguageDF();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = new PreferenceHelper(getActivity(), "eup.mobi.jedictionary");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(R.layout.dialog_language, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setupViews();
    }

    /**
     * Picks the position from the same slot the callback writes to. For example, with the flag
     * false and a stored translate-from position of 3, LanguageHelper.getLanguageName(3) is passed
     * to the adapter as the current language, and row 3 is scrolled into view.
     */
    private void setupViews() {
        int position;
        Bundle bundle = getArguments();
        if(bundle != null && bundle.containsKey(IsTranslateTo)){
            if(bundle.getBoolean(IsTranslateTo, true)){
                position = preferenceHelper.getPositionTranslateTextTo();
            } else {
                position = preferenceHelper.getPositionTranslateTextFrom();
            }
        } else {
            position = preferenceHelper.getCurrentLanguagePosition();
        }

        String currentLanguage = LanguageHelper.getLanguageName(position);
        // Each change in the query text is forwarded to the adapter, which is assigned a few lines
        // below, before the view can take input.
        searchView.setOnQueryTextListener(this);
        adapter = new LanguageAdapter(getActivity(), currentLanguage, languageItemCallback);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Treats the stored position as a row index in the adapter's list.
        recyclerView.scrollToPosition(position);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        adapter.onQueryTextChange(newText);
        // Returning false leaves SearchView to carry out its default handling after the adapter
        // has filtered.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Does nothing on submit, because filtering already happens on every text change.
        return false;
    }

    @OnClick(R.id.close_btn) void onClickClose(){
        // The dialog closes only after the 0.94 press-scale animation has finished.
        AnimationHelper.ScaleAnimation(closeBtn, () -> dismiss(), 0.94f);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The layout is set once the dialog is shown, when its window exists. MATCH_PARENT on both
        // axes makes it fill the screen.
        dialog.setOnShowListener(di -> {
            Window window = dialog.getWindow();
            if (window != null) {
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setLayout(width, height);
            }
         });

        return dialog;
    }
}

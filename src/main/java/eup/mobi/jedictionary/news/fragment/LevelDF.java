/*
 * Shows a dialog that lists underline-highlight levels. Tapping one saves it, announces it with an
 * UNDERLINE_HIGHLIGHT event, logs it and closes the dialog. The dialog spans the screen width, and
 * its height wraps the list.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.fragment.BaseDialogFragment;
import eup.mobi.jedictionary.interfaces.IntegerCallback;
import eup.mobi.jedictionary.news.adapter.LevelAdapter;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.eventbus.EventSettingsHelper;

public class LevelDF extends BaseDialogFragment {

    @BindView(R.id.rv) RecyclerView recyclerView;
    private PreferenceHelper preferenceHelper;

    /**
     * Handed to LevelAdapter, which supplies the position. That position is stored directly as the
     * level, and SettingsBSDF shows 0 as the hide label and 1 to 5 as N1 to N5.
     */
    private IntegerCallback integerCallback = new IntegerCallback() {
        @Override
        public void execute(int position) {
           preferenceHelper.setShowUnderLineHighLightLevel(position);
           EventBus.getDefault().post(new EventSettingsHelper(EventSettingsHelper.StateChange.UNDERLINE_HIGHLIGHT));
           // The label is built from the position: position 3 is logged as "N3".
           trackerEvent("news_settings", "underline_highlight", "N" + position);
           dismiss();
        }
    };

    /**
     * The bundle is empty and nothing reads arguments, so this gives the same result as the plain
     * constructor.
     */
    public static LevelDF newInstance() {
        Bundle args = new Bundle();
        LevelDF fragment = new LevelDF();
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
        // Reuses the dialog_font_size layout, and only its rv list is bound here.
        return createView(R.layout.dialog_font_size, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setupViews();
    }

    private void setupViews() {
        LevelAdapter adapter = new LevelAdapter(getContext(), integerCallback);
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Sizing waits for the show callback, when the window is available. WRAP_CONTENT keeps the
        // height to the list's size.
        dialog.setOnShowListener(di -> {
            Window window = dialog.getWindow();
            if (window != null) {
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setLayout(width, height);
            }
        });

        return dialog;
    }
}

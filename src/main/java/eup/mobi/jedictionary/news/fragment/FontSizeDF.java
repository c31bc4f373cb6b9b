/*
 * A full-screen dialog that lists font sizes in a RecyclerView, where list position equals font
 * size minus 10. It scrolls to the saved size when it opens. When a row is tapped, the callback
 * saves position + 10, refreshes the list, posts a FONT_SIZE settings event and closes the dialog.
 * onCreate creates the preference helper before the view setup and the callback use it.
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
import eup.mobi.jedictionary.news.adapter.FontSizeAdapter;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.eventbus.EventSettingsHelper;

public class FontSizeDF extends BaseDialogFragment {
    @BindView(R.id.rv)
    RecyclerView recyclerView;

    private FontSizeAdapter adapter;
    private PreferenceHelper preferenceHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = new PreferenceHelper(getActivity(), "eup.mobi.jedictionary");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(R.layout.dialog_font_size, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setupViews();
    }

    private void setupViews(){
        // The adapter is handed integerCallback, which reports the tapped row's position.
        adapter = new FontSizeAdapter(getActivity(), integerCallback);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // List positions start at font size 10
        recyclerView.scrollToPosition(preferenceHelper.getFontSize() - 10);
    }

    /**
     * This runs at construction, but execute uses the adapter field that setupViews assigns. It
     * may only be called after the view has been set up.
     */
    private IntegerCallback integerCallback = new IntegerCallback() {
        @Override
        public void execute(int position) {
            // Example: tapping position 6 saves font size 16.
            preferenceHelper.setFontSize(position + 10);
            adapter.notifyDataSetChanged();
            EventBus.getDefault().post(new EventSettingsHelper(EventSettingsHelper.StateChange.FONT_SIZE));
            // The dialog closes only after the size is saved and the event is posted.
            dismiss();
        }
    };

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The size is set once the dialog is shown and its window exists. -1 is MATCH_PARENT, so
        // the dialog fills the screen in both directions.
        dialog.setOnShowListener(dialog1 -> {
            Window window = dialog.getWindow();
            if(window != null) window.setLayout(-1, -1);
        });
        return dialog;
    }
}

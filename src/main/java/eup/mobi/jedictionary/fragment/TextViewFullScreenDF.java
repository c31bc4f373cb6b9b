/*
 * Shows a piece of text in a title-less dialog that fills the screen. newInstance stores the text
 * in the arguments under "WORD", and onViewCreated binds the views and copies that text into
 * contentTv. onCreateDialog stretches the window each time the dialog is shown. The close button
 * plays a press animation and then dismisses.
 */
package eup.mobi.jedictionary.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.utils.AnimationHelper;

public class TextViewFullScreenDF extends BaseDialogFragment {

    @BindView(R.id.content)
    TextView contentTv;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature is removed before the layout is inflated and attached as the dialog's
        // content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_tv_fullscreen, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before setText, because contentTv is only assigned here.
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives an empty string. With no arguments at all, the text already in
            // the layout is kept.
            String content = bundle.getString("WORD", "");
            contentTv.setText(content);
        }
    }

    // Plays a short press animation, then closes the dialog
    @OnClick(R.id.btn_close)
    void onClick(View view) {
        AnimationHelper.ScaleAnimation(view, this::dismiss, 0.96F);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The match-parent size is applied in the show listener, so it is set every time the
        // dialog appears.
        dialog.setOnShowListener(di -> {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        });
        return dialog;
    }

    public static TextViewFullScreenDF newInstance(String content) {
        Bundle args = new Bundle();
        // This key must match the one read in onViewCreated, or the dialog shows empty text.
        args.putString("WORD", content);
        TextViewFullScreenDF textViewFullScreen = new TextViewFullScreenDF();
        textViewFullScreen.setArguments(args);
        return textViewFullScreen;
    }
}

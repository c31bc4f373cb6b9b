/*
 * Dialog that reports the stages of an audio download. onCreate inflates the layout and binds the
 * view and string fields, so every other method needs onCreate to have run first. A caller then
 * uses prepareDataSuccess, updateProgress while data arrives, and finally one of the three outcome
 * methods. Each outcome method swaps the progress bar for a message and an OK button that
 * dismisses the dialog.
 */
package eup.mobi.jedictionary.view;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.utils.AnimationHelper;

public class MyProgressDialog extends androidx.appcompat.app.AlertDialog {

    @BindView(R.id.desc_tv)
    TextView descTextView;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.ok_btn)
    AppCompatButton okButton;

    @BindString(R.string.prepare_download_audio_failed)
    String prepareDownloadFailed;

    @BindString(R.string.downloading)
    String downloading;

    @BindString(R.string.download_audio_failed)
    String downloadFailed;

    @BindString(R.string.download_audio_successful)
    String downloadSuccessful;

    public MyProgressDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public MyProgressDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download_audio);
        // Binding must follow setContentView, because the bound views are looked up inside the
        // inflated layout.
        ButterKnife.bind(this);
    }

    public void prepareDataSuccess() {
        descTextView.setText(downloading);
        // The bar becomes determinate and starts from 0, so later updateProgress values show.
        changeStyleProgress(false);
        updateProgress(0);
    }

    private void changeStyleProgress(boolean isIndeterminate) {
        progressBar.setIndeterminate(isIndeterminate);
    }

    public void updateProgress(int progress) {
        // The animated setProgress overload exists only from API 24; older devices set the value
        // without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress(progress, true);
        } else {
            progressBar.setProgress(progress);
        }
    }

    public void prepareDataFailed(String error) {
        // The message is the localized failure text, a line break, then the caller's error detail.
        showOKButton(prepareDownloadFailed + "\n" + error);
    }

    public void downloadAudioFailed(String error) {
        showOKButton(downloadFailed + "\n" + error);
    }

    public void downloadAudioSuccessful() {
        showOKButton(downloadSuccessful);
    }

    @OnClick(R.id.ok_btn)
    void onClick(View view) {
        // dismiss is passed to the scale animation helper as its callback, with a scale factor of
        // 0.94.
        AnimationHelper.ScaleAnimation(view, this::dismiss, 0.94f);
    }

    private void showOKButton(String message) {
        // GONE rather than INVISIBLE, so the bar stops taking layout space once a final message is
        // shown.
        progressBar.setVisibility(View.GONE);
        descTextView.setText(message);
        okButton.setVisibility(View.VISIBLE);
    }
}

/*
 * Connects JLPTPartTestFragment's view fields to views found by id in the inflated layout. It also
 * attaches click listeners that forward to playPauseAudio, skipNextAudio, skipBackAudio and
 * onClick, and loads the no-connection string. unbind undoes this by clearing the fragment's view
 * fields and removing the listeners. unbind can run only once.
 */
package eup.mobi.jedictionary.jlpt_prepare.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class JLPTPartTestFragment_ViewBinding implements Unbinder {
    private JLPTPartTestFragment target;

    /**
     * These keep the four clickable views, so unbind can still remove their listeners after the
     * fragment's own fields are set to null.
     */
    private View view7f09006c;
    private View view7f09006b;
    private View view7f09006a;
    private View view7f0901c6;

    @UiThread
    public JLPTPartTestFragment_ViewBinding(JLPTPartTestFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or has the wrong
        // type, and its message names the field.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.audioLayout = Utils.findRequiredViewAsType(source, R.id.audio_layout, "field 'audioLayout'", LinearLayout.class);
        // One lookup serves both the btnPlayPause field and its click handler, so the view is
        // found once and then cast.
        View view = Utils.findRequiredView(source, R.id.btnPlay, "field 'btnPlayPause' and method 'playPauseAudio'");
        target.btnPlayPause = Utils.castView(view, R.id.btnPlay, "field 'btnPlayPause'", ImageButton.class);
        view7f09006c = view;
        // DebouncingOnClickListener filters repeated clicks that arrive in quick succession before
        // forwarding one to the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playPauseAudio();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnFastForward, "field 'btnFastForward' and method 'skipNextAudio'");
        target.btnFastForward = Utils.castView(view, R.id.btnFastForward, "field 'btnFastForward'", ImageButton.class);
        view7f09006b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on so that skipNextAudio can run its scale animation
                // on it.
                target.skipNextAudio(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnBackForward, "field 'btnBackForward' and method 'skipBackAudio'");
        target.btnBackForward = Utils.castView(view, R.id.btnBackForward, "field 'btnBackForward'", ImageButton.class);
        view7f09006a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.skipBackAudio(p0);
            }
        });
        target.mSeekBarPlayer = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBarPlayer'", SeekBar.class);
        target.mMediaTime = Utils.findRequiredViewAsType(source, R.id.currentTime, "field 'mMediaTime'", TextView.class);
        target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.totalTime, "field 'mTotalTime'", TextView.class);
        target.placeHolder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'placeHolder'", RelativeLayout.class);
        target.placeHolderTv = Utils.findRequiredViewAsType(source, R.id.place_holder_tv, "field 'placeHolderTv'", TextView.class);
        target.placeHolderPb = Utils.findRequiredViewAsType(source, R.id.place_holder_pb, "field 'placeHolderPb'", ProgressBar.class);
        target.placeHolderIv = Utils.findRequiredViewAsType(source, R.id.place_holder_iv, "field 'placeHolderIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.place_holder_ib, "field 'placeHolderIb' and method 'onClick'");
        target.placeHolderIb = Utils.castView(view, R.id.place_holder_ib, "field 'placeHolderIb'", ImageButton.class);
        view7f0901c6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });

        // The string is resolved through the inflated view's context resources, and no view lookup
        // is needed.
        target.noConnection = source.getContext().getResources().getString(R.string.no_connection);
    }

    @Override
    @CallSuper
    public void unbind() {
        JLPTPartTestFragment target = this.target;
        // A second call to unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.audioLayout = null;
        target.btnPlayPause = null;
        target.btnFastForward = null;
        target.btnBackForward = null;
        target.mSeekBarPlayer = null;
        target.mMediaTime = null;
        target.mTotalTime = null;
        target.placeHolder = null;
        target.placeHolderTv = null;
        target.placeHolderPb = null;
        target.placeHolderIv = null;
        target.placeHolderIb = null;

        // Removing the listeners means a later click cannot reach a fragment whose view fields are
        // now null.
        view7f09006c.setOnClickListener(null);
        view7f09006c = null;
        view7f09006b.setOnClickListener(null);
        view7f09006b = null;
        view7f09006a.setOnClickListener(null);
        view7f09006a = null;
        view7f0901c6.setOnClickListener(null);
        view7f0901c6 = null;
    }
}

/*
 * Copies the views of an AudioManagerBSDF layout into the fragment's fields and sends clicks on
 * eight buttons to the fragment's single onClick(View). The constructor looks up each view by id
 * in the given root view. Because these are ButterKnife "required" lookups, a missing view or one
 * of the wrong type throws at once, and the message names the field or method. Each clickable view
 * is also kept in a field here so that unbind can detach its listener later. unbind clears every
 * binding and may run only once per instance.
 */
package eup.mobi.jedictionary.news.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class AudioManagerBSDF_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind. Null means the bindings are already cleared, which is
   * what the guard in unbind checks.
   */
  private AudioManagerBSDF target;

  /**
   * These view fields exist only so unbind can remove the click listeners. The fragment keeps no
   * reference of its own to close, skip back and skip next.
   */
  private View playPauseView;

  private View replayAudioView;

  private View speedAudioView;

  private View downloadAudioView;

  private View btnDeleteAllView;

  private View btnCloseView;

  private View skipBackView;

  private View skipNextView;

  @UiThread
  public AudioManagerBSDF_ViewBinding(final AudioManagerBSDF target, View source) {
    this.target = target;

    View view;
    target.placeHolder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'placeHolder'", RelativeLayout.class);
    target.placeHolderImageView = Utils.findRequiredViewAsType(source, R.id.place_holder_iv, "field 'placeHolderImageView'", ImageView.class);
    target.placeHolderTextView = Utils.findRequiredViewAsType(source, R.id.place_holder_tv, "field 'placeHolderTextView'", TextView.class);
    target.placeHolderPb = Utils.findRequiredViewAsType(source, R.id.place_holder_pb, "field 'placeHolderPb'", ProgressBar.class);
    target.layoutAudio = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'layoutAudio'", LinearLayout.class);
    // The description string names both the field and the click method, so a failed lookup says
    // which binding needed the view.
    view = Utils.findRequiredView(source, R.id.play_pause_btn, "field 'playPauseButton' and method 'onClick'");
    target.playPauseButton = Utils.castView(view, R.id.play_pause_btn, "field 'playPauseButton'", ImageButton.class);
    playPauseView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick. Each button
    // therefore reaches onClick once per burst, and onClick must tell the buttons apart by the
    // view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.replay_audio_btn, "field 'replayAudioButton' and method 'onClick'");
    target.replayAudioButton = Utils.castView(view, R.id.replay_audio_btn, "field 'replayAudioButton'", ImageButton.class);
    replayAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_audio_btn, "field 'speedAudioButton' and method 'onClick'");
    target.speedAudioButton = Utils.castView(view, R.id.speed_audio_btn, "field 'speedAudioButton'", ImageButton.class);
    speedAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_audio_btn, "field 'downloadAudioButton' and method 'onClick'");
    target.downloadAudioButton = Utils.castView(view, R.id.download_audio_btn, "field 'downloadAudioButton'", ImageButton.class);
    downloadAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.currentTimeTextView = Utils.findRequiredViewAsType(source, R.id.current_time_tv, "field 'currentTimeTextView'", TextView.class);
    target.totalTimeTextView = Utils.findRequiredViewAsType(source, R.id.total_time_tv, "field 'totalTimeTextView'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", AppCompatSeekBar.class);
    view = Utils.findRequiredView(source, R.id.btn_delete_all, "field 'btnDeleteAll' and method 'onClick'");
    target.btnDeleteAll = Utils.castView(view, R.id.btn_delete_all, "field 'btnDeleteAll'", AppCompatButton.class);
    btnDeleteAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    // Close, skip back and skip next are bound for clicks only and set no field on the fragment.
    // The fragment can identify them only through the view's id in onClick.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_back_btn, "method 'onClick'");
    skipBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_next_btn, "method 'onClick'");
    skipNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioManagerBSDF target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on view fields that were
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so this binder counts as spent even if a later step throws.
    this.target = null;

    target.placeHolder = null;
    target.placeHolderImageView = null;
    target.placeHolderTextView = null;
    target.placeHolderPb = null;
    target.layoutAudio = null;
    target.playPauseButton = null;
    target.replayAudioButton = null;
    target.speedAudioButton = null;
    target.downloadAudioButton = null;
    target.currentTimeTextView = null;
    target.totalTimeTextView = null;
    target.seekBar = null;
    target.btnDeleteAll = null;
    target.titleTv = null;
    target.recyclerView = null;

    // Each anonymous listener captures the fragment. Removing the listeners keeps the views from
    // holding the fragment after unbind.
    playPauseView.setOnClickListener(null);
    playPauseView = null;
    replayAudioView.setOnClickListener(null);
    replayAudioView = null;
    speedAudioView.setOnClickListener(null);
    speedAudioView = null;
    downloadAudioView.setOnClickListener(null);
    downloadAudioView = null;
    btnDeleteAllView.setOnClickListener(null);
    btnDeleteAllView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    skipBackView.setOnClickListener(null);
    skipBackView = null;
    skipNextView.setOnClickListener(null);
    skipNextView = null;
  }
}

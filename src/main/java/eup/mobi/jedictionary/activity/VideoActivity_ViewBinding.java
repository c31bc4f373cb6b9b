/*
 * Wires the video screen's layout to the activity. The constructor looks up each required view
 * under one root, stores it in the activity's fields, and gives eight buttons a debounced click
 * handler that forwards to the activity's single onClick(View). It also keeps those eight clicked
 * views in its own fields so unbind() can detach their listeners after clearing the activity's
 * fields. Construct it once on the UI thread, then call unbind() at most once.
 */
package eup.mobi.jedictionary.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import eup.mobi.jedictionary.R;

/**
 * Binds VideoActivity's views and clicks from the given root view; unbind() undoes it once.
 */
public class VideoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), and that null is how a second unbind() is detected.
   */
  private VideoActivity target;

  /**
   * Each of the eight View fields keeps a clicked view only so that unbind() can remove its
   * listener.
   */
  private View btnSettingView;

  private View btnPlayView;

  private View ibReplayView;

  private View btnPreView;

  private View btnNextView;

  private View btnTxtToSpeechView;

  private View btnAddWordView;

  private View btnSearchImageView;

  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target) {
    // Binds against the whole window, so the activity's content view must already be set. A
    // required id that is absent makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoActivity_ViewBinding(final VideoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing under source or the view is not of the
    // given class. The quoted text only names the member in that error message.
    target.layoutWord = Utils.findRequiredViewAsType(source, R.id.layout_word, "field 'layoutWord'", RelativeLayout.class);
    target.layoutSetting = Utils.findRequiredViewAsType(source, R.id.layout_setting, "field 'layoutSetting'", LinearLayout.class);
    target.wordTv = Utils.findRequiredViewAsType(source, R.id.word_tv, "field 'wordTv'", TextView.class);
    target.meanTv = Utils.findRequiredViewAsType(source, R.id.mean_tv, "field 'meanTv'", TextView.class);
    target.phoneticTv = Utils.findRequiredViewAsType(source, R.id.phonetic_tv, "field 'phoneticTv'", TextView.class);
    target.youTubePlayerView = Utils.findRequiredViewAsType(source, R.id.youtube_player, "field 'youTubePlayerView'", YouTubePlayerView.class);
    target.wordRv = Utils.findRequiredViewAsType(source, R.id.rv_vocab, "field 'wordRv'", RecyclerView.class);
    target.messTv = Utils.findRequiredViewAsType(source, R.id.mess_tv, "field 'messTv'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    // Looked up once as a plain View so the same instance can be cast into the field, kept for
    // unbind() and given the listener.
    view = Utils.findRequiredView(source, R.id.btn_setting, "field 'btnSetting' and method 'onClick'");
    target.btnSetting = Utils.castView(view, R.id.btn_setting, "field 'btnSetting'", ImageButton.class);
    btnSettingView = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a double tap
    // reaches onClick once. The activity tells the buttons apart by p0's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'btnPlay' and method 'onClick'");
    target.btnPlay = Utils.castView(view, R.id.btn_play, "field 'btnPlay'", ImageButton.class);
    btnPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id ib_replay is bound into the field btnRepeat, and its view is kept as ibReplayView.
    view = Utils.findRequiredView(source, R.id.ib_replay, "field 'btnRepeat' and method 'onClick'");
    target.btnRepeat = Utils.castView(view, R.id.ib_replay, "field 'btnRepeat'", ImageButton.class);
    ibReplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pageTv = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'pageTv'", TextView.class);
    target.romajiTv = Utils.findRequiredViewAsType(source, R.id.tv_romaji, "field 'romajiTv'", TextView.class);
    target.cbFurigana = Utils.findRequiredViewAsType(source, R.id.cbFurigana, "field 'cbFurigana'", AppCompatCheckBox.class);
    target.cbRomaji = Utils.findRequiredViewAsType(source, R.id.cbRomaji, "field 'cbRomaji'", AppCompatCheckBox.class);
    // These buttons have no field in the activity; only their click is bound, so the View is kept
    // solely for unbind().
    view = Utils.findRequiredView(source, R.id.btn_pre, "method 'onClick'");
    btnPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_txt_to_speech, "method 'onClick'");
    btnTxtToSpeechView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_word, "method 'onClick'");
    btnAddWordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search_image, "method 'onClick'");
    btnSearchImageView = view;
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
    // The field is copied to a local and nulled before anything else, so a repeated call fails at
    // the check instead of clearing twice.
    VideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, activity code that still runs sees null in these fields.
    target.layoutWord = null;
    target.layoutSetting = null;
    target.wordTv = null;
    target.meanTv = null;
    target.phoneticTv = null;
    target.youTubePlayerView = null;
    target.wordRv = null;
    target.messTv = null;
    target.progressBar = null;
    target.bottomSheet = null;
    target.webView = null;
    target.btnSetting = null;
    target.btnPlay = null;
    target.btnRepeat = null;
    target.pageTv = null;
    target.romajiTv = null;
    target.cbFurigana = null;
    target.cbRomaji = null;

    // Listeners are removed so the views no longer call into the activity once the references are
    // dropped.
    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
    btnPlayView.setOnClickListener(null);
    btnPlayView = null;
    ibReplayView.setOnClickListener(null);
    ibReplayView = null;
    btnPreView.setOnClickListener(null);
    btnPreView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnTxtToSpeechView.setOnClickListener(null);
    btnTxtToSpeechView = null;
    btnAddWordView.setOnClickListener(null);
    btnAddWordView = null;
    btnSearchImageView.setOnClickListener(null);
    btnSearchImageView = null;
  }
}

/*
 * Binds the news screen's views into fields of a NewsActivity, sends clicks from nine views to its
 * onPlayVideo handler, and copies five strings from resources into it. unbind reverses the view
 * and listener parts. Lookups run under one root view and fail at once when an id is absent or the
 * view has another type. The two skip buttons have no activity field, so this class's own
 * references are the only way to detach their listeners. unbind must follow construction and run
 * once, because a second call throws.
 */
package eup.mobi.jedictionary.news.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class NewsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private NewsActivity target;

  /**
   * Each clickable view is kept here alongside the activity's typed fields, so unbind can still
   * reach it after those fields are nulled.
   */
  private View playPauseButtonView;

  private View replayAudioButtonView;

  private View speedAudioButtonView;

  private View downloadAudioButtonView;

  private View placeHolderIbView;

  private View skipBackBtnView;

  private View skipNextBtnView;

  /**
   * Uses the window's decor view as the lookup root, so the content layout must already be set
   * before this runs; otherwise the first required lookup throws.
   */
  @UiThread
  public NewsActivity_ViewBinding(NewsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsActivity_ViewBinding(final NewsActivity target, View source) {
    this.target = target;

    // The quoted description appears only in the exception message when the id is missing or the
    // view is not the requested class.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.nested_sv, "field 'scrollView'", NestedScrollView.class);
    target.contentScrollView = Utils.findRequiredViewAsType(source, R.id.content_sv, "field 'contentScrollView'", RelativeLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.news_wv, "field 'webView'", WebView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottomLayout'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    View view;
    // Find and cast are separate so the untyped View can be stored for listener removal; the
    // description names both the field and the method that depend on this view.
    view = Utils.findRequiredView(source, R.id.play_pause_btn, "field 'playPauseButton' and method 'onPlayVideo'");
    target.playPauseButton = Utils.castView(view, R.id.play_pause_btn, "field 'playPauseButton'", ImageButton.class);
    playPauseButtonView = view;
    // The debouncing listener ignores a second click that arrives before the main thread has moved
    // past the first. Every bound view calls the same onPlayVideo with itself as the argument, so
    // the activity must branch on that view. For example, a tap on play_pause_btn and one on
    // skip_next_btn reach the same method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayVideo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.replay_audio_btn, "field 'replayAudioButton' and method 'onPlayVideo'");
    target.replayAudioButton = Utils.castView(view, R.id.replay_audio_btn, "field 'replayAudioButton'", ImageButton.class);
    replayAudioButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayVideo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_audio_btn, "field 'speedAudioButton' and method 'onPlayVideo'");
    target.speedAudioButton = Utils.castView(view, R.id.speed_audio_btn, "field 'speedAudioButton'", ImageButton.class);
    speedAudioButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayVideo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_audio_btn, "field 'downloadAudioButton' and method 'onPlayVideo'");
    target.downloadAudioButton = Utils.castView(view, R.id.download_audio_btn, "field 'downloadAudioButton'", ImageButton.class);
    downloadAudioButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayVideo(p0);
      }
    });
    target.currentTimeTextView = Utils.findRequiredViewAsType(source, R.id.current_time_tv, "field 'currentTimeTextView'", TextView.class);
    target.totalTimeTextView = Utils.findRequiredViewAsType(source, R.id.total_time_tv, "field 'totalTimeTextView'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", AppCompatSeekBar.class);
    target.placeHolder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'placeHolder'", RelativeLayout.class);
    target.placeHolderTv = Utils.findRequiredViewAsType(source, R.id.place_holder_tv, "field 'placeHolderTv'", TextView.class);
    target.placeHolderPb = Utils.findRequiredViewAsType(source, R.id.place_holder_pb, "field 'placeHolderPb'", ProgressBar.class);
    target.placeHolderIv = Utils.findRequiredViewAsType(source, R.id.place_holder_iv, "field 'placeHolderIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.place_holder_ib, "field 'placeHolderIb' and method 'onPlayVideo'");
    target.placeHolderIb = Utils.castView(view, R.id.place_holder_ib, "field 'placeHolderIb'", ImageButton.class);
    placeHolderIbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayVideo(p0);
      }
    });
    target.containerAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'containerAdView'", LinearLayout.class);
    target.containerAdViewMedium = Utils.findRequiredViewAsType(source, R.id.adViewMedium, "field 'containerAdViewMedium'", LinearLayout.class);
    // Only the method is bound here: the skip-back and skip-next buttons get a listener but no
    // activity field, which is why the description mentions just the method.
    view = Utils.findRequiredView(source, R.id.skip_back_btn, "method 'onPlayVideo'");
    skipBackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayVideo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_next_btn, "method 'onPlayVideo'");
    skipNextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayVideo(p0);
      }
    });
    // The strings are read once, at bind time, from the root view's context. They therefore
    // reflect the configuration in force at that moment, such as its locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.noConnection = res.getString(R.string.no_connection);
    target.addedFavoriteNews = res.getString(R.string.added_favorite_news);
    target.deletedFavoriteNews = res.getString(R.string.deleted_favorite_news);
    target.addFavoriteNewsFailed = res.getString(R.string.add_favorite_news_failed);
    target.deleteFavoriteNewsFailed = res.getString(R.string.delete_favorite_news_failed);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling the field before clearing anything makes a second call throw rather than repeat.
    NewsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are nulled here; the five strings copied from resources stay set on the
    // activity.
    target.toolBar = null;
    target.scrollView = null;
    target.contentScrollView = null;
    target.webView = null;
    target.bottomLayout = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.playPauseButton = null;
    target.replayAudioButton = null;
    target.speedAudioButton = null;
    target.downloadAudioButton = null;
    target.currentTimeTextView = null;
    target.totalTimeTextView = null;
    target.seekBar = null;
    target.placeHolder = null;
    target.placeHolderTv = null;
    target.placeHolderPb = null;
    target.placeHolderIv = null;
    target.placeHolderIb = null;
    target.containerAdView = null;
    target.containerAdViewMedium = null;

    // Each listener captures the activity, so clearing it releases that reference from the views
    // and stops later clicks from reaching a torn-down screen. This includes both skip buttons,
    // which are reachable only through this class.
    playPauseButtonView.setOnClickListener(null);
    playPauseButtonView = null;
    replayAudioButtonView.setOnClickListener(null);
    replayAudioButtonView = null;
    speedAudioButtonView.setOnClickListener(null);
    speedAudioButtonView = null;
    downloadAudioButtonView.setOnClickListener(null);
    downloadAudioButtonView = null;
    placeHolderIbView.setOnClickListener(null);
    placeHolderIbView = null;
    skipBackBtnView.setOnClickListener(null);
    skipBackBtnView = null;
    skipNextBtnView.setOnClickListener(null);
    skipNextBtnView = null;
  }
}

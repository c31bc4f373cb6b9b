/*
 * Wires the listen-and-repeat screen's views into fields of a ListenAndRepeatActivity and sends
 * clicks from seven views to its single onClick handler. The constructor looks up every view by id
 * under one root view and fails at once if an id is absent or the view has another type. It also
 * keeps its own reference to each clickable view. unbind reverses all of this by nulling the
 * activity's view fields and detaching the listeners. It must come after construction and run only
 * once.
 */
package eup.mobi.jedictionary.news.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class ListenAndRepeatActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private ListenAndRepeatActivity target;

  /**
   * Clickable views are held here as well as in the activity's typed fields, so unbind can still
   * reach them to detach listeners after those fields are nulled.
   */
  private View hearingBtnView;

  private View hearIbView;

  private View microBtnView;

  private View microIbView;

  private View nextBtnView;

  private View previousBtnView;

  private View headsetBtnView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content layout must already
   * be set; otherwise the first required lookup throws.
   */
  @UiThread
  public ListenAndRepeatActivity_ViewBinding(ListenAndRepeatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListenAndRepeatActivity_ViewBinding(final ListenAndRepeatActivity target, View source) {
    this.target = target;

    // The description string is used only in the exception message thrown when the id is missing
    // or the view is not of the requested class.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    View view;
    // Find and cast are split so the same untyped View can be stored for listener removal; the
    // description names both the field and the method because both need this view.
    view = Utils.findRequiredView(source, R.id.btn_hearing, "field 'hearingBtn' and method 'onClick'");
    target.hearingBtn = Utils.castView(view, R.id.btn_hearing, "field 'hearingBtn'", FrameLayout.class);
    hearingBtnView = view;
    // The debouncing listener drops a second click that arrives before the main thread has moved
    // past the first, so rapid taps reach onClick once. All seven views call the same onClick with
    // the clicked view, so the activity has to tell them apart by that argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hear_ib, "field 'hearIb' and method 'onClick'");
    target.hearIb = Utils.castView(view, R.id.hear_ib, "field 'hearIb'", ImageButton.class);
    hearIbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_micro, "field 'microBtn' and method 'onClick'");
    target.microBtn = Utils.castView(view, R.id.btn_micro, "field 'microBtn'", FrameLayout.class);
    microBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.micro_ib, "field 'microIb' and method 'onClick'");
    target.microIb = Utils.castView(view, R.id.micro_ib, "field 'microIb'", ImageButton.class);
    microIbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.soundWaveLeftImg = Utils.findRequiredViewAsType(source, R.id.img_sound_wave_left, "field 'soundWaveLeftImg'", ImageView.class);
    target.soundWaveRightImg = Utils.findRequiredViewAsType(source, R.id.img_sound_wave_right, "field 'soundWaveRightImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'nextBtn' and method 'onClick'");
    target.nextBtn = Utils.castView(view, R.id.btn_next, "field 'nextBtn'", AppCompatButton.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_previous, "field 'previousBtn' and method 'onClick'");
    target.previousBtn = Utils.castView(view, R.id.btn_previous, "field 'previousBtn'", AppCompatButton.class);
    previousBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.headset_btn, "field 'headsetBtn' and method 'onClick'");
    target.headsetBtn = Utils.castView(view, R.id.headset_btn, "field 'headsetBtn'", ImageButton.class);
    headsetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textSpeed = Utils.findRequiredViewAsType(source, R.id.text_speed, "field 'textSpeed'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
    target.pulsatorMicro = Utils.findRequiredViewAsType(source, R.id.pulsator_micro, "field 'pulsatorMicro'", PulsatorLayout.class);
    target.pulsatorHearing = Utils.findRequiredViewAsType(source, R.id.pulsator_hearing, "field 'pulsatorHearing'", PulsatorLayout.class);
    target.containerAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'containerAdView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling the field before clearing anything makes a second call throw instead of repeating
    // the work.
    ListenAndRepeatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLayout = null;
    target.toolbar = null;
    target.pb = null;
    target.webView = null;
    target.hearingBtn = null;
    target.hearIb = null;
    target.microBtn = null;
    target.microIb = null;
    target.soundWaveLeftImg = null;
    target.soundWaveRightImg = null;
    target.nextBtn = null;
    target.previousBtn = null;
    target.headsetBtn = null;
    target.textSpeed = null;
    target.ratingBar = null;
    target.pulsatorMicro = null;
    target.pulsatorHearing = null;
    target.containerAdView = null;

    // Each listener is an anonymous class capturing the activity, so clearing it stops the views
    // from keeping the activity reachable. It also stops later clicks from reaching a torn-down
    // screen.
    hearingBtnView.setOnClickListener(null);
    hearingBtnView = null;
    hearIbView.setOnClickListener(null);
    hearIbView = null;
    microBtnView.setOnClickListener(null);
    microBtnView = null;
    microIbView.setOnClickListener(null);
    microIbView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    previousBtnView.setOnClickListener(null);
    previousBtnView = null;
    headsetBtnView.setOnClickListener(null);
    headsetBtnView = null;
  }
}

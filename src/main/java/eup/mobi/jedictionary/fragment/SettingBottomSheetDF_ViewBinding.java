/*
 * Connects the settings sheet's views to SettingBottomSheetDF. The constructor fills the target's
 * switch, button and layout fields from the inflated root view and loads a string array and a
 * colour from resources. It sends clicks on eight views to the target's single onClick method.
 * unbind reverses this: it clears the view fields and removes the listeners, so the constructor
 * must run once before unbind and unbind only once after it.
 */
package eup.mobi.jedictionary.fragment;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class SettingBottomSheetDF_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind runs; unbind uses null to mean the bindings are already cleared.
   */
  private SettingBottomSheetDF target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners, including the
   * five (close, watch ads and the three active-day views) that have no field on the target.
   */
  private View widgetBtnView;

  private View languageBtnView;

  private View dictBtnView;

  private View closeBtnView;

  private View watchAdsBtnView;

  private View active1DayView;

  private View active3DayView;

  private View active7DayView;

  @UiThread
  public SettingBottomSheetDF_ViewBinding(final SettingBottomSheetDF target, View source) {
    this.target = target;

    // Reused for each clickable view, because the same view is both cast into a field and given a
    // listener.
    View view;
    // Each required lookup throws if the id is missing from the layout or the view is not the
    // named type. The quoted description only labels that error message.
    target.furiganaSc = Utils.findRequiredViewAsType(source, R.id.furigana_sc, "field 'furiganaSc'", SwitchCompat.class);
    target.nightmodeSc = Utils.findRequiredViewAsType(source, R.id.nightmode_sc, "field 'nightmodeSc'", SwitchCompat.class);
    target.suggestionSc = Utils.findRequiredViewAsType(source, R.id.suggestion_sc, "field 'suggestionSc'", SwitchCompat.class);
    target.showDictSc = Utils.findRequiredViewAsType(source, R.id.show_dict_sc, "field 'showDictSc'", SwitchCompat.class);
    target.showQuickSearchSc = Utils.findRequiredViewAsType(source, R.id.show_quick_search_sc, "field 'showQuickSearchSc'", SwitchCompat.class);
    target.copySc = Utils.findRequiredViewAsType(source, R.id.copy_sc, "field 'copySc'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.widget_btn, "field 'widgetBtn' and method 'onClick'");
    target.widgetBtn = Utils.castView(view, R.id.widget_btn, "field 'widgetBtn'", AppCompatButton.class);
    widgetBtnView = view;
    // Every listener forwards to the same target.onClick, so the target must tell buttons apart by
    // the view passed in, for example by its id. The debouncing base class drops a rapid repeat
    // click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.language_btn, "field 'languageBtn' and method 'onClick'");
    target.languageBtn = Utils.castView(view, R.id.language_btn, "field 'languageBtn'", AppCompatButton.class);
    languageBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mazii_dict_btn, "field 'dictBtn' and method 'onClick'");
    target.dictBtn = Utils.castView(view, R.id.mazii_dict_btn, "field 'dictBtn'", AppCompatButton.class);
    dictBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutDict = Utils.findRequiredViewAsType(source, R.id.select_dict_layout, "field 'layoutDict'", RelativeLayout.class);
    target.layoutNightMode = Utils.findRequiredViewAsType(source, R.id.nightmode_layout, "field 'layoutNightMode'", RelativeLayout.class);
    target.layoutLanguage = Utils.findRequiredViewAsType(source, R.id.language_layout, "field 'layoutLanguage'", RelativeLayout.class);
    // Close, watch-ads and the three active-day views are found only to attach the shared click
    // handler; nothing is stored on the target for them.
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClick'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.watch_ads_btn, "method 'onClick'");
    watchAdsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.active_1_day, "method 'onClick'");
    active1DayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.active_3_day, "method 'onClick'");
    active3DayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.active_7_day, "method 'onClick'");
    active7DayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Resources are resolved through the root view's context, so the string array and colour
    // follow that context's configuration.
    Context context = source.getContext();
    target.language_arrays = context.getResources().getStringArray(R.array.language_arrays);
    target.colorWhite = ContextCompat.getColor(context, R.color.colorWhite);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingBottomSheetDF target = this.target;
    // A second unbind, or one after the target was already released, fails here instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.furiganaSc = null;
    target.nightmodeSc = null;
    target.suggestionSc = null;
    target.showDictSc = null;
    target.showQuickSearchSc = null;
    target.copySc = null;
    target.widgetBtn = null;
    target.languageBtn = null;
    target.dictBtn = null;
    target.layoutDict = null;
    target.layoutNightMode = null;
    target.layoutLanguage = null;

    // Clearing the listeners drops the anonymous classes that capture the target, so the views no
    // longer reference the fragment. The resource values language_arrays and colorWhite are left
    // set because they are not views.
    widgetBtnView.setOnClickListener(null);
    widgetBtnView = null;
    languageBtnView.setOnClickListener(null);
    languageBtnView = null;
    dictBtnView.setOnClickListener(null);
    dictBtnView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    watchAdsBtnView.setOnClickListener(null);
    watchAdsBtnView = null;
    active1DayView.setOnClickListener(null);
    active1DayView = null;
    active3DayView.setOnClickListener(null);
    active3DayView = null;
    active7DayView.setOnClickListener(null);
    active7DayView = null;
  }
}

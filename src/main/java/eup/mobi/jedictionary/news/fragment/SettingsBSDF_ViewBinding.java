/*
 * Connects SettingsBSDF's two switches, four buttons and language row to the layout, and loads its
 * hide string from resources. Each of the four buttons gets its own debouncing listener, and every
 * one of them calls target.onClick with the clicked view. Each button view is retained so that
 * unbind can remove its listener after the target's fields have been cleared. unbind may run only
 * once.
 */
package eup.mobi.jedictionary.news.fragment;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class SettingsBSDF_ViewBinding implements Unbinder {
  private SettingsBSDF target;

  /**
   * These four fields hold the clicked views only so that unbind can detach their listeners.
   */
  private View underLineHighlightBtnView;

  private View yourLanguageBtnView;

  private View fontSizeBtnView;

  private View yourNameBtnView;

  @UiThread
  public SettingsBSDF_ViewBinding(final SettingsBSDF target, View source) {
    this.target = target;

    View view;
    target.furiganaSc = Utils.findRequiredViewAsType(source, R.id.furigana_sc, "field 'furiganaSc'", SwitchCompat.class);
    target.copySc = Utils.findRequiredViewAsType(source, R.id.copy_sc, "field 'copySc'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.underline_highlight_btn, "field 'underLineHighlightBtn' and method 'onClick'");
    target.underLineHighlightBtn = Utils.castView(view, R.id.underline_highlight_btn, "field 'underLineHighlightBtn'", AppCompatButton.class);
    underLineHighlightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on so that onClick can choose its action by that view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.your_language_btn, "field 'yourLanuageBtn' and method 'onClick'");
    target.yourLanuageBtn = Utils.castView(view, R.id.your_language_btn, "field 'yourLanuageBtn'", AppCompatButton.class);
    yourLanguageBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.font_size_btn, "field 'fontSizeBtn' and method 'onClick'");
    target.fontSizeBtn = Utils.castView(view, R.id.font_size_btn, "field 'fontSizeBtn'", AppCompatButton.class);
    fontSizeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.your_name_btn, "field 'yourNameBtn' and method 'onClick'");
    target.yourNameBtn = Utils.castView(view, R.id.your_name_btn, "field 'yourNameBtn'", AppCompatButton.class);
    yourNameBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.yourLanguageLayout = Utils.findRequiredViewAsType(source, R.id.your_language, "field 'yourLanguageLayout'", RelativeLayout.class);
    // Resolves the hide string from the source view's context to fill the @BindString field.
    // unbind leaves it as it is.
    Context context = source.getContext();
    target.hide = context.getResources().getString(R.string.hide);
  }

  @CallSuper
  @Override
  public void unbind() {
    SettingsBSDF target = this.target;
    // Clearing this.target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.furiganaSc = null;
    target.copySc = null;
    target.underLineHighlightBtn = null;
    target.yourLanuageBtn = null;
    target.fontSizeBtn = null;
    target.yourNameBtn = null;
    target.yourLanguageLayout = null;

    // Removes each listener from its retained view, so the views stop calling into the target.
    underLineHighlightBtnView.setOnClickListener(null);
    underLineHighlightBtnView = null;
    yourLanguageBtnView.setOnClickListener(null);
    yourLanguageBtnView = null;
    fontSizeBtnView.setOnClickListener(null);
    fontSizeBtnView = null;
    yourNameBtnView.setOnClickListener(null);
    yourNameBtnView = null;
  }
}

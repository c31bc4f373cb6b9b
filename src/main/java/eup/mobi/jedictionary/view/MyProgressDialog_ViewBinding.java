/*
 * Fills MyProgressDialog's annotated fields with its views and resource strings and sends
 * OK-button clicks to its onClick. The single-argument constructor searches the dialog window's
 * decor view; both constructors expect every bound view to exist. unbind clears the view fields
 * and the click listener and may be called only once.
 */
package eup.mobi.jedictionary.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class MyProgressDialog_ViewBinding implements Unbinder {
  private MyProgressDialog target;

  private View view2131296689;

  @UiThread
  public MyProgressDialog_ViewBinding(MyProgressDialog target) {
    // getWindow is called on the target here, so the dialog must already have a window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyProgressDialog_ViewBinding(final MyProgressDialog target, View source) {
    this.target = target;

    View view;
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // The button is looked up once and serves both as the okButton field and as the click source.
    view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okButton' and method 'onClick'");
    target.okButton = Utils.castView(view, R.id.ok_btn, "field 'okButton'", AppCompatButton.class);
    // The button is kept so that unbind can detach its listener.
    view2131296689 = view;
    // The debouncing listener filters rapid repeated clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // Strings come from the source view's context resources, so they follow that context's locale.
    target.prepareDownloadFailed = res.getString(R.string.prepare_download_audio_failed);
    target.downloading = res.getString(R.string.downloading);
    target.downloadFailed = res.getString(R.string.download_audio_failed);
    target.downloadSuccessful = res.getString(R.string.download_audio_successful);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyProgressDialog target = this.target;
    // The target is cleared on the first call, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descTextView = null;
    target.progressBar = null;
    target.okButton = null;

    // The string fields are left as they were; only the views and the listener are released.
    view2131296689.setOnClickListener(null);
    view2131296689 = null;
  }
}

/*
 * Binds a VideoAdapter.ViewHolder to its row: four views are looked up by id, and three level
 * labels are read from the resources of the row's Context. unbind clears only the view fields, so
 * the label strings stay on the holder. unbind can run only once, since target is cleared first.
 */
package eup.mobi.jedictionary.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class VideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideoAdapter.ViewHolder target;

  @UiThread
  public VideoAdapter$ViewHolder_ViewBinding(VideoAdapter.ViewHolder target, View source) {
    this.target = target;

    target.thumnailIV = Utils.findRequiredViewAsType(source, R.id.img, "field 'thumnailIV'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeTv'", TextView.class);
    target.levelTv = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'levelTv'", TextView.class);
    // The labels come from the row's own Context, so they follow that Context's resource
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.easy = res.getString(R.string.easy);
    target.medium = res.getString(R.string.medium);
    target.difficult = res.getString(R.string.difficult);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumnailIV = null;
    target.titleTv = null;
    target.timeTv = null;
    target.levelTv = null;
  }
}

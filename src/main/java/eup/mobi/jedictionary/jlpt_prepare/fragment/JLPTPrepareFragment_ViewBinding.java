/*
 * Fills JLPTPrepareFragment's annotated fields from a root view and from that view's context
 * resources, then clears the view field again on unbind. The RecyclerView is a required lookup by
 * id. The five level drawables and five description strings are loaded directly from resources.
 */
package eup.mobi.jedictionary.jlpt_prepare.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class JLPTPrepareFragment_ViewBinding implements Unbinder {
  private JLPTPrepareFragment target;

  @UiThread
  public JLPTPrepareFragment_ViewBinding(JLPTPrepareFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when R.id.rv is missing from the layout or
    // is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.jlptN1 = ContextCompat.getDrawable(context, R.drawable.jlpt_n1);
    target.jlptN2 = ContextCompat.getDrawable(context, R.drawable.jlpt_n2);
    target.jlptN3 = ContextCompat.getDrawable(context, R.drawable.jlpt_n3);
    target.jlptN4 = ContextCompat.getDrawable(context, R.drawable.jlpt_n4);
    target.jlptN5 = ContextCompat.getDrawable(context, R.drawable.jlpt_n5);
    target.n5Desc = res.getString(R.string.jlpt_n5_desc);
    target.n4Desc = res.getString(R.string.jlpt_n4_desc);
    target.n3Desc = res.getString(R.string.jlpt_n3_desc);
    target.n2Desc = res.getString(R.string.jlpt_n2_desc);
    target.n1Desc = res.getString(R.string.jlpt_n1_desc);
  }

  @Override
  @CallSuper
  public void unbind() {
    JLPTPrepareFragment target = this.target;
    // target is set to null after the first unbind, so a second call throws instead of running
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view reference is cleared here; the drawable and string fields keep their loaded
    // values.
    target.recyclerView = null;

  }
}

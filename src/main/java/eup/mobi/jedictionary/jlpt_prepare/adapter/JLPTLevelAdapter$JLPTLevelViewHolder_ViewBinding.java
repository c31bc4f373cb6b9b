/*
 * Binds the views of one row holder in the JLPT level list. The root and name views are required.
 * The other four are optional, so a row layout without them leaves those fields null instead of
 * failing. unbind clears all six fields and throws on a repeat call.
 */
package eup.mobi.jedictionary.jlpt_prepare.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class JLPTLevelAdapter$JLPTLevelViewHolder_ViewBinding implements Unbinder {
    private JLPTLevelAdapter.JLPTLevelViewHolder target;

    @UiThread
    public JLPTLevelAdapter$JLPTLevelViewHolder_ViewBinding(JLPTLevelAdapter.JLPTLevelViewHolder target, View source) {
        this.target = target;

        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        // Optional lookups give null when the id is absent under source, so any code reading these
        // four fields has to allow for null.
        target.tv_point = Utils.findOptionalViewAsType(source, R.id.tv_point, "field 'tv_point'", TextView.class);
        target.tv_continue = Utils.findOptionalViewAsType(source, R.id.tv_countinue, "field 'tv_continue'", TextView.class);
        target.iv_icon = Utils.findOptionalViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
        target.iv_passed = Utils.findOptionalViewAsType(source, R.id.iv_passed, "field 'iv_passed'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JLPTLevelAdapter.JLPTLevelViewHolder target = this.target;
        // The target is cleared before the fields, so any later unbind call on this binding throws
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.tv_name = null;
        target.tv_point = null;
        target.tv_continue = null;
        target.iv_icon = null;
        target.iv_passed = null;
    }
}

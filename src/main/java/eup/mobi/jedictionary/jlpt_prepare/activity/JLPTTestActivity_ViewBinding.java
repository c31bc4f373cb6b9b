/*
 * Binds the views of a JLPT test activity to its fields and later releases them. The constructor
 * looks up each view by id under a root view, stores it in a field of the activity and also loads
 * one string resource into it. unbind nulls the view fields so the activity no longer holds them.
 * It works once per binding, because the stored target is cleared on the first call.
 */
package eup.mobi.jedictionary.jlpt_prepare.activity;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class JLPTTestActivity_ViewBinding implements Unbinder {
    private JLPTTestActivity target;

    /**
     * Uses the window's decor view as the root, so it must run after the activity's content view
     * is set, or the required lookups below find nothing and throw.
     */
    @UiThread
    public JLPTTestActivity_ViewBinding(JLPTTestActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JLPTTestActivity_ViewBinding(JLPTTestActivity target, View source) {
        this.target = target;

        // Each required lookup throws when the id is absent under source or the view is not of the
        // given class; the quoted field name goes into that error message.
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
        target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tool_bar_title, "field 'toolBarTitle'", TextView.class);
        target.frameContainer = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frameContainer'", FrameLayout.class);
        target.placeHolder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'placeHolder'", RelativeLayout.class);
        target.placeHolderTv = Utils.findRequiredViewAsType(source, R.id.place_holder_tv, "field 'placeHolderTv'", TextView.class);
        target.placeHolderPb = Utils.findRequiredViewAsType(source, R.id.place_holder_pb, "field 'placeHolderPb'", ProgressBar.class);
        target.placeHolderIv = Utils.findRequiredViewAsType(source, R.id.place_holder_iv, "field 'placeHolderIv'", ImageView.class);
        target.placeHolderIb = Utils.findRequiredViewAsType(source, R.id.place_holder_ib, "field 'placeHolderIb'", ImageButton.class);
        target.containerAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'containerAdView'", LinearLayout.class);

        // The string is read through the source view's context; it is not a view, so unbind leaves
        // it in place.
        Context context = source.getContext();
        target.noConnection = context.getResources().getString(R.string.no_connection);
    }

    @Override
    @CallSuper
    public void unbind() {
        JLPTTestActivity target = this.target;
        // A second unbind throws instead of doing nothing, since the first call already set target
        // to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolBar = null;
        target.toolBarTitle = null;
        target.frameContainer = null;
        target.placeHolder = null;
        target.placeHolderTv = null;
        target.placeHolderPb = null;
        target.placeHolderIv = null;
        target.placeHolderIb = null;
        target.containerAdView = null;
    }
}

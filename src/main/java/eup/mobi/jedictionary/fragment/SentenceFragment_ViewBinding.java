/*
 * Binds SentenceFragment's fields for ButterKnife.bind: the constructor looks up five views and
 * resolves one color, and unbind nulls the view fields again.
 */
package eup.mobi.jedictionary.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class SentenceFragment_ViewBinding implements Unbinder {
    private SentenceFragment target;

    @UiThread
    public SentenceFragment_ViewBinding(SentenceFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
        target.placeHolder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'placeHolder'", RelativeLayout.class);
        target.placeHolderImg = Utils.findRequiredViewAsType(source, R.id.place_holder_iv, "field 'placeHolderImg'", ImageView.class);
        target.placeHolderTv = Utils.findRequiredViewAsType(source, R.id.place_holder_tv, "field 'placeHolderTv'", TextView.class);
        target.placeHolderPb = Utils.findRequiredViewAsType(source, R.id.place_holder_pb, "field 'placeHolderPb'", ProgressBar.class);

        // The color is read through the bound view's context, so it follows that context's current
        // theme.
        Context context = source.getContext();
        target.colorKindMatches = ContextCompat.getColor(context, R.color.colorKindMatches);
    }

    @Override
    @CallSuper
    public void unbind() {
        SentenceFragment target = this.target;
        // A second unbind fails, because the first one sets target to null. The int color field
        // keeps its value, since only the view references are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.placeHolder = null;
        target.placeHolderImg = null;
        target.placeHolderTv = null;
        target.placeHolderPb = null;
    }
}

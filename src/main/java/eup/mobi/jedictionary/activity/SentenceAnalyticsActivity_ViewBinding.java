/*
 * Finds SentenceAnalyticsActivity's furigana view, meaning text, list, content layout, progress
 * bar and ad container under a root view and assigns them to the activity's fields; unbind nulls
 * them again and may run only once.
 */
package eup.mobi.jedictionary.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.view.furiganaview.FuriganaView;

public class SentenceAnalyticsActivity_ViewBinding implements Unbinder {
    private SentenceAnalyticsActivity target;

    @UiThread
    public SentenceAnalyticsActivity_ViewBinding(SentenceAnalyticsActivity activity) {
        // Uses the window's decor view as root, so the layout must already be set.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public SentenceAnalyticsActivity_ViewBinding(SentenceAnalyticsActivity target, View source) {
        this.target = target;
        // A missing id or mismatched view type throws IllegalStateException naming the quoted
        // field, so the fv id must refer to a FuriganaView.
        target.fv = Utils.findRequiredViewAsType(source, R.id.fv, "field 'fv'", FuriganaView.class);
        target.meanTv = Utils.findRequiredViewAsType(source, R.id.mean_tv, "field 'meanTv'", TextView.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.contentRl = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'contentRl'", RelativeLayout.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
        target.containerAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'containerAdView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SentenceAnalyticsActivity target = this.target;
        // Because target is cleared right after, a second unbind call lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.fv = null;
        target.meanTv = null;
        target.rv = null;
        target.contentRl = null;
        target.pb = null;
        target.containerAdView = null;
    }
}

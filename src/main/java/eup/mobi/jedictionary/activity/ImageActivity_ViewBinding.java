/*
 * Looks up every view ImageActivity uses under one root view, stores each in the activity's
 * fields, sends the place-holder button's clicks to the activity's onClick, and reads the
 * no-connection string once. All binding happens in the constructor, so the fields are ready when
 * it returns; unbind undoes it and may run only once.
 */
package eup.mobi.jedictionary.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class ImageActivity_ViewBinding implements Unbinder {
    private ImageActivity target;
    /**
     * Kept apart from the activity's field so unbind can still reach the button to remove its
     * listener after that field is cleared.
     */
    private View placeHolderIbClickView;

    @UiThread
    public ImageActivity_ViewBinding(ImageActivity activity) {
        // Searches from the window's decor view, so setContentView must already have run or the
        // required lookups below throw.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ImageActivity_ViewBinding(final ImageActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the quoted field when the id is missing
        // or the view has another type, so a layout change fails here instead of leaving a null.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.placeHolder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'placeHolder'", RelativeLayout.class);
        target.placeHolderTv = Utils.findRequiredViewAsType(source, R.id.place_holder_tv, "field 'placeHolderTv'", TextView.class);
        target.placeHolderPb = Utils.findRequiredViewAsType(source, R.id.place_holder_pb, "field 'placeHolderPb'", ProgressBar.class);
        target.placeHolderIv = Utils.findRequiredViewAsType(source, R.id.place_holder_iv, "field 'placeHolderIv'", ImageView.class);
        // Looked up once as a plain View so the same instance serves both the typed field and the
        // click listener.
        View view = Utils.findRequiredView(source, R.id.place_holder_ib, "field 'placeHolderIb' and method 'onClick'");
        target.placeHolderIb = Utils.castView(view, R.id.place_holder_ib, "field 'placeHolderIb'", ImageButton.class);
        placeHolderIbClickView = view;
        // The debouncing listener drops a rapid repeat tap, so onClick runs once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.containerAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'containerAdView'", LinearLayout.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        // This string stays set after unbind, which clears only view fields.
        target.noConnection = res.getString(R.string.no_connection);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageActivity target = this.target;
        // A second unbind fails fast here instead of silently nulling an already cleared activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.toolbar = null;
        target.toolbarTitle = null;
        target.placeHolder = null;
        target.placeHolderTv = null;
        target.placeHolderPb = null;
        target.placeHolderIv = null;
        target.placeHolderIb = null;
        target.containerAdView = null;

        // Detaching the listener drops the button's reference back to the activity held by the
        // anonymous listener.
        placeHolderIbClickView.setOnClickListener(null);
        placeHolderIbClickView = null;
    }
}

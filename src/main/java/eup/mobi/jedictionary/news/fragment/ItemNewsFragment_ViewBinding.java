/*
 * Binds ItemNewsFragment's annotated fields to the views of its inflated layout. The constructor
 * looks up each view by id and casts it to the field's type, routes the retry button's clicks to
 * onClick through a debouncing listener, and loads the no-connection string from resources. unbind
 * nulls the view fields and detaches the click listener, and it may run only once per binding.
 */
package eup.mobi.jedictionary.news.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class ItemNewsFragment_ViewBinding implements Unbinder {
    private ItemNewsFragment target;

    /**
     * Kept so that unbind can remove the click listener from the retry button.
     */
    private View placeHolderIbView;

    @UiThread
    public ItemNewsFragment_ViewBinding(final ItemNewsFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails if the id is missing or has the wrong type, and the quoted
        // text names the field in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.placeHolder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'placeHolder'", RelativeLayout.class);
        target.placeHolderTv = Utils.findRequiredViewAsType(source, R.id.place_holder_tv, "field 'placeHolderTv'", TextView.class);
        target.placeHolderPb = Utils.findRequiredViewAsType(source, R.id.place_holder_pb, "field 'placeHolderPb'", ProgressBar.class);
        target.placeHolderIv = Utils.findRequiredViewAsType(source, R.id.place_holder_iv, "field 'placeHolderIv'", ImageView.class);
        // The retry button is looked up once, serving both as the field's value and as the click
        // source.
        view = Utils.findRequiredView(source, R.id.place_holder_ib, "field 'placeHolderIb' and method 'onClick'");
        target.placeHolderIb = Utils.castView(view, R.id.place_holder_ib, "field 'placeHolderIb'", ImageButton.class);
        placeHolderIbView = view;
        // The debouncing listener drops clicks that follow another click too closely, so a quick
        // double tap triggers onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        Context context = source.getContext();
        Resources res = context.getResources();
        target.noConnection = res.getString(R.string.no_connection);
    }

    @Override
    @CallSuper
    public void unbind() {
        ItemNewsFragment target = this.target;
        // A second unbind throws, because target was already cleared by the first one.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.placeHolder = null;
        target.placeHolderTv = null;
        target.placeHolderPb = null;
        target.placeHolderIv = null;
        target.placeHolderIb = null;

        // The listener is removed so the button no longer calls back into the fragment after
        // unbinding.
        placeHolderIbView.setOnClickListener(null);
        placeHolderIbView = null;
    }
}

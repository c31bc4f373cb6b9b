/*
 * Binds the widget-category dialog's SearchView and RecyclerView fields and routes clicks on the
 * close button to the dialog's no-argument onClick(). The constructor throws if any of the three
 * ids is missing from the source view. unbind() nulls both fields, removes the close listener and
 * throws if it is called a second time.
 */
package eup.mobi.jedictionary.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class SelectWidgetFragmentDF_ViewBinding implements Unbinder {
    private SelectWidgetFragmentDF target;

    private View closeView;

    @UiThread
    public SelectWidgetFragmentDF_ViewBinding(final SelectWidgetFragmentDF target, View source) {
        this.target = target;

        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'"
                , SearchView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'"
                , RecyclerView.class);

        // The close button has no field on the dialog; its view is stored only so unbind() can
        // remove the listener, which captures the dialog.
        View view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectWidgetFragmentDF target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields means a repeated unbind() call fails at the null
        // check above.
        this.target = null;

        target.searchView = null;
        target.recyclerView = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}

/*
 * Binds the dictionary dialog's RecyclerView field and routes clicks on the close button to the
 * dialog's no-argument onClick(). The constructor throws if either id is missing from the source
 * view. unbind() clears the field and the listener, and throws on a second call.
 */
package eup.mobi.jedictionary.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class SelectDictDF_ViewBinding implements Unbinder {
    private SelectDictDF target;

    private View closeView;

    @UiThread
    public SelectDictDF_ViewBinding(final SelectDictDF target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'"
                , RecyclerView.class);

        // The close button has no field on the dialog; its view is kept only so unbind() can
        // detach the listener.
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
        SelectDictDF target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first makes any later unbind() call fail at the check above.
        this.target = null;

        target.recyclerView = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}

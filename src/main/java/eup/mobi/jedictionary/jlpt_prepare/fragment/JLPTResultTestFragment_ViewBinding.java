/*
 * Binds the views of a JLPT test result layout to fields of a JLPTResultTestFragment and routes
 * clicks on its answer and share buttons to the fragment's onClick. The constructor takes the
 * inflated root view and fills each field by id. unbind reverses this: it clears every bound field
 * and detaches both click listeners. Each instance can be unbound only once, and the constructor
 * must run on the UI thread.
 */
package eup.mobi.jedictionary.jlpt_prepare.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class JLPTResultTestFragment_ViewBinding implements Unbinder {
    /**
     * Held so unbind can reach the fragment's fields; a null value marks the binding as already
     * cleared.
     */
    private JLPTResultTestFragment target;

    /**
     * The two buttons are kept only so unbind can remove their click listeners.
     */
    private View btnAnswer;
    private View btnShare;

    @UiThread
    public JLPTResultTestFragment_ViewBinding(final JLPTResultTestFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or the view is not of
        // the given class, so a layout change surfaces here; the quoted text names the field in
        // that error.
        target.rlCertificate = Utils.findRequiredViewAsType(source, R.id.layout_certificate, "field 'rlCertificate'", RelativeLayout.class);
        target.tvKosei = Utils.findRequiredViewAsType(source, R.id.tv_kosei, "field 'tvKosei'", TextView.class);
        target.tvDateJp = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tvDateJp'", TextView.class);
        target.tvDateEn = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tvDateEn'", TextView.class);
        target.tvLv = Utils.findRequiredViewAsType(source, R.id.tvLevel, "field 'tvLv'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvScoreW = Utils.findRequiredViewAsType(source, R.id.tvScoreW, "field 'tvScoreW'", TextView.class);
        target.tvScoreR = Utils.findRequiredViewAsType(source, R.id.tvScoreR, "field 'tvScoreR'", TextView.class);
        target.tvScoreL = Utils.findRequiredViewAsType(source, R.id.tvScoreL, "field 'tvScoreL'", TextView.class);
        target.tvTitleScoreR = Utils.findRequiredViewAsType(source, R.id.tvTitleScoreR, "field 'tvTitleScoreR'", TextView.class);
        target.tvScoreTotal = Utils.findRequiredViewAsType(source, R.id.tvScoreTotal, "field 'tvScoreTotal'", TextView.class);
        target.tvPassed = Utils.findRequiredViewAsType(source, R.id.tvPassed, "field 'tvPassed'", TextView.class);

        View view;
        // Both buttons share the fragment's single onClick, so that method must tell them apart by
        // the clicked view's id.
        view = Utils.findRequiredView(source, R.id.btnAnswer, "method 'onClick'");
        btnAnswer = view;
        // DebouncingOnClickListener filters rapid repeated clicks before doClick forwards them to
        // the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnShare, "method 'onClick'");
        btnShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        JLPTResultTestFragment target = this.target;
        // A second unbind call fails here instead of dereferencing views that were already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its own reference first, so the fragment can be collected even if the
        // field clearing below is interrupted.
        this.target = null;

        target.rlCertificate = null;
        target.tvKosei = null;
        target.tvDateJp = null;
        target.tvDateEn = null;
        target.tvLv = null;
        target.tvName = null;
        target.tvScoreW = null;
        target.tvScoreR = null;
        target.tvScoreL = null;
        target.tvTitleScoreR = null;
        target.tvScoreTotal = null;
        target.tvPassed = null;

        // Removing the listeners stops the buttons' anonymous listeners from keeping the fragment
        // reachable after unbinding.
        btnAnswer.setOnClickListener(null);
        btnAnswer = null;
        btnShare.setOnClickListener(null);
        btnShare = null;
    }
}

/*
 * Finds SignInActivity's email and password fields, sign-in button, forgot-password link, ad
 * container and scroll view under a root view and stores them in the activity; unbind clears the
 * same six fields and may be called once.
 */
package eup.mobi.jedictionary.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class SignInActivity_ViewBinding implements Unbinder {
    private SignInActivity target;

    @UiThread
    public SignInActivity_ViewBinding(SignInActivity activity) {
        // Looks up from the decor view, so the activity's content view must be set before this
        // runs.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public SignInActivity_ViewBinding(SignInActivity target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type throws IllegalStateException whose message
        // names the quoted field.
        target.emailEdt = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'emailEdt'", EditText.class);
        target.passwordEdt = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'passwordEdt'", EditText.class);
        target.signInBtn = Utils.findRequiredViewAsType(source, R.id.btn_sign_in, "field 'signInBtn'", AppCompatButton.class);
        target.forgotPassTv = Utils.findRequiredViewAsType(source, R.id.link_forgot_password, "field 'forgotPassTv'", TextView.class);
        target.containerAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'containerAdView'", LinearLayout.class);
        target.contentSv = Utils.findRequiredViewAsType(source, R.id.content_sv, "field 'contentSv'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SignInActivity target = this.target;
        // A repeated unbind throws here, since target was nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emailEdt = null;
        target.passwordEdt = null;
        target.signInBtn = null;
        target.forgotPassTv = null;
        target.containerAdView = null;
        target.contentSv = null;
    }
}

/*
 * Shows the sign-in layout with its email, password, forgot-password, sign-in button and scroll
 * views bound, adds an ad banner in the bottom container, and reports the screen as login; this
 * class sets no listeners on those views.
 */
package eup.mobi.jedictionary.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.google.admob.AdsmodBanner;

public class SignInActivity extends BaseActivity {

    public static final int RQ_GG_GET_TOKEN = 9002;

    public static final int REQUEST_LOGIN = 123;

    @BindView(R.id.edt_email) EditText emailEdt;
    @BindView(R.id.edt_password) EditText passwordEdt;
    @BindView(R.id.link_forgot_password) TextView forgotPassTv;
    @BindView(R.id.btn_sign_in) AppCompatButton signInBtn;
    @BindView(R.id.content_sv) ScrollView contentSv;

    @BindView(R.id.adView) LinearLayout containerAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sing_in);
        // Binding must follow setContentView so the annotated ids can be found in the inflated
        // layout.
        ButterKnife.bind(this);

        new AdsmodBanner(this).createBanner(containerAdView, false);

        trackerScreen("login");
    }
}

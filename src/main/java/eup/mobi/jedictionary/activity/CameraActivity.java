/*
 * Shows a CameraFragment first; once the camera reports a compressed picture path, a
 * DetectFragment for that picture slides in, and going back swaps in a new CameraFragment instead
 * of leaving. The check flag records which step is shown: false after moving to detection, true
 * after going back. When started with IS_FOR_RESULT, detected text is returned under TEXT_CAPTURE
 * with RESULT_OK, and backing out from the camera step sets result 0. An interval ad is shown when
 * the activity is destroyed.
 */
package eup.mobi.jedictionary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.fragment.CameraFragment;
import eup.mobi.jedictionary.fragment.DetectFragment;
import eup.mobi.jedictionary.google.admob.AdsInterval;
import eup.mobi.jedictionary.interfaces.PictureTakenCallback;

/**
 * Full-screen camera page: captures a picture, then shows the detected text and,
 * when started for result, returns it to the caller.
 */
public class CameraActivity extends BaseActivity implements PictureTakenCallback, DetectFragment.ResultCallback {
    /**
     * true while the camera step is shown; onBackPressed uses it to choose between going back a
     * step and leaving.
     */
    private boolean check = true;
    /**
     * Stays false unless the launching intent's extras hold the IS_FOR_RESULT key.
     */
    private boolean isForResult = false;
    private FragmentManager fragmentManager;
    private AdsInterval adsInterval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera);

        if (getIntent() != null && getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("IS_FOR_RESULT")) {
            isForResult = getIntent().getExtras().getBoolean("IS_FOR_RESULT", false);
        }

        fragmentManager = getSupportFragmentManager();
        // Only a fresh start adds the camera fragment; after recreation, the fragment manager
        // restores the fragment that was shown.
        if (null == savedInstanceState) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new CameraFragment())
                    .commit();
        }


        adsInterval = new AdsInterval(this);
        trackerScreen("camera");

    }

    private void replaceFragmentNext(Fragment fragment) {
        // commitAllowingStateLoss keeps a late transaction from throwing after state was saved, at
        // the cost that it may be lost.
        if (!isFinishing() && !isFinishing()) {
            // check turns false only when the detection step is actually committed.
            check = false;
            fragmentManager.beginTransaction()
                    .setCustomAnimations(
                            R.anim.slide_in_right,
                            R.anim.slide_out_left,
                            R.anim.slide_in_right,
                            R.anim.slide_out_left
                    )
                    .replace(R.id.container, fragment)
                    .commitAllowingStateLoss();
        }
    }

    private void replaceFragmentPrev(Fragment fragment) {
        if (!isFinishing() && !isFinishing()) {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(
                            android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right,
                            android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right
                    )
                    .replace(R.id.container, fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // From the detection step, back returns to a new camera fragment and keeps the activity
        // open.
        if (!check) {
            replaceFragmentPrev(new CameraFragment());
            check = true;
        } else {
            // 0 is the value of RESULT_CANCELED, so the caller sees the capture as cancelled.
            if (isForResult)
                setResult(0);
            super.onBackPressed();
        }
    }

    @Override
    public void onPreCompressor() {

    }

    @Override
    public void onPostCompressor(String picturePath) {
        // The detection fragment gets the picture path and whether the text must be returned to
        // the caller.
        replaceFragmentNext(DetectFragment.newInstance(picturePath, isForResult));
    }

    @Override
    public void onBack() {
        // The fragment's own back action goes through the same two-step logic as the system back
        // key.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The interval ad is requested on every destroy of this activity, before super.onDestroy.
        if (adsInterval != null)
            adsInterval.showIntervalAds();
        super.onDestroy();
    }

    @Override
    public void onResult(String word) {
        // The detected text goes back with RESULT_OK under TEXT_CAPTURE, and finish skips the
        // camera step on the way out.
        Intent intent = new Intent();
        intent.putExtra("TEXT_CAPTURE", word);
        setResult(RESULT_OK, intent);
        finish();
    }

}

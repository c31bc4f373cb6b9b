/*
 * Base for dialog fragments that keeps the application object for analytics calls, offers a helper
 * that inflates a layout into a dialog without a title bar, and sets BaseActivity's static launch
 * flag before every activity start. Unlike the bottom sheet and fragment bases, it does not
 * subscribe to the EventBus.
 */
package eup.mobi.jedictionary.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import eup.mobi.jedictionary.MaziiApp;
import eup.mobi.jedictionary.activity.BaseActivity;

public abstract class BaseDialogFragment extends DialogFragment {
    private MaziiApp application;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null && getActivity().getApplication() instanceof MaziiApp)
            application = (MaziiApp) getActivity().getApplication();
        else application = new MaziiApp();
    }

    protected View createView(@LayoutRes int layoutRes, @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
        // getDialog() is only non-null while the fragment shows as a dialog, and the no-title
        // feature has to be requested before the dialog's content is set, so subclasses should
        // call this from onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // attachToRoot is false because the fragment adds the returned view to the dialog itself.
        return inflater.inflate(layoutRes, container, false);
    }

    @Override
    public void onDestroy() {
        // Tracker calls after this point throw a NullPointerException.
        application = null;
        super.onDestroy();
    }

    public void trackerScreen(String screen) {
        application.sendTrackerScreen(screen);
    }

    public void trackerEvent(String category,String action, String label) {
        application.sendTrackerEvent(category,action,label);
    }

    @Override
    public void startActivity(Intent intent) {
        BaseActivity.isStartActivityFromFragment = true;
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        BaseActivity.isStartActivityFromFragment = true;
        super.startActivityForResult(intent, requestCode);
    }

}

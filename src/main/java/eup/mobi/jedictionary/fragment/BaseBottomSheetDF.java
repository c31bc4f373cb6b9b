/*
 * Base for bottom sheet dialog fragments that subscribes to the default EventBus between onCreate
 * and onDestroy, keeps the application object for analytics calls, and sets BaseActivity's static
 * launch flag before every activity start. Subclasses override onEventMainThread to react to
 * settings events. Tracker calls work only between onCreate and onDestroy, since onDestroy clears
 * the application field.
 */
package eup.mobi.jedictionary.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import de.greenrobot.event.EventBus;

import eup.mobi.jedictionary.MaziiApp;
import eup.mobi.jedictionary.activity.BaseActivity;
import eup.mobi.jedictionary.utils.eventbus.EventSettingsHelper;

public abstract class BaseBottomSheetDF extends BottomSheetDialogFragment {
    private MaziiApp application;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Without a host activity whose application is a MaziiApp, a new MaziiApp instance is used
        // so the tracker methods still have a receiver.
        if (getActivity() != null && getActivity().getApplication() instanceof MaziiApp)
            application = (MaziiApp) getActivity().getApplication();
        else application = new MaziiApp();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        application = null;
        super.onDestroy();
    }

    public void onEventMainThread(@NonNull EventSettingsHelper event) {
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

/*
 * Base for ordinary fragments that subscribes to the default EventBus from onCreate to onDestroy,
 * keeps the application object for analytics calls, and sets BaseActivity's static launch flag
 * before every activity start. It declares empty main-thread handlers for settings, news, entry
 * and picker events; a subclass overrides only the ones it needs and inherits no-ops for the rest.
 */
package eup.mobi.jedictionary.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.greenrobot.event.EventBus;

import eup.mobi.jedictionary.MaziiApp;
import eup.mobi.jedictionary.activity.BaseActivity;
import eup.mobi.jedictionary.utils.eventbus.EventEntryHelper;
import eup.mobi.jedictionary.utils.eventbus.EventNewsHelper;
import eup.mobi.jedictionary.utils.eventbus.EventPickerHelper;
import eup.mobi.jedictionary.utils.eventbus.EventSettingsHelper;

public abstract class BaseFragment extends Fragment {

    private MaziiApp application;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // A missing activity, or one whose application is not a MaziiApp, falls back to a fresh
        // MaziiApp so the tracker methods have a receiver before onDestroy.
        if (getActivity() != null && getActivity().getApplication() instanceof MaziiApp)
            application = (MaziiApp) getActivity().getApplication();
        else application = new MaziiApp();
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops events from reaching the fragment while it tears down; the
        // tracker methods must not be called after the field is cleared.
        EventBus.getDefault().unregister(this);
        application = null;
        super.onDestroy();
    }

    public void onEventMainThread(@NonNull EventSettingsHelper event) {
    }

    public void onEventMainThread(@NonNull EventNewsHelper event) {

    }

    public void onEventMainThread(@NonNull EventEntryHelper event) {
    }

    public void onEventMainThread(@NonNull EventPickerHelper event) {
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

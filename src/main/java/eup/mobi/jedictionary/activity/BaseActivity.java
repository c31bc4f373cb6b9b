/*
 * Base class for the app's activities: it applies the saved theme and locale, listens on the
 * default EventBus from onCreate to onDestroy, and passes analytics calls to the application.
 * While resumed, and only if auto-translate is on, it listens to the clipboard and opens
 * DetailSearchActivity for newly copied text. Static flags shared by all activities record whether
 * the app is being left through an in-app screen start; when it is not, onPause shows the floating
 * quick search and the next onResume posts STOP_SERVICE.
 */
package eup.mobi.jedictionary.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;

import de.greenrobot.event.EventBus;

import eup.mobi.jedictionary.MaziiApp;
import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.chathead.ChatHeadService;
import eup.mobi.jedictionary.google.admob.AdsmobHelper;
import eup.mobi.jedictionary.utils.LocaleHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.eventbus.EventEntryHelper;
import eup.mobi.jedictionary.utils.eventbus.EventPickerHelper;
import eup.mobi.jedictionary.utils.eventbus.EventSettingsHelper;
import eup.mobi.jedictionary.utils.word.KindMapHelper;

import io.mattcarroll.hover.overlay.OverlayPermission;

public abstract class BaseActivity extends AppCompatActivity implements
        ClipboardManager.OnPrimaryClipChangedListener {
    /**
     * These flags are static and so shared by every activity; onUserLeaveHint reads and resets
     * them, and onResume clears isStartService.
     */
    public static boolean isStartActivityFromFragment = false;
    public static boolean isStartActivityFromActivity = false;
    public static boolean isStartService = false;

    /**
     * Static, so copying the same text again opens the search only once, even across activities;
     * it starts empty, so any non-blank text counts as new.
     */
    private static String lastCopied = "";
    private ClipboardManager clipboardManager = null;
    private PreferenceHelper preferenceHelper;
    private MaziiApp application;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The preferences are read before super.onCreate so the theme is in place before the
        // activity builds its views.
        preferenceHelper = new PreferenceHelper(this, "eup.mobi.jedictionary");

        if (preferenceHelper.isNightMode()) {
            setTheme(R.style.AppThemeNight);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            setTheme(R.style.AppTheme);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so the handlers below also get events while the
        // activity is paused.
        EventBus.getDefault().register(this);
        if (this.getApplication() instanceof MaziiApp) {
            application = (MaziiApp) this.getApplication();
        } else {
            application = new MaziiApp();
        }
    }

    private void registerClipboard() {
        // Only the manager kept here is later unregistered, so registration happens only through
        // this method.
        if (preferenceHelper.isAutoTranslateCopied()) {
            clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.addPrimaryClipChangedListener(this);
        }
    }

    private void unregisterClipboard() {
        if (clipboardManager != null) {
            clipboardManager.removePrimaryClipChangedListener(this);
            // Clearing the field makes repeated unregister calls harmless and makes
            // onPrimaryClipChanged ignore any late callback.
            clipboardManager = null;
        }
    }

    @Override
    protected void onPause() {
        unregisterClipboard();
        // onUserLeaveHint runs before onPause when the user leaves, so isStartService is already
        // set here; the quick search shows only if overlay permission is granted and the
        // preference is on.
        if (isStartService && OverlayPermission.hasRuntimePermissionToDrawOverlay(this)
                && preferenceHelper.isShowQuickSearch()) {
            ChatHeadService.showQuickSearch(getApplicationContext());
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // On return, the same conditions post STOP_SERVICE, and the flag is then cleared so the
        // next pause starts over.
        if (isStartService && OverlayPermission.hasRuntimePermissionToDrawOverlay(this)
                && preferenceHelper.isShowQuickSearch()) {
            EventBus.getDefault().post(new EventSettingsHelper(EventSettingsHelper.StateChange.STOP_SERVICE));
        }
        isStartService = false;
        registerClipboard();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        application = null;
        super.onDestroy();
    }

    /**
     * Empty hooks for subclasses to override; EventBus calls them on the main thread.
     */
    public void onEventMainThread(@NonNull EventEntryHelper entryHelper) {

    }

    public void onEventMainThread(@NonNull EventPickerHelper entryHelper) {

    }

    public void onEventMainThread(@NonNull EventSettingsHelper entryHelper) {
        // Recreating the activity runs onCreate and attachBaseContext again, which applies the new
        // theme or locale; a language change also clears the static KindMapHelper.hashMap first.
        switch (entryHelper.getStateChange()) {
            case NIGHT_MODE:
                recreate();
                break;
            case CHANGE_LANGUAGE:
                KindMapHelper.hashMap = null;
                recreate();
                break;
            case AUTO_TRANSLATE_COPIED:
                if (preferenceHelper.isAutoTranslateCopied()) {
                    // When the activity is not resumed, nothing is registered now, because
                    // onResume will register if the preference is still on.
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        registerClipboard();
                    }
                } else {
                    unregisterClipboard();
                }
                break;
            case STOP_SERVICE:
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(AdsmobHelper event) {

    }

    /**
     * After onDestroy clears the application reference, tracking calls do nothing.
     */
    public void trackerScreen(String screen) {
        if (application != null)
            application.sendTrackerScreen(screen);
    }

    public void trackerEvent(String screen, String action, String label) {
        if (application != null)
            application.sendTrackerEvent(screen, action, label);
    }

    @Override
    public void startActivity(Intent intent) {
        // Marks an in-app start so the following onUserLeaveHint does not count it as leaving the
        // app.
        isStartActivityFromActivity = true;
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        isStartActivityFromActivity = true;
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onUserLeaveHint() {
        // Both flags are always evaluated; for example, after startActivity sets
        // isStartActivityFromActivity, this hint resets the flags and leaves isStartService false,
        // so no overlay appears, while pressing Home with no flags set makes isStartService true.
        if (isStartActivityFromFragment | isStartActivityFromActivity) {
            isStartActivityFromFragment = false;
            isStartActivityFromActivity = false;
            isStartService = false;
        } else
            isStartService = true;
        super.onUserLeaveHint();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    public void onPrimaryClipChanged() {
        // Only the first item of a clip that is still being watched is used, and the clip must
        // hold at least one item.
        if (clipboardManager != null && clipboardManager.getPrimaryClip() != null &&
                clipboardManager.getPrimaryClip().getItemCount() >= 1) {
            ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
            if (item != null && item.getText() != null) {
                String word = item.getText().toString();
                if (!word.trim().isEmpty()) {
                    // The untrimmed text is compared and stored, but the trimmed text is sent:
                    // copying "neko" twice opens one search, while " neko" after "neko" opens
                    // another.
                    if (!lastCopied.equals(word)) {
                        Intent detailSearchActivity = new Intent(this, DetailSearchActivity.class);
                        detailSearchActivity.putExtra("WORD", word.trim());
                        startActivity(detailSearchActivity);
                        lastCopied = word;
                    }
                }
            }
        }
    }
}

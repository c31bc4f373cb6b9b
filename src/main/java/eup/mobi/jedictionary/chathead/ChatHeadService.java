/*
 * Runs the quick-search hover menu as a service. Static helpers start and stop it, and the base
 * hover service shows it with the foreground notification built here. onHoverMenuLaunched then
 * installs a freshly built menu in the collapsed state. The service registers on the default
 * EventBus in onCreate and unregisters in onDestroy, turning settings events into expand, collapse
 * and close calls on the hover view. A stored night-mode flag picks the theme for both the menu's
 * context and its content, and a configuration change restarts the service so the menu is rebuilt.
 */
package eup.mobi.jedictionary.chathead;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.view.ContextThemeWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import de.greenrobot.event.EventBus;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.activity.MainActivity;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.eventbus.EventSettingsHelper;

import io.mattcarroll.hover.Content;
import io.mattcarroll.hover.HoverMenu;
import io.mattcarroll.hover.HoverView;
import io.mattcarroll.hover.window.HoverMenuService;

import java.io.IOException;

public class ChatHeadService extends HoverMenuService {
    /**
     * Created in onCreate; getContextForHoverMenu and createHoverMenu read it, so neither may run
     * before onCreate.
     */
    private PreferenceHelper preferenceHelper;
    /**
     * Kept so onDestroy can reach the search content and release it.
     */
    private ChatHeadHoverMenu mChatHeadHoverMenu;

    @Nullable
    @Override
    protected Notification getForegroundNotification() {

        // Notification channels exist from API 26. The channel id here must match the one passed
        // to the builder below for the notification to be posted on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "chat_head_chanel_id";
            String channelName = "Quick_Search";
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("Mazii_Dict_Quick_Search");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                |Intent.FLAG_ACTIVITY_CLEAR_TASK|
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT makes a repeated call reuse the pending intent for request code 1,
        // replacing its extras with this intent's.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return new NotificationCompat.Builder(this,"chat_head_chanel_id")
                .setContentIntent(contentIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Mazii Dict")
                .setContentText(getResources().getString(R.string.chat_head_content))
                .build();
    }

    public static void showQuickSearch(Context context) {
        Intent intent = new Intent(context, ChatHeadService.class);
        context.startService(intent);
    }

    public static void closeQuickSearch(Context context) {
        Intent intent = new Intent(context, ChatHeadService.class);
        context.stopService(intent);
    }

    @Override
    protected int getForegroundNotificationId() {
        return 1000;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        preferenceHelper = new PreferenceHelper(getApplicationContext(), "eup.mobi.jedictionary");
    }

    @Override
    protected Context getContextForHoverMenu() {
        // A new wrapper is made on each call, so a change to the night-mode flag takes effect the
        // next time the menu is built.
        return new ContextThemeWrapper(this, preferenceHelper.isNightMode() ? R.style.AppThemeNight : R.style.AppTheme);
    }

    @Override
    protected void onHoverMenuLaunched(@NonNull Intent intent, @NonNull HoverView hoverView) {
        hoverView.setMenu(createHoverMenu());
        // The menu starts collapsed; an EXPAND_QUICK_SEARCH event opens it later.
        hoverView.collapse();
    }

    private HoverMenu createHoverMenu() {
        try {
            // The checked IOException is wrapped as unchecked because onHoverMenuLaunched, the
            // caller, cannot declare it.
            mChatHeadHoverMenu = new HoverMenuFactory().createChatHeadHoverMenuFromCode(getContextForHoverMenu(), preferenceHelper.isNightMode());
            return mChatHeadHoverMenu;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Stops this instance and requests a new start, so the menu is built again with a context
        // for the new configuration.
        stopSelf();
        getApplicationContext().startService(new Intent(getApplicationContext(), ChatHeadService.class));
    }

    @Override
    public void onDestroy() {
        // When HoverMenuFactory builds the menu, section 0 is the search tab because its
        // LinkedHashMap puts SEARCH_ID first. The instanceof check skips the release if other
        // content sits there.
        if (mChatHeadHoverMenu != null && mChatHeadHoverMenu.getSection(0)!=null){
            Content content = mChatHeadHoverMenu.getSection(0).getContent();
            if (content instanceof QuickSearchContent){
                ((QuickSearchContent) content).onDestroy();
            }
        }
        // Pairs with the register call in onCreate; staying registered would keep this instance
        // reachable from the default bus.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for each posted EventSettingsHelper, following its
     * onEventMainThread naming. States not listed here, such as SHOW_SETTING, are ignored.
     */
    public void onEventMainThread(@NonNull EventSettingsHelper event) {
        switch (event.getStateChange()) {
            case EXPAND_QUICK_SEARCH:
                getHoverView().expand();
                break;
            case COLLAPSE_QUICK_SEARCH:
                getHoverView().collapse();
                break;
            case CLOSE_QUICK_SEARCH:
                getHoverView().close();
                break;
            case STOP_SERVICE:
                // The view is closed before the service stops itself.
                getHoverView().close();
                stopSelf();
            default:
                break;
        }
    }

}

/*
 * Drives a home-screen widget whose page flipper is filled by MyWidgetService. Its next and
 * refresh buttons send broadcasts back to this provider. Each update, whether from the system or a
 * button, rebuilds the full RemoteViews through widgetViews and pushes it for one widget id, and
 * the button broadcasts carry that id. Removing a widget resets the stored widget category to
 * history.
 */
package eup.mobi.jedictionary.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.utils.PreferenceHelper;

public class MyWidgetProvider extends AppWidgetProvider {
    public static final String NEXT_ACTION = "NEXT";
    public static final String REFRESH_ACTION = "REFRESH";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Ignores the passed ids and uses every placed instance of this provider, so any update
        // rebuilds all of them.
        ComponentName componentName = new ComponentName(context, MyWidgetProvider.class);
        int[] ids = appWidgetManager.getAppWidgetIds(componentName);

        for (int widgetId : ids) {
            appWidgetManager.updateAppWidget(widgetId, widgetViews(context, widgetId));
        }
    }

    /**
     * The widget's whole view: every update sends it all, as the launcher keeps only the last one.
     */
    private static RemoteViews widgetViews(Context context, int widgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_widget);
        Intent intent = new Intent(context, MyWidgetService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // Intent equality ignores extras, so putting the whole intent, widget id included, into
        // its data URI keeps each widget's adapter intent distinct; without it, widgets could end
        // up sharing one adapter.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        remoteViews.setRemoteAdapter(R.id.page_flipper, intent);
        Intent nextBroadcast = new Intent(context, MyWidgetProvider.class);
        nextBroadcast.setAction(NEXT_ACTION);
        nextBroadcast.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // Next and refresh use different actions, so they get separate PendingIntents even
        // though both use the widget id as request code.
        remoteViews.setOnClickPendingIntent(R.id.next, PendingIntent.getBroadcast(context, widgetId, nextBroadcast, PendingIntent.FLAG_UPDATE_CURRENT));
        Intent refreshBroadcast = new Intent(context, MyWidgetProvider.class);
        refreshBroadcast.setAction(REFRESH_ACTION);
        refreshBroadcast.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        remoteViews.setOnClickPendingIntent(R.id.refresh, PendingIntent.getBroadcast(context, widgetId, refreshBroadcast, PendingIntent.FLAG_UPDATE_CURRENT));
        return remoteViews;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        RemoteViews remoteViews;
        String action = intent.getAction();
        if (action != null) {
            if (action.equals(REFRESH_ACTION)) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                // Falls back to the invalid id when the broadcast lacks the extra.
                int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                remoteViews = widgetViews(context, widgetId);
                // The flipper is moved one page on the freshly built view before it is pushed,
                // because the update replaces the widget's whole view.
                remoteViews.showNext(R.id.page_flipper);
                appWidgetManager.updateAppWidget(widgetId, remoteViews);
            } else if (action.equals(NEXT_ACTION)) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                remoteViews = widgetViews(context, widgetId);
                remoteViews.showPrevious(R.id.page_flipper);
                appWidgetManager.updateAppWidget(widgetId, remoteViews);
            }
        }
        // Called after the custom actions so the base class still routes standard widget
        // broadcasts, such as update and delete, to onUpdate and onDeleted.
        super.onReceive(context, intent);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context, "eup.mobi.jedictionary");
        // Resets the category to history; the id -1 makes loadWords in MyWidgetService take its
        // history branch, because it only loads a saved category when the id is >= 0.
        preferenceHelper.setCurrentNameCategoryWidget(context.getResources().getString(R.string.history));
        preferenceHelper.setCurrentIdCategoryWidget(-1);
        super.onDeleted(context, appWidgetIds);
    }
}

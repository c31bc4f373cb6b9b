/*
 * Robolectric tests of the app's work outside its screens: the daily word alarm and its
 * notification, the home-screen widget and its collection, the floating quick search service, and
 * the lookup of copied text. Each test starts from setUp, which readies the host, installs the
 * sample dictionary and resets shared static and preference state. Every launched activity and
 * started service is recorded so tearDown can end it. Helpers write history and word groups
 * straight to the databases and play the launcher's part for the widget. Results that arrive
 * asynchronously are awaited with waitFor, which idles the main looper while polling a condition
 * against real time.
 */
package eup.mobi.jedictionary;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RemoteViewsAdapter;
import android.widget.RemoteViewsService;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import eup.mobi.jedictionary.activity.BaseActivity;
import eup.mobi.jedictionary.activity.DetailSearchActivity;
import eup.mobi.jedictionary.activity.MainActivity;
import eup.mobi.jedictionary.chathead.ChatHeadService;
import eup.mobi.jedictionary.chathead.QuickSearchContent;
import eup.mobi.jedictionary.databases.Category;
import eup.mobi.jedictionary.databases.Entry;
import eup.mobi.jedictionary.databases.HistoryDB;
import eup.mobi.jedictionary.databases.HistoryWord;
import eup.mobi.jedictionary.databases.MyWordDB;
import eup.mobi.jedictionary.fragment.SelectWidgetFragmentDF;
import eup.mobi.jedictionary.fragment.SettingBottomSheetDF;
import eup.mobi.jedictionary.notification.MyReceiver;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.widget.MyWidgetProvider;
import eup.mobi.jedictionary.widget.MyWidgetService;

import io.mattcarroll.hover.HoverView;

import static eup.mobi.jedictionary.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the app does outside its screens: the daily word notification, the home-screen widget, the floating
 * quick search, and the lookup of copied text.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /**
     * Controllers of the activities opened through launch, plus the detail screen of the clipboard
     * test; tearDown ends those still alive.
     */
    private final List<ActivityController<?>> activities = new ArrayList<>();
    /**
     * Quick search services built by leaveToQuickSearch; each is destroyed after its test.
     */
    private final List<ServiceController<?>> services = new ArrayList<>();
    private Context context;
    private PreferenceHelper prefs;

    @Before
    public void setUp() {
        // Must run before anything touches the databases: it links the app's data directory,
        // resets the default EventBus and starts the manifest's providers.
        context = AppHost.prepare();
        prefs = new PreferenceHelper(context, "eup.mobi.jedictionary");
        // These flags are static, and Robolectric keeps static fields between tests, so a value
        // left by an earlier test would otherwise carry into this one.
        BaseActivity.isStartActivityFromActivity = false;
        BaseActivity.isStartActivityFromFragment = false;
        BaseActivity.isStartService = false;
        // The tests expect meanings such as "Japan", "water" and "mountain" to come from this
        // dictionary.
        AppHost.installDictionary("jaen3");
        // Both preferences are set to the same values for every test, so no test depends on what
        // an earlier one stored.
        prefs.setSurvey(false);
        prefs.setSettingPermissionQuickSearch(false);
    }

    @After
    public void tearDown() {
        // Services go first, so the quick search overlay is gone before the screens behind it are
        // torn down.
        for (ServiceController<?> service : services) service.destroy();
        for (ActivityController<?> activity : activities) {
            // The clipboard test destroys its detail screen itself; destroying an activity twice
            // would fail, so finished ones are skipped.
            if (!activity.get().isDestroyed()) activity.pause().stop().destroy();
        }
    }

    @Test
    public void leavingTheAppSchedulesTheDailyWordThatOpensItsSearch() {
        // The word goes into history and into a group named "Daily", so the notification has a
        // word with a known meaning to show.
        saveHistory("日本");
        saveGroup("Daily", new Entry(0, 1, "word", "日本", "にほん", "[{\"mean\":\"Japan\"}]", "", false));
        ActivityController<MainActivity> controller = launch(new Intent());
        AlarmManager alarms = (AlarmManager) controller.get().getSystemService(Context.ALARM_SERVICE);
        // No alarm exists until the user leaves the app.
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());

        long now = System.currentTimeMillis();
        controller.userLeaving();
        // Leaving twice still leaves exactly one scheduled alarm, so a second schedule replaces
        // the first rather than adding another.
        controller.userLeaving();
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The alarm repeats daily: 24 × 60 × 60 × 1000 = 86,400,000 ms.
        assertEquals(24 * 60 * 60 * 1000L, alarm.interval);
        // The first trigger falls within a minute of the moment the app was left.
        assertTrue(Math.abs(alarm.triggerAtTime - now) < 60000);
        assertEquals(MyReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Firing the alarm delivers its broadcast to MyReceiver, which posts the notification
        // under id 0.
        shadowOf(alarms).fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(0);
        assertNotNull(notification);
        assertEquals("my_service", notification.getChannelId());
        assertEquals("日本", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The text may go on after the meaning, so only its start is checked.
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("Japan"));

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // Opening the notification's intent launches MainActivity with the word already in its
        // search box.
        MainActivity shown = launch(open).get();
        Fragment search = shown.getSupportFragmentManager().findFragmentById(R.id.container_frame);
        assertEquals("日本", ((SearchView) search.requireView().findViewById(R.id.search_view)).getQuery().toString());
        waitFor(() -> showing(shown, "Japan"), 10000);
        // Once results are shown, the suggestion placeholder is no longer visible.
        assertFalse(search.requireView().findViewById(R.id.layout_suggestion_place_holder).isShown());
    }

    @Test
    public void widgetShowsTheGroupsWordsAndFlips() {
        // With no group chosen for the widget, it lists history, newest word first.
        saveHistory("山");
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int id = placeWidget(manager);
        AdapterViewFlipper flipper = shadowOf(manager).getViewFor(id).findViewById(R.id.page_flipper);
        // The flipper's adapter is a RemoteViewsAdapter whose service intent names MyWidgetService
        // and carries this widget's id.
        Intent collection = ((RemoteViewsAdapter) flipper.getAdapter()).getRemoteViewsServiceIntent();
        assertEquals(MyWidgetService.class.getName(), collection.getComponent().getClassName());
        assertEquals(id, collection.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        RemoteViewsService.RemoteViewsFactory factory = connect(collection);
        List<String> history = words(factory);
        assertEquals("山", history.get(0));
        // More than the one saved word is listed, so history holds other words besides it.
        assertTrue(history.size() > 1);

        int group = saveGroup("Nature",
                new Entry(0, 1, "word", "水", "みず", "[{\"mean\":\"water\"}]", "", false),
                new Entry(0, 2, "word", "川", "かわ", "[{\"mean\":\"river\"}]", "", false));
        // Choosing the group by id and reloading the factory switches the widget from history to
        // the group's words.
        prefs.setCurrentIdCategoryWidget(group);
        factory.onDataSetChanged();
        assertEquals(2, factory.getCount());
        // Rows are looked up by word, so the test does not depend on the order the group's words
        // come back in.
        View row = factory.getViewAt(words(factory).indexOf("川")).apply(context, new FrameLayout(context));
        assertEquals("かわ", ((TextView) row.findViewById(R.id.tvLock_P)).getText().toString());
        // The meaning saved as "river" is shown capitalised and with a closing full stop.
        assertEquals("River.", ((TextView) row.findViewById(R.id.tvLock_M)).getText().toString());

        // The launcher's adapter is replaced with HostAdapter, which reads from the factory
        // directly, so the flipper has real pages that next and refresh can move between.
        flipper.setAdapter(new HostAdapter(factory));
        assertEquals(0, flipper.getDisplayedChild());
        // Views are fetched again from the manager on each click, since each button's listener
        // sits on the view the manager holds.
        shadowOf(manager).getViewFor(id).findViewById(R.id.next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, flipper.getDisplayedChild());
        shadowOf(manager).getViewFor(id).findViewById(R.id.refresh).performClick();
        ShadowLooper.idleMainLooper();
        // Refresh returns the flipper to its first page.
        assertEquals(0, flipper.getDisplayedChild());
        // After the views are rebuilt as on rotation, the buttons must still have their click
        // listeners.
        shadowOf(manager).reconstructWidgetViewAsIfPhoneWasRotated(id);
        assertTrue(shadowOf(manager).getViewFor(id).findViewById(R.id.next).hasOnClickListeners());

        int empty = saveGroup("Empty");
        prefs.setCurrentIdCategoryWidget(empty);
        factory.onDataSetChanged();
        // An empty group still gives one row: a placeholder carrying the empty-list text, with the
        // word field hidden.
        assertEquals(1, factory.getCount());
        View placeholder = factory.getViewAt(0).apply(context, new FrameLayout(context));
        assertEquals(context.getString(R.string.my_word_empty),
                ((TextView) placeholder.findViewById(R.id.tvLock_P)).getText().toString());
        assertEquals(View.GONE, placeholder.findViewById(R.id.tvLock_W).getVisibility());

        new MyWidgetProvider().onDeleted(context, new int[]{id});
        // Removing the widget resets its group to history: id -1 and the history label as name.
        assertEquals(-1, prefs.getCurrentIdCategoryWidget());
        assertEquals(context.getString(R.string.history), prefs.getCurrentNameCategoryWidget());
    }

    @Test
    public void settingsPickTheWidgetsGroup() {
        // The group is created before the widget is placed, so the settings list has it to offer.
        int group = saveGroup("Nature", new Entry(0, 1, "word", "水", "みず", "[{\"mean\":\"water\"}]", "", false));
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int id = placeWidget(manager);
        AdapterViewFlipper flipper = shadowOf(manager).getViewFor(id).findViewById(R.id.page_flipper);
        RemoteViewsService.RemoteViewsFactory factory =
                connect(((RemoteViewsAdapter) flipper.getAdapter()).getRemoteViewsServiceIntent());

        MainActivity activity = launch(new Intent()).get();
        shadowOf(activity).clickMenuItem(R.id.item_setting);
        ShadowLooper.idleMainLooper();
        SettingBottomSheetDF sheet = (SettingBottomSheetDF) activity.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof SettingBottomSheetDF).findFirst().orElse(null);
        TextView widgetButton = sheet.requireView().findViewById(R.id.widget_btn);
        // The button shows the history label because no group has been chosen yet.
        assertEquals(context.getString(R.string.history), widgetButton.getText().toString());
        widgetButton.performClick();
        ShadowLooper.idleMainLooper();
        SelectWidgetFragmentDF select = (SelectWidgetFragmentDF) sheet.getChildFragmentManager().getFragments()
                .stream().filter(f -> f instanceof SelectWidgetFragmentDF).findFirst().orElse(null);
        RecyclerView list = select.requireView().findViewById(R.id.rv);
        // Both the adapter count and the laid-out rows must reach two, since the rows are read as
        // views just after.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2, 5000);
        assertTrue(showing(list, "Nature"));

        // Position 1 is the saved group; position 0 is the other entry the list shows.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(showing(row, "Nature"));
        // Picking the row stores the group's id and name, relabels the settings button and closes
        // the picker.
        row.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(group, prefs.getCurrentIdCategoryWidget());
        assertEquals("Nature", prefs.getCurrentNameCategoryWidget());
        assertEquals("Nature", widgetButton.getText().toString());
        assertFalse(select.isAdded());
        factory.onDataSetChanged();
        // The widget's factory, once reloaded, lists only the group's single word.
        assertEquals("水", words(factory).get(0));
        assertEquals(1, factory.getCount());
    }

    @Test
    @Config(shadows = {RealTabHost.class, RealTabSpec.class})
    public void leavingTheAppShowsQuickSearchThatSearchesWords() {
        // Quick search needs permission to draw over other apps; without it no service starts, as
        // the last quick search test checks.
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<MainActivity> controller = launch(new Intent());
        // Leaving the app starts ChatHeadService, which runs in the foreground with its own
        // notification channel.
        ServiceController<ChatHeadService> service = leaveToQuickSearch(controller);
        Notification foreground = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("chat_head_chanel_id", foreground.getChannelId());
        HoverView hover = hoverView(service.get());
        assertNotNull(hover);
        ViewGroup tabs = (ViewGroup) hover.getChildAt(0);
        // The floating menu has three tabs, and the second one stays hidden here.
        assertEquals(3, tabs.getChildCount());
        assertEquals(View.GONE, tabs.getChildAt(1).getVisibility());

        // The first tab opens the quick search content.
        tabs.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        QuickSearchContent content = find(hover, QuickSearchContent.class);
        assertTrue(content.isShown());
        ((SearchView) content.findViewById(R.id.search_view)).setQuery("yama", true);
        waitFor(() -> showing(content, "山") && showing(content, "mountain"), 10000);
        waitFor(() -> HistoryDB.getHistoryWords(1, 0).stream().anyMatch(w -> "yama".equals(w.getWord())), 5000);

        // a miss after a miss: the machine-translated row shows the query it translated
        SearchView search = content.findViewById(R.id.search_view);
        RecyclerView words = content.findViewById(R.id.rv_words);
        // Two misses in a row: after each, the first row is the machine-translated row showing
        // that same query, so the second miss does not leave the first one's row in place.
        for (String miss : new String[]{"qqqq", "大きい犬"}) {
            search.setQuery(miss, true);
            waitFor(() -> words.getChildCount() > 0 && words.getChildAt(0).findViewById(R.id.text_word_auto_translate) != null
                    && miss.equals(((TextView) words.getChildAt(0).findViewById(R.id.text_word_auto_translate)).getText().toString()), 10000);
        }

        // the handwriting sheet lists candidates, online (the handwriting host) and then offline (KanjiRecognizer)
        for (boolean online : new boolean[]{true, false}) {
            // Clearing the active network sends the second round to the offline recogniser.
            if (!online) shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            // The query is emptied without submitting it, so picking a candidate is what fills it
            // next.
            search.setQuery("", false);
            content.findViewById(R.id.search_by_paint_ib).performClick();
            // Idling 300 ms lets the handwriting sheet open before it is read as the latest
            // dialog.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            Dialog sheet = ShadowDialog.getLatestDialog();
            RecyclerView candidates = sheet.findViewById(R.id.rv_result);
            // Each stroke of the sample kanji is drawn on the sheet's canvas in order.
            for (int[][] stroke : WordToolsTest.YAMA) WordToolsTest.draw(sheet.findViewById(R.id.write_cv), stroke);
            waitFor(() -> candidates.getChildCount() > 0, 10000);
            String picked = ((TextView) candidates.getChildAt(0).findViewById(R.id.word_tv)).getText().toString();
            candidates.getChildAt(0).performClick();
            // Clicking the first candidate puts it into the search box as the query.
            assertEquals(picked, search.getQuery().toString());
            if (online) {
                // Only the online round goes on to submit from the sheet, which saves the picked
                // word to history.
                sheet.findViewById(R.id.search_paint_btn).performClick();
                waitFor(() -> HistoryDB.getHistoryWords(1, 0).stream().anyMatch(w -> picked.equals(w.getWord())), 5000);
            }
        }

        // Coming back to the app stops the service itself and removes its floating menu.
        controller.restart().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(hoverView(service.get()));
    }

    @Test
    @Config(shadows = {RealTabHost.class, RealTabSpec.class})
    public void quickSearchTabsShowSettingsAndOpenTheApp() {
        // The overlay permission is granted so that leaving the app starts the service.
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<ChatHeadService> service = leaveToQuickSearch(launch(new Intent()));
        ViewGroup tabs = (ViewGroup) hoverView(service.get()).getChildAt(0);
        // The first tab is opened before the others are clicked, as in the previous test.
        tabs.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();

        ((ViewGroup) tabs.getChildAt(2)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        // The third tab opens the settings dialog, whose quick search switch is on.
        assertTrue(((SwitchCompat) settings.findViewById(R.id.show_quick_search_sc)).isChecked());
        settings.dismiss();

        ((ViewGroup) tabs.getChildAt(1)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(hoverView(service.get()));
        Intent open = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The app is started from a service, not an activity, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void quickSearchStartsOnlyOnLeavingWithPermissionAndSetting() {
        Application application = (Application) context;
        ActivityController<MainActivity> controller = launch(new Intent());
        controller.userLeaving().pause().stop();
        // Without the overlay permission, leaving starts no service.
        assertNull(shadowOf(application).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        controller.restart().resume();
        // Going to another screen of the app is not leaving it, so no service starts.
        controller.get().startActivity(new Intent(context, DetailSearchActivity.class));
        controller.userLeaving().pause().stop();
        assertNull(shadowOf(application).getNextStartedService());

        // With the quick search setting off, leaving starts no service.
        prefs.setShowQuickSearch(false);
        controller.restart().resume();
        controller.userLeaving().pause().stop();
        assertNull(shadowOf(application).getNextStartedService());

        prefs.setShowQuickSearch(true);
        controller.restart().resume();
        controller.get().onBackPressed();
        // The first back press only shows a toast; the second finishes the activity.
        assertEquals("Please click back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(controller.get().isFinishing());
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop();
        // Stopping after finishing through back starts the service.
        assertNotNull(shadowOf(application).getNextStartedService());

        ActivityController<MainActivity> again = launch(new Intent());
        again.userLeaving().pause().stop();
        // A newly launched screen also starts it on leaving, so the earlier back presses left no
        // state that blocks it.
        assertNotNull(shadowOf(application).getNextStartedService());
    }

    @Test
    public void copiedJapaneseTextOpensItsSearch() {
        ActivityController<MainActivity> controller = launch(new Intent());
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The spaces around the copied text are trimmed before the lookup.
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", " 水 "));
        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(DetailSearchActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the trimmed word in its "WORD" extra.
        assertEquals("水", detail.getStringExtra("WORD"));
        ActivityController<DetailSearchActivity> detailScreen = Robolectric.buildActivity(DetailSearchActivity.class, detail).setup();
        activities.add(detailScreen);
        DetailSearchActivity screen = detailScreen.get();
        waitFor(() -> showing(screen, "water"), 10000);
        // The detail screen is ended here so the next checks see only what the main screen starts.
        detailScreen.pause().stop().destroy();

        clipboard.setPrimaryClip(ClipData.newPlainText("copied", " 水 "));
        // Copying the same text again opens nothing.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // Whitespace-only text opens nothing.
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "   "));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // While the screen is paused, copied text is ignored.
        controller.pause();
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "山"));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        controller.resume();

        shadowOf(controller.get()).clickMenuItem(R.id.item_setting);
        ShadowLooper.idleMainLooper();
        SettingBottomSheetDF sheet = (SettingBottomSheetDF) controller.get().getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof SettingBottomSheetDF).findFirst().orElse(null);
        // Turning the copy switch off in the settings sheet stores the choice at once, and later
        // copies open nothing.
        sheet.requireView().findViewById(R.id.copy_sc).performClick();
        assertFalse(prefs.isAutoTranslateCopied());
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "川"));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    /**
     * Robolectric's own TabHost stand-in finds no TabWidget outside an activity (here, the overlay window of a
     * service); this one leaves TabHost to the framework's code, as on a device.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    /** The framework's own TabSpec, with the TabHost above. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /**
     * Places the widget on a home screen: the launcher hosts its views in an AppWidgetHostView, which is where
     * the widget's collection can connect; then the widget gets its update.
     */
    private int placeWidget(AppWidgetManager manager) {
        // The widget is created with the app's layout and provider, giving it an id the manager
        // tracks.
        int id = shadowOf(manager).createWidget(MyWidgetProvider.class, R.layout.layout_widget);
        new AppWidgetHostView(context).addView(shadowOf(manager).getViewFor(id));
        // The update broadcast is aimed at the provider and names just this id, as a launcher does
        // when it first places a widget.
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(context, MyWidgetProvider.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        // The broadcast is only delivered once the main looper runs.
        ShadowLooper.idleMainLooper();
        return id;
    }

    /** The launcher's side of the widget's collection: it binds the service and loads the factory. */
    private static RemoteViewsService.RemoteViewsFactory connect(Intent intent) {
        // The service is created the way binding would create it; the factory comes from the same
        // intent, so it knows the widget id.
        MyWidgetService service = Robolectric.buildService(MyWidgetService.class, intent).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(intent);
        // onCreate and then onDataSetChanged load the rows, as a launcher does before asking for
        // any count or view.
        factory.onCreate();
        factory.onDataSetChanged();
        return factory;
    }

    /** The launcher's adapter between the widget's flipper and the factory's rows. */
    private static class HostAdapter extends BaseAdapter {
        /**
         * Every call is passed to this factory; the adapter keeps no rows of its own.
         */
        private final RemoteViewsService.RemoteViewsFactory factory;

        HostAdapter(RemoteViewsService.RemoteViewsFactory factory) {
            this.factory = factory;
        }

        @Override
        public int getCount() {
            // The count follows the factory's current data, so a reload changes the page count as
            // well.
            return factory.getCount();
        }

        @Override
        public Object getItem(int position) {
            return factory.getViewAt(position);
        }

        @Override
        public long getItemId(int position) {
            return factory.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call applies the factory's RemoteViews afresh into the parent; convertView is
            // never reused.
            return factory.getViewAt(position).apply(parent.getContext(), parent);
        }
    }

    private List<String> words(RemoteViewsService.RemoteViewsFactory factory) {
        // The word of each row, read from its word field in the factory's order, by applying the
        // row into a throwaway layout.
        List<String> words = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            View row = factory.getViewAt(i).apply(context, new FrameLayout(context));
            words.add(((TextView) row.findViewById(R.id.tvLock_W)).getText().toString());
        }
        return words;
    }

    private static void saveHistory(String word) {
        // The word is saved with the current time and then awaited for up to five seconds, so
        // later steps see it in history.
        HistoryDB.saveWord(new HistoryWord(word, System.currentTimeMillis(), 0));
        waitFor(() -> HistoryDB.getHistoryWords(1, 0).stream().anyMatch(w -> word.equals(w.getWord())), 5000);
    }

    private static int saveGroup(String name, Entry... entries) {
        // The group's id is not returned on save, so it is looked up by name afterwards; with two
        // groups of one name, the first listed is used.
        MyWordDB.saveCategory(new Category(name, "2024-01-01"));
        int id = MyWordDB.getListCategory().stream().filter(c -> name.equals(c.getName())).findFirst().get().getId();
        for (Entry entry : entries) {
            // Each entry is tied to the group both in its own field and in the save call.
            entry.setId_category(id);
            MyWordDB.saveEntry(entry, id);
        }
        return id;
    }

    /** Leaves the app with the home key; the system then runs the service the app started. */
    private ServiceController<ChatHeadService> leaveToQuickSearch(ActivityController<MainActivity> controller) {
        // Leaving with the home key means userLeaving before pause and stop; leaving in this order
        // is what makes the app start the service.
        controller.userLeaving().pause().stop();
        Intent start = shadowOf((Application) context).getNextStartedService();
        assertNotNull(start);
        assertEquals(ChatHeadService.class.getName(), start.getComponent().getClassName());
        ServiceController<ChatHeadService> service = Robolectric.buildService(ChatHeadService.class, start);
        services.add(service);
        // Flags 0 and start id 1 deliver the intent as a first, plain start.
        return service.create().startCommand(0, 1);
    }

    /** The floating menu among the windows on the screen. */
    private static HoverView hoverView(Context context) {
        // The service adds its menu as a window through the window manager, so it is searched for
        // among the manager's views; null means it is no longer shown.
        ShadowWindowManagerImpl windowManager = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        return (HoverView) windowManager.getViews().stream().filter(v -> v instanceof HoverView).findFirst().orElse(null);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search that returns the first view of the type in tree order, or null when
        // none is found.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private ActivityController<MainActivity> launch(Intent intent) {
        // setup takes the activity through create, start and resume until it is visible, and the
        // controller is recorded so tearDown can end it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activities.add(controller);
        return controller;
    }


    private static boolean showing(Activity activity, String part) {
        return showing(activity.getWindow().getDecorView(), part);
    }

    private static boolean showing(View view, String part) {
        // A hidden view counts for nothing, and neither does any of its children, so only text the
        // user could see matches.
        if (!view.isShown()) return false;
        // A match is any TextView whose text contains the given part, not only one whose text is
        // equal to it.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showing(((ViewGroup) view).getChildAt(i), part)) return true;
            }
        }
        return false;
    }
}

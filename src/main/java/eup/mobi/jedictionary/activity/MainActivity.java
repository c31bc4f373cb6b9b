/*
 * Runs the app's main screen, with a navigation drawer that swaps content fragments in one
 * container, a banner ad area and a sign-in header. On creation it builds the UI and opens a
 * search fragment. It then checks the main dictionary database, downloading it when empty and
 * unzipping the bundled grammar and stroke databases, before showing the overlay-permission and
 * new-version prompts. In-app billing runs through an IabHelper whose purchase and inventory
 * listeners set the premium flag in PreferenceHelper. EventBus events drive premium upgrade,
 * restore, dictionary switching and ad removal. A drawer selection only records the chosen item
 * id, and the fragment changes once the drawer has finished closing.
 */
package eup.mobi.jedictionary.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import de.greenrobot.event.EventBus;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.databases.DatabaseHelper;
import eup.mobi.jedictionary.databases.GrammarDB;
import eup.mobi.jedictionary.databases.KanjiStrokeDB;
import eup.mobi.jedictionary.databases.MaziiDictDB;
import eup.mobi.jedictionary.databases.UnzipDBHelper;
import eup.mobi.jedictionary.fragment.MoreAppFragment;
import eup.mobi.jedictionary.fragment.MyWordFragment;
import eup.mobi.jedictionary.fragment.PracticeWritingFragment;
import eup.mobi.jedictionary.fragment.SearchFragment;
import eup.mobi.jedictionary.fragment.TermFragment;
import eup.mobi.jedictionary.fragment.TranslateTextFragment;
import eup.mobi.jedictionary.fragment.UpgradeFragment;
import eup.mobi.jedictionary.google.AdsConfigHelper;
import eup.mobi.jedictionary.google.admob.AdsInterval;
import eup.mobi.jedictionary.google.admob.AdsmobHelper;
import eup.mobi.jedictionary.google.admob.AdsmodBanner;
import eup.mobi.jedictionary.google.admob.BannerEvent;
import eup.mobi.jedictionary.inapppurchase.IabBroadcastReceiver;
import eup.mobi.jedictionary.inapppurchase.IabHelper;
import eup.mobi.jedictionary.inapppurchase.IabResult;
import eup.mobi.jedictionary.inapppurchase.Inventory;
import eup.mobi.jedictionary.inapppurchase.Purchase;
import eup.mobi.jedictionary.jlpt.fragment.JLPTFragment;
import eup.mobi.jedictionary.jlpt_prepare.fragment.JLPTPrepareFragment;
import eup.mobi.jedictionary.model.Account.Account;
import eup.mobi.jedictionary.news.fragment.NewsFragment;
import eup.mobi.jedictionary.notification.MyReceiver;
import eup.mobi.jedictionary.specialized.fragment.SpecializedFragment;
import eup.mobi.jedictionary.utils.AlertHelper;
import eup.mobi.jedictionary.utils.LayoutHelper;
import eup.mobi.jedictionary.utils.NetworkHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.eventbus.EventSettingsHelper;

import io.mattcarroll.hover.overlay.OverlayPermission;

import java.util.Calendar;

/**
 * The activity implements every listener interface itself, so the drawer, navigation menu, header
 * click, banner sizing, search focus and billing broadcasts all call back into this one instance
 * and share its fields.
 */
public class MainActivity extends BaseActivity implements SearchFragment.OnFragmentInteractionListener, BannerEvent, IabBroadcastReceiver.IabBroadcastListener, NavigationView.OnNavigationItemSelectedListener, DrawerLayout.DrawerListener, View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Request code for the draw-over-other-apps settings screen. onActivityResult does not test
     * for it, so such a result goes to the billing helper and, if unhandled there, to the
     * superclass.
     */
    public static int REQUEST_CODE_HOVER_PERMISSION = 19219;
    /**
     * Holds the banner ad. A REMOVE_ADS event hides it and resets the content margin to zero.
     */
    @BindView(R.id.adView)
    LinearLayout containerAdView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.container_frame)
    FrameLayout frameLayout;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    /**
     * Format string that receives the version text through String.format in showDialogNewVersion.
     */
    @BindString(R.string.alert_new_version_title)
    String newVersionTitle;
    @BindString(R.string.alert_new_version_desc)
    String newVersionDesc;
    private AdsInterval adsInterval;
    /**
     * Becomes true on the first back press on the search screen and is reset by a delayed task
     * 2000 ms later. A second press inside that window exits.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private PreferenceHelper preferenceHelper;
    /**
     * onDestroy sets this to null, and the billing listeners check for null so they drop callbacks
     * that arrive afterwards.
     */
    private IabHelper mHelper;
    /**
     * Created only inside the successful setup callback, so it stays null when billing setup
     * fails. onDestroy unregisters it only when it is non-null.
     */
    private IabBroadcastReceiver mBroadcastReceiver;
    /**
     * Holds the latest download helper so that onDestroy can clear its pending disposables.
     */
    private DatabaseHelper databaseHelper;
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    private TextView loginTv;
    private TextView userNameTv;
    /**
     * Menu item id of the last drawer selection, read by onDrawerClosed. It starts at 0, which
     * matches no case there, so closing the drawer before any selection changes nothing.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views must be bound before initUi touches them.
        ButterKnife.bind(this);
        // Must exist before initUi, which reads the stored account, and before the database check,
        // which reads the current database name.
        preferenceHelper = new PreferenceHelper(this, "eup.mobi.jedictionary");

        initUi();
        // Passing false skips the reopen step and makes a ready database lead straight to the
        // first-launch prompts.
        checkAndDownloadDB(preferenceHelper.getCurrentDatabaseName(), false);
        unzipDB();

        // Non-premium users get their tickets set to 2 whenever the stored day of the month
        // differs from today's. For example, a last visit of 14 and today 15 sets tickets to 2 and
        // stores 15, and a second launch on the 15th leaves the tickets alone.
        if (!preferenceHelper.isPremium()) {
            int today = Calendar.getInstance().get(Calendar.DATE);
            if (preferenceHelper.getLastDayVisit() != today) {
                preferenceHelper.setNumberTicket(2);
                preferenceHelper.setLastDayVisit(today);
            }
        }

        new AdsConfigHelper().getAdsConfig(this);

        initInAppPurchase();

        AdsmodBanner adsmodBanner = new AdsmodBanner(this);
        adsmodBanner.createBanner(containerAdView, false);
        adsInterval = new AdsInterval(this);
    }

    /**
     * Called from onUserLeaveHint. It schedules only when the dictionary has rows and the
     * preferences mark the current database file as present. FLAG_NO_CREATE returns null when no
     * broadcast with request code 2 and an equal intent exists, so the alarm is registered once
     * rather than on every exit.
     */
    private void setupNotification() {
        if (!MaziiDictDB.isEmpty() && preferenceHelper.isExistsDatabase(preferenceHelper.getCurrentDatabaseName() + ".db")) {
            Intent myIntent = new Intent(this, MyReceiver.class);
            // only schedule the daily alarm if it is not already set
            boolean isWorking = (PendingIntent.getBroadcast(this, 2, myIntent, PendingIntent.FLAG_NO_CREATE) != null);

            if (!isWorking) {
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 2, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarmManager = (AlarmManager) (this.getSystemService(Context.ALARM_SERVICE));
                if (alarmManager != null) {
                    // The first trigger is the current time, so the receiver fires at once and
                    // then every 86,400,000 ms (1000 × 60 × 60 × 24, one day). RTC_WAKEUP wakes
                    // the device for it.
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000 * 60 * 60 * 24, pendingIntent);
                }
            }
        }
    }

    /**
     * Each bundled database is handed to UnzipDBHelper only while it is empty, so later launches
     * skip the work once the data is present.
     */
    private void unzipDB() {
        if (GrammarDB.isEmpty())
            new UnzipDBHelper(this).unzip("grammar.db", GrammarDB.class);
        if (KanjiStrokeDB.isEmpty()) {
            new UnzipDBHelper(this).unzip("kanji_stroke.db", KanjiStrokeDB.class);
        }
    }


    /**
     * There are two callers: onCreate passes false, and a CHANGE_DICT event passes true with the
     * new name. An empty dictionary needs at least 200 MB free and a network connection before
     * downloading. A non-empty one records that its file exists, then either announces the switch
     * or shows the first-launch prompts.
     */
    private void checkAndDownloadDB(String dbName, boolean isNeedReopen) {
        if (isNeedReopen) {
            // The reopen under the new name must come before isEmpty, so that the emptiness check
            // looks at the newly chosen database file.
            FlowManager.getDatabase(MaziiDictDB.class)
                    .reopen(DatabaseConfig.builder(MaziiDictDB.class).databaseName(dbName).build());
        }

        if (MaziiDictDB.isEmpty()) {
            if (checkStorageAvailable()) {
                if (NetworkHelper.isNetWork(this)) {
                    downloadDB(dbName, isNeedReopen);
                } else {
                    // The first action downloads without checking the network again. The second
                    // only opens wireless settings, and nothing re-runs this check when the user
                    // returns.
                    AlertHelper.showNoInternetAlert(this, R.drawable.ic_question, getString(R.string.no_internet), getString(R.string.no_internet_desc),
                            () -> downloadDB(dbName, isNeedReopen),
                            () -> startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)));
                }
            } else {
                // Retry calls this whole method again, including the reopen when isNeedReopen is
                // true. The dialog cannot be cancelled, so one of its buttons must be pressed.
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.storage_unavailable))
                        .setMessage(R.string.storage_unavailable_desc)
                        .setPositiveButton(R.string.retry, (dialog1, which) -> checkAndDownloadDB(dbName, isNeedReopen))
                        .setNeutralButton(R.string.no, null)
                        .setIcon(R.drawable.ic_error)
                        .setCancelable(false)
                        .create()
                        .show();
            }
        } else {
            // The key is the name plus ".db", the same form setupNotification looks up. For
            // example, dbName "x" marks "x.db".
            preferenceHelper.setExistsDatabase(dbName + ".db", true);
            // A dictionary switch posts CHANGE_DICT_SUCCESS instead of showing the overlay and
            // new-version dialogs again.
            if (isNeedReopen) {
                EventBus.getDefault().post(new EventSettingsHelper(EventSettingsHelper.StateChange.CHANGE_DICT_SUCCESS));
            } else {
                showPermissionAppearOnTop();
                showDialogNewVersion();
            }
        }
    }

    /**
     * onlyDownload receives isNeedReopen. On a dictionary switch no completion action is passed.
     * On first launch the action shows the overlay prompt and new-version dialog once the download
     * finishes.
     */
    private void downloadDB(String dbName, boolean onlyDownload) {
        databaseHelper = new DatabaseHelper(this, dbName + ".db", onlyDownload,
                onlyDownload ? null : () -> {
                    showPermissionAppearOnTop();
                    showDialogNewVersion();
                });
        // Skips starting the download when the activity is finishing, for example when an alert
        // button is tapped during teardown.
        if (!isFinishing()) {
            databaseHelper.downloadZipFileRx(dbName);
        }
    }

    /**
     * The toolbar becomes the action bar with the menu icon as its home button. The header views
     * come from header 0, and the stored account JSON decides between the signed-in and signed-out
     * header.
     */
    private void initUi() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_nav_menu);
        }

        drawerLayout.addDrawerListener(this);
        loginTv = navigationView.getHeaderView(0).findViewById(R.id.tvLogin);
        userNameTv = navigationView.getHeaderView(0).findViewById(R.id.tvUserName);

        loginTv.setOnClickListener(this);

        if (preferenceHelper.getAccount().isEmpty()) {
            loginTv.setText(R.string.sign_in);
            userNameTv.setVisibility(View.GONE);
        } else {
            try {
                // Parsing failures and a missing result both fall back to the signed-out header
                // and clear the stored account, so later launches do not parse the bad value
                // again.
                Account account = new Gson().fromJson(preferenceHelper.getAccount(), Account.class);
                Account.Result result = account.getResult();
                if (result != null) {
                    String name = result.getUsername();
                    if (name == null || name.trim().isEmpty()) {
                        // With no usable username, the display name is the part of the email
                        // before the first '@', so abc@xyz shows as abc. An email without '@' is
                        // shown whole.
                        if (result.getEmail().contains("@")) {
                            name = result.getEmail().split("@")[0];
                        } else {
                            name = result.getEmail();
                        }
                    }
                    loginTv.setText(R.string.sign_out);
                    userNameTv.setVisibility(View.VISIBLE);
                    userNameTv.setText(name);
                } else {
                    preferenceHelper.setAccount("");
                    loginTv.setText(R.string.sign_in);
                    userNameTv.setVisibility(View.GONE);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                preferenceHelper.setAccount("");
                loginTv.setText(R.string.sign_in);
                userNameTv.setVisibility(View.GONE);
            }
        }

        setupNavigationDrawer();
        Fragment fragment;
        // A "WORD" extra opens the search screen preset with that word, and otherwise a plain
        // search fragment is shown.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("WORD")) {
            String word = bundle.getString("WORD", "");
            fragment = SearchFragment.newInstance(word);
        } else {
            fragment = new SearchFragment();
        }
        replaceFragment(fragment);
    }

    /**
     * commitNowAllowingStateLoss runs the transaction synchronously, so findFragmentById sees the
     * new fragment immediately, and it does not throw after state has been saved. Nothing happens
     * while the activity is finishing.
     */
    private void replaceFragment(Fragment fragment) {
        if (!isFinishing())
            getSupportFragmentManager()
                    .beginTransaction()
                    .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .replace(R.id.container_frame, fragment)
                    .commitNowAllowingStateLoss();
    }

    private void setupNavigationDrawer() {
        // Checks the first menu item to match the initial search screen. onBackPressed re-checks
        // the same item when it returns to search.
        navigationView.getMenu().getItem(0).setChecked(true);
        navigationView.setNavigationItemSelectedListener(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home button shows the menu icon set in initUi, so it opens the drawer instead of
        // navigating up.
        if (id == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An open drawer is closed first. On the search screen, an "IS_SEARCH" launch extra allows an
     * immediate back, and otherwise a double press within two seconds is needed. Any other screen
     * returns to search instead of leaving.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            Fragment in = getSupportFragmentManager().findFragmentById(R.id.container_frame);
            if (in instanceof SearchFragment) {
                Bundle bundle = getIntent().getExtras();
                if (bundle != null && bundle.containsKey("IS_SEARCH")) {
                    super.onBackPressed();
                } else if (doubleBackToExitPressedOnce) {
                    // Set on BaseActivity before the exiting back press.
                    isStartService = true;
                    super.onBackPressed();
                } else {
                    this.doubleBackToExitPressedOnce = true;
                    Toast.makeText(this, "Please click back again to exit", Toast.LENGTH_SHORT).show();
                    // Resets the flag after 2000 ms, so a second press after that only shows the
                    // toast again.
                    new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
                }
            } else {
                if (navigationView != null) {
                    MenuItem item = navigationView.getMenu().getItem(0);
                    // Setting id to the search item keeps the next drawer close from switching
                    // back to the previous screen, because onDrawerClosed then sees a search
                    // fragment already in place.
                    id = item.getItemId();
                    item.setChecked(true);
                }
                toolbar.setTitle(R.string.search);
                replaceFragment(new SearchFragment());
            }
        }
    }

    /**
     * Opens the store page for this package through a market: URI. Without an app that handles it,
     * the exception is logged and nothing is shown.
     */
    private void rateApp() {
        try {
            String str = getPackageName();
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + str)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares a plain-text store link for this package through a chooser.
     */
    private void shareApp() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String appDetail = "Mazii Dict \nhttps://play.google.com/store/apps/details?id=" + getPackageName();
        sendIntent.putExtra(Intent.EXTRA_TEXT, appDetail);
        startActivity(Intent.createChooser(sendIntent, "Share app using:"));
    }


    /**
     * ACTION_SENDTO with a mailto: URI offers only apps that handle mailto links. The body carries
     * the app version, device model and OS release. A missing handler is logged and ignored.
     */
    private void sendHelpAndFeedback() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent
                .setData(Uri.parse("mailto:feedback@mail.example"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                "Feedback Mazii Global (Android)");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "App version: "
                + "2.1.9" + " (" + 100144 + "/"
                + Build.MODEL + ":" + Build.VERSION.RELEASE + ") ");
        try {
            startActivity(Intent.createChooser(emailIntent, "Send email using:"));
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Public, and also reached through the UPGRADE_PREMIUM event. The purchase uses request code
     * 69, and its result comes back through onActivityResult to handleActivityResult and then to
     * mPurchaseFinishedListener. A flow already in progress raises the caught exception and shows
     * a toast.
     */
    public void onUpgradePremiumClicked() {
        if (preferenceHelper.isPremium()) {
            AlertHelper.showTipAlert(this, R.drawable.ic_premium,
                    getString(R.string.premium_already_title),
                    getString(R.string.premium_already_desc),
                    null);
        } else {
            try {
                mHelper.launchPurchaseFlow(this, "eup.mobi.jedictionary.premium", 69, mPurchaseFinishedListener, "");
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
                Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Restores by querying the inventory asynchronously, and mGotInventoryListener reports the
     * outcome. A premium user only sees the already-premium tip.
     */
    private void onRestorePremiumClicked() {
        if (preferenceHelper.isPremium()) {
            AlertHelper.showTipAlert(this, R.drawable.ic_premium,
                    getString(R.string.premium_already_title),
                    getString(R.string.premium_already_desc),
                    null);
        } else {
            try {
                mHelper.queryInventoryAsync(mGotInventoryListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
                Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * startSetup completes asynchronously. The purchases-updated receiver is registered only after
     * a successful setup and while the helper is still set.
     */
    private void initInAppPurchase() {
        mHelper = new IabHelper(this, getString(R.string.base64key));
        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(false);

        mHelper.startSetup(result -> {

            if (!result.isSuccess()) {
                return;
            }

            if (mHelper == null) return;

            // Passing this makes the receiver call receivedBroadcast when the purchases-updated
            // broadcast arrives.
            mBroadcastReceiver = new IabBroadcastReceiver(this);
            IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            registerReceiver(mBroadcastReceiver, broadcastFilter);
        });
    }

    /**
     * Only the premium SKU counts. It sets the flag, posts REMOVE_ADS, which onEventMainThread
     * handles by hiding the banner, and shows a success tip. Failures and other SKUs return
     * silently.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (mHelper == null) return;

            if (result.isFailure()) {
                return;
            }

            if (purchase.getSku().equals("eup.mobi.jedictionary.premium")) {
                preferenceHelper.setPremium(true);
                EventBus.getDefault().post(new AdsmobHelper(AdsmobHelper.State.REMOVE_ADS));
                AlertHelper.showTipAlert(MainActivity.this, R.drawable.ic_premium,
                        getString(R.string.premium_upgrade_successful_title),
                        getString(R.string.premium_restore_successful_desc),
                        null);
            }
        }
    };

    /**
     * Shared by the restore action and receivedBroadcast. A failed query and an inventory without
     * the premium purchase both show the restore-failed tip. A found purchase sets the premium
     * flag and shows the success tip.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            if (mHelper == null) return;

            if (result.isFailure()) {
                AlertHelper.showTipAlert(MainActivity.this, R.drawable.ic_premium,
                        getString(R.string.premium_restore_failed_title),
                        getString(R.string.premium_restore_failed_desc),
                        null);
            } else {
                Purchase purchase = inventory.getPurchase("eup.mobi.jedictionary.premium");
                if (purchase != null) {
                    preferenceHelper.setPremium(true);
                    AlertHelper.showTipAlert(MainActivity.this, R.drawable.ic_premium,
                            getString(R.string.premium_restore_successful_title),
                            getString(R.string.premium_restore_successful_desc),
                            null);
                } else {
                    AlertHelper.showTipAlert(MainActivity.this, R.drawable.ic_premium,
                            getString(R.string.premium_restore_failed_title),
                            getString(R.string.premium_restore_failed_desc),
                            null);
                }
            }
        }
    };

    /**
     * Each purchases-updated broadcast re-queries the inventory with the restore listener, so it
     * ends in one of the restore tips. A query already in progress is logged and skipped.
     */
    @Override
    public void receivedBroadcast() {
        try {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSearchViewFocusChange(boolean hasFocus) {
        if (hasFocus) {
            LayoutHelper.collapse(appBarLayout);
        } else {
            LayoutHelper.expand(appBarLayout, -1);
        }
    }

    @Override
    public void onDestroy() {
        if (mHelper != null && mBroadcastReceiver != null) {
            mHelper.disposeWhenFinished();
            mHelper = null;
        }

        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }

        if (databaseHelper != null)
            databaseHelper.clearDisposable();

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // REQUEST_LOGIN is the sign-in request code used in onClick. Only a result carrying data updates the
        // header. The result is then still offered to the billing helper.
        if (requestCode == SignInActivity.REQUEST_LOGIN && data != null) {
            String username = data.getStringExtra("USER_NAME");
            userNameTv.setText(username);
            userNameTv.setVisibility(View.VISIBLE);
            loginTv.setText(R.string.sign_out);
        }

        // After onDestroy clears the helper, results stop here and are not passed to the
        // superclass.
        if (mHelper == null) return;

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the billing helper
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        setupNotification();
    }

    @Override
    public void onEventMainThread(EventSettingsHelper stateEvent) {
        // UPGRADE_PREMIUM sets the BaseActivity flag before launching the purchase flow.
        // CHANGE_DICT carries the new database name in getMes() and is ignored when that is null.
        // Other states need nothing here.
        super.onEventMainThread(stateEvent);
        switch (stateEvent.getStateChange()) {
            case UPGRADE_PREMIUM:
                BaseActivity.isStartActivityFromActivity = true;
                onUpgradePremiumClicked();
                break;
            case RESTORE_PURCHASE:
                onRestorePremiumClicked();
                break;
            case CHANGE_DICT:
                if (stateEvent.getMes() != null)
                    checkAndDownloadDB(stateEvent.getMes(), true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        id = item.getItemId();
        drawerLayout.closeDrawers();
        if (adsInterval != null)
            adsInterval.showIntervalAds();
        return true;
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        // Hides the soft keyboard so it does not stay over the open drawer.
        LayoutHelper.closeSoftKeyboard(this);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_frame);
        switch (id) {
            case R.id.nav_menu_search:
                if (!(fragment instanceof SearchFragment)) {
                    replaceFragment(new SearchFragment());
                    toolbar.setTitle(R.string.search);
                }
                break;
            case R.id.nav_menu_my_words:
                if (!(fragment instanceof MyWordFragment)) {
                    replaceFragment(MyWordFragment.newInstance());
                    toolbar.setTitle(R.string.my_words);
                }
                break;
            case R.id.nav_menu_translate_text:
                if (!(fragment instanceof TranslateTextFragment)) {
                    replaceFragment(new TranslateTextFragment());
                    toolbar.setTitle(R.string.translate_text);
                }
                break;
            case R.id.nav_menu_specialized:
                if (!(fragment instanceof SpecializedFragment)) {
                    replaceFragment(new SpecializedFragment());
                    toolbar.setTitle(R.string.specialized);
                }
                break;
            case R.id.nav_menu_jlpt:
                if (!(fragment instanceof JLPTFragment)) {
                    replaceFragment(JLPTFragment.newInstance());
                    toolbar.setTitle(R.string.jlpt);
                }
                break;
            case R.id.nav_menu_jlpt_prepare:
                if (!(fragment instanceof JLPTPrepareFragment)) {
                    replaceFragment(new JLPTPrepareFragment());
                    toolbar.setTitle(R.string.jlpt_prepare);
                }
                break;
            case R.id.nav_menu_write:
                if (!(fragment instanceof PracticeWritingFragment)) {
                    replaceFragment(new PracticeWritingFragment());
                    toolbar.setTitle(R.string.practice_writing);
                }
                break;
            case R.id.nav_menu_news:
                if (!(fragment instanceof NewsFragment)) {
                    replaceFragment(new NewsFragment());
                    toolbar.setTitle(R.string.news);
                }
                break;
            case R.id.nav_menu_term:
                if (!(fragment instanceof TermFragment)) {
                    replaceFragment(new TermFragment());
                    toolbar.setTitle(R.string.term_of_use);
                }
                break;
            case R.id.nav_menu_upgrade:
                if (!(fragment instanceof UpgradeFragment)) {
                    replaceFragment(new UpgradeFragment());
                    toolbar.setTitle(R.string.upgrade);
                }
                break;
            case R.id.nav_menu_more_app:
                if (!(fragment instanceof MoreAppFragment)) {
                    replaceFragment(new MoreAppFragment());
                    toolbar.setTitle(R.string.more_app);
                }
                break;
            case R.id.nav_menu_contact:
                sendHelpAndFeedback();
                break;
            case R.id.nav_menu_rate:
                rateApp();
                break;
            case R.id.nav_menu_share:
                shareApp();
                break;
        }
    }

    @Override
    public void updateContentViewWithBanner(int height) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, height);
        frameLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onEventMainThread(AdsmobHelper adsmobHelper) {
        super.onEventMainThread(adsmobHelper);
        if (adsmobHelper.getState() == AdsmobHelper.State.REMOVE_ADS) {
            containerAdView.setVisibility(View.GONE);
            updateContentViewWithBanner(0);
        }
    }

    /**
     * A stored feature version below 100144 shows the new-version tip, and its callback stores
     * 100144. For example, a stored 0 shows the tip once, and every later call shows the rate-app
     * alert instead.
     */
    private void showDialogNewVersion() {
        if (preferenceHelper.getNewFeatureVersion() < 100144) {
            AlertHelper.showTipAlert(this, R.drawable.ic_new,
                    String.format(newVersionTitle, "2.1.9"),
                    newVersionDesc, () -> preferenceHelper.setNewFeatureVersion(100144));
        } else {
            AlertHelper.showRateAppAlert(this);
        }
    }

    /**
     * Free space on external storage is the block size times the available blocks. API 18 and
     * later use the long getters, and older versions cast to long before multiplying. For example,
     * 4096-byte blocks × 60,000 = 245,760,000 bytes, divided by 1,048,576 gives 234 MB, which
     * passes the 200 MB check.
     */
    private boolean checkStorageAvailable() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bytesAvailable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        } else {
            bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
        }
        long megAvailable = bytesAvailable / (1024 * 1024);

        return megAvailable >= 200;
    }

    private void showPermissionAppearOnTop() {
        // Shown only while the quick-search setting is on and the overlay permission is missing.
        // Allow opens the system overlay screen on Android M and later, and does nothing below
        // that. Don't show again turns the setting off, so later checks skip the dialog. It cannot
        // be cancelled, so the user must pick a button.
        if (preferenceHelper.isSettingPermissionQuickSearch() && !OverlayPermission.hasRuntimePermissionToDrawOverlay(this)) {
            AlertDialog.Builder alertDialog;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                alertDialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
            } else {
                alertDialog = new AlertDialog.Builder(this);
            }
            alertDialog.setIcon(R.drawable.ic_question);
            alertDialog.setTitle(R.string.quick_search_title_setting)
                    .setMessage(R.string.quick_des_title_setting)
                    .setPositiveButton(R.string.allow, (dialog, which) -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            startActivityForResult(OverlayPermission.createIntentToRequestOverlayPermission(getApplicationContext()), REQUEST_CODE_HOVER_PERMISSION);
                        }
                    })
                    .setNegativeButton(R.string.deny, (dialog, which) -> {
                    })
                    .setNeutralButton(R.string.dont_show_again, (dialog, which) -> preferenceHelper.setSettingPermissionQuickSearch(false));
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        // With no stored account this opens sign-in with request code REQUEST_LOGIN. Otherwise it signs out
        // by clearing the stored account and resetting the header.
        if (view.getId() == R.id.tvLogin) {
            if (preferenceHelper.getAccount().isEmpty()) {
                startActivityForResult(new Intent(this, SignInActivity.class), SignInActivity.REQUEST_LOGIN);
            } else {
                preferenceHelper.setAccount("");
                loginTv.setText(R.string.sign_in);
                userNameTv.setVisibility(View.GONE);
                drawerLayout.closeDrawers();
                Toast.makeText(this, R.string.sign_out_success, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

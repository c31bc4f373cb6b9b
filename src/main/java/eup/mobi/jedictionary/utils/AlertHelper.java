/*
 * Builds the app's dialogs, each themed from the night-mode preference read through a
 * PreferenceHelper. They are simple OK and yes/no alerts, a rate-the-app prompt driven by a stored
 * open counter, a no-connection alert, a dialog that fetches and shows images for a word, and a
 * dialog that creates or renames a word group in MyWordDB. All methods are static and take the
 * Context to show on. Results flow back through the callback objects passed in, and each dialog is
 * closed by its buttons or, where it is cancelable, by the user.
 */
package eup.mobi.jedictionary.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.adapter.ImageAdapter;
import eup.mobi.jedictionary.databases.Category;
import eup.mobi.jedictionary.databases.MyWordDB;
import eup.mobi.jedictionary.interfaces.CategoryCallback;
import eup.mobi.jedictionary.interfaces.ListStringCallback;
import eup.mobi.jedictionary.interfaces.VoidCallback;
import eup.mobi.jedictionary.utils.word.GetImageByWordHelper;

import java.util.List;

public class AlertHelper {

    public static void showTipAlert(Context context, int icon, String title, String content, VoidCallback okCallback) {
        // setCancelable(false) means the back key or an outside tap does not close the dialog;
        // only the OK button does, and a null okCallback is allowed.
        new AlertDialog.Builder(context, new PreferenceHelper(context, "eup.mobi.jedictionary").isNightMode() ? R.style.AlertDialogThemeNight : R.style.AlertDialogTheme)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                    if (okCallback != null) okCallback.execute();
                })
                .setIcon(icon)
                .setCancelable(false)
                .show();
    }

    public static void showYesNoAlert(Context context, int icon, String title, String content, VoidCallback yesCallBack) {
        // Uses the same theme and non-cancelable setup as showTipAlert. OK runs yesCallBack if it
        // is given, and the no button only dismisses.
        new AlertDialog.Builder(context, new PreferenceHelper(context, "eup.mobi.jedictionary").isNightMode() ? R.style.AlertDialogThemeNight : R.style.AlertDialogTheme)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                    if (yesCallBack != null) {
                        yesCallBack.execute();
                    }
                })
                .setNegativeButton(R.string.no, (dialogInterface, i) -> dialogInterface.dismiss())
                .setIcon(icon)
                .setCancelable(false)
                .show();
    }

    /**
     * Meant to be called once per app open: the stored count rises by one on each call until it
     * equals the stored threshold, and that call shows the dialog without counting. Example: with
     * count 9 and threshold 10, one call stores 10, and the next call sees 10 == 10 and shows the
     * prompt.
     */
    public static void showRateAppAlert(final Context context) {
        final PreferenceHelper pref = new PreferenceHelper(context, "eup.mobi.jedictionary");
        int countOpenApp = pref.getCountOpenApp();
        // The rate button stores -1, and any negative count returns here without counting, so the
        // prompt stops.
        if (countOpenApp < 0) {
            return;
        }
        int nextCountShowRate = pref.getNextCountShowRate();
        if (countOpenApp == nextCountShowRate) {
            String title = context.getResources().getString(R.string.alert_rate_app_title);
            String mess = context.getResources().getString(R.string.alert_rate_app_desc);
            // The no and later buttons each move the threshold past the current count by their own
            // step from Constants and leave the count unchanged. Counting then resumes on the next
            // call, and the prompt returns when the count reaches the new threshold.
            new AlertDialog.Builder(context, pref.isNightMode() ? R.style.AlertDialogThemeNight : R.style.AlertDialogTheme)
                    .setTitle(title)
                    .setMessage(mess)
                    .setPositiveButton(R.string.alert_rate_app_ok, (dialog, which) -> {
                        actionRate(context);
                        // Storing -1 makes later calls return at the negative-count check above.
                        pref.setCountOpenApp(-1);
                    })
                    .setNegativeButton(R.string.alert_rate_app_no, (dialog, which) -> pref.setNextCountShowRate(nextCountShowRate + Constants.DEFAULT_NEXT_COUNT_NO))
                    .setNeutralButton(R.string.alert_rate_app_later, (dialog, which) -> pref.setNextCountShowRate(nextCountShowRate + Constants.DEFAULT_NEXT_COUNT_LATER))
                    .setIcon(R.drawable.ic_rate_app)
                    .setCancelable(false)
                    .show();
        } else {
            countOpenApp++;
            pref.setCountOpenApp(countOpenApp);
        }
    }

    /**
     * Unlike the other alerts, the three buttons get null listeners here and real ones in the show
     * listener. A listener set on the Button itself replaces the dialog's built-in handling that
     * closes it after a click, so the settings button runs settingCallback and leaves the dialog
     * open.
     */
    public static void showNoInternetAlert(Context context, int icon, String title, String content, VoidCallback retryCallback, VoidCallback settingCallback) {
        AlertDialog dialog = new AlertDialog.Builder(context, new PreferenceHelper(context, "eup.mobi.jedictionary").isNightMode() ? R.style.AlertDialogThemeNight : R.style.AlertDialogTheme)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(R.string.setting, null)
                .setNegativeButton(R.string.retry, null)
                .setNeutralButton(R.string.no, null)
                .setIcon(icon)
                .setCancelable(false)
                .create();
        // The buttons only exist once the dialog is shown, so they are looked up inside the show
        // listener.
        dialog.setOnShowListener(dialogInterface -> {
            Button buttonPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            buttonPositive.setOnClickListener(view -> settingCallback.execute());
            Button buttonNo = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
            buttonNo.setOnClickListener(view -> dialog.dismiss());
            Button buttonRetry = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            // The button labeled retry runs retryCallback and then closes the dialog. The button
            // labeled no only closes it. Both callbacks are called without a null check.
            buttonRetry.setOnClickListener(view -> {
                retryCallback.execute();
                dialog.dismiss();
            });
        });
        dialog.show();
    }

    /**
     * Opens the store listing for this app's package. If no installed app can handle the store
     * scheme, the ActivityNotFoundException is caught and the same listing is opened as a web page
     * instead.
     */
    private static void actionRate(Context context) {
        String app_name = context.getPackageName();
        Uri uri = Uri.parse("market://details?id=" + app_name);
        Intent goTorate = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goTorate);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + app_name)));
        }
    }

    public static void showDialogSearchImage(Context context, String word) {
        // Without a network connection only a toast is shown, and no dialog or request is made.
        if (!NetworkHelper.isNetWork(context)) {
            Toast.makeText(context, R.string.no_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        final AlertDialog mDialog = new AlertDialog.Builder(context, new PreferenceHelper(context, "eup.mobi.jedictionary").isNightMode() ? R.style.AlertDialogThemeNight : R.style.AlertDialogTheme)
                .setCancelable(true)
                .setView(R.layout.dialog_image)
                .create();
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // A BadTokenException from show() is caught and printed rather than thrown to the caller.
        try {
            mDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }

        // The dialog's views are looked up only after show(), because an AlertDialog inflates its
        // layout when it is first shown.
        ProgressBar progressBar = mDialog.findViewById(R.id.pb);
        progressBar.setVisibility(View.VISIBLE);

        // The helper reports back through one of two methods: execute with the list of strings
        // that the image adapter shows, or onError with a message.
        GetImageByWordHelper helper = new GetImageByWordHelper(new ListStringCallback() {
            @Override
            public void execute(List<String> listImage) {
                progressBar.setVisibility(View.GONE);
                // Results go into a two-column vertical staggered grid. The gap strategy lets
                // items move between columns to fill gaps left by items of different heights.
                StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                RecyclerView mRecyclerView = mDialog.findViewById(R.id.rv);
                mRecyclerView.setLayoutManager(manager);
                mRecyclerView.setAdapter(new ImageAdapter(context, listImage));
            }

            @Override
            public void onError(String error) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, R.string.something_wrong, Toast.LENGTH_SHORT).show();
                // On error the progress bar is hidden, a toast is shown and the dialog is closed,
                // which also fires the dismiss listener below.
                mDialog.dismiss();
            }
        });
        // Set before the request starts, so closing the dialog at any point, including during
        // loading, calls helper.clear().
        mDialog.setOnDismissListener(dialogInterface -> helper.clear());
        helper.getListUrlImageByWord(word);
    }

    /**
     * category_id selects between creating a new group and renaming an existing one. position is
     * not used here except to be passed back to callback.onEditSuccess.
     */
    public static void showEditTextDialog(Context context, final int category_id, final int position, final CategoryCallback callback) {
        final AlertDialog mDialog = new AlertDialog.Builder(context, new PreferenceHelper(context, "eup.mobi.jedictionary").isNightMode() ? R.style.AlertDialogThemeNight : R.style.AlertDialogTheme)
                .setCancelable(true)
                .setView(R.layout.edit_text_dialog)
                .create();
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // An Activity context shows the dialog in its own window; any other context gets the
        // overlay window type instead.
        if(!(context instanceof Activity)) {
            mDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        try {
            mDialog.show();
        }catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }

        TextView title_tv = mDialog.findViewById(R.id.title_tv);
        final AppCompatEditText content_edt = mDialog.findViewById(R.id.edt);
        AppCompatButton left_btn = mDialog.findViewById(R.id.left_btn);
        AppCompatButton right_btn = mDialog.findViewById(R.id.right_btn);

        content_edt.setHint(context.getResources().getString(R.string.enter_group_name));

        // category_id == -1 means a new group is being created
        if (category_id == -1) {
            title_tv.setText(context.getResources().getString(R.string.create_new_group));
            right_btn.setText(context.getResources().getString(R.string.create));
        } else {
            title_tv.setText(context.getResources().getString(R.string.edit_group_name));
            right_btn.setText(context.getResources().getString(R.string.ok));
        }

        left_btn.setText(context.getResources().getString(R.string.cancel));
        content_edt.requestFocus();

        right_btn.setOnClickListener(view -> {
            if (category_id == -1) {
                String categoryName = content_edt.getText().toString();
                // A blank or whitespace-only name keeps the dialog open and shows a toast. A
                // non-blank name is saved as typed, spaces included.
                if (categoryName.trim().isEmpty()) {
                    Toast.makeText(context, context.getResources().getString(R.string.please_enter_group_name), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The category is saved with the current time, formatted by DateHelper.
                Category category = new Category(categoryName, DateHelper.MillisecondsToString2(System.currentTimeMillis()));
                int result = MyWordDB.saveCategory(category);
                // The result of saveCategory picks the outcome: 1 passes the new category to
                // callback.execute, 0 shows the group-exists toast and -1 shows the error toast.
                // Any value closes the dialog after the switch.
                switch (result) {
                    case 1:
                        if (callback != null) {
                            callback.execute(category);
                        }
                        break;
                    case 0:
                        Toast.makeText(context, context.getResources().getString(R.string.group_exist), Toast.LENGTH_SHORT).show();
                        break;
                    case -1:
                        Toast.makeText(context, context.getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                        break;
                }
                mDialog.dismiss();
            } else {
                String editName = content_edt.getText().toString();
                if (editName.trim().isEmpty()) {
                    Toast.makeText(context, context.getResources().getString(R.string.please_enter_group_name), Toast.LENGTH_SHORT).show();
                    return;
                }
                int result = MyWordDB.updateCategory(category_id, editName);
                // Here 1 reports the new name and position through onEditSuccess, and -1 shows the
                // error toast. Other results, such as 0, only close the dialog with no message.
                switch (result) {
                    case 1:
                        if (callback != null) {
                            callback.onEditSuccess(position, editName);
                        }
                        break;
                    case -1:
                        Toast.makeText(context, context.getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                        break;
                }

                mDialog.dismiss();
            }
        });

        // Cancel closes the dialog without saving. Because the dialog is cancelable, the back key
        // and outside taps do the same.
        left_btn.setOnClickListener(view -> mDialog.dismiss());
    }
}

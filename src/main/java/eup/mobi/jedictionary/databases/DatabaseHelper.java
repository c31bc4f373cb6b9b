/*
 * Downloads a zipped dictionary database over HTTP, shows a progress dialog, then unpacks the
 * matching .db entry into the app's database directory and records the result in preferences.
 * downloadZipFileRx builds a Retrofit service and streams the response on an IO thread through
 * saveToDiskRx. That step emits percentages first for the download and then for the extraction,
 * delivered on the main thread to the observer from handleResult. The observer updates the dialog;
 * on success it marks the database as present, then either posts an EventBus event or runs the
 * callback depending on change, and on failure it offers a retry. clearDisposable cancels the
 * subscription and drops the dialog.
 */
package eup.mobi.jedictionary.databases;

import android.app.ProgressDialog;
import android.content.Context;

import com.raizlabs.android.dbflow.config.FlowManager;

import de.greenrobot.event.EventBus;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.interfaces.VoidCallback;
import eup.mobi.jedictionary.utils.AlertHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.eventbus.EventSettingsHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public class DatabaseHelper {
    private final static String url = "https://dict-host.example/";
    /**
     * Joined with the file name into a relative path, e.g. fileName "jaen3" gives
     * "apps/maziien/jaen3.db.zip", resolved against the base URL.
     */
    private final static String urlfull = "apps/maziien/";
    /**
     * Replaced by each downloadZipFileRx call; the retry and the stored current-database name both
     * read it.
     */
    private String fileName = "jaen3";
    /**
     * Name of the extracted database file; the temporary archive is dbFile + ".zip", and it is
     * also the preference key for the existence flag.
     */
    private String dbFile;
    private Context context;
    private ProgressDialog progressDialog;
    private CompositeDisposable compositeDisposable;
    /**
     * When true, success is announced through EventBus instead of the callback.
     */
    private boolean change;
    private VoidCallback completedCallback;
    private PreferenceHelper preferenceHelper;

    public DatabaseHelper(Context context, String dbFile, boolean change, VoidCallback callback) {
        this.context = context;
        this.compositeDisposable = new CompositeDisposable();
        this.dbFile = dbFile;
        this.change = change;
        this.completedCallback = callback;
        preferenceHelper = new PreferenceHelper(context, "eup.mobi.jedictionary");
    }

    private void setupAndShowDialog() {
        boolean nightMode = new PreferenceHelper(context, "eup.mobi.jedictionary").isNightMode();
        progressDialog = new ProgressDialog(context, nightMode ? R.style.AlertDialogThemeNight : R.style.AlertDialogTheme);
        progressDialog.setMessage(context.getResources().getString(R.string.downloading_database));
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // A null format hides the "x/y" counter so only the percentage shows.
        progressDialog.setProgressNumberFormat(null);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Emits 0–100 progress twice, once while saving the archive and once while extracting the
     * entry named databaseName + ".db" to dbFile; IOExceptions are passed to onError.
     */
    private Observable<Integer> saveToDiskRx(final Response<ResponseBody> response, final String databaseName) {
        return Observable.create(emitter -> {
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            FileOutputStream entryOutputStream = null;
            ZipInputStream zipInputStream = null;
            try {
                if (response.isSuccessful() && response.body() != null) {
                    inputStream = response.body().byteStream();
                    // contentLength can be -1 when the server sends no length; the fileSize > 0
                    // check then just skips progress. E.g. 512000 of 1024000 bytes gives 50.
                    long fileSize = response.body().contentLength();
                    File file = context.getDatabasePath(dbFile + ".zip");
                    // The database directory may not exist yet on a fresh install.
                    file.getParentFile().mkdir();
                    outputStream = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int read;
                    long sum = 0;
                    while ((read = inputStream.read(buffer)) != -1) {
                        sum += read;
                        if (!emitter.isDisposed() && fileSize > 0)
                            emitter.onNext((int) (sum * 100 / fileSize));
                        outputStream.write(buffer, 0, read);
                    }
                    outputStream.flush();
                    outputStream.close();
                    inputStream.close();
                    String parent = file.getParentFile().getPath();
                    // Replaced by the entry's own size; ZipEntry.getSize() can be -1, which again
                    // suppresses progress for that phase.
                    long fileSizeNew = file.length();
                    zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(file.getAbsolutePath())));
                    buffer = new byte[1024];
                    sum = 0;
                    ZipEntry ze;
                    boolean found = false;
                    while ((ze = zipInputStream.getNextEntry()) != null) {
                        // Other entries are skipped; the name is trimmed before comparing.
                        if (!ze.isDirectory() && ze.getName().trim().equals(databaseName + ".db")) {
                            found = true;
                            fileSizeNew = ze.getSize();
                            // The DBFlow database is closed before its file is overwritten, so no
                            // open connection is left reading the old file.
                            FlowManager.getDatabase(MaziiDictDB.class).close();
                            // Opens parent/dbFile for writing, replacing any existing file.
                            entryOutputStream = new FileOutputStream(parent + "/" + dbFile);
                            while ((read = zipInputStream.read(buffer)) != -1) {
                                entryOutputStream.write(buffer, 0, read);
                                sum += read;
                                if (!emitter.isDisposed() && fileSizeNew > 0)
                                    emitter.onNext((int) (sum * 100 / fileSizeNew));
                            }
                            entryOutputStream.close();
                            zipInputStream.closeEntry();
                        }
                    }
                    zipInputStream.close();
                    boolean isDeleted = false;
                    int index = 0;
                    // Up to four delete attempts (index 0 to 3); a failure to delete is not
                    // reported.
                    while (!isDeleted && index <= 3) {
                        isDeleted = file.delete();
                        index++;
                    }
                    // Checked only after the archive is removed, so a missing entry still cleans
                    // up the zip before failing.
                    if (!found) {
                        throw new IOException("Database entry not found in archive");
                    }
                    // A file named jaen.db is removed with the same retry loop when present.
                    File fileRecord = context.getDatabasePath("jaen.db");
                    if (fileRecord.exists()) {
                        isDeleted = false;
                        index = 0;
                        while (!isDeleted && index <= 3) {
                            isDeleted = fileRecord.delete();
                            index++;
                        }
                    }
                } else {
                    // A non-success status or a missing body becomes an IOException carrying the
                    // HTTP code.
                    throw new IOException("Download failed: " + response.code());
                }
            } catch (final IOException e) {
                if (!emitter.isDisposed())
                    emitter.onError(e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (entryOutputStream != null) {
                    entryOutputStream.close();
                }

                if (zipInputStream != null) {
                    zipInputStream.close();
                }
            }
            // In RxJava 2 an emitter reports disposed after onError, so a failed run does not also
            // complete.
            if (!emitter.isDisposed())
                emitter.onComplete();
        });
    }

    public void downloadZipFileRx(String newFileName) {
        // Set before the request so the retry and onComplete use this name.
        fileName = newFileName;
        setupAndShowDialog();
        // flatMap turns the single Response into the progress stream; subscribeOn keeps network
        // and file work off the main thread, and observeOn brings progress back to it for the
        // dialog.
        createService(RetrofitInterface.class)
                .downloadFileByUrlRx(urlfull + fileName + ".db.zip")
                .flatMap(response -> saveToDiskRx(response, newFileName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(handleResult());
    }

    private Observer<Integer> handleResult() {
        return new Observer<Integer>() {
            @Override
            public void onComplete() {
                // Runs after both phases finish: the file is flagged as present and its name
                // becomes the current database.
                preferenceHelper.setExistsDatabase(dbFile, true);
                preferenceHelper.setCurrentDatabaseName(fileName);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Exactly one notification is sent: the event when change is true, otherwise the
                // callback if one was given.
                if (change) {
                    EventBus.getDefault().post(new EventSettingsHelper(EventSettingsHelper.StateChange.CHANGE_DICT_SUCCESS));
                } else if (completedCallback != null) {
                    completedCallback.execute();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The retry action calls downloadZipFileRx again with the same name, which builds
                // a fresh dialog and service.
                AlertHelper.showYesNoAlert(context, R.drawable.ic_error, context.getResources().getString(R.string.download_database_fail), context.getResources().getString(R.string.download_database_fail_desc), () -> downloadZipFileRx(fileName));
                preferenceHelper.setExistsDatabase(dbFile, false);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Collected so clearDisposable can cancel an in-flight download.
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(Integer progress) {
                if (progressDialog != null) {
                    // The download phase reaching 100 switches the message; the extraction phase
                    // then restarts the bar from low values under the new message.
                    if (progress >= 100) {
                        progressDialog.setMessage(context.getString(R.string.setting_));
                    }
                    progressDialog.setProgress(progress);
                }
            }
        };
    }

    private <T> T createService(Class<T> serviceClass) {
        // Three-minute connect and read timeouts leave room for a large archive; a new client is
        // built on every call.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.MINUTES)
                .readTimeout(3, TimeUnit.MINUTES)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }

    public void clearDisposable() {
        if (compositeDisposable != null) {
            // clear disposes current subscriptions but leaves the container usable for a later
            // download.
            compositeDisposable.clear();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Nulling the dialog makes any later onNext, onComplete or onError skip the dialog
        // updates.
        progressDialog = null;
    }

    public interface RetrofitInterface {
        @Streaming
        @GET
        Observable<Response<ResponseBody>> downloadFileByUrlRx(@Url String fileUrl);
    }
}

package eup.mobi.jedictionary;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Environment;
import android.os.Looper;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import eup.mobi.jedictionary.databases.MaziiDictDB;
import eup.mobi.jedictionary.utils.PreferenceHelper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The part of a device that Robolectric leaves out and the app relies on: the app writes its databases under the
 * device path /data/data/&lt;package&gt;, which is its data directory on a phone; here that path is made a link to the
 * data directory Robolectric gives the running application, and the external storage reports free space.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Points /data/data/&lt;package&gt; at the running application's data directory, gives external storage free
     * space and, once per application, does what a device does when the app's process starts.
     */
    public static Context prepare() {
        Context context = RuntimeEnvironment.getApplication();
        try {
            Path link = Paths.get("/data/data", context.getPackageName());
            Files.createDirectories(link.getParent());
            if (Files.isSymbolicLink(link)) {
                Files.delete(link);
            } else if (Files.exists(link)) {
                try (java.util.stream.Stream<Path> walk = Files.walk(link)) {
                    walk.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
                }
            }
            Files.createSymbolicLink(link, context.getDataDir().toPath());
        } catch (IOException e) {
            throw new IllegalStateException("cannot link the app's data directory", e);
        }
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
        if (processStartedFor != context) {
            processStartedFor = context;
            freshEventBus();
            startProviders(context);
        }
        return context;
    }

    /** The application whose process start (providers, a fresh EventBus) has been done. */
    private static Context processStartedFor;

    /** A device creates the content providers of the manifest when the app starts; Robolectric does not. */
    @SuppressWarnings("unchecked")
    private static void startProviders(Context context) {
        try {
            for (ProviderInfo info : context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(info.name), info.authority);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("cannot start the manifest's providers", e);
        }
    }

    /**
     * Each test is a new app process, but Robolectric keeps a class's static fields from one test to the next: the
     * default EventBus would still deliver events to the screens of earlier tests.
     */
    private static void freshEventBus() {
        try {
            java.lang.reflect.Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot reset the default EventBus", e);
        }
    }

    /** Installs a sample dictionary as the first run would, from the file the stand-in server serves. */
    public static void installDictionary(String name) {
        Context context = prepare();
        FlowManager.getDatabase(MaziiDictDB.class).close();
        File zip = new File("stubs/server/data/" + name + ".db.zip");
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip.toPath()))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = context.getDatabasePath(entry.getName());
                out.getParentFile().mkdirs();
                try (FileOutputStream os = new FileOutputStream(out)) {
                    copy(in, os);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot install " + zip, e);
        }
        PreferenceHelper preferenceHelper = new PreferenceHelper(context, "eup.mobi.jedictionary");
        preferenceHelper.setCurrentDatabaseName(name);
        preferenceHelper.setExistsDatabase(name + ".db", true);
        FlowManager.getDatabase(MaziiDictDB.class)
                .reopen(DatabaseConfig.builder(MaziiDictDB.class).databaseName(name).build());
    }

    private static void copy(InputStream in, FileOutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
    }

    /** Idles the main looper until the condition holds, failing after the given real time. */
    public static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until background work (Rx, AsyncTask, HandlerThreads) has posted its results. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

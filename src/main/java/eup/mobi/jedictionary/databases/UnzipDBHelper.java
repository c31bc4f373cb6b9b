/*
 * Restores database files bundled as a zip asset. unzip closes the DBFlow database for the given
 * class, then extracts the asset named fileName plus ".zip" on the shared AsyncTask thread pool,
 * writing each file entry into the app's database directory. unzip returns before the extraction
 * ends.
 */
package eup.mobi.jedictionary.databases;

import android.content.Context;
import android.os.AsyncTask;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipDBHelper {
    private Context context;

    public UnzipDBHelper(Context context) {
        this.context = context;
    }

    public void unzip(String fileName, Class databaseClass) {
        // Closes the database first so its files can be overwritten by the extracted copies.
        FlowManager.getDatabase(databaseClass).close();
        new AsyncUnzipFile().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fileName);
    }

    private class AsyncUnzipFile extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            ZipInputStream zipIn = null;
            FileOutputStream fOut = null;
            try {
                zipIn = new ZipInputStream(context.getAssets().open(params[0] + ".zip"));
                ZipEntry zipEntry;
                byte[] buffer = new byte[1024];
                // Skips directory entries; each file entry overwrites the database file of the
                // same name and is copied in 1024-byte chunks.
                while ((zipEntry = zipIn.getNextEntry()) != null) {
                    String fileNameZipEntry = zipEntry.getName();
                    if (zipEntry.isDirectory()) {
                        continue;
                    }
                    fOut = new FileOutputStream(context.getDatabasePath(fileNameZipEntry));
                    int count;
                    while ((count = zipIn.read(buffer)) != -1) {
                        fOut.write(buffer, 0, count);
                    }
                    fOut.close();
                    // Because the stream is set to null after each close, the finally block closes
                    // only a file left open by a failed copy.
                    fOut = null;
                }
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally{
                if (zipIn != null) {
                    try {
                        zipIn.closeEntry();
                        zipIn.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}

package eup.mobi.jedictionary.utils.jlpt_prepare;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import eup.mobi.jedictionary.R;

import java.util.concurrent.FutureTask;

/**
 * Shares a picture of a view (the JLPT result certificate, a translated article): the view is drawn
 * into a bitmap, saved as an image of the media store and offered to other apps.
 */
public class GetBitmapTask extends AsyncTask<View, Void, Uri> {
    @SuppressLint("StaticFieldLeak")
    private final Activity activity;

    public GetBitmapTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Uri doInBackground(View... views) {
        try {
            // Views, a WebView above all, may only be drawn on the main thread.
            FutureTask<Bitmap> drawing = new FutureTask<>(() -> drawView(views[0]));
            new Handler(Looper.getMainLooper()).post(drawing);
            Bitmap bitmap = drawing.get();
            if (bitmap == null) return null;

            // The picture becomes an image file of the media store, which other apps can read.
            String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                    bitmap, "share_" + System.currentTimeMillis(), null);
            return uri == null ? null : Uri.parse(uri);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap drawView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Transparent views (the WebViews) get a white page behind them.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onPostExecute(Uri uri) {
        if (activity.isFinishing()) return;
        if (uri == null) {
            Toast.makeText(activity, R.string.something_wrong, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }
}

/*
 * Runs the capture cycle on the old android.hardware.Camera API. onResume opens a back camera and
 * starts the preview once the SurfaceView's holder exists, onPause releases it, and the surface
 * callbacks set or clear the holder and stop the preview. The shutter calls takePicture, guarded
 * by isTaking so only one capture is in flight at a time. The JPEG bytes are then decoded
 * downsampled, rotated by the preview rotation and written to a file on an io thread, with
 * onPreCompressor called before and onPostCompressor after on the main thread. isTaking is cleared
 * on failure and in releaseCamera, not on success.
 */
package eup.mobi.jedictionary.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.interfaces.PictureTakenCallback;
import eup.mobi.jedictionary.utils.AnimationHelper;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera preview with a shutter button. The picture is turned upright, scaled down and saved as a
 * JPEG in the cache folder, and its path goes to the host's PictureTakenCallback.
 */
public class CameraFragment extends BaseFragment implements SurfaceHolder.Callback {
    /**
     * Longest side of the saved picture; the text reader needs no more.
     */
    private static final int MAX_SIDE = 2048;

    /**
     * Set only if the host implements PictureTakenCallback, and null after detach. Every use of it
     * checks for null.
     */
    private PictureTakenCallback listener;
    private Camera camera;
    /**
     * Degrees the preview is turned, from 0 to 359. The same value rotates the saved picture.
     */
    private int rotation;
    /**
     * Non-null only while the surface exists. startPreview needs both this and camera, so
     * whichever of onResume and surfaceCreated comes second starts the preview.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Blocks a second capture while one is in progress.
     */
    private boolean isTaking;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PictureTakenCallback)
            listener = (PictureTakenCallback) context;
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_camera, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((SurfaceView) view.findViewById(R.id.surface_view)).getHolder().addCallback(this);
        view.findViewById(R.id.take_picture_ib).setOnClickListener(v ->
                AnimationHelper.ScaleAnimation(v, this::takePicture, 0.94f));
        view.findViewById(R.id.back_ib).setOnClickListener(v ->
                AnimationHelper.ScaleAnimation(v, () -> {
                    if (listener != null) listener.onBack();
                }, 0.94f));
    }

    @Override
    public void onResume() {
        super.onResume();
        openCamera();
        startPreview();
    }

    @Override
    public void onPause() {
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        compositeDisposable.clear();
        super.onDestroy();
    }

    /**
     * Opens the first back-facing camera and turns its preview to the screen's orientation.
     */
    private void openCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Stops at the first back-facing camera. If opening it throws, the loop breaks and the
        // toast is shown instead of another camera being tried.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing != Camera.CameraInfo.CAMERA_FACING_BACK) continue;
            try {
                camera = Camera.open(id);
            } catch (RuntimeException e) {
                e.printStackTrace();
                break;
            }
            // Example: with sensor orientation 90, a display at ROTATION_90 gives (90 - 90 + 360)
            // % 360 = 0, and natural portrait (0) gives 90. Adding 360 keeps the value
            // non-negative before the modulo.
            rotation = (info.orientation - getDisplayDegrees() + 360) % 360;
            camera.setDisplayOrientation(rotation);
            return;
        }
        // Reached when there is no back camera or opening failed. camera stays null, so
        // startPreview and takePicture then do nothing.
        Toast.makeText(getContext(), R.string.camera_not_available, Toast.LENGTH_SHORT).show();
    }

    private int getDisplayDegrees() {
        // Without an activity the display is taken as unrotated.
        if (getActivity() == null) return 0;
        switch (getActivity().getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    private void startPreview() {
        // Called from both onResume and surfaceCreated. Whichever runs first returns here, and the
        // other one starts the preview.
        if (camera == null || surfaceHolder == null) return;
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        if (camera == null) return;
        // Releasing the camera while paused frees it for other apps; onResume opens it again.
        camera.stopPreview();
        camera.release();
        camera = null;
        // Clearing the flag lets the next session take a picture even if a capture was still
        // pending.
        isTaking = false;
    }

    private void takePicture() {
        if (camera == null || isTaking) return;
        isTaking = true;
        try {
            // Only the JPEG callback is requested. The camera stops its preview for the capture,
            // and this class restarts it only on failure or on the next resume.
            camera.takePicture(null, null, pictureCallback);
        } catch (RuntimeException e) {
            e.printStackTrace();
            isTaking = false;
            Toast.makeText(getContext(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    private final Camera.PictureCallback pictureCallback = (data, takenBy) -> {
        // If the fragment is detached by the time the picture arrives, the bytes are dropped.
        if (getContext() == null) return;
        // The file name is fixed, so each capture overwrites the previous file in the cache
        // folder.
        File file = new File(getContext().getCacheDir(), "camera_picture.jpg");
        int degrees = rotation;
        if (listener != null) listener.onPreCompressor();
        // Added to compositeDisposable so that onDestroy can drop the task and its callbacks do
        // not reach a destroyed fragment.
        compositeDisposable.add(Single.fromCallable(() -> savePicture(data, degrees, file))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    if (listener != null) listener.onPostCompressor(path);
                }, throwable -> {
                    throwable.printStackTrace();
                    isTaking = false;
                    Toast.makeText(getContext(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
                    startPreview();
                }));
    };

    private static String savePicture(byte[] data, int degrees, File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int longestSide = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (longestSide > MAX_SIDE * options.inSampleSize) options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // decodeByteArray returns null for bytes it cannot decode. Throwing here sends that case
        // to the subscriber's error path.
        if (bitmap == null) throw new IOException("the camera gave no readable picture");
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // The rotation runs after downsampling, so it works on the smaller bitmap.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality is 90 out of 100, and try-with-resources closes the stream even if compress
            // fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        // If onResume has already opened a camera, the preview starts now; otherwise onResume
        // starts it later.
        surfaceHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        surfaceHolder = null;
        // The camera is only stopped here, not released; onPause does the release.
        if (camera != null) camera.stopPreview();
    }
}

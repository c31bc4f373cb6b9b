package eup.mobi.jedictionary.utils.word;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import eup.mobi.jedictionary.model.word.TextAnnotations;
import eup.mobi.jedictionary.utils.Constants;

import io.reactivex.Single;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads the text in a picture: the bitmap goes as a JPEG to the dictionary server's OCR path, which
 * answers {"textAnnotations":[{"description","boundingPoly":{"vertices":[{"x","y"}]}}]}, the full
 * text first and then each word, with boxes in the bitmap's pixels.
 */
public class GetWordByImageHelper {
    private static final String OCR_URL = Constants.BASE_URL_MAZII + "api/ocr";

    /**
     * The request runs only when the Single is subscribed, on whatever scheduler the caller picks.
     */
    public static Single<List<TextAnnotations>> getData(Bitmap bitmap) {
        return Single.fromCallable(() -> getListText(bitmap));
    }

    private static List<TextAnnotations> getListText(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Request request = new Request.Builder()
                .url(OCR_URL)
                .post(RequestBody.create(MediaType.parse("image/jpeg"), jpeg.toByteArray()))
                .build();
        // Reading a picture takes the server longer than a lookup.
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS).build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null)
                throw new IOException("ocr: HTTP " + response.code());
            JsonObject json = new JsonParser().parse(body.string()).getAsJsonObject();
            JsonElement annotations = json.get("textAnnotations");
            List<TextAnnotations> list = new Gson().fromJson(annotations,
                    new TypeToken<List<TextAnnotations>>() {
                    }.getType());
            return list != null ? list : new ArrayList<>();
        }
    }
}

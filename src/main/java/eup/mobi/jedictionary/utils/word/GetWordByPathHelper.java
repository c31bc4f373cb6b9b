/*
 * Sends handwritten strokes to the handwriting endpoint of Google's input tools service and
 * returns the recognised candidates as strings. getData wraps the blocking work in a Single that
 * runs only when subscribed, so the caller chooses the thread. getListWord builds the request body
 * with createJson, posts it with OkHttp, and reads the candidate list out of the nested response
 * array. Network, JSON and index failures are printed, and the result is then an empty or partial
 * list rather than an error.
 */
package eup.mobi.jedictionary.utils.word;

import android.util.JsonWriter;

import eup.mobi.jedictionary.model.PointXY;
import eup.mobi.jedictionary.view.handwrite.Ink;

import io.reactivex.Single;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

public class GetWordByPathHelper {
    public static Single<List<String>> getData(int width, int height, List<Ink> pointXYList) {
        return Single.fromCallable(() -> getListWord(width, height, pointXYList));
    }

    /**
     * A new client is built on every call; only the connect timeout is set, to 2 seconds, and the
     * other timeouts keep OkHttp's defaults.
     */
    private static List<String> getListWord(int width, int height, List<Ink> paths) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(2000, TimeUnit.MILLISECONDS);// connect timeout
        OkHttpClient client = builder.build();

        String json = createJson(width, height, paths);
        List<String> suggest = new ArrayList<>();
        // createJson returns null only when writing fails; in that case no request is sent and the
        // empty list is returned.
        if (json != null) {
            MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json);
            Request request = new Request.Builder()
                    .url("https://inputtools.google.com/request?itc=ja-t-i0-handwrit&app=translate")
                    .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) coc_coc_browser/53.2.123 Chrome/47.2.2526.123 Safari/537.36")
                    .post(body)
                    .build();
            try {
                // execute() blocks the current thread until the whole response arrives, which is
                // why getData has to be subscribed on a background scheduler.
                Response response = client.newCall(request).execute();
                String res = response.body().string();
                JSONArray json_res = new JSONArray(res);
                // Candidates are read from element [1][0][1] of the top-level array; a response of
                // any other shape throws and leaves suggest empty.
                JSONArray r = json_res.getJSONArray(1).getJSONArray(0).getJSONArray(1);
                if (r != null) {
                    for (int i = 0; i < r.length(); i++) {
                        suggest.add(r.getString(i));
                    }
                }
            } catch (IOException | JSONException | IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        return suggest;
    }

    /**
     * Builds one request holding the writing-area size, a cap of 10 results and an ink array. The
     * ink array has one entry per stroke, each made of three arrays for X, Y and time.
     */
    private static String createJson(int width, int height, List<Ink> paths) {
        StringWriter stringWriter = new StringWriter();
        JsonWriter writer = new JsonWriter(stringWriter);
        try {
            writer.beginObject();

            writer.name("api_level").value("537.36");
            writer.name("app_version").value(0.4);
            writer.name("input_type").value(0);
            writer.name("device").value("5.0 (Macintosh; Intel Mac OS X 10_8_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/35.0.1916.153 Safari/537.36");
            writer.name("options").value("enable_pre_space");
            writer.name("requests");

            writer.beginArray();
            writer.beginObject();

            writer.name("writing_guide");
            writer.beginObject();
            writer.name("writing_area_width").value(width);
            writer.name("writing_area_height").value(height);
            writer.endObject();

            writer.name("pre_context").value("");
            // Asks the service for at most 10 candidates, which bounds the size of the list
            // getListWord returns.
            writer.name("max_num_results").value(10);
            writer.name("max_completions").value(0);

            writer.name("ink");
            writer.beginArray();

            // Example: a stroke with points (10,20) and (30,40) and times 0 and 15 is written here
            // as the quoted strings "[10,30]", "[20,40]" and "[0,15]". After the final replaceAll,
            // that stroke reads [[10,30],[20,40],[0,15]], with numbers formatted as JsonWriter
            // prints them.
            for (Ink ink : paths) {
                writer.beginArray();

                StringWriter stringWriterX = new StringWriter();
                JsonWriter writerX = new JsonWriter(stringWriterX);

                StringWriter stringWriterY = new StringWriter();
                JsonWriter writerY = new JsonWriter(stringWriterY);

                StringWriter stringWriterT = new StringWriter();
                JsonWriter writerT = new JsonWriter(stringWriterT);

                writerX.beginArray();
                writerY.beginArray();
                writerT.beginArray();

                List<PointXY> points = ink.getPoints();
                List<Float> times = ink.getTimes();

                for(int i=0; i< points.size(); i++) {
                    writerX.value(points.get(i).getX());
                    writerY.value(points.get(i).getY());
                    // Points beyond times.size() get no time entry, so the T array can be shorter
                    // than X and Y; surplus times are never written.
                    if(i < times.size())
                        writerT.value(times.get(i));
                }

                writerX.endArray();
                writerY.endArray();
                writerT.endArray();

                writer.value(stringWriterX.toString());// X
                writer.value(stringWriterY.toString());// Y
                writer.value(stringWriterT.toString());// T

                writerX.flush();
                writerY.flush();
                writerT.flush();

                writerX.close();
                writerY.close();
                writerT.close();

                writer.endArray();

            }
            writer.endArray();

            writer.endObject();
            writer.endArray();

            writer.endObject();
            writer.flush();

            writer.close();

            // nested arrays were written as strings; unquote them into raw JSON arrays
            return stringWriter.toString().replaceAll("\"\\[", "[").replaceAll("]\"", "]");
        } catch (IOException | ConcurrentModificationException e) {
            e.printStackTrace();
        }
        return null;
    }
}

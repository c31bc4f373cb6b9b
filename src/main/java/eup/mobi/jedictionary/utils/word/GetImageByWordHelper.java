package eup.mobi.jedictionary.utils.word;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import eup.mobi.jedictionary.interfaces.ListStringCallback;
import eup.mobi.jedictionary.utils.Constants;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * Finds image URLs for a word on the image search page (Constants.GOOGLE_URL_IMAGE). Each result
 * of the page carries a JSON "rg_meta" block whose "ou" is the full-size image URL. The list, or
 * the error, reaches the callback on the main thread.
 */
public class GetImageByWordHelper {
    private final ListStringCallback callback;
    private final OkHttpClient client = new OkHttpClient();
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public GetImageByWordHelper(ListStringCallback callback) {
        this.callback = callback;
    }

    public void getListUrlImageByWord(String word) {
        compositeDisposable.add(Single.fromCallable(() -> getListUrl(word))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::execute, throwable -> callback.onError(throwable.getMessage())));
    }

    /**
     * Drops the answers of searches still running; the helper stays usable.
     */
    public void clearDisposable() {
        compositeDisposable.clear();
    }

    /**
     * Drops running searches for good, when the screen showing them goes away.
     */
    public void clear() {
        compositeDisposable.dispose();
    }

    private List<String> getListUrl(String word) throws IOException {
        Request request = new Request.Builder()
                .url(String.format(Constants.GOOGLE_URL_IMAGE, URLEncoder.encode(word, "UTF-8")))
                .header("User-Agent", Constants.USER_AGENT)
                .build();
        String html;
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null)
                throw new IOException("image search: HTTP " + response.code());
            html = body.string();
        }
        List<String> urls = new ArrayList<>();
        for (Element meta : Jsoup.parse(html).select("div.rg_meta")) {
            try {
                JsonElement url = new JsonParser().parse(meta.text()).getAsJsonObject().get("ou");
                if (url != null) urls.add(url.getAsString());
            } catch (JsonParseException | IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return urls;
    }
}

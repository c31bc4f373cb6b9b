package eup.mobi.jedictionary.utils.word;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import eup.mobi.jedictionary.model.word.GoogleTranslateJSONObject;
import eup.mobi.jedictionary.utils.Constants;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Machine translation through the translate endpoint (Constants.GOOGLE_URL_TRANSLATE, dj=1 JSON).
 * An instance translates off the main thread and answers on it with the translation and a hint:
 * the romaji of the Japanese side, plus "did you mean" when the endpoint suggests another spelling. A
 * failed request answers "error". The static forms block on the caller's thread.
 */
public class GetTranslateHelper {
    private final TranslateCallback callback;
    private final String didYouMean;
    private final OkHttpClient client = new OkHttpClient();
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public interface TranslateCallback {
        void onTranslated(String translation, String hint);
    }

    /**
     * didYouMean is the label put before a suggested spelling in the hint.
     */
    public GetTranslateHelper(TranslateCallback callback, String didYouMean) {
        this.callback = callback;
        this.didYouMean = didYouMean;
    }

    public void translate(String sl, String tl, String text) {
        compositeDisposable.add(Single.fromCallable(() -> request(sl, tl, text, client))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> callback.onTranslated(getTranslation(json), getHint(json)),
                        throwable -> {
                            throwable.printStackTrace();
                            callback.onTranslated("error", "");
                        }));
    }

    /**
     * Drops the answers of requests still running; the helper stays usable.
     */
    public void clear() {
        compositeDisposable.clear();
    }

    /**
     * The translation of a word, or null when the request fails.
     */
    public static String getTransWithWord(String sl, String tl, String word, OkHttpClient client) {
        try {
            return getTranslation(request(sl, tl, word, client));
        } catch (IOException | JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The synonym sets of a word, or null when the reply has none or the request fails.
     */
    public static List<GoogleTranslateJSONObject.Synset> getSynsetsWithWord(String sl, String tl, String word, OkHttpClient client) {
        try {
            return request(sl, tl, word, client).getSynsets();
        } catch (IOException | JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static GoogleTranslateJSONObject request(String sl, String tl, String text, OkHttpClient client) throws IOException {
        String url = String.format(Constants.GOOGLE_URL_TRANSLATE, sl, tl, URLEncoder.encode(text, "UTF-8"));
        Request request = new Request.Builder()
                .url(url)
                .header("charset", "UTF-8")
                .addHeader("User-Agent", Constants.USER_AGENT)
                .build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null)
                throw new IOException("translate: HTTP " + response.code());
            GoogleTranslateJSONObject json = new Gson().fromJson(body.string(), GoogleTranslateJSONObject.class);
            if (json == null || json.getSentences() == null)
                throw new IOException("translate: no sentences");
            return json;
        }
    }

    /**
     * The sentences' translations joined; the romaji entry carries none.
     */
    private static String getTranslation(GoogleTranslateJSONObject json) {
        StringBuilder translation = new StringBuilder();
        for (GoogleTranslateJSONObject.Sentence sentence : json.getSentences()) {
            if (sentence.getTrans() != null) translation.append(sentence.getTrans());
        }
        return translation.toString();
    }

    private String getHint(GoogleTranslateJSONObject json) {
        // The romaji of the Japanese side: the source's, else the translation's.
        StringBuilder hint = new StringBuilder();
        for (GoogleTranslateJSONObject.Sentence sentence : json.getSentences()) {
            if (sentence.getSrcTranslit() != null) hint.append(sentence.getSrcTranslit());
            else if (sentence.getTranslit() != null) hint.append(sentence.getTranslit());
        }
        GoogleTranslateJSONObject.Spell spell = json.getSpell();
        if (spell != null && spell.getSpellRes() != null && !spell.getSpellRes().isEmpty()) {
            if (hint.length() > 0) hint.append("\n");
            hint.append(didYouMean).append(": ").append(spell.getSpellRes());
        }
        return hint.toString();
    }
}

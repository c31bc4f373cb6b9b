/*
 * Splits one Japanese sentence into tokens on a background thread and turns each token that
 * contains Japanese text into a "surface|reading|meaning" string. onPreExecute runs the optional
 * onPre callback first. doInBackground then tokenizes with a Sen string tagger, converts each
 * token's first reading to hiragana and looks up a short meaning in the dictionary database.
 * onPostExecute passes the list to whichever onPost callback is set at that moment.
 */
package eup.mobi.jedictionary.utils.word;

import android.os.AsyncTask;

import eup.mobi.jedictionary.databases.MaziiDictDB;
import eup.mobi.jedictionary.interfaces.ListStringCallback;
import eup.mobi.jedictionary.interfaces.VoidCallback;
import eup.mobi.jedictionary.utils.LanguageHelper;
import eup.mobi.jedictionary.utils.wanakana.WanaKanaJava;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.java.sen.SenFactory;
import net.java.sen.StringTagger;
import net.java.sen.dictionary.Token;

public class SentenceAnalyticHelper extends AsyncTask<String, Void, List<String>> {

    private VoidCallback onPre;
    private ListStringCallback onPost;

    public SentenceAnalyticHelper(VoidCallback onPre, ListStringCallback onPost) {
        this.onPre = onPre;
        this.onPost = onPost;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (onPre != null) {
            onPre.execute();
        }
    }

    @Override
    protected List<String> doInBackground(String... sentences) {
        // Built before the try block, so if tagging fails partway, the entries added so far are
        // still returned, possibly none.
        List<String> results = new ArrayList<>();

        try {
            final StringTagger tagger = SenFactory.getStringTagger(null, false);

            List<Token> tokens = new ArrayList<>();

            // Only the first argument is analyzed, so execute needs at least one string and
            // ignores any others; every full-width full stop is removed before tagging.
            tagger.analyze(sentences[0].replace("。", ""), tokens);

            WanaKanaJava wanaKanaJava = new WanaKanaJava(true);

            for (Token token : tokens) {
                // Tokens with a null or empty surface, or without Japanese text such as Latin
                // words, are dropped, so the result can hold fewer entries than there are tokens.
                if (token.getSurface() != null &&
                        !token.getSurface().isEmpty() &&
                        LanguageHelper.stringContainsJapaneseText(token.getSurface())) {
                    String mean = MaziiDictDB.getShortMeanByWord(token.getSurface());

                    String romaji = null;
                    if (token.getMorpheme() != null) {
                        if (token.getMorpheme().getReadings() != null &&
                                !token.getMorpheme().getReadings().isEmpty()) {

                            // Only the first reading is used; the value later stored in romaji is
                            // its hiragana form.
                            String reading = token.getMorpheme().getReadings().get(0);

                            if (reading != null) {
                                reading = wanaKanaJava.toHiragana(reading);

                                if (reading != null) {
                                    // A reading equal to the surface adds nothing, so it becomes
                                    // "***". For example, a surface 猫 read as ネコ gives ねこ and the
                                    // entry "猫|ねこ|<meaning>", while a surface ねこ gives
                                    // "ねこ|***|<meaning>".
                                    if (!reading.equals(token.getSurface())) {
                                        romaji = reading;
                                    }
                                }
                            }
                        }
                    }

                    // Each entry is "surface|reading|meaning", with "***" for a missing part
                    results.add(token.getSurface() +
                            (romaji != null ? '|' + romaji : "|***") +
                            (mean != null ? '|' + mean : "|***"));
                }
            }
        } catch (IOException | OutOfMemoryError e) {
            // Tagger setup errors and running out of memory are only logged; the task still
            // completes and delivers the partial list.
            e.printStackTrace();
        }

        return results;
    }

    @Override
    protected void onPostExecute(List<String> res) {
        super.onPostExecute(res);
        if (onPost != null) {
            onPost.execute(res);
        }
    }

    /**
     * onPostExecute reads this field, so a replacement set before the task finishes receives the
     * result.
     */
    public void setOnPost(ListStringCallback onPost) {
        this.onPost = onPost;
    }
}

/*
 * Static text helpers for a Japanese dictionary app. They read asset files, turn JSON meaning
 * lists into one capitalized sentence, strip or convert ruby markup in news HTML, and parse
 * subtitle timestamps and video links. Three methods run a sentence through the Sen morphological
 * tagger and turn each token's first reading into hiragana with WanaKanaJava. getSentence writes
 * "{surface;reading}" pairs, getHtmlFuriganaSentence writes ruby HTML with dictionary links, and
 * convertSentenceToPronunciation writes plain hiragana, which ratingText compares by edit
 * distance. No state is shared between calls; each tagging method builds its own tagger and
 * converter.
 */
package eup.mobi.jedictionary.utils;

import android.content.Context;
import android.os.Build;
import android.text.Html;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.model.word.Means;
import eup.mobi.jedictionary.utils.wanakana.WanaKanaJava;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.java.sen.SenFactory;
import net.java.sen.StringTagger;
import net.java.sen.dictionary.Token;

public class StringHelper {

    /**
     * Reads the asset line by line and appends a line separator after every line, including the
     * last, so a non-empty file always ends with one. An IOException from opening or reading
     * propagates to the caller. An OutOfMemoryError is swallowed, and whatever was read so far is
     * returned.
     */
    public static String getStringFromAsset(Context context, String fileName) throws IOException {
        final StringBuilder content = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line);
                // System.lineSeparator is used only from API 19 up; older devices read the same
                // value from the "line.separator" property.
                if (Build.VERSION.SDK_INT >= 19)
                    content.append(System.lineSeparator());
                else
                    content.append(System.getProperty("line.separator"));
            }
            return content.toString();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    // Runs in finally, so the reader is closed on the normal return and after an
                    // OutOfMemoryError alike.
                    reader.close();
                } catch (IOException ignored) {
                    ignored.printStackTrace();
                }
            }
        }

        // Reached only after an OutOfMemoryError, so the text may be partial.
        return content.toString();
    }

    /**
     * Accepts either a JSON array of Means objects or plain text and returns one capitalized
     * sentence. For a parsed array with meanings "dog" and "hound", the result is "Dog, hound.".
     * If Gson throws JsonSyntaxException, the input is kept with its pipes replaced, then trimmed
     * and capitalized. A null input returns "".
     */
    public static String getMean(String mean) {
        if (mean == null) {
            return "";
        }
        StringBuilder means = new StringBuilder(mean);
        // The pipe replacement runs before parsing, so pipes inside JSON string values also become
        // ", ".
        if (means.toString().contains("|")) {
            means = new StringBuilder(means.toString().replaceAll("\\|", ", "));
        }
        try {
            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<List<Means>>() {
            }.getType();
            List<Means> jList = gson.fromJson(means.toString(), type);
            // Gson returns null for empty input. The empty list then yields an empty builder, and
            // capitalizeFirstText turns that into "".
            if (jList == null) jList = new ArrayList<>();
            means = new StringBuilder();
            for (int i = 0; i < jList.size(); i++) {
                means.append(jList.get(i).getMean());
                // Only the last meaning gets a full stop; all others are followed by a comma and a
                // space.
                if (i == jList.size() - 1) {
                    means.append(".");
                } else {
                    means.append(", ");
                }
            }
        } catch (JsonSyntaxException ignored) {
            ignored.printStackTrace();
        }
        return StringHelper.capitalizeFirstText(means.toString());
    }

    public static String removeAccent(String s) {
        // NFD splits accented letters into a base letter plus combining marks, e.g. "é" into "e"
        // and an acute accent. The regex below then deletes the marks, leaving "e".
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }

    public static String convertImageUrl(String imageUrl) {
        // The first argument is a regular expression, so each "." in it matches any character, not
        // only a literal dot.
        return imageUrl.replaceAll("../../api/upload/media/", "http://jlpt.media-host.example/api/upload/media/");
    }

    public static String convertDifficultImage(String imageUrl) {
        // Null values and paths without "../" pass through unchanged. Otherwise every "../" is
        // removed and the rest is appended to the news base path, so "../../images/a.jpg" becomes
        // the base followed by "images/a.jpg".
        if (imageUrl == null || !imageUrl.contains("../")) return imageUrl;
        return "https://www3.nhk.or.jp/news/html/" + imageUrl.replace("../", "");
    }

    public static String html2Furigana(String content) {
        // Turns "<ruby>漢字<rt>かんじ</rt></ruby>" into "{漢字;かんじ}", the same brace format getSentence
        // writes. The opening tag may carry one or more single-quoted six-digit id attributes.
        content = content.replaceAll("<ruby( id='\\d{6}')*>", "{");
        content = content.replaceAll("<rt>", ";");
        content = content.replaceAll("</rt></ruby>", "}");
        // Html.fromHtml drops any remaining tags and decodes entities, so only text and the braces
        // are left.
        return Html.fromHtml(content).toString();
    }

    public static String html2String(String content) {
        // The non-greedy match removes each rt element together with its reading, so
        // "<ruby>漢字<rt>かんじ</rt></ruby>" ends up as "漢字".
        content = content.replaceAll("<rt.*?</rt>", "");
        return Html.fromHtml(content).toString();
    }

    /**
     * Builds plain text for speech: the title, a Japanese full stop, then the body. When furigana
     * is non-empty, a second full stop and the furigana text follow the body. Ruby base text is
     * stripped from both parts before HTML is removed.
     */
    public static String getFakeAudioText(String title, String body, String furigana) {
        StringBuilder content = new StringBuilder();
        content.append(convertFakeAudioNews(title));
        content.append("。");
        if (furigana != null && !furigana.isEmpty()) {
            body += "。" + furigana;
        }
        content.append(convertFakeAudioNews(body));
        return Html.fromHtml(content.toString()).toString();
    }

    public static String convertFakeAudioNews(String inp) {
        // This works the opposite way to html2String: it deletes the base text and keeps the
        // reading. "<ruby>漢字<rt>かんじ</rt></ruby>" becomes "かんじ", so speech reads the kana.
        String output = inp.replaceAll("<ruby( id='\\d{6}')*>.*?<rt>", "");
        output = output.replaceAll("</rt></ruby>", "");
        return output;
    }

    /**
     * Parses a flat object with numeric keys without a JSON library. Trace for {"1":"a","2":"b"}:
     * the text is cut at the last "}", the leading {"1": is removed, and splitting on ,"<digits>":
     * gives ["a"] and ["b"], each value keeping its quotes. The matcher then finds "1": and "2":
     * in the original text and pairs them with the values by position. The input must contain "}",
     * or substring throws. Pairing also assumes that no value itself contains text shaped like
     * "<digits>":.
     */
    public static HashMap<Integer, String> getContentTranslate(String jsonTranslate) {
        HashMap<Integer, String> result = new HashMap<>();

        String pattern = "\"\\d+\":";

        String data = jsonTranslate.substring(0, jsonTranslate.lastIndexOf("}"));
        data = data.replaceFirst("\\{\"\\d+\":", "");
        List<String> arrContent = new ArrayList<>(Arrays.asList(data.split(",\"\\d+\":")));

        Pattern r = Pattern.compile(pattern);

        Matcher m = r.matcher(jsonTranslate);
        int i = 0;
        // Stops at whichever runs out first, the keys found or the split values, so extra keys are
        // ignored.
        while (m.find() && i < arrContent.size()) {
            String content = arrContent.get(i);
            // Strips the colon and quotes from a match such as "12": and parses what is left,
            // giving the integer key 12.
            result.put(Integer.parseInt(m.group(0).replace(":", "").replaceAll("\"", "")), content);
            i++;
        }

        return result;
    }

    /**
     * Returns the sentence unchanged when the flag is false. Otherwise a Japanese token whose
     * hiragana reading differs from its surface becomes "{surface;reading}", so 猫 read as ネコ gives
     * "{猫;ねこ}". If the tagger throws IOException or runs out of memory, the original sentence is
     * returned.
     */
    public static String getSentence(String sentence, boolean isTextSynthesisOrRecognizer) {
        if (!isTextSynthesisOrRecognizer) {
            return sentence;
        }

        StringBuilder result = new StringBuilder();
        try {
            StringTagger tagger = SenFactory.getStringTagger(null, false);
            List<Token> tokens = new ArrayList<>();
            tagger.analyze(sentence, tokens);
            WanaKanaJava wanaKanaJava = new WanaKanaJava(true);

            for (Token token : tokens) {
                String surface;
                if (token.getSurface() == null || token.getSurface().isEmpty()) continue;

                surface = token.getSurface();

                boolean containJapanese = LanguageHelper.stringContainsJapaneseText(surface);

                if (containJapanese) {
                    String reading;
                    if (token.getMorpheme() == null || token.getMorpheme().getReadings() == null || token.getMorpheme().getReadings().isEmpty()) {
                        result.append(surface);
                        continue;
                    }
                    // Only the first reading is used, even when the morpheme lists several.
                    String r = token.getMorpheme().getReadings().get(0);
                    if (r != null) {
                        reading = wanaKanaJava.toHiragana(r);
                    } else {
                        result.append(surface);
                        continue;
                    }
                    // A kana token whose reading converts to itself is appended as is, so no
                    // furigana is repeated over it.
                    if (reading == null || reading.equals(surface)) {
                        result.append(surface);
                    } else {
                        result.append("{");
                        result.append(surface);
                        result.append(";");
                        result.append(reading);
                        result.append("}");
                    }
                } else {
                    if (sentence.contains(" " + surface)) {
                        result.append(" ");
                        result.append(surface);
                    } else {
                        result.append(surface);
                    }
                }
            }

        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
            return sentence;
        }

        return result.toString();
    }

    /**
     * Builds HTML for a web view. Full stops are removed before tagging, so they are missing from
     * the output. Tokens that LanguageHelper classes as kanji or katakana are wrapped in a
     * "dicWin" link, orange when isGoogleTranslate is set and blue otherwise. Readings are added
     * as ruby only when isTextSynthesisOrRecognizer is true. A null sentence returns "".
     */
    public static String getHtmlFuriganaSentence(String sentence, boolean isGoogleTranslate, boolean isTextSynthesisOrRecognizer) {
        if (sentence == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        try {
            StringTagger tagger = SenFactory.getStringTagger(null, false);
            List<Token> tokens = new ArrayList<>();
            tagger.analyze(sentence.replace("。", ""), tokens);
            WanaKanaJava wanaKanaJava = new WanaKanaJava(true);

            for (Token token : tokens) {
                String surface;
                if (token.getSurface() == null || token.getSurface().isEmpty()) continue;

                surface = token.getSurface();

                boolean containJapanese = LanguageHelper.stringContainsJapaneseText(surface);

                if (containJapanese) {
                    String reading;
                    // When isTextSynthesisOrRecognizer is false, this condition is true at once,
                    // so no token ever gets a ruby reading.
                    if (!isTextSynthesisOrRecognizer || token.getMorpheme() == null || token.getMorpheme().getReadings() == null || token.getMorpheme().getReadings().isEmpty()) {
                        if (LanguageHelper.isKanji(surface) || LanguageHelper.isKatakana(surface)) {
                            if (isGoogleTranslate) {
                                result.append("<a href='javascript:void(0)' class='dicWin' style='color: #FFA000'>");
                                result.append(surface);
                                result.append("</a>");
                            } else {
                                result.append("<a href='javascript:void(0)' class='dicWin' style='color: #387ef5'>");
                                result.append(surface);
                                result.append("</a>");
                            }
                        } else {
                            result.append(surface);
                        }
                        continue;
                    }
                    String r = token.getMorpheme().getReadings().get(0);
                    if (r != null) {
                        reading = wanaKanaJava.toHiragana(r);
                    } else {
                        if (LanguageHelper.isKanji(surface) || LanguageHelper.isKatakana(surface)) {
                            if (isGoogleTranslate) {
                                result.append("<a href='javascript:void(0)' class='dicWin' style='color: #FFA000'>");
                                result.append(surface);
                                result.append("</a>");
                            } else {
                                result.append("<a href='javascript:void(0)' class='dicWin' style='color: #387ef5'>");
                                result.append(surface);
                                result.append("</a>");
                            }
                        } else {
                            result.append(surface);
                        }
                        continue;
                    }
                    // No furigana is added when the reading matches the surface, but kanji and
                    // katakana still get their dictionary link.
                    if (reading == null || reading.equals(surface)) {
                        if (LanguageHelper.isKanji(surface) || LanguageHelper.isKatakana(surface)) {
                            if (isGoogleTranslate) {
                                result.append("<a href='javascript:void(0)' class='dicWin' style='color: #FFA000'>");
                                result.append(surface);
                                result.append("</a>");
                            } else {
                                result.append("<a href='javascript:void(0)' class='dicWin' style='color: #387ef5'>");
                                result.append(surface);
                                result.append("</a>");
                            }
                        } else {
                            result.append(surface);
                        }
                    } else {
                        // A surface classed as neither kanji nor katakana gets ruby without a
                        // link; kanji or katakana get ruby inside the colored link.
                        if (!LanguageHelper.isKanji(surface) && !LanguageHelper.isKatakana(surface)) {
                            result.append("<ruby>");
                            result.append(surface);
                            result.append("<rt>");
                            result.append(reading);
                            result.append("</rt></ruby>");
                        } else {
                            if (isGoogleTranslate) {
                                result.append("<a href='javascript:void(0)' class='dicWin' style='color: #FFA000'><ruby>");
                                result.append(surface);
                                result.append("<rt>");
                                result.append(reading);
                                result.append("</rt></ruby></a>");
                            } else {
                                result.append("<a href='javascript:void(0)' class='dicWin' style='color: #387ef5'><ruby>");
                                result.append(surface);
                                result.append("<rt>");
                                result.append(reading);
                                result.append("</rt></ruby></a>");
                            }
                        }
                    }
                } else {
                    // Restores a leading space the same way getSentence does.
                    if (sentence.contains(" " + surface)) {
                        result.append(" ");
                        result.append(surface);
                    } else {
                        result.append(surface);
                    }
                }
            }

        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
            // On failure the raw sentence is returned, not HTML.
            return sentence;
        }

        return result.toString();
    }

    /**
     * Acts only when the example contains a bracketed part ending in a 「…」 reading, such as
     * "[食べる「たべる」]". With the flag set, this becomes "{食べる;たべる}"; without it, "食べる". The
     * replacements apply to the whole string, not only the matched part.
     */
    public static String getExampleGrammar(String example, boolean isTextSynthesisOrRecognizer) {
        String regex = "\\[.*?(「.*?」)]";
        Matcher m = Pattern.compile(regex).matcher(example);
        if (m.find()) {
            if (isTextSynthesisOrRecognizer) {
                example = example.replaceAll("「", ";");
                example = example.replaceAll("」", "");
                example = example.replaceAll("\\[", "{");
                example = example.replaceAll("]", "}");
            } else {
                example = example.replaceAll("「.*?」", "");
                example = example.replaceAll("\\[", "");
                example = example.replaceAll("]", "");
            }
        }
        return example;
    }

    public static String capitalizeFirstText(String str) {
        // Null, empty and blank input all return "". Otherwise the trimmed text has its first
        // character upper-cased with the default locale, so "  dog." becomes "Dog.".
        if (str == null || str.trim().isEmpty()) return "";
        String trimmed = str.trim();
        return trimmed.substring(0, 1).toUpperCase() + trimmed.substring(1);
    }

    // Scores the recognized speech against the expected sentence on a 0-5 scale,
    // comparing their hiragana pronunciations by edit distance.
    public static float ratingText(String expected, String resultSpeech) {
        // Both sides are turned into hiragana first, so a kanji spelling and a kana spelling of
        // the same words compare as equal.
        String expectedPronunciation = StringHelper.convertSentenceToPronunciation(expected);
        String speechPronunciation = StringHelper.convertSentenceToPronunciation(resultSpeech);
        int levenshteinDistance = LevenshteinDistance.levenshteinDistance(expectedPronunciation, speechPronunciation);
        // The distance is scaled by the longer length. For lengths 10 and 8 with distance 3, the
        // score is 5 × (10 − 3) / 10 = 3.5. Two empty pronunciations score 5.
        int length = Math.max(expectedPronunciation.length(), speechPronunciation.length());
        if (length == 0) return 5.f;
        return (5.f * (length - levenshteinDistance)) / length;
    }

    /**
     * Writes the whole sentence as hiragana readings. If the tagger throws IOException or runs out
     * of memory, the original sentence is returned unchanged, so the rating then compares raw
     * text.
     */
    private static String convertSentenceToPronunciation(String sentence) {
        StringBuilder result = new StringBuilder();
        try {
            StringTagger tagger = SenFactory.getStringTagger(null, false);
            List<Token> tokens = new ArrayList<>();
            // Full-width punctuation, the full-width space and the long-vowel mark are removed
            // before tagging, so they never add to the edit distance.
            String removeSpecialSymbol = sentence.replace("。", "").
                    replace("　", "").replace("～", "").replace("‘", "").
                    replace("！", "").replace("％", "").replace("＆", "").
                    replace("＊", "").replace("（", "").replace("）", "").
                    replace("＿", "").replace("ー", "").replace("＋", "").
                    replace("＝", "").replace("｛", "").replace("「", "").
                    replace("｝", "").replace("」", "").replace("｜", "").
                    replace("￥", "").replace("：", "").replace("；", "").
                    replace("”", "").replace("’", "").replace("＜", "").
                    replace("、", "").replace("＞", "").replace("？", "").
                    replace("・", "");
            tagger.analyze(removeSpecialSymbol, tokens);
            WanaKanaJava wanaKanaJava = new WanaKanaJava(true);

            for (Token token : tokens) {
                String surface;
                if (token.getSurface() == null || token.getSurface().isEmpty()) continue;

                surface = token.getSurface();

                String reading;
                // A token without a reading, such as Latin text, is appended as its surface.
                if (token.getMorpheme() == null || token.getMorpheme().getReadings() == null || token.getMorpheme().getReadings().isEmpty()) {
                    result.append(surface);
                    continue;
                }
                String r = token.getMorpheme().getReadings().get(0);
                if (r != null) {
                    reading = wanaKanaJava.toHiragana(r);
                } else {
                    result.append(surface);
                    continue;
                }
                if (reading != null) {
                    result.append(reading);
                } else {
                    result.append(surface);
                }
            }

        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
            return sentence;
        }

        return result.toString();
    }

    /**
     * Returns "undefined" when no id is found or when any exception occurs. For a link with a
     * query, the value of the last "v" parameter wins, so "v=abc&t=10" gives "abc". A "v" with no
     * "=" throws an index exception; it is caught and leaves the earlier value in place.
     */
    public static String extractYoutubeId(String ytUrl) {
        String vId = "undefined";
        try {
            URL url = new URL(ytUrl);
            String query = url.getQuery();
            if (query != null) {
                String[] param = query.split("&");
                for (String row : param) {
                    String[] param1 = row.split("=");
                    String id = param1[0];
                    if (id.equals("v")) {
                        vId = param1[1];
                    }
                }
            } else {
                // support trường hợp youtube.be và embed
                // https://www.youtube.com/embed/v4FJ0a3k1uI
                // https://youtu.be/mI7tUOYS37Y
                if (ytUrl.contains("embed") && ytUrl.contains("/")) {
                    // For embed links and short links without a query, the id is everything after
                    // the last slash.
                    vId = ytUrl.substring(ytUrl.lastIndexOf("/") + 1);
                }
                // https://youtu.be/7txnapg897g
                else if (ytUrl.contains("youtu.be") && ytUrl.contains("/") && ytUrl.lastIndexOf("/") < ytUrl.length()) {
                    vId = ytUrl.substring(ytUrl.lastIndexOf("/") + 1);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return vId;
    }

    /**
     * Accepts "hh:mm:ss" or "mm:ss". The seconds may use a comma as the decimal mark, and anything
     * after a space is dropped. "00:01:02,500" gives 60000 + 2500 = 62500. Each unparsable part
     * counts as 0, and any other number of colon-separated parts gives -1.
     */
    public static int convertStringToMillis(String str) {
        if (str == null || str.length() <= 0 || !str.contains(":")) return -1;
        List<String> lstTime = Arrays.asList(str.split(":"));
        int ret = 0;
        if (lstTime.size() == 3) {
            try {
                ret += Integer.parseInt(lstTime.get(0)) * 60 * 60 * 1000;
            } catch (NumberFormatException nfe) {
                // unparsable hours count as 0
            }
            try {
                ret += Integer.parseInt(lstTime.get(1)) * 60 * 1000;
            } catch (NumberFormatException nfe) {
                ret += 0;
            }
            String sec = lstTime.get(2).replace(",", ".");
            try {
                if (sec.contains(" ")) {
                    sec = sec.substring(0, sec.indexOf(" "));
                }
                // The compound assignment casts the double to int by truncation, so "2.9999"
                // seconds adds 2999.
                ret += (Double.parseDouble(sec) * 1000);
            } catch (NumberFormatException nfe) {
                ret += 0;
            }
            return ret;
        } else if (lstTime.size() == 2) {
            try {
                ret += Integer.parseInt(lstTime.get(0)) * 60 * 1000;
            } catch (NumberFormatException nfe) {
                ret += 0;
            }
            String sec = lstTime.get(1).replace(",", ".");
            try {
                if (sec.contains(" ")) {
                    sec = sec.substring(0, sec.indexOf(" "));
                }
                ret += (Double.parseDouble(sec) * 1000);
            } catch (NumberFormatException nfe) {
                ret += 0;
            }
            return ret;
        }
        return -1;
    }

    /**
     * Maps an app language code to its localized display name, falling back to English for unknown
     * codes. The language must be non-null, because a switch on a null String throws
     * NullPointerException.
     */
    public static String getLanguageApp(Context context, String language) {
        switch (language) {
            case "vi":
                return context.getResources().getString(R.string.vietnam);
            case "ja":
                return context.getResources().getString(R.string.japan);
            case "zh-TW":
                return context.getResources().getString(R.string.taiwan);
            case "zh-CN":
                return context.getResources().getString(R.string.china);
            case "en":
                return context.getResources().getString(R.string.english);
            case "in":
                return context.getResources().getString(R.string.indonesia);
            case "ko":
                return context.getResources().getString(R.string.korean);
            case "th":
                return context.getResources().getString(R.string.thailand);
        }
        return context.getResources().getString(R.string.english);
    }

}

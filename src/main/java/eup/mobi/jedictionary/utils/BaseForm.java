/*
 * Reduces a conjugated Japanese word to its dictionary form, using a table of endings and a word
 * list read from an app asset. getWordBaseForm first turns the table into a map from each
 * conjugated ending to its possible dictionary endings, plus a list of stem endings. getBaseForm
 * then applies getBaseFormOneTime repeatedly until the result appears in the word list or stops
 * changing. isExistWord checks candidates against the asset text, which is cached in the static
 * javiFastDict.
 */
package eup.mobi.jedictionary.utils;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class BaseForm {
    // Each row: dictionary form first, followed by its conjugated endings
    private static ArrayList<ArrayList<String>> tableConjugationConvertFull = new ArrayList<ArrayList<String>>(Arrays.asList(
            new ArrayList<String>(Arrays.asList("です", "ですた", "じゃありません", "であり", "", "", "", "", "", "", "でしょう")),
            new ArrayList<String>(Arrays.asList("ます", "ました", "", "", "まして", "", "", "", "", "", "ましょう")),
            new ArrayList<String>(Arrays.asList("する", "した", "しない", "し", "して", "", "される", "させる", "すれば", "しろ", "しよう")),
            new ArrayList<String>(Arrays.asList("来る", "きた", "こない", "き", "きて", "来られる", "来られる", "来させる", "くれば", "こい", "こよう")),
            new ArrayList<String>(Arrays.asList("きる", "きた", "こない", "き", "きて", "きられる", "きられる", "きさせる", "くれば", "こい", "こよう")),
            new ArrayList<String>(Arrays.asList("う", "った", "わない", "い", "って", "える", "われる", "わせる", "えば", "え", "おう")),
            new ArrayList<String>(Arrays.asList("く", "いた", "かない", "き", "いて", "ける", "かれる", "かせる", "けば", "け", "こう")),
            new ArrayList<String>(Arrays.asList("ぐ", "いだ", "がない", "ぎ", "いで", "げる", "がれる", "がせる", "げば", "げ", "ごう")),
            new ArrayList<String>(Arrays.asList("す", "した", "さない", "し", "して", "せる", "される", "させる", "せば", "せ", "そう")),
            new ArrayList<String>(Arrays.asList("つ", "った", "たない", "ち", "って", "てる", "たれる", "たせる", "てば", "て", "とう")),
            new ArrayList<String>(Arrays.asList("ぬ", "んだ", "なない", "に", "んで", "ねる", "なれる", "なせる", "ねば", "ね", "のう")),
            new ArrayList<String>(Arrays.asList("ぶ", "んだ", "ばない", "び", "んで", "べる", "ばれる", "ばせる", "べば", "べ", "ぼう")),
            new ArrayList<String>(Arrays.asList("む", "んだ", "まない", "み", "んで", "める", "まれる", "ませる", "めば", "め", "もう")),
            new ArrayList<String>(Arrays.asList("る", "った", "らない", "り", "って", "れる", "られる", "らせる", "れば", "れ", "ろう")),
            new ArrayList<String>(Arrays.asList("る", "った", "", "り", "って", "ありえる", "", "らせる", "れば", "れる", "ろう")),
            new ArrayList<String>(Arrays.asList("る", "った", "らない", "い", "って", "りえる", "", "", "", "い", "")),
            new ArrayList<String>(Arrays.asList("る", "た", "ない", "-", "て", "られる", "られる", "させる", "れば", "ろ", "よう"))));
    /**
     * Maps each conjugated ending in columns 1 onward to the dictionary endings of the rows
     * containing it, in row order; "き" sits in column 3 of the 来る, きる and く rows, so it maps to
     * [来る, きる, く].
     */
    private static Map<String, ArrayList<String>> dictBaseForm = new HashMap();
    /**
     * Column-3 endings (the stem before ます), such as し, き, い, ぎ and り; they tell whether a word
     * left after removing ます still ends in a stem.
     */
    private static ArrayList<String> masuEndWith = new ArrayList();
    /**
     * Null or blank means the asset is read again on the next isExistWord call.
     */
    public static String javiFastDict = null;

    /**
     * Rebuilds both lookup tables on every call; the indexOf guards keep entries unique, so
     * repeated calls leave the tables unchanged.
     */
    public static String getWordBaseForm(String word, Context context) throws IOException, InterruptedException {
        String _word = word;
        int _n = 0;
        while (_n < tableConjugationConvertFull.size()) {
            ArrayList<String> _words = tableConjugationConvertFull.get(_n);
            if (_words != null) {
                int _i = 1;
                while (_i < _words.size()) {
                    if (!(_words.get(_i).equals("") || _words.get(_i).equals("-"))) {
                        if (dictBaseForm.get(_words.get(_i)) == null) {
                            dictBaseForm.put(_words.get(_i), new ArrayList());
                        }
                        ArrayList<String> list = BaseForm.dictBaseForm.get(_words.get(_i));
                        if (list.indexOf(_words.get(0)) == -1) {
                            list.add(_words.get(0));
                        }
                    }
                    _i++;
                }
                if (!(_words.get(3).equals("") || _words.get(3).equals("-")) && masuEndWith.indexOf(_words.get(3)) == -1) {
                    masuEndWith.add(_words.get(3));
                }
            }
            _n++;
        }
        _word = getBaseForm(_word, context);
        return _word.equals(word) ? word : _word;
    }

    /**
     * A step that returns its input unchanged ends the loop, so reduction cannot repeat forever;
     * when no step reaches a listed word, the original input is returned.
     */
    private static String getBaseForm(String word, Context context) throws IOException, InterruptedException {
        String _word = word;
        String _oldWord = word;
        if (word.equals("")) {
            return _word;
        }
        Boolean isExist = false;
        while (true) {
            _word = getBaseFormOneTime(_word, context);
            if (isExistWord(_word, context)) {
                isExist = true;
                break;
            } else if (_word.equals(_oldWord)) {
                break;
            } else {
                _oldWord = _word;
            }
        }
        if (isExist || isExistWord(_word, context)) {
            return _word;
        }
        return word;
    }

    /**
     * Tries a ます-family ending (row 1), then a です-family ending (row 0), then the longest known
     * ending, returning at the first rule that applies.
     */
    private static String getBaseFormOneTime(String _word, Context context) throws IOException, InterruptedException {
        String word = _word;
        if (word.equals("")) {
            return word;
        }
        // At most four trailing characters are tried as an ending and at least one must remain: a
        // 3-character word tries endings up to 2 characters, and a 1-character word comes back
        // unchanged.
        int _count = 4;
        int _length = word.length();
        if (_length <= 4) {
            _count = word.length() - 1;
        }
        if (_count == 0) {
            return word;
        }
        int _pos = 0;
        int _n1 = 0;
        while (_n1 < tableConjugationConvertFull.get(1).size()) {
            String _lastChars = tableConjugationConvertFull.get(1).get(_n1);
            if (!(_lastChars.equals("") || _lastChars.equals("-"))) {
                int _pos1 = word.indexOf(_lastChars, _length - _lastChars.length());
                if (_pos1 != -1) {
                    // "し" before a ます ending: try the する / す verb
                    if (word.indexOf("し" + _lastChars, _length - (_lastChars.length() + 1)) != -1) {
                        // 勉強します loses します, giving 勉強する or 勉強す if either is listed; otherwise the
                        // input comes back unchanged, which ends the loop in getBaseForm.
                        word = word.replaceFirst("し" + _lastChars + "$", "");
                        String _word1 = word + "する";
                        String _word2 = word + "す";
                        if (isExistWord(_word1, context)) {
                            return _word1;
                        }
                        if (isExistWord(_word2, context)) {
                            return _word2;
                        }
                        return _word;
                    }
                    word = word.replaceFirst(_lastChars + "$", "");
                    if (word != null) {
                        // A stem that still ends in a column-3 stem is reduced again: 書きます gives
                        // 書き, whose き yields the candidates 書来る, 書きる and 書く.
                        if (word.length() != 1 && masuEndWith.indexOf("" + word.charAt(word.length() - 1)) != -1) {
                            return getBaseFormOneTime(word, context);
                        }
                        // Otherwise る is appended: 食べました matches ました, leaves 食べ, and gives 食べる.
                        word = word + "る";
                    }
                    return word;
                }
            }
            _n1++;
        }
        int _n2 = 0;
        while (_n2 < tableConjugationConvertFull.get(0).size()) {
            String _lastChars2 = tableConjugationConvertFull.get(0).get(_n2);
            if (!(_lastChars2.equals("") || _lastChars2.equals("-"))) {
                int _pos12 = word.indexOf(_lastChars2, _length - _lastChars2.length());
                if (_pos12 != -1) {
                    // です-family endings are removed with nothing added, so 静かです becomes 静か.
                    return word.replaceFirst(_lastChars2 + "$", "");
                }
            }
            _n2++;
        }
        // Longest known conjugated ending (up to 4 characters)
        String str = null;
        // Counting down makes the longest ending win: for 読んだ, _count is 2, so んだ is found and
        // maps to [ぬ, ぶ, む].
        int _n3 = _count;
        while (true) {
            if (_n3 >= 0) {
                String _lastChars3 = word.substring(_length - _n3);
                if (dictBaseForm.get(_lastChars3) != null && dictBaseForm.get(_lastChars3).size() != 0) {
                    str = _lastChars3;
                    break;
                }
                _n3--;
            } else {
                break;
            }
        }
        String _lastChars3 = str;
        if (str == null) {
            return word;
        }
        String suffix = _lastChars3 + "$";
        // The copy is overwritten with full candidate words, leaving the shared lookup list
        // intact.
        ArrayList<String> _arr = (ArrayList) dictBaseForm.get(_lastChars3).clone();
        int _size = _arr.size();
        int _n4 = 0;
        while (_n4 < _size) {
            _arr.set(_n4, word.replaceFirst(suffix, _arr.get(_n4)));
            _n4++;
        }
        // The first listed candidate in row order wins, so 読んだ yields 読む only if 読ぬ and 読ぶ are not
        // in the word list.
        while (_pos < _size) {
            if (isExistWord(_arr.get(_pos), context)) {
                return _arr.get(_pos);
            }
            _pos++;
        }
        return word;
    }

    /**
     * The word must be a whole entry, bounded on each side by a double quote or whitespace;
     * Pattern.quote makes regex characters in it literal. If the text could not be loaded, or word
     * is null, the answer is true.
     */
    public static boolean isExistWord(String word, Context context) {
        readFileFastDict(context);
        if (word != null) {
            Pattern pattern = Pattern.compile("[\"\\s](" + Pattern.quote(word) + ")[\"\\s]");
            if (BaseForm.javiFastDict != null) {
                return pattern.matcher(BaseForm.javiFastDict).find();
            }
        }
        return true;
    }

    /**
     * An I/O failure or OutOfMemoryError prints its trace and leaves the cache as it was, so the
     * next call tries again.
     */
    private static void readFileFastDict(Context context) {
        if (BaseForm.javiFastDict == null || BaseForm.javiFastDict.trim().isEmpty()) {
            try {
                BaseForm.javiFastDict = StringHelper.getStringFromAsset(context, "fastdict/fastdict.txt");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e1) {
                e1.printStackTrace();
            }
        }
    }
}

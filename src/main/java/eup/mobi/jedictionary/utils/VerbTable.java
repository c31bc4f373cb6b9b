package eup.mobi.jedictionary.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import eup.mobi.jedictionary.model.word.Means;
import eup.mobi.jedictionary.model.word.VerbObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Conjugation table of a verb, chosen by the verb class among the kinds of its meanings: godan
 * (v5*), ichidan (v1), suru (vs, vs-i, vs-s; a "vs" noun is conjugated with する added) and kuru
 * (vk). Words without a verb class, or whose ending does not fit their class, get an empty table.
 */
public class VerbTable {

    private static final String[] FORM_NAMES = {"辞書形", "ます形", "ない形", "て形", "た形", "なかった形",
            "可能形", "受身形", "使役形", "使役受身形", "意向形", "命令形", "禁止形", "条件形（ば）", "条件形（たら）"};

    /** Godan ending → its a-, i-, e- and o-row kana followed by the て-form ending. */
    private static HashMap<Character, String> godanRows;

    public static synchronized void init() {
        if (godanRows != null) return;
        godanRows = new HashMap<>();
        for (String row : new String[]{"うわいえおって", "くかきけこいて", "ぐがぎげごいで", "すさしせそして",
                "つたちてとって", "ぬなにねのんで", "ぶばびべぼんで", "むまみめもんで", "るらりれろって"}) {
            godanRows.put(row.charAt(0), row.substring(1));
        }
    }

    /**
     * One VerbObj per form, named by its Japanese grammar term. When the word is written with
     * kanji, the conjugated reading (from the first reading in phonetic) follows in 「」.
     */
    public static List<VerbObj> getListConjugationTableOfVerb(String word, String phonetic, String means, Context context) {
        init();
        List<VerbObj> table = new ArrayList<>();
        String kind = getVerbKind(means);
        if (kind == null) return table;

        String[] forms = conjugate(word, kind);
        String reading = phonetic == null || phonetic.trim().isEmpty() ? null : phonetic.trim().split("\\s+")[0];
        String[] readingForms = reading == null || reading.equals(word) ? null : conjugate(reading, kind);
        if (forms == null) return table;
        for (int i = 0; i < FORM_NAMES.length; i++) {
            table.add(new VerbObj(FORM_NAMES[i], readingForms == null ? forms[i] : forms[i] + "「" + readingForms[i] + "」"));
        }
        return table;
    }

    /** The first verb class among the comma-separated kinds of the meanings JSON, or null. */
    private static String getVerbKind(String means) {
        if (means == null) return null;
        List<Means> list;
        try {
            list = new Gson().fromJson(means, new TypeToken<List<Means>>() {
            }.getType());
        } catch (JsonParseException e) {
            return null;
        }
        if (list == null) return null;
        for (Means mean : list) {
            if (mean == null || mean.getKind() == null) continue;
            for (String kind : mean.getKind().split(",")) {
                kind = kind.trim();
                if (kind.startsWith("v5") || kind.equals("v1") || kind.equals("v1-s") || kind.equals("vk")
                        || kind.equals("vs") || kind.equals("vs-i") || kind.equals("vs-s")) {
                    return kind;
                }
            }
        }
        return null;
    }

    /** The forms in FORM_NAMES order, or null when the word's ending does not fit the class. */
    private static String[] conjugate(String word, String kind) {
        if (kind.startsWith("v5")) return godan(word, kind);
        if (kind.startsWith("v1")) return ichidan(word, kind);
        if (kind.equals("vk")) return kuru(word);
        return suru(kind.equals("vs") && !word.endsWith("する") ? word + "する" : word, kind);
    }

    private static String[] godan(String word, String kind) {
        String row = word.isEmpty() ? null : godanRows.get(word.charAt(word.length() - 1));
        if (row == null) return null;
        String s = word.substring(0, word.length() - 1);
        String a = row.substring(0, 1), e = row.substring(2, 3), o = row.substring(3, 4);
        // くださる, いらっしゃる, なさる, おっしゃる: くださいます, ください
        String i = kind.equals("v5aru") ? "い" : row.substring(1, 2);
        // 行く: 行って; 問う: 問うて
        String te = kind.equals("v5k-s") ? "って" : kind.equals("v5u-s") ? "うて" : row.substring(4);
        String ta = te.substring(0, 1) + (te.endsWith("で") ? "だ" : "た");
        // ある: ない, なかった
        String negative = kind.equals("v5r-i") ? word.substring(0, Math.max(0, word.length() - 2)) : s + a;
        return new String[]{word, s + i + "ます", negative + "ない", s + te, s + ta, negative + "なかった",
                s + e + "る", s + a + "れる", s + a + "せる", s + a + "せられる", s + o + "う",
                kind.equals("v5aru") ? s + i : s + e, word + "な", s + e + "ば", s + ta + "ら"};
    }

    private static String[] ichidan(String word, String kind) {
        if (!word.endsWith("る")) return null;
        String s = word.substring(0, word.length() - 1);
        // くれる: くれ
        String imperative = kind.equals("v1-s") ? s : s + "ろ";
        return new String[]{word, s + "ます", s + "ない", s + "て", s + "た", s + "なかった",
                s + "られる", s + "られる", s + "させる", s + "させられる", s + "よう", imperative, word + "な",
                s + "れば", s + "たら"};
    }

    private static String[] kuru(String word) {
        if (!word.endsWith("来る") && !word.endsWith("くる")) return null;
        String p = word.substring(0, word.length() - 2);
        // Written 来 the stem never changes; in kana it is き, こ or く.
        boolean kanji = word.endsWith("来る");
        String ki = p + (kanji ? "来" : "き"), ko = p + (kanji ? "来" : "こ"), ku = p + (kanji ? "来" : "く");
        return new String[]{word, ki + "ます", ko + "ない", ki + "て", ki + "た", ko + "なかった",
                ko + "られる", ko + "られる", ko + "させる", ko + "させられる", ko + "よう", ko + "い", word + "な",
                ku + "れば", ki + "たら"};
    }

    private static String[] suru(String word, String kind) {
        if (!word.endsWith("する")) return null;
        String p = word.substring(0, word.length() - 2);
        // 愛する (vs-s): 愛せる
        String potential = kind.equals("vs-s") ? p + "せる" : p + "できる";
        return new String[]{word, p + "します", p + "しない", p + "して", p + "した", p + "しなかった",
                potential, p + "される", p + "させる", p + "させられる", p + "しよう", p + "しろ", word + "な",
                p + "すれば", p + "したら"};
    }
}

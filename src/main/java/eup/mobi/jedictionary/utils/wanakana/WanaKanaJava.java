package eup.mobi.jedictionary.utils.wanakana;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts romaji (Hepburn, kunrei and IME spellings, any letter case) and katakana to hiragana,
 * and romaji and hiragana to katakana. Characters that are neither, such as kanji, digits or
 * unknown letters, are copied unchanged, so "neko" gives "ねこ" and "トウキョウ" gives
 * "とうきょう".
 */
public class WanaKanaJava {

    private static final String VOWELS = "aiueo";
    private final Map<String, String> romajiToHiragana = new HashMap<>();

    /**
     * With useObsoleteKana, "wi" and "we" give ゐ and ゑ instead of うぃ and うぇ.
     */
    public WanaKanaJava(boolean useObsoleteKana) {
        addRow("", "あ い う え お");
        addRow("k", "か き く け こ");
        addRow("g", "が ぎ ぐ げ ご");
        addRow("s", "さ し す せ そ");
        addRow("z", "ざ じ ず ぜ ぞ");
        addRow("t", "た ち つ て と");
        addRow("d", "だ ぢ づ で ど");
        addRow("n", "な に ぬ ね の");
        addRow("h", "は ひ ふ へ ほ");
        addRow("b", "ば び ぶ べ ぼ");
        addRow("p", "ぱ ぴ ぷ ぺ ぽ");
        addRow("m", "ま み む め も");
        addRow("r", "ら り る れ ろ");
        addRow("l", "ぁ ぃ ぅ ぇ ぉ");
        addRow("x", "ぁ ぃ ぅ ぇ ぉ");
        addRow("f", "ふぁ ふぃ ふ ふぇ ふぉ");
        addRow("v", "ゔぁ ゔぃ ゔ ゔぇ ゔぉ");
        addRow("ts", "つぁ つぃ つ つぇ つぉ");
        addRow("y", "や い ゆ いぇ よ");
        addRow("w", useObsoleteKana ? "わ ゐ う ゑ を" : "わ うぃ う うぇ を");
        // Small ya/yu/yo after an i-row kana: "kya" is き + ゃ, "sha" is し + ゃ.
        String[][] youon = {{"ky", "き"}, {"gy", "ぎ"}, {"sy", "し"}, {"sh", "し"}, {"zy", "じ"},
                {"jy", "じ"}, {"j", "じ"}, {"ty", "ち"}, {"cy", "ち"}, {"ch", "ち"}, {"dy", "ぢ"},
                {"ny", "に"}, {"hy", "ひ"}, {"by", "び"}, {"py", "ぴ"}, {"my", "み"}, {"ry", "り"}};
        for (String[] y : youon) {
            addRow(y[0], String.format("%1$sゃ %1$sぃ %1$sゅ %1$sぇ %1$sょ", y[1]));
        }
        String[][] single = {{"shi", "し"}, {"chi", "ち"}, {"ji", "じ"}, {"tsu", "つ"},
                {"xya", "ゃ"}, {"xyu", "ゅ"}, {"xyo", "ょ"}, {"lya", "ゃ"}, {"lyu", "ゅ"}, {"lyo", "ょ"},
                {"xtu", "っ"}, {"ltu", "っ"}, {"xtsu", "っ"}, {"ltsu", "っ"}, {"xwa", "ゎ"},
                {"lwa", "ゎ"}, {"thi", "てぃ"}, {"dhi", "でぃ"}, {"-", "ー"}};
        for (String[] s : single) {
            romajiToHiragana.put(s[0], s[1]);
        }
    }

    /** Maps consonant + a, i, u, e, o to the space-separated kana of the row. */
    private void addRow(String consonant, String kana) {
        String[] row = kana.split(" ");
        for (int v = 0; v < VOWELS.length(); v++) {
            romajiToHiragana.put(consonant + VOWELS.charAt(v), row[v]);
        }
    }

    public String toHiragana(String input) {
        String romajiConverted = romajiToHiragana(input);
        StringBuilder result = new StringBuilder(romajiConverted.length());
        for (int i = 0; i < romajiConverted.length(); i++) {
            char c = romajiConverted.charAt(i);
            result.append(c >= 'ァ' && c <= 'ヶ' ? (char) (c - 0x60) : c);
        }
        return result.toString();
    }

    public String toKatakana(String input) {
        String romajiConverted = romajiToHiragana(input);
        StringBuilder result = new StringBuilder(romajiConverted.length());
        for (int i = 0; i < romajiConverted.length(); i++) {
            char c = romajiConverted.charAt(i);
            result.append(c >= 'ぁ' && c <= 'ゖ' ? (char) (c + 0x60) : c);
        }
        return result.toString();
    }

    private String romajiToHiragana(String input) {
        StringBuilder lower = new StringBuilder(input.length());
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            lower.append(c >= 'A' && c <= 'Z' ? (char) (c + 32) : c);
        }
        String s = lower.toString();
        StringBuilder result = new StringBuilder(s.length());
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            char next = i + 1 < s.length() ? s.charAt(i + 1) : 0;
            if (c == 'n' && VOWELS.indexOf(next) < 0 && next != 'y') {
                // ん before a consonant or at the end ("na", "nya" are in the table). "nn" and "n'"
                // also spell ん, but in "onna" or "konnichi" the second n starts the next syllable.
                char afterNext = i + 2 < s.length() ? s.charAt(i + 2) : 0;
                boolean consumesNext = next == '\'' || (next == 'n' && VOWELS.indexOf(afterNext) < 0 && afterNext != 'y');
                result.append('ん');
                i += consumesNext ? 2 : 1;
                continue;
            }
            if (c == 'm' && (next == 'b' || next == 'p' || next == 'm')) {
                // Hepburn "shimbun", "sempai"
                result.append('ん');
                i++;
                continue;
            }
            if (c >= 'a' && c <= 'z' && VOWELS.indexOf(c) < 0
                    && (next == c || (c == 't' && next == 'c' && i + 2 < s.length() && s.charAt(i + 2) == 'h'))) {
                // Doubled consonant ("kk", "tch") gives a small tsu.
                result.append('っ');
                i++;
                continue;
            }
            int len = Math.min(4, s.length() - i);
            String kana = null;
            for (; len > 0; len--) {
                kana = romajiToHiragana.get(s.substring(i, i + len));
                if (kana != null) break;
            }
            if (kana != null) {
                result.append(kana);
                i += len;
            } else {
                result.append(input.charAt(i));
                i++;
            }
        }
        return result.toString();
    }
}

package eup.mobi.jedictionary.utils.word;

import android.content.Context;

import java.util.HashMap;

/**
 * Names of the part-of-speech codes used in the meanings' "kind" (n, v1, v5k, vs, adj-i, ...), in
 * the app language: English, Vietnamese or Japanese, English for any other language. The map is
 * built on first use; it is set to null when the app language changes so it is rebuilt.
 */
public class KindMapHelper {

    public static HashMap<String, String> hashMap;

    // code, English, Vietnamese, Japanese. Every godan code (v5u, v5k, v5k-s, ...) uses "v5".
    private static final String[][] KINDS = {
            {"n", "noun", "danh từ", "名詞"},
            {"pn", "pronoun", "đại từ", "代名詞"},
            {"n-adv", "adverbial noun", "danh từ làm phó từ", "副詞的名詞"},
            {"n-t", "temporal noun", "danh từ chỉ thời gian", "時相名詞"},
            {"n-pref", "noun used as a prefix", "danh từ làm tiền tố", "接頭名詞"},
            {"n-suf", "noun used as a suffix", "danh từ làm hậu tố", "接尾名詞"},
            {"v1", "ichidan verb", "động từ nhóm 2", "一段動詞"},
            {"v5", "godan verb", "động từ nhóm 1", "五段動詞"},
            {"vs", "suru verb", "động từ nhóm 3 (する)", "サ変動詞"},
            {"vs-i", "suru verb", "động từ nhóm 3 (する)", "サ変動詞"},
            {"vs-s", "suru verb", "động từ nhóm 3 (する)", "サ変動詞"},
            {"vk", "kuru verb", "động từ nhóm 3 (くる)", "カ変動詞"},
            {"vi", "intransitive verb", "tự động từ", "自動詞"},
            {"vt", "transitive verb", "tha động từ", "他動詞"},
            {"aux-v", "auxiliary verb", "trợ động từ", "助動詞"},
            {"adj-i", "i-adjective", "tính từ đuôi い", "形容詞"},
            {"adj-na", "na-adjective", "tính từ đuôi な", "形容動詞"},
            {"adj-no", "noun taking の", "danh từ sở hữu cách thêm の", "の形容詞"},
            {"adj-pn", "pre-noun adjectival", "liên thể từ", "連体詞"},
            {"adv", "adverb", "phó từ", "副詞"},
            {"adv-to", "adverb taking と", "phó từ thêm と", "と副詞"},
            {"conj", "conjunction", "liên từ", "接続詞"},
            {"int", "interjection", "thán từ", "感動詞"},
            {"prt", "particle", "trợ từ", "助詞"},
            {"ctr", "counter", "từ chỉ đơn vị đếm", "助数詞"},
            {"num", "numeric", "số từ", "数詞"},
            {"pref", "prefix", "tiền tố", "接頭辞"},
            {"suf", "suffix", "hậu tố", "接尾辞"},
            {"exp", "expression", "cụm từ", "表現"},
            {"abbr", "abbreviation", "từ viết tắt", "略語"},
            {"uk", "usually written in kana", "thường viết bằng kana", "通常仮名表記"},
            {"on-mim", "onomatopoeia", "từ tượng thanh", "擬声語"},
            {"col", "colloquialism", "văn nói", "口語"},
            {"hon", "honorific", "tôn kính ngữ", "尊敬語"},
            {"hum", "humble", "khiêm nhường ngữ", "謙譲語"},
            {"pol", "polite", "thể lịch sự", "丁寧語"}
    };

    /**
     * The name of one code in the language of the context's resources; an unknown code is
     * returned as it is.
     */
    public static synchronized String getKind(String kind, Context context) {
        if (hashMap == null) {
            String language = context.getResources().getConfiguration().locale.getLanguage();
            int column = language.equals("vi") ? 2 : language.equals("ja") ? 3 : 1;
            hashMap = new HashMap<>();
            for (String[] row : KINDS) {
                hashMap.put(row[0], row[column]);
            }
        }
        String name = hashMap.get(kind.startsWith("v5") ? "v5" : kind);
        return name != null ? name : kind;
    }
}

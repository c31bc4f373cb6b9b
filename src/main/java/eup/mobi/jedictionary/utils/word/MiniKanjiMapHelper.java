/*
 * Maps one kanji to its Sino-Vietnamese reading through two parallel strings, turned into a map
 * once on the first lookup.
 */
package eup.mobi.jedictionary.utils.word;

import java.util.HashMap;

/**
 * Sino-Vietnamese (Hán Việt) readings of common kanji, shown beside words and kanji of the ja_vi
 * dictionary.
 */
public class MiniKanjiMapHelper {

    /**
     * Each char here is one kanji and one map key, and its position must match the position of its
     * reading in READINGS.
     */
    private static final String KANJI =
            "日月火水木金土一二三四五六七八九十百千万円年人子女男大小中上下左右本山川田口目耳手足力"
                    + "学生先校会社語国外前後時間分半今何毎週午見行来食飲言話読書聞買休入出立名友父母"
                    + "高安新古長白天気雨電車駅道店東西南北花魚犬多少早自私心愛漢字家院病医者文明音楽"
                    + "映画動物事仕地方朝夕夜春夏秋冬空海石米茶肉";
    /**
     * Readings are separated by spaces, and the i-th word belongs to KANJI's i-th character, so a
     * new kanji needs its reading inserted at the same place.
     */
    private static final String READINGS =
            "NHẬT NGUYỆT HỎA THỦY MỘC KIM THỔ NHẤT NHỊ TAM TỨ NGŨ LỤC THẤT BÁT CỬU THẬP BÁCH THIÊN VẠN "
                    + "VIÊN NIÊN NHÂN TỬ NỮ NAM ĐẠI TIỂU TRUNG THƯỢNG HẠ TẢ HỮU BẢN SƠN XUYÊN ĐIỀN KHẨU "
                    + "MỤC NHĨ THỦ TÚC LỰC HỌC SINH TIÊN HIỆU HỘI XÃ NGỮ QUỐC NGOẠI TIỀN HẬU THỜI GIAN "
                    + "PHÂN BÁN KIM HÀ MỖI CHU NGỌ KIẾN HÀNH LAI THỰC ẨM NGÔN THOẠI ĐỘC THƯ VĂN MÃI HƯU "
                    + "NHẬP XUẤT LẬP DANH HỮU PHỤ MẪU CAO AN TÂN CỔ TRƯỜNG BẠCH THIÊN KHÍ VŨ ĐIỆN XA DỊCH "
                    + "ĐẠO ĐIẾM ĐÔNG TÂY NAM BẮC HOA NGƯ KHUYỂN ĐA THIỂU TẢO TỰ TƯ TÂM ÁI HÁN TỰ GIA VIỆN "
                    + "BỆNH Y GIẢ VĂN MINH ÂM LẠC ÁNH HỌA ĐỘNG VẬT SỰ SĨ ĐỊA PHƯƠNG TRIÊU TỊCH DẠ XUÂN HẠ "
                    + "THU ĐÔNG KHÔNG HẢI THẠCH MỄ TRÀ NHỤC";

    private static HashMap<String, String> map;

    /**
     * The reading of one kanji, or the text itself when none is known (kana, rare kanji).
     */
    public static synchronized String getResult(String kanji) {
        // The map is filled on the first call only; the synchronized method keeps two threads from
        // building it at once.
        if (map == null) {
            map = new HashMap<>();
            String[] readings = READINGS.split(" ");
            for (int i = 0; i < KANJI.length(); i++) {
                map.put(String.valueOf(KANJI.charAt(i)), readings[i]);
            }
        }
        // Keys are single characters, so getResult("水") gives THỦY (fourth kanji, fourth reading),
        // while a whole word such as "漢字" finds nothing and comes back unchanged.
        String reading = map.get(kanji);
        return reading != null ? reading : kanji;
    }
}

/*
 * Checks the text helpers: romaji and kana conversion by WanaKanaJava, kana and kanji detection in
 * LanguageHelper, and verb conjugation tables from VerbTable. The Enclosed runner runs the two
 * nested classes separately: Rules without Robolectric, and Locales under Robolectric. Locales
 * saves each language code through PreferenceHelper and reads a string through
 * LocaleHelper.onAttach to check that the matching translation is used.
 */
package eup.mobi.jedictionary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.model.word.VerbObj;
import eup.mobi.jedictionary.utils.wanakana.WanaKanaJava;

import java.util.List;

import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Rules of the text helpers on the plain JVM; only the locale wrapping needs Robolectric.
 */
@RunWith(Enclosed.class)
public class UtilsRulesTest {

    public static class Rules {

        private final WanaKanaJava wanaKana = new WanaKanaJava(true);

        @Test
        public void romajiBecomesKana() {
            assertEquals("ねこ", wanaKana.toHiragana("neko"));
            assertEquals("ネコ", wanaKana.toKatakana("NEKO"));
            // The particle is spelled ha and comes out as は, so the conversion follows the letters
            // and not the pronunciation.
            assertEquals("こんにちは", wanaKana.toHiragana("konnichiha"));
            // A doubled n gives ん followed by な.
            assertEquals("おんな", wanaKana.toHiragana("onna"));
            assertEquals("ほん", wanaKana.toHiragana("hon"));
            // A doubled consonant becomes a small っ.
            assertEquals("きって", wanaKana.toHiragana("kitte"));
            // kyo becomes the combined きょ.
            assertEquals("きょうと", wanaKana.toHiragana("kyouto"));
            assertEquals("しんぶん", wanaKana.toHiragana("shinbun"));
        }

        @Test
        public void kanaScriptsConvertAndOtherTextStays() {
            assertEquals("とうきょう", wanaKana.toHiragana("トウキョウ"));
            assertEquals("ヒラガナ", wanaKana.toKatakana("ひらがな"));
            // Kanji are left as they are, and kana already in the target script stay unchanged.
            assertEquals("食べる", wanaKana.toHiragana("食べる"));
            assertEquals("123", wanaKana.toKatakana("123"));
        }

        @Test
        public void kanaAndKanjiTests() {
            assertTrue(LanguageHelper.isKanji('日'));
            assertFalse(LanguageHelper.isKanji('に'));
            // A string that starts with a kanji counts as kanji even when kana follow it.
            assertTrue(LanguageHelper.isKanji("食べる"));
            assertFalse(LanguageHelper.isKanji("たべる"));
            // The long-vowel mark ー inside katakana still counts as katakana.
            assertTrue(LanguageHelper.isKatakana("ラーメン"));
            assertFalse(LanguageHelper.isKatakana("らーめん"));
            assertTrue(LanguageHelper.stringContainsJapaneseText("abcの"));
            // A Japanese full stop on its own does not make text count as Japanese.
            assertFalse(LanguageHelper.stringContainsJapaneseText("neko。"));
        }

        @Test
        public void godanVerbConjugates() {
            // The arguments are the word, its reading and a JSON list of meanings whose kind field
            // holds the verb class, v5k here.
            List<VerbObj> table = VerbTable.getListConjugationTableOfVerb("かく", "かく",
                    "[{\"mean\":\"to write\",\"kind\":\"v5k, vt\"}]", null);
            // A godan verb gets 15 forms; where the て and た forms end in いて and いた, that is the
            // k-row sound change.
            assertEquals(15, table.size());
            assertEquals("かきます", find(table, "ます形"));
            assertEquals("かかない", find(table, "ない形"));
            assertEquals("かいて", find(table, "て形"));
            assertEquals("かいた", find(table, "た形"));
            assertEquals("かける", find(table, "可能形"));
            assertEquals("かこう", find(table, "意向形"));
            assertEquals("かけ", find(table, "命令形"));
            assertEquals("かけば", find(table, "条件形（ば）"));
        }

        @Test
        public void ichidanVerbConjugatesWithReading() {
            // When the word differs from its reading, each form is written in kanji followed by
            // its reading in 「」.
            List<VerbObj> table = VerbTable.getListConjugationTableOfVerb("食べる", "たべる",
                    "[{\"mean\":\"to eat\",\"kind\":\"v1,vt\"}]", null);
            assertEquals("食べます「たべます」", find(table, "ます形"));
            assertEquals("食べない「たべない」", find(table, "ない形"));
            assertEquals("食べて「たべて」", find(table, "て形"));
            assertEquals("食べられる「たべられる」", find(table, "可能形"));
            assertEquals("食べよう「たべよう」", find(table, "意向形"));
            assertEquals("食べろ「たべろ」", find(table, "命令形"));
        }

        @Test
        public void wordWithoutVerbClassHasNoTable() {
            // A kind without a verb class (n) produces an empty table.
            assertTrue(VerbTable.getListConjugationTableOfVerb("猫", "ねこ", "[{\"mean\":\"cat\",\"kind\":\"n\"}]", null).isEmpty());
        }

        /**
         * Returns the word of the first form with this name, or null, so a missing form fails the
         * assertion with null as the value.
         */
        private static String find(List<VerbObj> table, String name) {
            for (VerbObj verbObj : table) {
                if (verbObj.getName().equals(name)) return verbObj.getWord();
            }
            return null;
        }
    }

    /**
     * The plain Application class is used, so only the locale handling runs, without the app's own
     * application class.
     */
    @RunWith(RobolectricTestRunner.class)
    @Config(application = Application.class)
    public static class Locales {

        @Test
        public void onAttachUsesSavedLanguage() {
            Context context = RuntimeEnvironment.getApplication();
            PreferenceHelper preferenceHelper = new PreferenceHelper(context, "eup.mobi.jedictionary");

            // each saved code resolves to its own translations
            String[][] expected = {{"en", "My words"}, {"ja", "マイ単語"}, {"ko", "내 단어"}, {"vi", "Từ của tôi"},
                    {"zh-TW", "我的單字"}, {"zh-CN", "我的单词"}, {"in", "Kata saya"}, {"th", "คำของฉัน"}};
            for (String[] language : expected) {
                preferenceHelper.setLanguageCodeDevice(language[0]);
                // The code is the assertion message, so a failure shows which language was wrong;
                // zh-TW and zh-CN must give different Chinese scripts, and in is the Java code for
                // Indonesian.
                assertEquals(language[0], language[1], LocaleHelper.onAttach(context).getString(R.string.my_words));
            }
        }
    }
}

/*
 * Static query helpers over the Word, Kanji and Example tables through DBFlow, for suggestions,
 * word and kanji lookups, example sentences, JLPT lists, widget and notification words. Most
 * search methods first pass the input through convertQuery, so Latin text becomes kana. Many also
 * reduce it with BaseForm when the exact form is not found, and turn runs of "?" or "*" into the
 * SQL "%" wildcard. They then run prefix LIKE queries and fall back to a meaning search when
 * nothing comes back. Results are returned as display strings, entity lists or
 * WordSearchObj/ExampleSearchObj wrappers. The static limits below are the only shared state, and
 * setRemember is the only write.
 */
package eup.mobi.jedictionary.databases;

import android.content.Context;

import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import eup.mobi.jedictionary.model.word.ExampleSearchObj;
import eup.mobi.jedictionary.model.word.WordSearchObj;
import eup.mobi.jedictionary.utils.BaseForm;
import eup.mobi.jedictionary.utils.LanguageHelper;
import eup.mobi.jedictionary.utils.wanakana.WanaKanaJava;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * this is Java adapter for query
 */
public class MaziiDictDB {
    static final int VERSION = 1;
    /**
     * Row cap for getKanjiExample.
     */
    private static int KANJI_EXAMPLE = 20;
    /**
     * Row cap for getWordExamplesQuery and getExampleFlashCard.
     */
    private static int LIMIT_EXAMPLE = 3;
    private static int SUBMIT_LIMIT = 28;
    /**
     * Page size for the paged queries and cap for trimmed results; searches fetch three times
     * this, 150 rows, before trimming or classifying.
     */
    private static int DEFAULT_LIMIT = 50;

    /**
     * Returns the raw input and the converted pattern as its first two entries, then exact hits,
     * then other hits, each formatted as "word| phonetic\nmeaning".
     */
    public static List<String> getSuggests(String rawSql, int limit) {
        String real = convertQuery(rawSql);
        // Any run of "?" or "*" collapses to one "%", so "ta??" becomes "ta%" and then matches
        // through LIKE.
        if (real.contains("?")) {
            real = real.replaceAll("(\\?+)", "%");
        }
        if (real.contains("*")) {
            real = real.replaceAll("\\*+", "%");
        }
        List<String> result = new ArrayList<>();
        result.add(rawSql);
        result.add(real);
        // Word and phonetic are prefix-matched by the converted pattern, while the meaning is
        // prefix-matched by the input as typed, since meanings are not in kana.
        List<Word> suggestionAll = SQLite.select(Word_Table.word, Word_Table.phonetic, Word_Table.short_mean)
                .from(Word.class).where(Word_Table.word.like(real + "%"))
                .or(Word_Table.phonetic.like(real + "%"))
                .or(Word_Table.short_mean.like(rawSql + "%"))
                .limit(DEFAULT_LIMIT * 3).queryList();
        // Fallback that runs only when the combined query returned no rows.
        if (suggestionAll.isEmpty()) {
            suggestionAll = SQLite.select(Word_Table.word, Word_Table.phonetic, Word_Table.short_mean)
                    .from(Word.class).where(Word_Table.short_mean.like(rawSql + "%"))
                    .limit(DEFAULT_LIMIT * 3).queryList();
        }
        List<String> words = new ArrayList<>();
        List<String> suggestions = new ArrayList<>();

        String raw = real.toLowerCase().trim();
        for (Word word : suggestionAll) {
            // The "|" suffix separates the word from its reading in the display string, which is
            // why the exact test below compares against raw + "|".
            String _word = word.getWord().trim() + "|";
            String _phonetic = word.getPhonetic();
            boolean isExist = false;
            if (_phonetic != null) {
                // A phonetic field can hold several space-separated readings; any single reading
                // equal to the converted pattern makes the row exact.
                List<String> _phList = new ArrayList<>(Arrays.asList(_phonetic.split(" ")));
                for (String item : _phList) {
                    if (item.trim().equals(real)) {
                        isExist = true;
                        break;
                    }
                }
            }
            String _meaning = word.getShort_mean().trim();

            // Word text is compared without case, but the meaning is compared against rawSql as
            // typed, so a meaning hit needs input that is already lowercase and trimmed.
            if (_word.toLowerCase().trim().equals(raw + "|") || isExist || _meaning.toLowerCase().trim().equals(rawSql)) {
                words.add(_word + (_phonetic == null || _phonetic.isEmpty() ? "" : " " + _phonetic) + "\n" + _meaning);
            } else {
                suggestions.add(_word + (_phonetic == null || _phonetic.isEmpty() ? "" : " " + _phonetic) + "\n" + _meaning);
            }
        }

        // Exact hits come first; within each group the database order is kept.
        result.addAll(words);
        result.addAll(suggestions);
        return result;
    }

    //kanjis query
    public static List<String> getSuggestKanji(String rawSql, Context context) {
        String real = convertQuery(rawSql);
        if (real.contains("?")) {
            real = real.replaceAll("\\?+", "%");
        }
        if (real.contains("*")) {
            real = real.replaceAll("\\*+", "%");
        }

        List<String> result = new ArrayList<>();
        result.add(rawSql);
        result.add(real);
        if (real.equals(rawSql)) {
            // One entry per kanji character in the input, used for an IN match on the kanji
            // column.
            List<String> kanjiQuery = getListKanjiQuery(rawSql);
            List<Kanji> kanjis = SQLite.select(Kanji_Table.kanji, Kanji_Table.kun, Kanji_Table.on, Kanji_Table.mean)
                    .from(Kanji.class).where(Kanji_Table.kun.like(real + "%"))
                    .or(Kanji_Table.kanji.in(kanjiQuery))
                    .or(Kanji_Table.on.like(real + "%"))
                    .limit(DEFAULT_LIMIT * 3).queryList();

            // Fallback on the meaning column, using the unconverted input.
            if (kanjis.isEmpty()) {
                kanjis = SQLite.select(Kanji_Table.kanji, Kanji_Table.kun, Kanji_Table.on, Kanji_Table.mean)
                        .from(Kanji.class).where(Kanji_Table.mean.like(rawSql + "%"))
                        .limit(DEFAULT_LIMIT * 3).queryList();
            }

            for (Kanji kanji : kanjis) {
                // Kun, on and meaning columns store several values split by "|"; they are shown
                // comma-separated, giving "K| kun1, kun2 on1\nmean1, mean2".
                String _kanji = kanji.getKanji().trim()
                        + "| " + kanji.getKun().trim().replaceAll("\\|", ", ")
                        + " " + kanji.getOn().trim().replaceAll("\\|", ", ")
                        + "\n" + kanji.getMean().trim().replaceAll("\\|", ", ");
                result.add(_kanji);
            }
        } else {
            // Base-form reduction happens here after wildcard replacement, and only when the
            // pattern is not a known word; if it throws, real keeps the wildcard pattern.
            if (!BaseForm.isExistWord(real, context)) {
                try {
                    real = BaseForm.getWordBaseForm(real, context);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Unlike getSuggests, the first query has no meaning condition, so meaning matches
            // only appear through the fallback.
            List<Word> suggestionAll = SQLite.select(Word_Table.word, Word_Table.phonetic, Word_Table.short_mean)
                    .from(Word.class).where(Word_Table.word.like(real + "%"))
                    .or(Word_Table.phonetic.like(real + "%"))
                    .limit(DEFAULT_LIMIT * 3).queryList();
            if (suggestionAll.isEmpty()) {
                suggestionAll = SQLite.select(Word_Table.word, Word_Table.phonetic, Word_Table.short_mean)
                        .from(Word.class).where(Word_Table.short_mean.like(rawSql + "%"))
                        .limit(DEFAULT_LIMIT * 3).queryList();
            }
            List<String> words = new ArrayList<>();
            List<String> suggestions = new ArrayList<>();

            String raw = real.toLowerCase().trim();
            for (Word word : suggestionAll) {
                String _word = word.getWord().trim() + "|";
                String _phonetic = word.getPhonetic();
                boolean isExist = false;
                if (_phonetic != null) {
                    List<String> _phList = new ArrayList<>(Arrays.asList(_phonetic.split(" ")));
                    for (String item : _phList) {
                        if (item.trim().equals(real)) {
                            isExist = true;
                            break;
                        }
                    }
                }
                String _meaning = word.getShort_mean().trim();

                if (_word.toLowerCase().trim().equals(raw + "|") || isExist || _meaning.toLowerCase().trim().equals(rawSql)) {
                    words.add(_word + (_phonetic == null || _phonetic.isEmpty() ? "" : " " + _phonetic) + "\n" + _meaning);
                } else {
                    suggestions.add(_word + (_phonetic == null || _phonetic.isEmpty() ? "" : " " + _phonetic) + "\n" + _meaning);
                }
            }

            result.addAll(words);
            result.addAll(suggestions);
        }
        return result;
    }

    /**
     * Base-form reduction comes before wildcard replacement here; the first query is ordered by
     * seq ascending, the fallback is unordered, and getListWordObj then splits and trims the rows
     * to the result object.
     */
    public static WordSearchObj getWordsQuery(String rawSql,Context context) {
        String real = convertQuery(rawSql);
        if (!BaseForm.isExistWord(real, context)) {
            try {
                real = BaseForm.getWordBaseForm(real, context);
            } catch (IOException | InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (real.contains("?")) {
            real = real.replaceAll("\\?+", "%");
        }
        if (real.contains("*")) {
            real = real.replaceAll("\\*+", "%");
        }
        List<Word> select = SQLite.select(Word_Table.word, Word_Table.phonetic, Word_Table.means, Word_Table.short_mean, Word_Table.id)
                .from(Word.class).where(Word_Table.word.like(real + "%"))
                .or(Word_Table.phonetic.like(real + "%"))
                .limit(DEFAULT_LIMIT * 3)
                .orderBy(Word_Table.seq, true).queryList();
        if (select.isEmpty()) {
            select = SQLite.select(Word_Table.word, Word_Table.phonetic, Word_Table.means, Word_Table.short_mean, Word_Table.id)
                    .from(Word.class).where(Word_Table.short_mean.like(rawSql + "%"))
                    .limit(DEFAULT_LIMIT * 3).queryList();
        }

        return getListWordObj(select, rawSql, real);
    }

    /**
     * Input with no kanji is matched against the whole meaning column, since the trimmed input has
     * no "%"; otherwise kanji appearing in the input are fetched by seq descending and cut to
     * DEFAULT_LIMIT.
     */
    public static List<Kanji> getKanjisQuery(String rawSql) {
        List<String> kanjiQuery = getListKanjiQuery(rawSql);
        List<Kanji> result = new ArrayList<>();
        if (kanjiQuery != null) {
            if (kanjiQuery.isEmpty()) {
                result = SQLite.select().from(Kanji.class).where(Kanji_Table.mean.like(rawSql.trim())).queryList();
            } else {
                result = SQLite.select().from(Kanji.class).where(Kanji_Table.kanji.in(kanjiQuery)).limit(DEFAULT_LIMIT * 3).orderBy(Kanji_Table.seq, false).queryList();
            }
            if (result.size() > DEFAULT_LIMIT) {
                // subList returns a view of the query list, not a copy.
                result = result.subList(0, DEFAULT_LIMIT);
            }
        }
        return result;
    }

    /**
     * With a short meaning, examples whose content starts with the word or whose meaning starts
     * with that short meaning are returned; without one, only the content test is used. Both are
     * capped at three rows sorted by content.
     */
    public static List<Example> getWordExamplesQuery(Word item) {
        List<Example> result;
        if (item.getShort_mean() != null && !item.getShort_mean().isEmpty()) {
            result = SQLite.select().from(Example.class)
                    .where(Example_Table.content.like(item.getWord() + "%"))
                    .or(Example_Table.mean.like(item.getShort_mean() + "%"))
                    .limit(LIMIT_EXAMPLE)
                    .orderBy(Example_Table.content, true).queryList();
        } else {
            result = SQLite.select().from(Example.class)
                    .where(Example_Table.content.like(item.getWord() + "%"))
                    .limit(LIMIT_EXAMPLE)
                    .orderBy(Example_Table.content, true).queryList();
        }

        return result;
    }

    /**
     * Words starting with the given text, up to KANJI_EXAMPLE rows in word order, formatted as
     * "word| 「reading」" with a blank line before the meaning; the corner brackets are added only
     * when a reading exists.
     */
    public static List<String> getKanjiExample(String kanji_kai) {
        List<Word> examples = SQLite.select(Word_Table.word, Word_Table.phonetic, Word_Table.short_mean)
                .from(Word.class).where(Word_Table.word.like(kanji_kai + "%"))
                .limit(KANJI_EXAMPLE)
                .orderBy(Word_Table.word, true).queryList();
        List<String> result = new ArrayList<>();
        for (Word example : examples) {
            String text = example.getWord() + "|";
            String phonetic = example.getPhonetic();
            String meaning = example.getShort_mean();
            if (phonetic != null && !phonetic.isEmpty()) {
                text += " \u300c" + phonetic + "\u300d";
            }
            text += "\n\n" + meaning;

            result.add(text);
        }
        return result;
    }

    /**
     * Unlike the word searches, content is matched anywhere through a leading and trailing "%";
     * the fallback prefix-matches the meaning with the raw input, and the list is cut to
     * DEFAULT_LIMIT.
     */
    public static ExampleSearchObj getSentencesQuery(String rawSql, Context context) {
        String real = convertQuery(rawSql);
        if (!BaseForm.isExistWord(real, context)) {
            try {
                real = BaseForm.getWordBaseForm(real, context);
            } catch (IOException | InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (real.contains("?")) {
            real = real.replaceAll("\\?+", "%");
        }
        if (real.contains("*")) {
            real = real.replaceAll("\\*+", "%");
        }
        List<Example> results = SQLite.select(Example_Table.content, Example_Table.mean)
                .from(Example.class)
                .where(Example_Table.content.like("%" + real + "%"))
                .limit(DEFAULT_LIMIT * 3)
                .queryList();

        if (results.isEmpty()) {
            results = SQLite.select(Example_Table.content, Example_Table.mean).from(Example.class)
                    .where(Example_Table.mean.like(rawSql + "%"))
                    .limit(DEFAULT_LIMIT * 3).queryList();
        }
        if (results.size() > DEFAULT_LIMIT) {
            results = results.subList(0, DEFAULT_LIMIT);
        }
        // ExampleSearchObj receives the converted pattern before the raw input, the reverse of the
        // WordSearchObj constructor calls in this class.
        return new ExampleSearchObj(results, real, rawSql);
    }

    /**
     * No base-form or wildcard handling here: the word is prefix-matched by the converted input or
     * the short meaning by vi, up to three rows.
     */
    public static WordSearchObj getExampleFlashCard(String rawSql, String vi) {
        String real = convertQuery(rawSql);
        List<Word> words = SQLite.select(Word_Table.word, Word_Table.short_mean).from(Word.class)
                .where(Word_Table.word.like(real + "%"))
                .or(Word_Table.short_mean.like(vi + "%"))
                .limit(LIMIT_EXAMPLE).queryList();
        return new WordSearchObj(words, rawSql, real);
    }

    /**
     * Pages are 1-based: page 1 gives offset 0, page 3 gives offset 100 with 50 rows per page.
     */
    public static List<Word> getWordsByTag(int level, int page) {
        return SQLite.select(Word_Table.word, Word_Table.phonetic, Word_Table.means, Word_Table.remember, Word_Table.id).from(Word.class)
                .where(Word_Table.tag.like("n" + level + "%"))
                .offset((page - 1) * DEFAULT_LIMIT)
                .limit(DEFAULT_LIMIT).queryList();
    }

    /**
     * Kanji levels use the numeric jlpt column with equality, while words match the tag text by
     * "n" + level prefix.
     */
    public static List<Kanji> getKannjisByTag(int level, int page) {
        return SQLite.select(Kanji_Table.kanji, Kanji_Table.mean, Kanji_Table.kun, Kanji_Table.on, Kanji_Table.remember, Kanji_Table.id).from(Kanji.class)
                .where(Kanji_Table.jlpt.eq(level))
                .offset((page - 1) * DEFAULT_LIMIT)
                .limit(DEFAULT_LIMIT).queryList();
    }

    public static int getJlPTPageCount(boolean isWord,int jlpt_level) {
        if (isWord) {
            long count = new Select(Method.count()).from(Word.class)
                    .where(Word_Table.tag.like("n" + jlpt_level + "%")).count();
            // Ceiling division: 120 rows gives 2 with remainder 20, so 3 pages; 100 rows gives
            // exactly 2; 0 rows gives 0.
            return (int) (count % DEFAULT_LIMIT == 0 ? count / DEFAULT_LIMIT : (count / DEFAULT_LIMIT) + 1);
        } else {
            long count = new Select(Method.count()).from(Kanji.class)
                    .where(Kanji_Table.jlpt.eq(jlpt_level)).count();
            return (int) (count % DEFAULT_LIMIT == 0 ? count / DEFAULT_LIMIT : (count / DEFAULT_LIMIT) + 1);
        }
    }

    /**
     * The update runs asynchronously, so the call returns before the row changes and an immediate
     * read may still see the old remember value.
     */
    public static void setRemember(int id, boolean isKanji, int value) {
        if(isKanji){
            SQLite.update(Kanji.class)
                    .set(Kanji_Table.remember.eq(value))
                    .where(Kanji_Table.id.eq(id)).async().execute();
        }else{
            SQLite.update(Word.class)
                    .set(Word_Table.remember.eq(value))
                    .where(Word_Table.id.eq(id)).async().execute();
        }

    }

    /**
     * The means column holds JSON-like text; type 0 searches the "kind" key and any other type the
     * "field" key. Value "x" with type 0 gives the pattern %"kind":"%x%",% which needs a comma
     * after the entry.
     */
    public static int getSpecializedPage(String value, int type) {
        long count = new Select(Method.count()).from(Word.class)
                .where(Word_Table.means.like("%\"" + (type==0?"kind":"field") + "\":\"%" + value + "%\",%")).count();
        return (int) (count % DEFAULT_LIMIT == 0 ? count / DEFAULT_LIMIT : (count / DEFAULT_LIMIT) + 1);
    }

    /**
     * Same filter as getSpecializedPage, paged with the same 1-based offset as getWordsByTag.
     */
    public static List<Word> getWordsByKind(String kind, int page, int type) {
        return SQLite.select(Word_Table.word, Word_Table.phonetic, Word_Table.means).from(Word.class)
                .where(Word_Table.means.like("%\"" + (type==0?"kind":"field") + "\":\"%" + kind + "%\",%"))
                .offset((page - 1) * DEFAULT_LIMIT)
                .limit(DEFAULT_LIMIT).queryList();
    }

    /**
     * Returns null when no word equals the input exactly.
     */
    public static String getShortMeanByWord(String word) {
        Word result = SQLite.select(Word_Table.short_mean).from(Word.class)
                .where(Word_Table.word.eq(word)).querySingle();
        if (result != null) {
            return result.getShort_mean();
        } else {
            return null;
        }
    }

    /**
     * With empty input, returns the first word whose remember is 0, or a random word when none is
     * left; SQLite's Random() drives the ordering.
     */
    public static Word getNotificationWord(String word, Context context) {
        if (word.isEmpty()) {
            Word _w = SQLite.select().from(Word.class)
                    .where(Word_Table.remember.eq(0)).querySingle();
            if (_w == null) {
                _w = SQLite.select().from(Word.class)
                        .orderBy(OrderBy.fromNameAlias(NameAlias.rawBuilder("Random()").build())).querySingle();
            }
            return _w;
        } else {
            // A non-empty word is converted and reduced like the searches, then matched by exact
            // word, exact reading, or a first reading followed by a space, lowest seq first.
            String real = convertQuery(word);
            if (!BaseForm.isExistWord(real, context)) {
                try {
                    real = BaseForm.getWordBaseForm(real, context);
                } catch (IOException | InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (real.contains("?")) {
                real = real.replaceAll("\\?+", "%");
            }
            if (real.contains("*")) {
                real = real.replaceAll("\\*+", "%");
            }
            return SQLite.select().from(Word.class)
                    .where(Word_Table.word.eq(real))
                    .or(Word_Table.phonetic.eq(real))
                    .or(Word_Table.phonetic.like(real + " %"))
                    .orderBy(Word_Table.seq, true).querySingle();
        }
    }

    /**
     * Up to limit words with remember 0; when fewer come back, the list is replaced by limit minus
     * that count random rows, so limit 5 with 2 unremembered yields 3 random words.
     */
    public static List<Word> getListWordWidget(int limit) {
        List<Word> result = SQLite.select().from(Word.class)
                .where(Word_Table.remember.eq(0))
                .limit(limit).queryList();
        if (result.isEmpty() || result.size() < limit) {
            result = SQLite.select().from(Word.class)
                    .orderBy(OrderBy.fromNameAlias(NameAlias.rawBuilder("Random()").build())).limit(limit - result.size()).queryList();
        }
        return result;
    }

    /**
     * Sets each Word's type in place and splits the rows into matches and relatives, then appends
     * relatives until the list reaches DEFAULT_LIMIT.
     */
    private static WordSearchObj getListWordObj(List<Word> list, String rawSql, String real) {
        List<Word> matches = new ArrayList<>();
        List<Word> relatives = new ArrayList<>();

        for (Word word : list) {
            boolean isExist = false;
            word.setType(TYPE.RELATIVE);
            String _word = word.getWord().trim();

            String _phonetic = word.getPhonetic();
            String _meaning = word.getShort_mean().trim();
            // Comparisons here are case-sensitive, and the whole phonetic string is tried before
            // its space-separated readings.
            if (_word.equals(real) || (_phonetic != null && _phonetic.equals(real)) || _meaning.equals(rawSql)) {
                word.setType(TYPE.MATCHES);
                matches.add(word);
            } else {
                if (_phonetic != null && _phonetic.contains(" ")) {
                    List<String> _phList = new ArrayList<>(Arrays.asList(_phonetic.split(" ")));
                    for (String item : _phList) {
                        if (item.trim().equals(real)) {
                            isExist = true;
                            break;
                        }
                    }

                    if (isExist) {
                        word.setType(TYPE.MATCHES);
                        matches.add(word);
                    } else {
                        word.setType(TYPE.RELATIVE);
                        relatives.add(word);
                    }

                } else {
                    word.setType(TYPE.RELATIVE);
                    relatives.add(word);
                }
            }
        }

        // With 10 matches and 100 relatives, n is 40, so 40 relatives are added for 50 in total;
        // with 20 relatives all are added for 30. At 50 or more matches nothing is added and
        // matches are not cut.
        if (matches.size() < DEFAULT_LIMIT) {
            int i = matches.size();
            int j = relatives.size();
            int n = DEFAULT_LIMIT - i;
            matches.addAll(n > j ? relatives : relatives.subList(0, n));
        }
        return new WordSearchObj(matches,rawSql,real);
    }

    /**
     * Counts word rows; an IllegalStateException from the count is reported as empty.
     */
    public static boolean isEmpty() {
        try {
            return new Select(Method.count()).from(Word.class).count() <= 0;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Returns each kanji character of the input as its own string, keeping duplicates and input
     * order; the list is empty when the input has no Japanese text.
     */
    private static List<String> getListKanjiQuery(String mQuery) {
        List<String> kanjiQuery = new ArrayList<>();
        if (LanguageHelper.stringContainsJapaneseText(mQuery)) {
            for (int i = 0; i < mQuery.length(); i++) {
                if (LanguageHelper.isKanji(mQuery.charAt(i))) {
                    kanjiQuery.add(String.valueOf(mQuery.charAt(i)));
                }
            }
        }
        return kanjiQuery;
    }

    /**
     * After conversion and base-form reduction, checks exact word or reading; failing that,
     * prefix-matches the short meaning with the unconverted query.
     */
    public static boolean isExistsWord(String query,Context context) {
        String rawSQL = convertQuery(query);
        if (!BaseForm.isExistWord(rawSQL, context)) {
            try {
                rawSQL = BaseForm.getWordBaseForm(rawSQL, context);
            } catch (IOException | InterruptedException e) {
                e.printStackTrace();
            }
        }
        Word word = SQLite.select(Word_Table.id).from(Word.class)
                .where(Word_Table.word.eq(rawSQL)).or(Word_Table.phonetic.eq(rawSQL)).querySingle();
        if(word!=null){
            return true;
        }else{
            Word word1 = SQLite.select(Word_Table.id).from(Word.class)
                    .where(Word_Table.short_mean.like(query + "%")).querySingle();
            return word1 != null;
        }
    }

    /**
     * Returns a partial Word with only four columns loaded, falling back to a meaning prefix match
     * when the exact lookup finds nothing or an empty word; the result can be null.
     */
    public static Word getWord(String query, Context context) {
        String rawSQL = convertQuery(query);
        if (!BaseForm.isExistWord(rawSQL, context)) {
            try {
                rawSQL = BaseForm.getWordBaseForm(rawSQL, context);
            } catch (IOException | InterruptedException e) {
                e.printStackTrace();
            }
        }

        Word word = SQLite.select(Word_Table.word,Word_Table.phonetic,Word_Table.means,Word_Table.short_mean).from(Word.class)
                .where(Word_Table.word.eq(rawSQL)).or(Word_Table.phonetic.eq(rawSQL)).querySingle();
        if (word == null || word.getWord() == null || word.getWord().isEmpty()) {
            word = SQLite.select(Word_Table.word,Word_Table.phonetic,Word_Table.means,Word_Table.short_mean).from(Word.class)
                    .where(Word_Table.short_mean.like(query + "%")).querySingle();
        }
        return word;
    }

    /**
     * Japanese input is returned unchanged. Other input goes to katakana when it equals its own
     * uppercase form, for example "NEKO", and otherwise to hiragana, for example "neko". Text with
     * no letters equals its uppercase form, so it also takes the katakana path.
     */
    private static String convertQuery(String rawSql) {
        String real = rawSql;
        if (!LanguageHelper.stringContainsJapaneseText(rawSql)) {
            WanaKanaJava wanaKanaJava = new WanaKanaJava(true);
            if (rawSql.equals(rawSql.toUpperCase())) {
                real = wanaKanaJava.toKatakana(rawSql);
            } else {
                real = wanaKanaJava.toHiragana(rawSql);
            }
        }
        return real;
    }
}

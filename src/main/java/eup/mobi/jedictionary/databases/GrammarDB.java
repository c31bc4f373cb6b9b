/*
 * Provides static search helpers over the Grammar table. suggestGrammar returns short display
 * strings, getGrammarQuery returns full rows one page at a time with their example lists parsed,
 * and isEmpty reports whether the table has rows. Both searches turn runs of ? or * into a single
 * SQL % wildcard and prefix-match the term. An input of exactly n1 to n5 (in any case) instead
 * prefix-matches the indexN column.
 */
package eup.mobi.jedictionary.databases;

import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import eup.mobi.jedictionary.utils.LanguageHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GrammarDB {
  static final String NAME = "grammar";
  public static final int VERSION = 1;
  /**
   * LIMIT caps the suggestion rows, and LIMIT_QUERY is the page size for getGrammarQuery.
   */
  public static final int LIMIT = 50;
  public static final int LIMIT_QUERY = 10;

  public static List<String> suggestGrammar(String input, boolean isVietnamese) {
    String searchTerm = input.toLowerCase().trim();
    if (searchTerm.contains("?")) {
      // A run collapses to one wildcard, so "te??ru" becomes "te%ru".
      searchTerm = searchTerm.replaceAll("\\?+", "%");
    }
    if (searchTerm.contains("*")) {
      searchTerm = searchTerm.replaceAll("\\*+", "%");
    }

    List<Grammar> grammars;
    List<String> results = new ArrayList<>();
    // The first two entries are the normalised term and an empty string, so real suggestions start
    // at index 2.
    results.add(searchTerm);
    results.add("");
    if (searchTerm.equals("n5") || searchTerm.equals("n4") ||
        searchTerm.equals("n3") || searchTerm.equals("n2") || searchTerm.equals("n1")) {
      // indexN is matched in upper case, so "n3" searches LIKE "N3%".
      searchTerm = searchTerm.toUpperCase();
      // Only the chosen meaning column and grammar are selected, so the other fields of these
      // Grammar objects stay null.
      grammars = SQLite.select(isVietnamese ? Grammar_Table.meaning_vi : Grammar_Table.meaning_en, Grammar_Table.grammar)
          .from(Grammar.class).where(Grammar_Table.indexN.like(searchTerm + "%"))
          .limit(LIMIT).queryList();
    } else {
      grammars = SQLite.select(isVietnamese ? Grammar_Table.meaning_vi : Grammar_Table.meaning_en, Grammar_Table.grammar).from(Grammar.class)
          .where(Grammar_Table.grammar.like(searchTerm + "%"))
          .or(Grammar_Table.usage.like(searchTerm + "%"))
          .or(Grammar_Table.AlphaBeta.like(searchTerm + "%"))
          .limit(LIMIT).queryList();
    }

    // When g has a bracketed part holding 「…」, every 「…」 span and every bracket is removed, so
    // "[AB「CD」]EF" becomes "ABEF".
    Pattern pattern = Pattern.compile("\\[.*?(「.*?」)]");
    for (Grammar grammar: grammars
    ) {
      String g = grammar.getGrammar();
      Matcher matcher = pattern.matcher(g);
      if (matcher.find()) {
        g = g.replaceAll("「.*?」", "")
            .replaceAll("\\[", "")
            .replaceAll("]", "");
      }

      // Each suggestion is the grammar text and the meaning joined by "|\n".
      results.add(g + "|\n" + (isVietnamese ? grammar.getMeaning_vi() : grammar.getMeaning_en()));
    }

    return results;
  }

  public static List<Grammar> getGrammarQuery(String input, int offNum, boolean isVietnamese) {
    // Upper case is used only to test for a level; the other branch builds its term from the
    // original input.
    String searchTerm = input.toUpperCase().trim();
    List<Grammar> result;
    if (searchTerm.equals("N5") || searchTerm.equals("N4") ||
        searchTerm.equals("N3") || searchTerm.equals("N2") || searchTerm.equals("N1")) {
      // offNum is a 1-based page number: page 1 gives offset 0, and page 3 gives offset 20.
      result = SQLite.select().from(Grammar.class)
          .where(Grammar_Table.indexN.like(searchTerm + "%"))
          .offset((offNum - 1) * GrammarDB.LIMIT_QUERY)
          .limit(GrammarDB.LIMIT_QUERY)
          .queryList();
    } else {
      if (input.contains("?")) {
        input = input.replaceAll("\\?+", "%");
      }
      if (input.contains("*")) {
        input = input.replaceAll("\\*+", "%");
      }

      searchTerm = GrammarDB.convertQuery(input.trim());
      result = SQLite.select().from(Grammar.class)
          .where(Grammar_Table.grammar.like(searchTerm + "%"))
          .or(Grammar_Table.usage.like(searchTerm + "%"))
          .or(Grammar_Table.AlphaBeta.like(searchTerm + "%"))
          .offset((offNum - 1) * GrammarDB.LIMIT_QUERY)
          .limit(GrammarDB.LIMIT_QUERY)
          .queryList();
    }

    for (Grammar e : result) {
      // Passing null makes each row parse its own example string for the chosen language.
      e.setExamples(null, isVietnamese);
    }

    return result;
  }

  // Replaces each run of kanji with a single SQL wildcard
  private static String convertQuery(String query) {
    StringBuilder s = new StringBuilder();
    // Starting at -2 means the first character, even a kanji at index 0, is never taken as part of
    // an earlier run, so "漢a字" becomes "%a%" and "a漢字b" becomes "a%b".
    int prevPos = -2;
    for (int i = 0; i < query.length(); ++i) {
      if (!LanguageHelper.isKanji(query.charAt(i))) {
        s.append(query.charAt(i));
      } else {
        if (prevPos != i - 1)
          s.append("%");
        prevPos = i;
      }
    }

    return s.toString();
  }

  public static boolean isEmpty() {
    try {
      // A count of zero or less means empty, and a thrown IllegalStateException is also reported
      // as empty rather than passed on.
      return new Select(Method.count()).from(Grammar.class).count() <= 0;
    } catch (IllegalStateException e) {
      e.printStackTrace();
      return true;
    }
  }
}

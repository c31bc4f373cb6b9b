/*
 * Holds one grammar row, with meaning and explanation text in two languages, usage, a level string
 * and a raw example string. The examples list is not a column; setExamples either takes a supplied
 * list or builds one by parsing the raw example text for the chosen language.
 */
package eup.mobi.jedictionary.databases;

import com.raizlabs.android.dbflow.annotation.ColumnIgnore;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Grammar extends BaseModel {
  private int id;

  private String AlphaBeta;

  private String categoryE;

  private String categoryV;

  private String example;

  private String explain_en;

  private String explain_vi;

  private String grammar;

  private String indexN;

  private String meaning_en;

  private String meaning_vi;

  private String usage;

  /**
   * Not stored in the table, and it stays null until setExamples is called.
   */
  @ColumnIgnore
  List<Example> examples;

  public Grammar(int id, String alphaBeta, String categoryE, String categoryV, String example, String explain_en, String explain_vi, String grammar, String indexN, String meaning_en, String meaning_vi, String usage) {
    this.id = id;
    AlphaBeta = alphaBeta;
    this.categoryE = categoryE;
    this.categoryV = categoryV;
    this.example = example;
    this.explain_en = explain_en;
    this.explain_vi = explain_vi;
    this.grammar = grammar;
    this.indexN = indexN;
    this.meaning_en = meaning_en;
    this.meaning_vi = meaning_vi;
    this.usage = usage;
  }

  public Grammar(){}

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getAlphaBeta() {
    return AlphaBeta;
  }

  public void setAlphaBeta(String alphaBeta) {
    AlphaBeta = alphaBeta;
  }

  public String getCategoryE() {
    return categoryE;
  }

  public void setCategoryE(String categoryE) {
    this.categoryE = categoryE;
  }

  public String getCategoryV() {
    return categoryV;
  }

  public void setCategoryV(String categoryV) {
    this.categoryV = categoryV;
  }

  public String getExample() {
    return example;
  }

  public void setExample(String example) {
    this.example = example;
  }

  public String getExplain_en() {
    return explain_en;
  }

  public void setExplain_en(String explain_en) {
    this.explain_en = explain_en;
  }

  public String getExplain_vi() {
    return explain_vi;
  }

  public void setExplain_vi(String explain_vi) {
    this.explain_vi = explain_vi;
  }

  public String getGrammar() {
    return grammar;
  }

  public void setGrammar(String grammar) {
    this.grammar = grammar;
  }

  public String getIndexN() {
    return indexN;
  }

  public void setIndexN(String indexN) {
    this.indexN = indexN;
  }

  public String getMeaning_en() {
    return meaning_en;
  }

  public void setMeaning_en(String meaning_en) {
    this.meaning_en = meaning_en;
  }

  public String getMeaning_vi() {
    return meaning_vi;
  }

  public void setMeaning_vi(String meaning_vi) {
    this.meaning_vi = meaning_vi;
  }

  public String getUsage() {
    return usage;
  }

  public void setUsage(String usage) {
    this.usage = usage;
  }

  public List<Example> getExamples() {
    return examples;
  }

  public void setExamples(List<Example> examples, boolean vi) {
    if (examples == null || examples.isEmpty()) {
      this.examples = new ArrayList<>();
      List<String> exs = new ArrayList<>(Arrays.asList(this.example.split("###")));
      for (String ex : exs
      ) {
        List<String> sen = new ArrayList<>(Arrays.asList(ex.split("\n")));
        if (vi) {
          if (sen.size() >= 2){
            // These examples are built in memory with id -1 rather than read from the example
            // table.
            this.examples.add(new Example(-1, sen.get(0), sen.get(1)));
          }
        } else {
          if (sen.size() >= 3) {
            this.examples.add(new Example(-1, sen.get(0), sen.get(2)));
          }
        }
      }
    } else {
      this.examples = examples;
    }
  }
}

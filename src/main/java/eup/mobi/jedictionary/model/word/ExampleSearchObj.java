/*
 * Carries one example search result: the matching Example list together with the raw query and a
 * converted form of it. It stores the three values with plain getters and setters and no checks.
 */
package eup.mobi.jedictionary.model.word;

import eup.mobi.jedictionary.databases.Example;

import java.util.List;

public class ExampleSearchObj {
    private List<Example> examples;
    private String converted;
    private String query;

    /**
     * The argument order is examples, converted, query, the reverse of WordSearchObj's
     * query-then-converted, so callers building both must not swap the two strings.
     */
    public ExampleSearchObj(List<Example> examples, String converted, String query) {
        this.examples = examples;
        this.converted = converted;
        this.query = query;
    }

    public List<Example> getExamples() {
        return examples;
    }

    public void setExamples(List<Example> examples) {
        this.examples = examples;
    }

    public String getConverted() {
        return converted;
    }

    public void setConverted(String converted) {
        this.converted = converted;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}

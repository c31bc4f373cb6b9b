package eup.mobi.jedictionary.jlpt_prepare.model;

import java.util.List;

/**
 * One whole test: {"id","name","meta":Meta,"parts":[Part]}. Saved progress is this object as JSON,
 * with each part as the test page returned it.
 */
public class TestObj {
    private String id;
    private String name;
    private Meta meta;
    private List<Part> parts;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Meta getMeta() {
        return meta;
    }

    public List<Part> getParts() {
        return parts;
    }
}

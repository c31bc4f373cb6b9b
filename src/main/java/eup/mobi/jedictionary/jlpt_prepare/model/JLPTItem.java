/*
 * Holds one JLPT level row on the preparation screen. The constructor sets the name, description
 * and icon, and the class only lets them be read afterwards, since it has no setters.
 */
package eup.mobi.jedictionary.jlpt_prepare.model;

import android.graphics.drawable.Drawable;

/**
 * One JLPT level on the test preparation screen.
 */
public class JLPTItem {
    private String name;
    private String desc;
    private Drawable icon;

    public JLPTItem(String name, String desc, Drawable icon) {
        this.name = name;
        this.desc = desc;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public Drawable getIcon() {
        return icon;
    }
}

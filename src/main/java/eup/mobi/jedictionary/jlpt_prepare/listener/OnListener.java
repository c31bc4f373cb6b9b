/*
 * Callback interface reporting a state (type and mili) and a score for a position.
 */
package eup.mobi.jedictionary.jlpt_prepare.listener;

public interface OnListener {
    void state(String type, int mili);

    void score(int lastPosition, int score);
}

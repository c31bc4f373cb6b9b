package eup.mobi.jedictionary.jlpt_prepare.model;

import com.google.gson.JsonArray;

/**
 * One part of a test: {"audioUrl","content":[…]}. content holds the questions (and, in a saved
 * state, the chosen answers) exactly as the test page reads and returns them, so they survive the
 * round trip through this class.
 */
public class Part {
    private String audioUrl;
    private JsonArray content;

    public String getAudioUrl() {
        return audioUrl;
    }
}

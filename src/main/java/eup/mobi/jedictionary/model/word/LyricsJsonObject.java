/*
 * Read-only model of a video's lyric timeline. The outer list orders the sentences. Each Datum
 * gives one sentence in three scripts, its time window and its words. Each Listword gives one word
 * with its meaning and level.
 */
package eup.mobi.jedictionary.model.word;

import java.util.List;

/**
 * Lyrics of a video, one Datum per sentence with its start and end time and its vocabulary:
 * {"data":[{"sentenceValue","sentenceHira","sentenceRo","startTime","endTime",
 * "listword":[{"componentValue","meaning","levelId"}]}]}.
 */
public class LyricsJsonObject {
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {
        private String sentenceValue;
        private String sentenceHira;
        private String sentenceRo;
        /**
         * Start and end times come as strings, so they must be parsed before they can be compared
         * with a playback position.
         */
        private String startTime;
        private String endTime;
        /**
         * This is null when a sentence comes without a word list.
         */
        private List<Listword> listword;

        public String getSentenceValue() {
            return sentenceValue;
        }

        public String getSentenceHira() {
            return sentenceHira;
        }

        public String getSentenceRo() {
            return sentenceRo;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public List<Listword> getListword() {
            return listword;
        }
    }

    public static class Listword {
        private String componentValue;
        private String meaning;
        /**
         * JLPT level 1 to 5 (N1 to N5), or null when unknown.
         */
        private Integer levelId;

        public String getComponentValue() {
            return componentValue;
        }

        public String getMeaning() {
            return meaning;
        }

        /**
         * The level is boxed so that a missing one stays null; unboxing it without a null check
         * throws NullPointerException.
         */
        public Integer getLevelId() {
            return levelId;
        }
    }
}

/*
 * Read-only model of a video search reply: one Song per video. The id and level are numbers; the
 * URL, thumbnail and length are strings.
 */
package eup.mobi.jedictionary.model.word;

import java.util.List;

/**
 * Video search reply: {"song":[{"id","url","name","thumbnail","levelId","videoLength"}]}.
 */
public class VideosJSONObject {
    /**
     * This stays null when the reply has no song array.
     */
    private List<Song> song;

    public List<Song> getSong() {
        return song;
    }

    public static class Song {
        private int id;
        private String url;
        private String name;
        private String thumbnail;
        /**
         * 11 easy, 12 medium, 13 difficult.
         */
        private int levelId;
        /**
         * The length comes as text, so it can be shown as sent but must be parsed before any
         * arithmetic.
         */
        private String videoLength;

        public int getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public int getLevelId() {
            return levelId;
        }

        public String getVideoLength() {
            return videoLength;
        }
    }
}

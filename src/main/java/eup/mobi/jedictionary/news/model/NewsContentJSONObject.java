/*
 * Plain holders for one article's JSON, filled by field name and only read here, so every value
 * comes from deserialization as received. A key the response lacks leaves its field null. Callers
 * reach the body through getResult, then getContent.
 */
package eup.mobi.jedictionary.news.model;

import java.util.ArrayList;

/**
 * One article: {"result":{"title","pubDate","link","nameLink","jlpt":[N1..N5],
 * "content":{"textbody","textmore","image","video","audio"}}}. The whole object is also stored as
 * the offline item's json.
 */
public class NewsContentJSONObject {
    /**
     * Null when the response has no "result" object, so callers must check it before reading title
     * or content.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String title;
        private String pubDate;
        private String link;
        private String nameLink;
        /**
         * Returned as is, with no copy, so a caller that edits the list edits this object.
         */
        private ArrayList<Integer> jlpt;
        private Content content;

        public String getTitle() {
            return title;
        }

        public String getPubDate() {
            return pubDate;
        }

        public String getLink() {
            return link;
        }

        public String getNameLink() {
            return nameLink;
        }

        public ArrayList<Integer> getJlpt() {
            return jlpt;
        }

        public Content getContent() {
            return content;
        }
    }

    /**
     * Text and media fields are kept as the raw strings of the response; nothing here checks or
     * builds them.
     */
    public static class Content {
        private String textbody;
        private String textmore;
        private String image;
        private String video;
        private String audio;

        public String getTextbody() {
            return textbody;
        }

        public String getTextmore() {
            return textmore;
        }

        public String getImage() {
            return image;
        }

        public String getVideo() {
            return video;
        }

        public String getAudio() {
            return audio;
        }
    }
}

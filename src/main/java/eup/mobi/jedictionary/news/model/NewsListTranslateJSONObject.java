package eup.mobi.jedictionary.news.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * User translations of an article: {"data":[{"newsId","content","contrycode","uuid","username",
 * "newsLike","newsDislike","status"}]}. content maps sentence indexes to text, as {"0":"…"}.
 */
public class NewsListTranslateJSONObject {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * The user's own translation just saved, before the list is loaded again: no votes yet.
     */
    public Data createData(String newsId, String content, String countryCode, String uuid, String username) {
        Data created = new Data();
        created.newsId = newsId;
        created.content = content;
        created.countryCode = countryCode;
        created.uuid = uuid;
        created.username = username;
        return created;
    }

    public static class Data {
        private String newsId;
        private String content;
        @SerializedName("contrycode")
        private String countryCode;
        /**
         * Device id of the author.
         */
        private String uuid;
        private String username;
        private int newsLike;
        private int newsDislike;
        /**
         * This device's vote: 1 liked, 2 disliked; null, -1 or -2 when neutral.
         */
        private Integer status;

        public String getNewsId() {
            return newsId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUuid() {
            return uuid;
        }

        public String getUsername() {
            return username;
        }

        public int getNewsLike() {
            return newsLike;
        }

        public void setNewsLike(int newsLike) {
            this.newsLike = newsLike;
        }

        public int getNewsDislike() {
            return newsDislike;
        }

        public void setNewsDislike(int newsDislike) {
            this.newsDislike = newsDislike;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }
    }
}

package eup.mobi.jedictionary.news.model;

/**
 * Number of user translations of an article: {"data":{"total"}}.
 */
public class BadgeTranslate {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int total;

        public int getTotal() {
            return total;
        }
    }
}

package eup.mobi.jedictionary.jlpt_prepare.model;

import java.util.List;

/**
 * Rules of a test: {"level","time" (minutes),"passScore","parts":[{"jpName","minScore","maxScore"}]}.
 * A test passes when every part reaches its minScore and the total reaches passScore.
 */
public class Meta {
    private String level;
    private int time;
    private int passScore;
    private List<PartInfo> parts;

    public String getLevel() {
        return level;
    }

    public int getTime() {
        return time;
    }

    public int getPassScore() {
        return passScore;
    }

    public List<PartInfo> getParts() {
        return parts;
    }

    public static class PartInfo {
        private String jpName;
        private int minScore;
        private int maxScore;

        public String getJpName() {
            return jpName;
        }

        public int getMinScore() {
            return minScore;
        }

        public int getMaxScore() {
            return maxScore;
        }
    }
}

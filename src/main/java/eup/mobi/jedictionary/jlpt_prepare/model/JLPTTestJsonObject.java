package eup.mobi.jedictionary.jlpt_prepare.model;

import java.util.ArrayList;

/**
 * Tests of one level: {"data":[{"id","level","name"}]}. Score, result and saved progress are not
 * sent; they are copied in from the jlpt_test table.
 */
public class JLPTTestJsonObject {
    private ArrayList<DataTest> data;

    public ArrayList<DataTest> getData() {
        return data;
    }

    public static class DataTest {
        private String id;
        private String level;
        private String name;
        /**
         * Last score, or null when the test was never finished.
         */
        private Integer point;
        private boolean passed;
        /**
         * The unfinished test as TestObj JSON, or null/empty.
         */
        private String save_state;
        /**
         * Time left of the unfinished test, in milliseconds.
         */
        private double time;

        public String getId() {
            return id;
        }

        public String getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public Integer getPoint() {
            return point;
        }

        public void setPoint(Integer point) {
            this.point = point;
        }

        public boolean getPassed() {
            return passed;
        }

        public void setPassed(boolean passed) {
            this.passed = passed;
        }

        public String getSave_state() {
            return save_state;
        }

        public void setSave_state(String save_state) {
            this.save_state = save_state;
        }

        public double getTime() {
            return time;
        }

        public void setTime(double time) {
            this.time = time;
        }
    }
}

package eup.mobi.jedictionary.databases;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One `jlpt_test` row: the progress kept for a JLPT practice test, keyed by the test's id.
 * save_state and time hold an unfinished attempt (cleared to "" and -1); point and passed the
 * last result, point null until a score is saved.
 */
public class JLPTTest extends BaseModel {
    private String  id;
    private boolean passed;
    private Integer point;
    private String  save_state;
    private double  time;

    public JLPTTest() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isPassed() {
        return passed;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    public Integer getPoint() {
        return point;
    }

    public void setPoint(Integer point) {
        this.point = point;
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

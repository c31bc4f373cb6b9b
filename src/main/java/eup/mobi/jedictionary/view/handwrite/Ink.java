package eup.mobi.jedictionary.view.handwrite;

import eup.mobi.jedictionary.model.PointXY;

import java.util.ArrayList;
import java.util.List;

/**
 * One stroke drawn on a writing pad: its points in pad pixels, in drawing order, and for each
 * point the time in milliseconds since the drawing began.
 */
public class Ink {
    private final List<PointXY> points = new ArrayList<>();
    private final List<Float> times = new ArrayList<>();

    public void addPoint(float x, float y, float time) {
        points.add(new PointXY(x, y));
        times.add(time);
    }

    public List<PointXY> getPoints() {
        return points;
    }

    public List<Float> getTimes() {
        return times;
    }
}

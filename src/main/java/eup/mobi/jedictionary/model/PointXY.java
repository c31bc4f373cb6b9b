package eup.mobi.jedictionary.model;

/**
 * One point of a stroke or outline.
 */
public class PointXY {
    private float x;
    private float y;

    public PointXY(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}

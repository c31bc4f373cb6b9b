package eup.mobi.jedictionary.view.svgview;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the stroke data of a kanji: an SVG document in a 109x109 box with one path per stroke, in
 * stroke order. Each path is turned into absolute cubic segments {x0,y0, x1,y1, x2,y2, x3,y3};
 * straight lines become cubics whose control points lie on the line.
 */
public final class SvgPath {
    /** Side of the box the stroke data is drawn in. */
    public static final float BOX = 109f;

    private static final Pattern PATH_DATA = Pattern.compile("<path[^>]*?\\sd=\"([^\"]*)\"");
    private static final Pattern TOKEN = Pattern.compile("[A-Za-z]|[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?");

    private SvgPath() {
    }

    /**
     * The d attributes of the document's paths, in document order (one per stroke).
     */
    public static List<String> pathData(String svg) {
        List<String> result = new ArrayList<>();
        if (svg == null) return result;
        Matcher m = PATH_DATA.matcher(svg);
        while (m.find()) result.add(m.group(1));
        return result;
    }

    /**
     * Segments of one path's data, supporting M/m, L/l, C/c, S/s and Z/z (with repeated argument
     * groups). Parsing stops at the first command it cannot read, keeping what came before.
     */
    public static List<float[]> parse(String d) {
        List<float[]> segments = new ArrayList<>();
        List<String> tokens = new ArrayList<>();
        Matcher m = TOKEN.matcher(d == null ? "" : d);
        while (m.find()) tokens.add(m.group());

        float cx = 0, cy = 0, startX = 0, startY = 0;
        // second control point of the previous cubic, mirrored by S
        float lastX2 = 0, lastY2 = 0;
        boolean lastCubic = false;
        char cmd = 0;
        int i = 0;
        while (i < tokens.size()) {
            String t = tokens.get(i);
            if (Character.isLetter(t.charAt(0))) {
                cmd = t.charAt(0);
                i++;
                if (cmd == 'Z' || cmd == 'z') {
                    if (cx != startX || cy != startY) segments.add(line(cx, cy, startX, startY));
                    cx = startX;
                    cy = startY;
                    lastCubic = false;
                }
                continue;
            }
            boolean relative = Character.isLowerCase(cmd);
            float ox = relative ? cx : 0, oy = relative ? cy : 0;
            float[] n;
            switch (Character.toUpperCase(cmd)) {
                case 'M':
                    if ((n = numbers(tokens, i, 2)) == null) return segments;
                    cx = startX = n[0] + ox;
                    cy = startY = n[1] + oy;
                    // further pairs after a move are lines
                    cmd = relative ? 'l' : 'L';
                    lastCubic = false;
                    i += 2;
                    break;
                case 'L':
                    if ((n = numbers(tokens, i, 2)) == null) return segments;
                    segments.add(line(cx, cy, n[0] + ox, n[1] + oy));
                    cx = n[0] + ox;
                    cy = n[1] + oy;
                    lastCubic = false;
                    i += 2;
                    break;
                case 'C':
                    if ((n = numbers(tokens, i, 6)) == null) return segments;
                    lastX2 = n[2] + ox;
                    lastY2 = n[3] + oy;
                    segments.add(new float[]{cx, cy, n[0] + ox, n[1] + oy, lastX2, lastY2, n[4] + ox, n[5] + oy});
                    cx = n[4] + ox;
                    cy = n[5] + oy;
                    lastCubic = true;
                    i += 6;
                    break;
                case 'S':
                    if ((n = numbers(tokens, i, 4)) == null) return segments;
                    float x1 = lastCubic ? 2 * cx - lastX2 : cx;
                    float y1 = lastCubic ? 2 * cy - lastY2 : cy;
                    lastX2 = n[0] + ox;
                    lastY2 = n[1] + oy;
                    segments.add(new float[]{cx, cy, x1, y1, lastX2, lastY2, n[2] + ox, n[3] + oy});
                    cx = n[2] + ox;
                    cy = n[3] + oy;
                    lastCubic = true;
                    i += 4;
                    break;
                default:
                    return segments;
            }
        }
        return segments;
    }

    /**
     * Points along the segments: the start, then {@code steps} points per segment.
     */
    public static List<float[]> flatten(List<float[]> segments, int steps) {
        List<float[]> points = new ArrayList<>();
        for (float[] s : segments) {
            if (points.isEmpty()) points.add(new float[]{s[0], s[1]});
            for (int k = 1; k <= steps; k++) {
                float t = (float) k / steps, u = 1 - t;
                float a = u * u * u, b = 3 * u * u * t, c = 3 * u * t * t, e = t * t * t;
                points.add(new float[]{a * s[0] + b * s[2] + c * s[4] + e * s[6],
                        a * s[1] + b * s[3] + c * s[5] + e * s[7]});
            }
        }
        return points;
    }

    private static float[] line(float x0, float y0, float x3, float y3) {
        float dx = (x3 - x0) / 3, dy = (y3 - y0) / 3;
        return new float[]{x0, y0, x0 + dx, y0 + dy, x3 - dx, y3 - dy, x3, y3};
    }

    private static float[] numbers(List<String> tokens, int from, int count) {
        if (from + count > tokens.size()) return null;
        float[] n = new float[count];
        for (int k = 0; k < count; k++) {
            String t = tokens.get(from + k);
            if (Character.isLetter(t.charAt(0))) return null;
            n[k] = Float.parseFloat(t);
        }
        return n;
    }
}

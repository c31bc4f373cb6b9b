package eup.mobi.jedictionary.view.kanjirecognize;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import eup.mobi.jedictionary.databases.KanjiStroke;
import eup.mobi.jedictionary.model.PointXY;
import eup.mobi.jedictionary.view.handwrite.Ink;
import eup.mobi.jedictionary.view.svgview.SvgPath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * On-device kanji recognition against the shipped stroke data (kanji_stroke table). The drawn
 * character and every model are scaled into a unit box, each stroke is resampled to POINTS points,
 * and models whose stroke count is within MAX_STROKE_DIFF of the drawing are scored stroke by
 * stroke in order: mean point distance plus a direction term, plus a penalty per missing or extra
 * stroke. Lower scores rank first.
 */
public class KanjiRecognizer {
    static final int POINTS = 16;
    private static final int CURVE_STEPS = 8;
    private static final float DIRECTION_WEIGHT = 0.5f;
    private static final float STROKE_COUNT_PENALTY = 0.3f;
    private static final int MAX_STROKE_DIFF = 2;
    private static final int MAX_RESULTS = 10;

    private static KanjiRecognizer fromDatabase;

    private final List<String> kanji = new ArrayList<>();
    private final List<float[][][]> models = new ArrayList<>();

    public KanjiRecognizer(List<KanjiStroke> rows) {
        for (KanjiStroke row : rows) {
            if (row.getKanji() == null || row.getSvg() == null) continue;
            List<List<float[]>> strokes = new ArrayList<>();
            for (String d : SvgPath.pathData(row.getSvg())) {
                List<float[]> points = SvgPath.flatten(SvgPath.parse(d), CURVE_STEPS);
                if (!points.isEmpty()) strokes.add(points);
            }
            if (!strokes.isEmpty()) {
                kanji.add(row.getKanji());
                models.add(normalize(strokes));
            }
        }
    }

    /**
     * The recogniser over the whole kanji_stroke table, built on first use. Must not run on the
     * main thread. An empty table is not kept, so a later call reads it again.
     */
    static synchronized KanjiRecognizer fromDatabase() {
        if (fromDatabase == null) {
            KanjiRecognizer recognizer = new KanjiRecognizer(SQLite.select().from(KanjiStroke.class).queryList());
            if (recognizer.kanji.isEmpty()) return recognizer;
            fromDatabase = recognizer;
        }
        return fromDatabase;
    }

    /**
     * Candidate kanji for the strokes drawn so far, best first (at most MAX_RESULTS).
     */
    public List<String> recognize(List<Ink> inks) {
        List<List<float[]>> strokes = new ArrayList<>();
        for (Ink ink : inks) {
            List<float[]> points = new ArrayList<>();
            for (PointXY p : ink.getPoints()) points.add(new float[]{p.getX(), p.getY()});
            if (!points.isEmpty()) strokes.add(points);
        }
        List<String> result = new ArrayList<>();
        if (strokes.isEmpty()) return result;

        float[][][] drawn = normalize(strokes);
        List<float[]> ranked = new ArrayList<>(); // {score, model index}
        for (int i = 0; i < models.size(); i++) {
            if (Math.abs(models.get(i).length - drawn.length) <= MAX_STROKE_DIFF)
                ranked.add(new float[]{score(drawn, models.get(i)), i});
        }
        Collections.sort(ranked, (a, b) -> Float.compare(a[0], b[0]));
        for (int i = 0; i < ranked.size() && i < MAX_RESULTS; i++)
            result.add(kanji.get((int) ranked.get(i)[1]));
        return result;
    }

    /**
     * Distance between a drawing and a model, both normalized: the mean distance of the strokes
     * they share, taken in order, plus STROKE_COUNT_PENALTY per stroke one has more than the other.
     */
    static float score(float[][][] drawn, float[][][] model) {
        int shared = Math.min(drawn.length, model.length);
        float sum = 0;
        for (int i = 0; i < shared; i++) sum += strokeDistance(drawn[i], model[i]);
        return sum / shared + STROKE_COUNT_PENALTY * Math.abs(drawn.length - model.length);
    }

    /**
     * Distance between two resampled strokes: the mean distance of matching points, plus
     * DIRECTION_WEIGHT times the mean of (1 - cos) / 2 over matching segments.
     */
    public static float strokeDistance(float[][] a, float[][] b) {
        float points = 0, direction = 0;
        for (int i = 0; i < a.length; i++)
            points += (float) Math.hypot(a[i][0] - b[i][0], a[i][1] - b[i][1]);
        for (int i = 1; i < a.length; i++) {
            float ax = a[i][0] - a[i - 1][0], ay = a[i][1] - a[i - 1][1];
            float bx = b[i][0] - b[i - 1][0], by = b[i][1] - b[i - 1][1];
            double lengths = Math.hypot(ax, ay) * Math.hypot(bx, by);
            if (lengths > 0) direction += (float) (1 - (ax * bx + ay * by) / lengths) / 2;
        }
        return points / a.length + DIRECTION_WEIGHT * direction / (a.length - 1);
    }

    /**
     * The strokes scaled together so that the longer side of their bounding box is 1 and centred
     * on (0.5, 0.5), each resampled to POINTS points.
     */
    static float[][][] normalize(List<List<float[]>> strokes) {
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (List<float[]> stroke : strokes)
            for (float[] p : stroke) {
                minX = Math.min(minX, p[0]);
                maxX = Math.max(maxX, p[0]);
                minY = Math.min(minY, p[1]);
                maxY = Math.max(maxY, p[1]);
            }
        float side = Math.max(maxX - minX, maxY - minY);
        if (side == 0) side = 1;
        float cx = (minX + maxX) / 2, cy = (minY + maxY) / 2;
        float[][][] result = new float[strokes.size()][][];
        for (int s = 0; s < strokes.size(); s++) {
            List<float[]> scaled = new ArrayList<>();
            for (float[] p : strokes.get(s))
                scaled.add(new float[]{(p[0] - cx) / side + 0.5f, (p[1] - cy) / side + 0.5f});
            result[s] = resample(scaled, POINTS);
        }
        return result;
    }

    /**
     * count points spaced evenly along the polyline, from its first point to its last.
     */
    public static float[][] resample(List<float[]> points, int count) {
        float[][] result = new float[count][];
        float total = 0;
        for (int i = 1; i < points.size(); i++)
            total += (float) Math.hypot(points.get(i)[0] - points.get(i - 1)[0], points.get(i)[1] - points.get(i - 1)[1]);
        int segment = 1;
        float walked = 0; // length up to points[segment - 1]
        for (int k = 0; k < count; k++) {
            float target = total * k / (count - 1);
            while (segment < points.size() - 1) {
                float length = (float) Math.hypot(points.get(segment)[0] - points.get(segment - 1)[0],
                        points.get(segment)[1] - points.get(segment - 1)[1]);
                if (walked + length >= target) break;
                walked += length;
                segment++;
            }
            if (points.size() == 1) {
                result[k] = points.get(0).clone();
                continue;
            }
            float[] p = points.get(segment - 1), q = points.get(segment);
            float length = (float) Math.hypot(q[0] - p[0], q[1] - p[1]);
            float t = length > 0 ? Math.min(1, Math.max(0, (target - walked) / length)) : 0;
            result[k] = new float[]{p[0] + (q[0] - p[0]) * t, p[1] + (q[1] - p[1]) * t};
        }
        return result;
    }
}

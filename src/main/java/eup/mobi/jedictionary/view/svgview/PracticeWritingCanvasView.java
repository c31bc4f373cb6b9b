/*
 * init turns the svg into two matching lists: Paths in the svg box for drawing, and resampled
 * points in the unit box for matching. Touch events build the finger Path in view pixels and,
 * through boxTransform, fingerPoints in the same unit box. On lift, the trace is compared with
 * strokePoints[traced]; traced counts the accepted strokes, and onDraw inks that many. rePaint
 * drives demo with a ValueAnimator, and any new touch, init or detach stops it. Until init gives
 * strokes, touches are not consumed.
 */
package eup.mobi.jedictionary.view.svgview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import eup.mobi.jedictionary.view.kanjirecognize.KanjiRecognizer;

import java.util.ArrayList;
import java.util.List;

/**
 * Kanji tracing pad. The model kanji is shown faintly, with a dot where the next stroke starts;
 * the user traces it stroke by stroke, and a drawn stroke close enough to the next model stroke
 * (same place, same direction) is accepted and inked, otherwise it is dropped.
 */
public class PracticeWritingCanvasView extends View {
    /**
     * Milliseconds per stroke in the demonstration, so 5 strokes play in 3000 ms.
     */
    private static final long STROKE_DURATION = 600;
    /**
     * strokeDistance indexes both arrays by the first one's length, so traces and model strokes
     * must be resampled to the same count.
     */
    private static final int TRACE_POINTS = 16;
    /** Largest KanjiRecognizer.strokeDistance, in the unit box, at which a trace is accepted. */
    private static final float MATCH_DISTANCE = 0.15f;

    private final Paint samplePaint = SVGCanvasView.strokePaint(Color.LTGRAY);
    private final Paint inkPaint = SVGCanvasView.strokePaint(Color.BLACK);
    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fingerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PathMeasure measure = new PathMeasure();
    private final Path partial = new Path();

    private List<Path> strokes = new ArrayList<>();
    /** The model strokes resampled in the unit box, to compare traces with. */
    private final List<float[][]> strokePoints = new ArrayList<>();
    /**
     * Index of the next model stroke to match, from 0 to strokePoints.size().
     */
    private int traced;
    private boolean sampleShown = true;
    /**
     * Finger path in view pixels, or null when no touch is in progress.
     */
    private Path finger;
    private final List<float[]> fingerPoints = new ArrayList<>();
    private ValueAnimator animator;
    /** Progress of the stroke-order demonstration, or -1 when none is playing. */
    private float demo = -1;

    public PracticeWritingCanvasView(Context context) {
        this(context, null);
    }

    public PracticeWritingCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hintPaint.setColor(Color.RED);
        fingerPaint.setColor(Color.DKGRAY);
        fingerPaint.setStyle(Paint.Style.STROKE);
        fingerPaint.setStrokeCap(Paint.Cap.ROUND);
        fingerPaint.setStrokeJoin(Paint.Join.ROUND);
        // 6 dp in pixels; the finger is drawn after canvas.restore, so fitBox does not scale it.
        fingerPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    /**
     * Sets the kanji to practise, from its svg, and starts tracing from its first stroke.
     */
    public void init(String svg) {
        stopDemo();
        strokes = SVGCanvasView.toPaths(svg);
        strokePoints.clear();
        for (String d : SvgPath.pathData(svg)) {
            List<float[]> points = SvgPath.flatten(SvgPath.parse(d), 8);
            for (float[] p : points) {
                // Dividing by BOX maps the svg box to the unit box used by fingerPoints. Position
                // is kept, so a trace must sit where the stroke is.
                p[0] /= SvgPath.BOX;
                p[1] /= SvgPath.BOX;
            }
            // A null entry keeps strokePoints.get(i) lined up with strokes.get(i).
            strokePoints.add(points.isEmpty() ? null : KanjiRecognizer.resample(points, TRACE_POINTS));
        }
        clearCanvas();
    }

    /**
     * Removes what was traced, so tracing starts again from the first stroke.
     */
    public void clearCanvas() {
        traced = 0;
        finger = null;
        invalidate();
    }

    /**
     * Shows or hides the faint model kanji and the start dot; each call switches.
     */
    public void hideSample() {
        sampleShown = !sampleShown;
        invalidate();
    }

    /**
     * Clears the tracing and plays the stroke order of the model once.
     */
    public void rePaint() {
        stopDemo();
        clearCanvas();
        demo = 0;
        // demo runs from 0 to the stroke count; at 2.5, drawProgress draws two strokes whole and
        // half of the third.
        animator = ValueAnimator.ofFloat(0, strokes.size());
        animator.setDuration(STROKE_DURATION * strokes.size());
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            demo = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also reached on cancel, which ValueAnimator follows with onAnimationEnd.
                demo = -1;
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (strokes.isEmpty()) return false;
        // Computed on each event, so it follows the view's current size.
        float[] box = SVGCanvasView.boxTransform(this);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the gesture mid-stroke.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                stopDemo();
                finger = new Path();
                finger.moveTo(x, y);
                fingerPoints.clear();
                addFingerPoint(box, x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (finger == null) return false;
                finger.lineTo(x, y);
                addFingerPoint(box, x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (finger == null) return false;
                // Adds the lift point, so the trace ends where the finger left the screen.
                addFingerPoint(box, x, y);
                if (traced < strokePoints.size() && strokePoints.get(traced) != null) {
                    float[][] drawn = KanjiRecognizer.resample(fingerPoints, TRACE_POINTS);
                    // A trace shifted 0.1 from the model in the same direction scores 0.1 and is
                    // accepted. A trace in the opposite direction adds 0.5 × 1 from the direction
                    // term and is rejected.
                    if (KanjiRecognizer.strokeDistance(drawn, strokePoints.get(traced)) <= MATCH_DISTANCE)
                        traced++;
                }
                // The finger line is cleared whether or not the trace was accepted, so a rejected
                // stroke vanishes.
                finger = null;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                finger = null;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopDemo();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!strokes.isEmpty()) {
            canvas.save();
            SVGCanvasView.fitBox(this, canvas);
            if (sampleShown) {
                for (Path stroke : strokes) canvas.drawPath(stroke, samplePaint);
                // The start dot is hidden during the demonstration and once every stroke is
                // traced.
                if (demo < 0 && traced < strokePoints.size() && strokePoints.get(traced) != null) {
                    float[] start = strokePoints.get(traced)[0];
                    // Unit-box start multiplied by BOX back into the svg box; the radius is in box
                    // units and is scaled by fitBox.
                    canvas.drawCircle(start[0] * SvgPath.BOX, start[1] * SvgPath.BOX, SVGCanvasView.STROKE_WIDTH, hintPaint);
                }
            }
            for (int i = 0; i < traced; i++) canvas.drawPath(strokes.get(i), inkPaint);
            if (demo >= 0) SVGCanvasView.drawProgress(canvas, strokes, demo, inkPaint, measure, partial);
            canvas.restore();
        }
        if (finger != null) canvas.drawPath(finger, fingerPaint);
    }

    private void addFingerPoint(float[] box, float x, float y) {
        // Inverse of boxTransform: with box {10, 0, 2}, x = 119 gives (119 − 10) / 2 = 54.5, and
        // 54.5 / 109 = 0.5.
        fingerPoints.add(new float[]{(x - box[0]) / box[2] / SvgPath.BOX, (y - box[1]) / box[2] / SvgPath.BOX});
    }

    private void stopDemo() {
        // cancel runs the end listener before animator is dropped.
        if (animator != null) animator.cancel();
        animator = null;
        demo = -1;
    }
}

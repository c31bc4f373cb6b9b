package eup.mobi.jedictionary.view.svgview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows how a kanji is written: its strokes, read from the svg of the kanji_stroke table, are
 * drawn one after another in stroke order over a faint copy of the whole character.
 */
public class SVGCanvasView extends View {
    static final float STROKE_WIDTH = 3f;
    private static final long STROKE_DURATION = 600;

    private final Paint samplePaint = strokePaint(Color.LTGRAY);
    private final Paint inkPaint = strokePaint(Color.BLACK);
    private final PathMeasure measure = new PathMeasure();
    private final Path partial = new Path();
    private List<Path> strokes = new ArrayList<>();
    private ValueAnimator animator;
    /** Strokes drawn so far; the fraction is the part of the next one. */
    private float progress;

    public SVGCanvasView(Context context) {
        super(context);
    }

    public SVGCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGCanvasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the kanji of this svg and starts drawing it.
     */
    public void init(String svg) {
        strokes = toPaths(svg);
        clear();
    }

    /**
     * Draws the strokes again from the first.
     */
    public void clear() {
        if (animator != null) animator.cancel();
        progress = 0;
        animator = ValueAnimator.ofFloat(0, strokes.size());
        animator.setDuration(STROKE_DURATION * strokes.size());
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (strokes.isEmpty()) return;
        canvas.save();
        fitBox(this, canvas);
        for (Path stroke : strokes) canvas.drawPath(stroke, samplePaint);
        drawProgress(canvas, strokes, progress, inkPaint, measure, partial);
        canvas.restore();
    }

    /**
     * Draws the first (int) progress strokes whole and the given fraction of the next one.
     */
    static void drawProgress(Canvas canvas, List<Path> strokes, float progress, Paint paint, PathMeasure measure, Path partial) {
        int done = (int) progress;
        for (int i = 0; i < done && i < strokes.size(); i++) canvas.drawPath(strokes.get(i), paint);
        if (done < strokes.size()) {
            measure.setPath(strokes.get(done), false);
            partial.reset();
            measure.getSegment(0, measure.getLength() * (progress - done), partial, true);
            canvas.drawPath(partial, paint);
        }
    }

    /**
     * One Path per stroke of the svg, in the svg's 109x109 box.
     */
    static List<Path> toPaths(String svg) {
        List<Path> paths = new ArrayList<>();
        for (String d : SvgPath.pathData(svg)) {
            Path path = new Path();
            float lastX = Float.NaN, lastY = Float.NaN;
            for (float[] s : SvgPath.parse(d)) {
                if (s[0] != lastX || s[1] != lastY) path.moveTo(s[0], s[1]);
                path.cubicTo(s[2], s[3], s[4], s[5], s[6], s[7]);
                lastX = s[6];
                lastY = s[7];
            }
            paths.add(path);
        }
        return paths;
    }

    /**
     * Maps the 109x109 box onto the largest centred square inside the view's padding.
     */
    static void fitBox(View view, Canvas canvas) {
        float[] box = boxTransform(view);
        canvas.translate(box[0], box[1]);
        canvas.scale(box[2], box[2]);
    }

    /**
     * {left, top, scale} of the 109x109 box inside the view.
     */
    static float[] boxTransform(View view) {
        float width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        float height = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        float scale = Math.min(width, height) / SvgPath.BOX;
        return new float[]{view.getPaddingLeft() + (width - SvgPath.BOX * scale) / 2,
                view.getPaddingTop() + (height - SvgPath.BOX * scale) / 2, scale};
    }

    static Paint strokePaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        return paint;
    }
}

/*
 * Records touch strokes as Ink points alongside a Path for drawing. A stroke lives in currentInk
 * and currentPath from ACTION_DOWN until ACTION_UP commits both to the lists and tells the
 * subclass, while ACTION_CANCEL drops it. Point times are offsets from drawingStart, which is
 * reset only when a stroke begins on an empty pad.
 */
package eup.mobi.jedictionary.view.handwrite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A writing pad: each touch from down to up is recorded as an Ink (pad pixels, milliseconds since
 * the first stroke of the drawing) and drawn. Subclasses hear of every finished or undone stroke.
 */
public abstract class InkCanvasView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Ink> inks = new ArrayList<>();
    /**
     * paths[i] is the drawn shape of inks[i]; the two lists are always changed together so an undo
     * removes a matching pair.
     */
    private final List<Path> paths = new ArrayList<>();
    private Ink currentInk;
    private Path currentPath;
    /**
     * Event time of the down that began the first stroke.
     */
    private long drawingStart;

    public InkCanvasView(Context context) {
        this(context, null);
    }

    public InkCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // This is 6 dp scaled by screen density, so density 2 gives 12 px and lines look equally
        // thick on any screen.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    /**
     * Called with a copy of the strokes after one is finished or undone.
     */
    protected abstract void onStrokesChanged(List<Ink> inks);

    protected void removeLastStroke() {
        // Undo on an empty pad does nothing and sends no callback.
        if (inks.isEmpty()) return;
        inks.remove(inks.size() - 1);
        paths.remove(paths.size() - 1);
        invalidate();
        // The subclass gets a copy, so it can keep the list while later strokes change these ones.
        onStrokesChanged(new ArrayList<>(inks));
    }

    protected void clearStrokes() {
        // Unlike removeLastStroke, this sends no onStrokesChanged; it also drops a stroke in
        // progress, so later MOVE and UP events are ignored until the next DOWN.
        inks.clear();
        paths.clear();
        currentInk = null;
        currentPath = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // keeps a surrounding bottom sheet or list from taking the stroke as a drag
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // After clearStrokes the first new stroke starts the clock again at 0.
                if (inks.isEmpty()) drawingStart = event.getEventTime();
                currentInk = new Ink();
                currentPath = new Path();
                currentPath.moveTo(x, y);
                currentInk.addPoint(x, y, event.getEventTime() - drawingStart);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A MOVE with no stroke in progress, after a cancel or clear, is refused.
                if (currentInk == null) return false;
                // Samples batched between frames are added first, in order, so fast strokes keep
                // all their points.
                for (int h = 0; h < event.getHistorySize(); h++)
                    addPoint(event.getHistoricalX(h), event.getHistoricalY(h), event.getHistoricalEventTime(h));
                addPoint(x, y, event.getEventTime());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (currentInk == null) return false;
                addPoint(x, y, event.getEventTime());
                inks.add(currentInk);
                paths.add(currentPath);
                currentInk = null;
                currentPath = null;
                invalidate();
                onStrokesChanged(new ArrayList<>(inks));
                return true;
            case MotionEvent.ACTION_CANCEL:
                currentInk = null;
                currentPath = null;
                invalidate();
                return true;
        }
        // Other actions, such as extra pointers, fall through to the View's default handling.
        return super.onTouchEvent(event);
    }

    private void addPoint(float x, float y, long time) {
        // Callers check currentInk first, so both currentPath and currentInk are set here.
        currentPath.lineTo(x, y);
        currentInk.addPoint(x, y, time - drawingStart);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path path : paths) canvas.drawPath(path, paint);
        // The unfinished stroke is drawn live, before it joins paths.
        if (currentPath != null) canvas.drawPath(currentPath, paint);
    }
}

package eup.mobi.jedictionary.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import eup.mobi.jedictionary.model.PointXY;
import eup.mobi.jedictionary.model.word.TextAnnotations;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo with a box around every word the text recognition found in it. Tapping inside a box
 * picks that word (MarkListener.onMarkChange); getFullText() picks everything and reports the
 * whole text. The first annotation is the whole text, the others are the words, with their
 * boxes in the pixels of the bitmap shown.
 */
public class MarkWordImageView extends AppCompatImageView {
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> words = new ArrayList<>();
    /** Word boxes in bitmap pixels. */
    private final List<RectF> boxes = new ArrayList<>();
    private final RectF mapped = new RectF();
    private String fullText = "";
    private int selected = -1;
    private boolean allSelected;
    private MarkListener markListener;

    public MarkWordImageView(Context context) {
        this(context, null);
    }

    public MarkWordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        boxPaint.setColor(Color.rgb(255, 160, 0));
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(Color.argb(90, 255, 160, 0));
    }

    public void setOnMarkChangeListener(MarkListener markListener) {
        this.markListener = markListener;
    }

    /**
     * Shows the boxes of these annotations, none picked. The boxes are placed on the picture
     * through the image matrix, so the screen height the caller measured is not needed for that.
     */
    public void reDraw(List<TextAnnotations> textAnnotations, int height) {
        words.clear();
        boxes.clear();
        fullText = "";
        selected = -1;
        allSelected = false;
        if (textAnnotations != null) {
            for (int i = 0; i < textAnnotations.size(); i++) {
                TextAnnotations annotation = textAnnotations.get(i);
                String text = annotation.getDescription() == null ? "" : annotation.getDescription();
                if (i == 0) {
                    fullText = text;
                    continue;
                }
                RectF box = bounds(annotation);
                if (box != null) {
                    words.add(text);
                    boxes.add(box);
                }
            }
        }
        invalidate();
    }

    /**
     * Picks every word and reports the whole text.
     */
    public void getFullText() {
        selected = -1;
        allSelected = true;
        invalidate();
        if (markListener != null) markListener.onGetFullTextSuccess(fullText);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (boxes.isEmpty()) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < boxes.size(); i++) {
                if (toView(boxes.get(i)).contains(event.getX(), event.getY())) {
                    selected = i;
                    allSelected = false;
                    invalidate();
                    if (markListener != null) markListener.onMarkChange(words.get(i));
                    break;
                }
            }
            performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < boxes.size(); i++) {
            RectF box = toView(boxes.get(i));
            if (allSelected || i == selected) canvas.drawRect(box, selectedPaint);
            canvas.drawRect(box, boxPaint);
        }
    }

    /**
     * The box in this view's coordinates (reuses one RectF).
     */
    private RectF toView(RectF box) {
        getImageMatrix().mapRect(mapped, box);
        mapped.offset(getPaddingLeft(), getPaddingTop());
        return mapped;
    }

    private static RectF bounds(TextAnnotations annotation) {
        if (annotation.getBoundingPoly() == null || annotation.getBoundingPoly().getVertices() == null
                || annotation.getBoundingPoly().getVertices().isEmpty())
            return null;
        RectF box = null;
        for (PointXY p : annotation.getBoundingPoly().getVertices()) {
            if (box == null) box = new RectF(p.getX(), p.getY(), p.getX(), p.getY());
            else box.union(p.getX(), p.getY());
        }
        return box;
    }

    public interface MarkListener {
        void onMarkChange(String text);

        void onGetFullTextSuccess(String text);
    }
}

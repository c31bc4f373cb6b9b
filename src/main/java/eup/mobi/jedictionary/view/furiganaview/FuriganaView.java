package eup.mobi.jedictionary.view.furiganaview;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Text with readings above its words. The text uses the markup StringHelper produces:
 * "{漢字;かんじ}" is 漢字 with the reading かんじ above it, everything else is plain text. Lines
 * wrap between characters, never inside a word with a reading, and "\n" starts a new line. Text
 * size and colour are the TextView's own (android:textSize, android:textColor, setTextSize...);
 * readings are drawn at half that size. Taps go to the click listener, like any view.
 */
public class FuriganaView extends AppCompatTextView {
    private static final float READING_SCALE = 0.5f;

    private final TextPaint readingPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private List<Segment> segments = new ArrayList<>();
    private int markStart = -1, markEnd = -1;

    /** Laid-out pieces: a word with its reading, or one plain character. */
    private final List<Unit> units = new ArrayList<>();
    private int lineCount = 1;
    private float layoutWidth = -1;

    public FuriganaView(Context context) {
        super(context);
    }

    public FuriganaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FuriganaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the marked-up text. Characters markStart (inclusive) to markEnd (exclusive) of the text
     * without its readings are drawn bold; -1, -1 marks nothing.
     */
    public void text_set(String text, int markStart, int markEnd) {
        segments = parse(text == null ? "" : text);
        this.markStart = markStart;
        this.markEnd = markEnd;
        layoutWidth = -1;
        requestLayout();
        invalidate();
    }

    /**
     * Splits the markup into segments: "{base;reading}" gives (base, reading), the text between
     * gives (text, null). A brace without a ";" and a closing "}" after it is plain text, and so is
     * "{base;}".
     */
    public static List<Segment> parse(String markup) {
        List<Segment> result = new ArrayList<>();
        StringBuilder plain = new StringBuilder();
        int i = 0;
        while (i < markup.length()) {
            int open = markup.indexOf('{', i);
            int separator = open < 0 ? -1 : markup.indexOf(';', open);
            int close = separator < 0 ? -1 : markup.indexOf('}', separator);
            if (close < 0) {
                plain.append(markup, i, markup.length());
                break;
            }
            String base = markup.substring(open + 1, separator);
            String reading = markup.substring(separator + 1, close);
            if (base.isEmpty() || reading.isEmpty() || base.indexOf('{') >= 0 || base.indexOf('}') >= 0
                    || reading.indexOf('{') >= 0) {
                // not a word with a reading: keep the brace as text and look on after it
                plain.append(markup, i, open + 1);
                i = open + 1;
                continue;
            }
            plain.append(markup, i, open);
            if (plain.length() > 0) {
                result.add(new Segment(plain.toString(), null));
                plain.setLength(0);
            }
            result.add(new Segment(base, reading));
            i = close + 1;
        }
        if (plain.length() > 0) result.add(new Segment(plain.toString(), null));
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        float available = widthMode == MeasureSpec.UNSPECIFIED ? Float.MAX_VALUE : widthSize - horizontalPadding;
        float widest = layout(available);

        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : (int) Math.ceil(widest) + horizontalPadding;
        if (widthMode == MeasureSpec.AT_MOST) width = Math.min(width, widthSize);
        int height = (int) Math.ceil(lineCount * lineHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float available = getWidth() - getPaddingLeft() - getPaddingRight();
        if (available != layoutWidth) layout(available);
        else updatePaints();
        TextPaint paint = getPaint();
        float readingHeight = readingPaint.descent() - readingPaint.ascent();
        for (Unit unit : units) {
            float top = getPaddingTop() + unit.line * lineHeight();
            float left = getPaddingLeft() + unit.x;
            boolean marked = unit.start < markEnd && unit.start + unit.text.length() > markStart;
            paint.setFakeBoldText(marked);
            canvas.drawText(unit.text, left + (unit.width - paint.measureText(unit.text)) / 2,
                    top + readingHeight - paint.ascent(), paint);
            if (unit.reading != null)
                canvas.drawText(unit.reading, left + (unit.width - readingPaint.measureText(unit.reading)) / 2,
                        top - readingPaint.ascent(), readingPaint);
        }
        paint.setFakeBoldText(false);
    }

    /**
     * Places the units in lines no wider than maxWidth and returns the widest line's width.
     */
    private float layout(float maxWidth) {
        updatePaints();
        units.clear();
        layoutWidth = maxWidth;
        float x = 0, widest = 0;
        int line = 0, start = 0;
        for (Segment segment : segments) {
            if (segment.reading != null) {
                Unit unit = new Unit(segment.text, segment.reading, start);
                if (x > 0 && x + unit.width > maxWidth) {
                    line++;
                    x = 0;
                }
                unit.x = x;
                unit.line = line;
                units.add(unit);
                x += unit.width;
                widest = Math.max(widest, x);
                start += segment.text.length();
                continue;
            }
            int i = 0;
            while (i < segment.text.length()) {
                int end = segment.text.offsetByCodePoints(i, 1);
                String character = segment.text.substring(i, end);
                if (character.equals("\n")) {
                    line++;
                    x = 0;
                } else {
                    Unit unit = new Unit(character, null, start + i);
                    if (x > 0 && x + unit.width > maxWidth) {
                        line++;
                        x = 0;
                    }
                    unit.x = x;
                    unit.line = line;
                    units.add(unit);
                    x += unit.width;
                    widest = Math.max(widest, x);
                }
                i = end;
            }
            start += segment.text.length();
        }
        lineCount = line + 1;
        return widest;
    }

    /**
     * Brings the text paint to the current text colour and the reading paint to half its size.
     */
    private void updatePaints() {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        readingPaint.set(paint);
        readingPaint.setTextSize(paint.getTextSize() * READING_SCALE);
    }

    private float lineHeight() {
        return readingPaint.descent() - readingPaint.ascent() + getPaint().getFontSpacing();
    }

    /**
     * A piece of the markup: text, with its reading or null.
     */
    public static class Segment {
        public final String text;
        public final String reading;

        Segment(String text, String reading) {
            this.text = text;
            this.reading = reading;
        }
    }

    private class Unit {
        final String text;
        final String reading;
        /** Index of the text's first character in the text without readings. */
        final int start;
        final float width;
        float x;
        int line;

        Unit(String text, String reading, int start) {
            this.text = text;
            this.reading = reading;
            this.start = start;
            float textWidth = getPaint().measureText(text);
            width = reading == null ? textWidth : Math.max(textWidth, readingPaint.measureText(reading));
        }
    }
}

/*
 * Paints the base oval in the fill colour, then draws the text over it. The text size is worked
 * out again on each draw, so the text follows any bounds change. builder().buildRound is the only
 * way to create one.
 */
package eup.mobi.jedictionary.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A filled circle with short white text centred in it (a letter avatar). It has no intrinsic size
 * and fills the bounds it is given.
 */
public class TextDrawable extends ShapeDrawable {

    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(String text, int color) {
        super(new OvalShape());
        this.text = text;
        setIntrinsicWidth(-1);
        setIntrinsicHeight(-1);
        getPaint().setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        // For example, bounds of 96×80 px give a text size of 40 px.
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        // Ascent is negative and descent positive, so subtracting their half-sum centres the
        // glyphs vertically. With ascent −30 and descent 8, the baseline is centerY + 11.
        canvas.drawText(text, bounds.centerX(), bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    public static class Builder {
        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(text, color);
        }
    }
}

/*
 * Reserves a strip of height pixels under each list item and paints it with one Paint, from
 * leftPadding pixels past the item's left edge to its right edge. The Builder turns dimension and
 * color resource ids into pixels and a color int through its Context before build() makes the
 * decoration. A setter that is never called leaves 0, which means no gap, no indent or a fully
 * transparent color.
 */
package eup.mobi.jedictionary.view.stickerheader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line under every item of a list, indented on the left; built with DividerDecoration.Builder.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final int height;
    private final int leftPadding;
    private final Paint paint = new Paint();

    private DividerDecoration(int height, int leftPadding, int color) {
        this.height = height;
        this.leftPadding = leftPadding;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // onDraw paints into this gap below each item. onDraw runs before the items are drawn, so
        // without the gap the line would lie hidden under the next item.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // getY includes the view's translation, so the line moves with an item while it
            // animates.
            float bottom = child.getY() + child.getHeight();
            c.drawRect(child.getX() + leftPadding, bottom, child.getX() + child.getWidth(), bottom + height, paint);
        }
    }

    public static class Builder {
        private final Context context;
        private int height;
        private int leftPadding;
        private int color;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHeight(@DimenRes int height) {
            this.height = context.getResources().getDimensionPixelSize(height);
            return this;
        }

        public Builder setLeftPadding(@DimenRes int leftPadding) {
            this.leftPadding = context.getResources().getDimensionPixelSize(leftPadding);
            return this;
        }

        public Builder setColorResource(@ColorRes int color) {
            this.color = ContextCompat.getColor(context, color);
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(height, leftPadding, color);
        }
    }
}

package eup.mobi.jedictionary.view.stickerheader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a header above the first item of each section of a StickyHeaderAdapter and keeps the
 * header of the topmost section pinned to the top of the list, pushed up by the next one.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private final StickyHeaderAdapter<RecyclerView.ViewHolder> adapter;
    private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();

    @SuppressWarnings("unchecked")
    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && startsSection(position))
            outRect.top = getHeader(parent, position).getHeight();
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int layoutPosition = 0; layoutPosition < parent.getChildCount(); layoutPosition++) {
            View child = parent.getChildAt(layoutPosition);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !(layoutPosition == 0 || startsSection(position)))
                continue;
            View header = getHeader(parent, position);
            int top = (int) child.getY() - header.getHeight();
            if (layoutPosition == 0) top = stickyTop(parent, position, header, Math.max(0, top));
            c.save();
            c.translate(parent.getPaddingLeft(), top);
            header.draw(c);
            c.restore();
        }
    }

    private boolean startsSection(int position) {
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    /**
     * The pinned header stays at top until the next section's header reaches its bottom, then moves
     * up with it.
     */
    private int stickyTop(RecyclerView parent, int position, View header, int top) {
        long id = adapter.getHeaderId(position);
        for (int i = 1; i < parent.getChildCount(); i++) {
            View next = parent.getChildAt(i);
            int nextPosition = parent.getChildAdapterPosition(next);
            if (nextPosition == RecyclerView.NO_POSITION || adapter.getHeaderId(nextPosition) == id) continue;
            int nextHeaderTop = (int) next.getY() - getHeader(parent, nextPosition).getHeight();
            return Math.min(top, nextHeaderTop - header.getHeight());
        }
        return top;
    }

    /**
     * The header view of position's section, created and bound once per header id, laid out to the
     * list's inner width.
     */
    private View getHeader(RecyclerView parent, int position) {
        long id = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headers.get(id);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, position);
            headers.put(id, holder);
        }
        View header = holder.itemView;
        // the layout manager knows the list's width already while the list is being measured
        int width = (parent.getLayoutManager() != null ? parent.getLayoutManager().getWidth() : parent.getWidth())
                - parent.getPaddingLeft() - parent.getPaddingRight();
        if (header.getWidth() != width || header.isLayoutRequested()) {
            ViewGroup.LayoutParams params = header.getLayoutParams();
            int heightSpec = params != null && params.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            header.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, width), View.MeasureSpec.EXACTLY), heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        return header;
    }
}

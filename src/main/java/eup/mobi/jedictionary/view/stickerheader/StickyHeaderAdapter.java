package eup.mobi.jedictionary.view.stickerheader;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose items are grouped in sections, each shown under a header that
 * StickyHeaderDecoration keeps on top of the list while its section scrolls by.
 */
public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {
    /**
     * Items with the same id, next to each other, form one section.
     */
    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    /**
     * Fills the header of the section that holds position.
     */
    void onBindHeaderViewHolder(T holder, int position);
}

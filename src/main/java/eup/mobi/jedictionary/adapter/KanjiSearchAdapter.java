/*
 * Shows a list of Kanji with a single selection. The selected row has white text on the primary
 * colour, and other rows have gray text on white. A tap moves the selection, rebinds the old and
 * new rows, and reports the tapped Kanji to KanjiCallback. The selection starts at index 0, and
 * setNewData does not reset it.
 */
package eup.mobi.jedictionary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.databases.Kanji;
import eup.mobi.jedictionary.interfaces.KanjiCallback;

import java.util.List;

public class KanjiSearchAdapter extends RecyclerView.Adapter<KanjiSearchAdapter.ViewHolder> {

    private List<Kanji> items;
    private KanjiCallback kanjiSelectCallback;
    /**
     * This is an index into items, not a Kanji. It starts at the first item.
     */
    private int positionSelected;

    public KanjiSearchAdapter(List<Kanji> items, KanjiCallback kanjiSelectCallback) {
        this.items = items;
        positionSelected = 0;
        this.kanjiSelectCallback = kanjiSelectCallback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_kanji, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A position at or past the list end binds nothing.
        if(position < items.size()){
            holder.kanjiTv.setText(items.get(position).getKanji());

            // Both colours are set in each branch, so a recycled holder drops a highlight from its
            // earlier position.
            if(positionSelected == position){
                holder.kanjiTv.setTextColor(holder.colorWhite);
                holder.itemView.setBackgroundColor(holder.colorPrimary);
            }else{
                holder.kanjiTv.setTextColor(holder.colorTextGray);
                holder.itemView.setBackgroundColor(holder.colorWhite);
            }

            holder.itemView.setOnClickListener(v -> {
                // Without a callback, a tap does nothing at all, and the highlight does not move
                // either.
                if(kanjiSelectCallback != null){
                    int pre = positionSelected;
                    positionSelected = position;

                    // Example: with row 0 selected, tapping row 3 rebinds row 0 in gray and row 3
                    // highlighted. Tapping the row that is already selected notifies that row
                    // twice.
                    notifyItemChanged(pre);
                    notifyItemChanged(positionSelected);

                    kanjiSelectCallback.onKanjiSelected(items.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The list reference is replaced and the selection index is kept. For example, with index 5
     * selected and a new list of 3 items, no row is highlighted.
     */
    public void setNewData(List<Kanji> items){
        this.items = items;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.kanji_tv)
        TextView kanjiTv;

        @BindColor(R.color.colorWhite)
        int colorWhite;

        @BindColor(R.color.colorTextGray)
        int colorTextGray;

        @BindColor(R.color.colorPrimary)
        int colorPrimary;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}

/*
 * Renders a list of vocabulary entries in a RecyclerView, one row per entry showing the word, its
 * meaning and a level badge labelled N1 to N5. Rows are inflated in onCreateViewHolder and filled
 * in onBindViewHolder. onBindViewHolder also attaches click handlers that pass the row's word
 * text, through AnimationHelper.ScaleAnimation, to one of two caller-supplied callbacks.
 * setNewData swaps the whole list and redraws every row. getItemCount reads the same list, so the
 * list given at construction must not be null.
 */
package eup.mobi.jedictionary.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.interfaces.StringCallback;
import eup.mobi.jedictionary.model.word.LyricsJsonObject;
import eup.mobi.jedictionary.utils.AnimationHelper;

import java.util.List;

public class VocabAdapter extends RecyclerView.Adapter<VocabAdapter.ViewHolder> {
    private Context context;
    /**
     * Current rows, held by reference and replaced wholesale by setNewData rather than copied.
     */
    private List<LyricsJsonObject.Listword> words;

    /**
     * Receives the word text when the speaker button is tapped; may be null, in which case such
     * taps send nothing.
     */
    private StringCallback speakCallback;
    /**
     * Receives the word text when a row itself is tapped; may be null, in which case row taps send
     * nothing.
     */
    private StringCallback itemClickCallback;

    public VocabAdapter(Context context, List<LyricsJsonObject.Listword> list, StringCallback itemClickCallback, StringCallback speakCallback) {
        this.words = list;
        this.context = context;
        this.itemClickCallback = itemClickCallback;
        this.speakCallback = speakCallback;
    }

    @NonNull
    @Override
    public VocabAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that the RecyclerView, not the inflater, adds the row to the
        // parent.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vocab, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VocabAdapter.ViewHolder holder, int position) {
        // A position at or past the list size is skipped instead of throwing from get; such a row
        // keeps whatever it showed before.
        if (position < words.size()) {
            final LyricsJsonObject.Listword w = words.get(position);
            // A null word or meaning is shown as empty text, so a recycled row never keeps text
            // from its previous entry.
            holder.wordTv.setText(w.getComponentValue() != null ? w.getComponentValue() : "");
            holder.meanTv.setText(w.getMeaning() != null ? w.getMeaning() : "");
            // Read once and recoloured per level; the casts below require the layout to give
            // tv_level a GradientDrawable background.
            Drawable bg = holder.levelTv.getBackground();
            // Every branch sets visibility explicitly because a recycled holder may still have the
            // badge shown or hidden from an earlier entry.
            if (w.getLevelId() == null) {
                holder.levelTv.setText("Unknown");
                holder.levelTv.setVisibility(View.GONE);
            } else {
                // The boxed level is unboxed only after the null check above. For example, levelId
                // 3 sets text N3, colour colorN3 and makes the badge visible, while any value
                // outside 1 to 5 falls to default and hides it.
                switch (w.getLevelId()) {
                    case 1:
                        holder.levelTv.setText("N1");
                        if (bg != null) {
                            ((GradientDrawable) bg).setColor(context.getResources().getColor(R.color.colorN1));
                        }
                        holder.levelTv.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        holder.levelTv.setText("N2");
                        if (bg != null) {
                            ((GradientDrawable) bg).setColor(context.getResources().getColor(R.color.colorN2));
                        }
                        holder.levelTv.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        holder.levelTv.setText("N3");
                        if (bg != null) {
                            ((GradientDrawable) bg).setColor(context.getResources().getColor(R.color.colorN3));
                        }
                        holder.levelTv.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        holder.levelTv.setText("N4");
                        if (bg != null) {
                            ((GradientDrawable) bg).setColor(context.getResources().getColor(R.color.colorN4));
                        }
                        holder.levelTv.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        holder.levelTv.setText("N5");
                        if (bg != null) {
                            ((GradientDrawable) bg).setColor(context.getResources().getColor(R.color.colorN5));
                        }
                        holder.levelTv.setVisibility(View.VISIBLE);
                        break;
                    default:
                        holder.levelTv.setText("Unknown");
                        holder.levelTv.setVisibility(View.GONE);
                        break;
                }
            }

            // The listener captures this binding's entry w, and each rebind replaces it, so a tap
            // reports the entry currently shown. The action is passed to ScaleAnimation together
            // with a 0.96 factor.
            holder.itemView.setOnClickListener(v -> AnimationHelper
                    .ScaleAnimation(v, () -> {
                        // No callback is made when the word is null or no callback was supplied.
                        if (w.getComponentValue() != null && itemClickCallback != null) {
                            itemClickCallback.execute(w.getComponentValue());
                        }
                    }, .96f));

            // Speaker taps use a 0.94 factor and route the same word text to speakCallback
            // instead.
            holder.speakBtn.setOnClickListener(v -> AnimationHelper
                    .ScaleAnimation(v, () -> {
                        if (w.getComponentValue() != null && speakCallback != null) {
                            speakCallback.execute(w.getComponentValue());
                        }
                    }, .94f));
        }
    }

    /**
     * A null list is ignored and the old rows stay. Otherwise every row is redrawn, with no
     * per-item change notifications.
     */
    public void setNewData(List<LyricsJsonObject.Listword> data) {
        if (data != null) {
            this.words = data;
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        // Requires words to be non-null, since the constructor stores whatever list it is given.
        return words.size();
    }

    /**
     * Fields are package-private so the binding class can assign them directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_word)
        TextView wordTv;
        @BindView(R.id.tv_mean)
        TextView meanTv;
        @BindView(R.id.tv_detail)
        TextView detailTv;

        @BindView(R.id.btn_speaker)
        ImageButton speakBtn;

        @BindView(R.id.tv_level)
        TextView levelTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Assigns the @BindView fields from itemView; this must happen before onBindViewHolder
            // touches them.
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Shows example words in a RecyclerView, each row holding a furigana-rendered word and its short
 * meaning. Furigana conversion is queued on a HandlerThreadFurigana per holder, while the meaning
 * is set directly during binding. While attached to a RecyclerView, the adapter is registered on
 * the default EventBus and redraws every row when a FURIGANA settings change arrives. Taps on a
 * row or on its furigana view run the same callback, which receives no row data.
 */
package eup.mobi.jedictionary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.databases.Word;
import eup.mobi.jedictionary.interfaces.VoidCallback;
import eup.mobi.jedictionary.utils.StringHelper;
import eup.mobi.jedictionary.utils.eventbus.EventSettingsHelper;
import eup.mobi.jedictionary.utils.word.HandlerThreadFurigana;
import eup.mobi.jedictionary.view.furiganaview.FuriganaView;

import java.util.List;

public class WordExampleAdapter extends RecyclerView.Adapter<WordExampleAdapter.ViewHolder> {
    private List<Word> items;
    private VoidCallback voidCallback;
    /**
     * The adapter only queues work on this object and never starts or stops it.
     */
    private HandlerThreadFurigana<ViewHolder> mHandlerThreadFurigana;

    public WordExampleAdapter(List<Word> items, HandlerThreadFurigana<ViewHolder> mHandlerThreadFurigana, VoidCallback voidCallback) {
        this.items = items;
        this.mHandlerThreadFurigana = mHandlerThreadFurigana;
        this.voidCallback = voidCallback;
    }

    @NonNull
    @Override
    public WordExampleAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_word_example, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WordExampleAdapter.ViewHolder holder, int position) {
        if (position < items.size()) {
            Word word = items.get(position);
            // Queues conversion for this holder and word; the furigana view itself is not written
            // here.
            mHandlerThreadFurigana.queueConvertFurigana(holder, word.getWord());
            // The pipe is escaped because replaceAll takes a regex, where a bare pipe would be an
            // empty alternation. For example, "a|b|c" becomes "a, b, c" after capitalisation.
            String meaning = StringHelper.capitalizeFirstText(word.getShort_mean());
            if (meaning.contains("|")) {
                meaning = meaning.replaceAll("\\|", ", ");
            }
            holder.meanTv.setText(meaning);

            // Only the last row hides its divider; both branches set visibility because holders
            // are recycled.
            if (position == items.size() - 1) {
                holder.border.setVisibility(View.GONE);
            } else {
                holder.border.setVisibility(View.VISIBLE);
            }

            holder.itemView.setOnClickListener(v -> {
                if (voidCallback != null) voidCallback.execute();
            });

            // Taps on the word and on the rest of the row trigger the same callback.
            holder.furiganaView.setOnClickListener(v -> {
                if (voidCallback != null) voidCallback.execute();
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Registration is paired with unregister in onDetachedFromRecyclerView; attaching the same
        // adapter to a second RecyclerView would register it twice, which EventBus rejects with an
        // exception.
        EventBus.getDefault().register(this);
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * The MainThread suffix makes EventBus deliver this on the main thread. Only FURIGANA changes
     * trigger a full redraw, which queues furigana conversion again for each row that gets
     * rebound.
     */
    public void onEventMainThread(EventSettingsHelper event) {
        switch (event.getStateChange()) {
            case FURIGANA:
                notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.furigana_view)
        FuriganaView furiganaView;
        @BindView(R.id.mean_tv)
        TextView meanTv;
        @BindView(R.id.border)
        View border;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public FuriganaView getFuriganaView() {
            return furiganaView;
        }
    }
}

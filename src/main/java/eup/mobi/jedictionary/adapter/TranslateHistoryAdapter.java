/*
 * Lists translate-history words in swipeable rows and hides the divider under the last row. A
 * row's delete button, delete-all button and content area each forward to
 * ItemTranslateHistoryCallback and then reset the swipe menu of that row.
 */
package eup.mobi.jedictionary.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.databases.HistoryWord;
import eup.mobi.jedictionary.interfaces.ItemTranslateHistoryCallback;

import java.util.List;

public class TranslateHistoryAdapter extends BaseQuickAdapter<HistoryWord, BaseViewHolder> {

    private ItemTranslateHistoryCallback listener;

    public TranslateHistoryAdapter(@Nullable List<HistoryWord> data, ItemTranslateHistoryCallback listener) {
        super(R.layout.item_history_translate_text, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HistoryWord historyWord) {
        baseViewHolder.setText(R.id.word_tv, historyWord.getWord());

        // INVISIBLE keeps the divider's space in the layout while hiding it. Every other row sets
        // it visible again, because holders are recycled.
        if(getItemCount() - 1 == baseViewHolder.getAdapterPosition()){
            baseViewHolder.getView(R.id.border).setVisibility(View.INVISIBLE);
        }else{
            baseViewHolder.getView(R.id.border).setVisibility(View.VISIBLE);
        }

        baseViewHolder.getView(R.id.delete_btn).setOnClickListener((v)->{
            // The listener is called without a null check, so it must be non-null. The position is
            // read when the click happens, not at bind time, so it stays current after rows above
            // are removed.
            listener.onDelete(historyWord, baseViewHolder.getAdapterPosition());
            EasySwipeMenuLayout easySwipeMenuLayout = baseViewHolder.getView(R.id.es);
            // resetStatus on the row's EasySwipeMenuLayout closes the opened menu once the action
            // has been passed on.
            easySwipeMenuLayout.resetStatus();
        });

        baseViewHolder.getView(R.id.delete_all_btn).setOnClickListener((v)->{
            listener.onDeleteAll();
            EasySwipeMenuLayout easySwipeMenuLayout = baseViewHolder.getView(R.id.es);
            easySwipeMenuLayout.resetStatus();
        });

        baseViewHolder.getView(R.id.content).setOnClickListener((v)->{
            listener.onItemClick(v, baseViewHolder.getAdapterPosition());
            EasySwipeMenuLayout easySwipeMenuLayout = baseViewHolder.getView(R.id.es);
            easySwipeMenuLayout.resetStatus();
        });
    }

}

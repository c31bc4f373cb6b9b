/*
 * Shows search history entries. Each row has the word, its date formatted by DateHelper, a
 * one-letter badge tinted by search type, and a remove button. The remove button's visibility is
 * one flag for the whole adapter, switched by showHideButtonRemove. Taps on a row or its remove
 * button go to ItemHistoryCallback, which may be null.
 */
package eup.mobi.jedictionary.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.databases.HistoryWord;
import eup.mobi.jedictionary.interfaces.ItemHistoryCallback;
import eup.mobi.jedictionary.utils.DateHelper;

import java.util.List;

public class HistoryWordAdapter extends BaseQuickAdapter<HistoryWord, BaseViewHolder> {
    private ItemHistoryCallback listener;

    private boolean showDeleteBtn = false;

    /**
     * The badge colours are read once in the constructor, so binds do no resource lookups.
     */
    private int colorS, colorK, colorW, colorG, colorT;

    public HistoryWordAdapter(@Nullable List<HistoryWord> data, ItemHistoryCallback listener, Context context) {
        super(R.layout.item_history, data);

        this.listener = listener;
        colorS = context.getResources().getColor(R.color.colorS);
        colorK = context.getResources().getColor(R.color.colorK);
        colorW = context.getResources().getColor(R.color.colorW);
        colorG = context.getResources().getColor(R.color.colorG);
        colorT = context.getResources().getColor(R.color.colorT);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryWord item) {
        helper.setText(R.id.word_tv, item.getWord())
                .setText(R.id.date_tv, DateHelper.MillisecondsToString(item.getDate()));

        // search type: 0 word, 1 kanji, 2 sentence, 3 grammar, 4 "T"
        switch (item.getType()) {
            // A type outside 0 to 4 matches no case. The badge then keeps the text and tint its
            // recycled holder last received.
            case 0:
                helper.setText(R.id.type_search_tv, "W");
                // SRC_IN keeps the background shape's alpha and replaces its colour with the type
                // colour.
                helper.getView(R.id.type_search_tv).getBackground().setColorFilter(colorW, PorterDuff.Mode.SRC_IN);
                break;
            case 2:
                helper.setText(R.id.type_search_tv, "S");
                helper.getView(R.id.type_search_tv).getBackground().setColorFilter(colorS, PorterDuff.Mode.SRC_IN);
                break;
            case 1:
                helper.setText(R.id.type_search_tv, "K");
                helper.getView(R.id.type_search_tv).getBackground().setColorFilter(colorK, PorterDuff.Mode.SRC_IN);
                break;
            case 3:
                helper.setText(R.id.type_search_tv, "G");
                helper.getView(R.id.type_search_tv).getBackground().setColorFilter(colorG, PorterDuff.Mode.SRC_IN);
                break;
            case 4:
                helper.setText(R.id.type_search_tv, "T");
                helper.getView(R.id.type_search_tv).getBackground().setColorFilter(colorT, PorterDuff.Mode.SRC_IN);
                break;
        }

        // Both branches are set on every bind, so recycled rows follow the current flag.
        if(showDeleteBtn){
            helper.getView(R.id.remove_ib).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.remove_ib).setVisibility(View.GONE);
        }

        helper.getView(R.id.remove_ib).setOnClickListener(view -> {
            if(listener != null){
                // The position is read when the click happens, not when the row was bound.
                listener.onClickRemove(view, item, helper.getLayoutPosition());
            }
        });

        helper.itemView.setOnClickListener(view -> {
            if(listener != null){
                listener.itemClick(item);
            }
        });
    }

    /**
     * Every row's button changes, so the whole list is rebound instead of single items.
     */
    public void showHideButtonRemove(boolean visible){
        showDeleteBtn = visible;
        notifyDataSetChanged();
    }

}

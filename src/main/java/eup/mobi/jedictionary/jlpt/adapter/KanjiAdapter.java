/*
 * Shows a list of Kanji records as grid cells. BaseQuickAdapter inflates item_kanji for each cell
 * and calls convert to fill it.
 */
package eup.mobi.jedictionary.jlpt.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.databases.Kanji;

import java.util.List;

/**
 * Kanji cells of the JLPT grid, one character each.
 */
public class KanjiAdapter extends BaseQuickAdapter<Kanji, BaseViewHolder> {

    public KanjiAdapter(@Nullable List<Kanji> data) {
        super(R.layout.item_kanji, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Kanji item) {
        // A null character is shown as an empty cell instead of passing null to setText.
        helper.setText(R.id.kanji_tv, item.getKanji() == null ? "" : item.getKanji());
    }
}

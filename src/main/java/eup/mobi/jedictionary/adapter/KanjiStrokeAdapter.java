/*
 * Shows each KanjiStroke's kanji text in item_kanji_stroke, with a null kanji shown as an empty
 * string.
 */
package eup.mobi.jedictionary.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.databases.KanjiStroke;

import java.util.List;

public class KanjiStrokeAdapter extends BaseQuickAdapter<KanjiStroke, BaseViewHolder> {

    public KanjiStrokeAdapter(@Nullable List<KanjiStroke> data) {
        super(R.layout.item_kanji_stroke, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KanjiStroke item) {
        // An empty string is bound rather than skipped, so a recycled row never keeps an earlier
        // kanji.
        helper.setText(R.id.kanji_tv, item.getKanji() == null? "" : item.getKanji());
    }
}

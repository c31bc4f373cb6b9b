/*
 * Shows a list of suggestion strings, one per row of item_word_result_search_by_paint.
 * BaseQuickAdapter creates and recycles the rows, and convert writes each string into word_tv.
 */
package eup.mobi.jedictionary.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import eup.mobi.jedictionary.R;

import java.util.List;

public class WordPaintSuggestAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public WordPaintSuggestAdapter(@Nullable List<String> data) {
        super(R.layout.item_word_result_search_by_paint, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.word_tv, item);
    }
}

package eup.mobi.jedictionary.jlpt.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.databases.Word;
import eup.mobi.jedictionary.utils.StringHelper;

import java.util.List;

/**
 * Word rows of the JLPT and specialized lists: the word, its reading when it differs, and the
 * meanings read from the means column.
 */
public class WordAdapter extends BaseQuickAdapter<Word, BaseViewHolder> {

    public WordAdapter(@Nullable List<Word> data) {
        super(R.layout.item_vocab, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Word item) {
        String word = item.getWord() == null ? "" : item.getWord();
        String phonetic = item.getPhonetic() == null ? "" : item.getPhonetic();
        helper.setText(R.id.tv_word, word);
        helper.setText(R.id.tv_mean, StringHelper.getMean(item.getMeans()));
        helper.setText(R.id.tv_detail, phonetic);
        // A kana word is its own reading, so the reading line is left out for it.
        helper.getView(R.id.tv_detail).setVisibility(phonetic.isEmpty() || phonetic.equals(word) ? View.GONE : View.VISIBLE);
        // These lists show neither a level badge nor a speaker.
        helper.getView(R.id.tv_level).setVisibility(View.GONE);
        helper.getView(R.id.btn_speaker).setVisibility(View.GONE);
    }
}

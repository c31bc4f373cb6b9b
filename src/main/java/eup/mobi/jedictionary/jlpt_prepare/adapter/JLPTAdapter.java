/*
 * Shows a list of JLPTItem entries, filling each row's icon, title and description from its item.
 */
package eup.mobi.jedictionary.jlpt_prepare.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.jlpt_prepare.model.JLPTItem;

import java.util.ArrayList;
import java.util.List;

public class JLPTAdapter extends BaseQuickAdapter<JLPTItem, BaseViewHolder> {
    private ArrayList<JLPTItem> jlptItems;

    public JLPTAdapter(@Nullable List<JLPTItem> jlptItems) {
        // Rows inflate item_list_jlpt_prepare, and the superclass keeps the given list, annotated
        // nullable, as the source convert draws from.
        super(R.layout.item_list_jlpt_prepare, jlptItems);
        this.jlptItems = this.jlptItems;
    }

    @Override
    protected void convert(BaseViewHolder helper, JLPTItem item) {
        ImageView imageView = helper.getView(R.id.image_view);
        imageView.setImageDrawable(item.getIcon());
        // setText returns the holder, so both text views are set in one chained call.
        helper.setText(R.id.title_tv, item.getName()).setText(R.id.desc_tv, item.getDesc());
    }
}

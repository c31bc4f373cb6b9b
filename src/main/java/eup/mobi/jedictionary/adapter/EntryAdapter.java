/*
 * Shows saved entries in swipe-menu rows. Each row has the word in the primary colour, its
 * readings in corner brackets, the meaning, the type and the date. The adapter keeps the full list
 * `entries` next to the shown `mData`. Filtering narrows the shown list by word or meaning, and
 * removals also update the full list. A delete tap goes to the callback and closes the swipe menu;
 * a row tap is passed on through a scale animation.
 */
package eup.mobi.jedictionary.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.databases.Entry;
import eup.mobi.jedictionary.interfaces.ItemEntryCallback;
import eup.mobi.jedictionary.utils.AnimationHelper;
import eup.mobi.jedictionary.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class EntryAdapter extends BaseQuickAdapter<Entry, BaseViewHolder> implements Filterable {

  private ItemEntryCallback listener;
  /**
   * Full list. It is the same object as `mData` until a filter replaces the shown list.
   */
  private List<Entry> entries;

  public EntryAdapter(@Nullable List<Entry> data, ItemEntryCallback listener) {
    super(R.layout.item_entry, data);
    this.listener = listener;
    this.entries = data;
  }

  @Override
  protected void convert(BaseViewHolder helper, final Entry item) {
    // Readings separated by "|" are joined with ", " and wrapped in corner brackets after two
    // spaces. A blank reading shows the word alone. For example, word "abc" with reading "x|y"
    // becomes "abc  「x, y」".
    String data = item.getWord()
            + (item.getPhonetic().trim().isEmpty()
            ? ""
            : ("  「" + item.getPhonetic().replaceAll("\\|", ", ") + "」"));

    Spannable sb = new SpannableString(data);
    // The colour covers only the word's characters, from index 0 to the word's length, leaving the
    // readings uncoloured.
    sb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary))
            , 0, item.getWord().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    if (helper.getAdapterPosition() == getItemCount() - 1) {
      helper.getView(R.id.border).setVisibility(View.INVISIBLE);
    } else {
      helper.getView(R.id.border).setVisibility(View.VISIBLE);
    }

    helper.setText(R.id.word_phonetic_tv, sb)
            .setText(R.id.mean_tv, StringHelper.getMean(item.getMean()))
            .setText(R.id.type, item.getType())
            .setText(R.id.date_tv, item.getDate());

    helper.getView(R.id.delete_btn).setOnClickListener(v -> {
      listener.onDelete(item, helper.getAdapterPosition());

      EasySwipeMenuLayout esl = helper.getView(R.id.es);
      esl.resetStatus();
    });

    // The click reaches listener.onItemClick through AnimationHelper.ScaleAnimation with a 0.96
    // factor.
    helper.getView(R.id.content).setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, () -> listener.onItemClick(item), .96f));
  }

  @Override
  public void remove(int position) {
    // The object is captured before super removes it, so it can also be dropped from the full list
    // when the two lists differ.
    Entry removed = mData.get(position);
    super.remove(position);
    if (entries != null && entries != mData) {
      entries.remove(removed);
    }
  }

  @Override
  public Filter getFilter() {
    return new Filter() {

      @Override
      protected FilterResults performFiltering(CharSequence charSequence) {
        final String charString = charSequence.toString().trim();
        List<Entry> result;

        if (charString.isEmpty()) {
          // Blank input restores every entry.
          result = entries;
        } else {
          List<Entry> filteredList = new ArrayList<>();

          for (Entry cate : entries) {

            // Case-insensitive match against either the word or the raw meaning string, not the
            // getMean text shown in the row.
            if (cate.getWord().toLowerCase().contains(charString.toLowerCase()) || cate.getMean().toLowerCase().contains(charString.toLowerCase())) {
              filteredList.add(cate);
            }
          }

          result = filteredList;
        }

        FilterResults filterResults = new FilterResults();
        filterResults.values = result;
        return filterResults;
      }

      @Override
      protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Swaps only the shown list; `entries` is kept for the next query.
        mData = (ArrayList<Entry>) filterResults.values;
        notifyDataSetChanged();
      }
    };
  }

  @Override
  public void setNewData(@Nullable List<Entry> data) {
    // New data replaces both lists, clearing any active filter.
    entries = data;
    super.setNewData(data);
  }
}

/*
 * Shows categories in swipe-menu rows with name, date and an item count. The count is fetched by
 * queueing each bound row to a handler thread, and setNumberItems writes a count into a row. Two
 * lists are kept: `categories` is the full list, and the library's `mData` is what is shown.
 * Filtering replaces `mData` with a subset, while additions and removals also update `categories`.
 * Delete, edit and row taps go to the callback and then close the row's swipe menu.
 */
package eup.mobi.jedictionary.adapter;

import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.databases.Category;
import eup.mobi.jedictionary.interfaces.ItemCategoryCallback;
import eup.mobi.jedictionary.utils.word.HandlerThreadNumItemCategory;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseQuickAdapter<Category, BaseViewHolder> implements Filterable {

  private ItemCategoryCallback listener;
  /**
   * Full, unfiltered list. It starts as the same object as `mData`, and is only a different list
   * after a filter has run.
   */
  private List<Category> categories;
  /**
   * Count format string, loaded from resources on the first setNumberItems call and reused after
   * that.
   */
  private String _item = null;

  private HandlerThreadNumItemCategory<BaseViewHolder> mHandlerThreadNumItem;

  public CategoryAdapter(@Nullable List<Category> categories, ItemCategoryCallback listener, HandlerThreadNumItemCategory<BaseViewHolder> mHandlerThreadNumItem) {
    super(R.layout.item_category, categories);
    this.mHandlerThreadNumItem = mHandlerThreadNumItem;
    this.listener = listener;
    this.categories = categories;
  }

  @Override
  protected void convert(BaseViewHolder helper, final Category item) {
    helper.setText(R.id.category_tv, item.getName())
            .setText(R.id.date_tv, item.getDate());

    if (helper.getAdapterPosition() == getItemCount() - 1) {
      helper.getView(R.id.border).setVisibility(View.INVISIBLE);
    } else {
      helper.getView(R.id.border).setVisibility(View.VISIBLE);
    }

    // Queues a background count lookup keyed by category id, paired with this holder so the result
    // can be written into this row.
    mHandlerThreadNumItem.queueGetNumItemCategory(helper, item.getId());

    helper.getView(R.id.delete_btn).setOnClickListener(v -> {
      // The position is read at click time, not bind time, so it reflects any moves since the row
      // was bound.
      listener.onItemDeleteClick(item, helper.getAdapterPosition());

      EasySwipeMenuLayout esl = helper.getView(R.id.es);
      esl.resetStatus();
    });

    helper.getView(R.id.edit_btn).setOnClickListener(v -> {
      listener.onItemEditClick(item, helper.getAdapterPosition());

      EasySwipeMenuLayout esl = helper.getView(R.id.es);
      esl.resetStatus();
    });

    helper.getView(R.id.content).setOnClickListener(v -> {
      listener.onItemClick(item, helper.getAdapterPosition());

      EasySwipeMenuLayout esl = helper.getView(R.id.es);
      esl.resetStatus();
    });
  }

  /**
   * Fills the count text by inserting numItems into the string resource format, for example
   * numItems 3.
   */
  public void setNumberItems(BaseViewHolder helper, int numItems) {
    if (_item == null)
      _item = mContext.getResources().getString(R.string._item);

    helper.setText(R.id.number_item_tv, String.format(_item, numItems));
  }

  @Override
  public void addData(@NonNull Category newData) {
    // Creates the backing list when none was given, so super.addData has a list to append to.
    if (mData == null) {
      mData = new ArrayList<>();
    }
    super.addData(newData);

    // When the two lists are the same object, super.addData has already added the item, and adding
    // again would duplicate it. When they differ because of a filter, the item must also go into
    // the full list so it survives clearing the filter.
    if (categories != null && categories != mData) {
      categories.add(newData);
    }

    // Rebinds the row just before the new one so its divider, hidden while it was last, becomes
    // visible. With no header or footer, after a fifth item is added the count is 5 and row 3 is
    // refreshed.
    notifyItemChanged(getItemCount() - 2);
  }

  @Override
  public void remove(int position) {
    // Captures the object before super removes it, so the same object can then be removed from the
    // full list.
    Category removed = mData.get(position);
    super.remove(position);
    if (categories != null && categories != mData) {
      categories.remove(removed);
    }

    // Rebinds the new last row so its divider is hidden.
    notifyItemChanged(getItemCount() - 1);
  }

  public void editName(int position, String name) {
    // Positions at or past the end are ignored. The renamed object is also held by the full list,
    // so the new name survives filtering.
    if (position < getItemCount()) {
      mData.get(position).setName(name);
      notifyItemChanged(position);
    }
  }

  @Override
  public Filter getFilter() {
    return new Filter() {

      @Override
      protected FilterResults performFiltering(CharSequence charSequence) {
        // Blank or whitespace-only input restores the full list.
        final String charString = charSequence.toString().trim();

        List<Category> result;
        if (charString.isEmpty()) {
          result = categories;
        } else {
          List<Category> filteredList = new ArrayList<>();

          for (Category cate : categories) {

            // Case-insensitive substring match on the name; for example, query "ORK" matches
            // "Work".
            if (cate.getName().toLowerCase().contains(charString.toLowerCase())) {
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
        // Only the shown list is replaced; `categories` keeps every item for later filters.
        mData = (ArrayList<Category>) filterResults.values;
        notifyDataSetChanged();
      }
    };
  }

  @Override
  public void setNewData(@Nullable List<Category> data) {
    // New data becomes both the full list and the shown list, so any previous filter is dropped.
    categories = data;
    super.setNewData(data);
  }
}

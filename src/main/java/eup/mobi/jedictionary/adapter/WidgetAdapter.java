/*
 * Lists categories as radio rows, starting with a built-in history entry, and lets the user filter
 * them by name. Two lists are kept. categories holds every entry ever added and is the source for
 * filtering. items holds what is currently shown and is replaced by each filter result. Tapping a
 * row hands its Category to the callback, and the row whose name equals currentCategory is drawn
 * checked.
 */
package eup.mobi.jedictionary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.databases.Category;
import eup.mobi.jedictionary.interfaces.CategoryCallback;

import java.util.ArrayList;
import java.util.List;

public class WidgetAdapter extends RecyclerView.Adapter<WidgetAdapter.ViewHolder> implements Filterable {

    private Context context;
    private CategoryCallback categoryCallback;
    private List<Category> items;
    /**
     * Full set used as the filter source; it starts with its own history entry and receives the
     * same additions as items.
     */
    private List<Category> categories;
    /**
     * Rows are matched against this by name, not id, so it must be non-null when rows bind.
     */
    private String currentCategory;

    public WidgetAdapter(Context context, String currentCategory, CategoryCallback categoryCallback) {
        this.context = context;
        this.items = new ArrayList<>();
        this.categories = new ArrayList<>();
        // The history entry with id -1 is placed first in both lists, so it leads the unfiltered
        // list and precedes any added categories.
        items.add(new Category(-1, context.getResources().getString(R.string.history), ""));
        categories.add(new Category(-1, context.getResources().getString(R.string.history), ""));
        this.currentCategory = currentCategory;

        this.categoryCallback = categoryCallback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (position < items.size()) {
            final Category category = items.get(position);
            holder.textView.setText(category.getName());
            // The comparison is exact and case-sensitive; the same check drives both the radio
            // state and the label's selected state.
            boolean checked = currentCategory.equals(category.getName());
            holder.radioButton.setChecked(checked);
            holder.textView.setSelected(checked);

            // Hides the divider under the last shown row only; after filtering, that is the last
            // matching row.
            holder.border.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
            holder.itemView.setOnClickListener(v -> {
                if (categoryCallback != null) categoryCallback.execute(category);
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addData(List<Category> list) {
        // Appends to both lists without checking for duplicates, then redraws all rows.
        items.addAll(list);
        categories.addAll(list);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.radio_btn)
        AppCompatRadioButton radioButton;
        @BindView(R.id.text_view)
        TextView textView;
        @BindView(R.id.border)
        View border;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // An empty or whitespace-only query restores a copy of the full list. Otherwise
                // each name is kept if it contains the query, ignoring case; for example, the
                // query "ani" keeps "Animals".
                String charString = constraint.toString().trim();

                List<Category> result;
                if (charString.isEmpty()) {
                    result = new ArrayList<>(categories);
                } else {
                    List<Category> filteredList = new ArrayList<>();
                    for (Category row : categories) {
                        if (row.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                // Filter runs this off the UI thread, so it only reads categories and builds a new
                // list; items is replaced later in publishResults.
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The values are always an ArrayList built above, so the cast holds; the previous
                // items list is dropped, not modified.
                items = (ArrayList<Category>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}

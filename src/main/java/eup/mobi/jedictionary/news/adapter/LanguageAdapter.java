/*
 * Lists languages from LanguageHelper, filtered by a search string, and checks the radio button of
 * the one whose name equals the current language name. onQueryTextChange replaces the whole list
 * with a new lookup and rebinds every row. Tapping a row hands its LanguageItem to the callback;
 * the check mark does not move, because currentLanguageName is set only in the constructor.
 */
package eup.mobi.jedictionary.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.model.LanguageItem;
import eup.mobi.jedictionary.news.listener.LanguageItemCallback;
import eup.mobi.jedictionary.utils.LanguageHelper;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
    private Context context;
    private LanguageItemCallback languageItemCallback;
    private ArrayList<LanguageItem> arrayList;
    /**
     * Compared by name against each item with equals called on it, so it must not be null.
     */
    private String currentLanguageName;

    public LanguageAdapter(Context context, String currentLanguageName, LanguageItemCallback languageItemCallback) {
        this.context = context;
        this.languageItemCallback = languageItemCallback;
        // Starts from LanguageHelper's result for an empty search term.
        arrayList = LanguageHelper.getListLanguage("");
        this.currentLanguageName = currentLanguageName;
    }

    @NonNull
    @Override
    public LanguageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_language, viewGroup, false);
        return new LanguageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageAdapter.ViewHolder viewHolder, int position) {
        if(position < arrayList.size()){
            LanguageItem languageItem = arrayList.get(position);
            viewHolder.textView.setText(languageItem.getName());
            // Selection matches by name, not by position, so it stays correct after filtering
            // reorders or shortens the list.
            boolean isSelected = currentLanguageName.equals(languageItem.getName());
            viewHolder.radioButton.setChecked(isSelected);
            viewHolder.textView.setSelected(isSelected);
            // Hides the divider below the last row of the current list only.
            viewHolder.border.setVisibility(position == arrayList.size()-1 ? View.GONE : View.VISIBLE);
            // The item is captured at bind time; a new search rebinds all rows, so each listener
            // keeps the item its row shows.
            viewHolder.itemView.setOnClickListener(view -> languageItemCallback.execute(languageItem));
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public void onQueryTextChange(String search) {
        // A full notifyDataSetChanged is needed, since the new list may differ from the old one in
        // length and order.
        arrayList = LanguageHelper.getListLanguage(search);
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
}

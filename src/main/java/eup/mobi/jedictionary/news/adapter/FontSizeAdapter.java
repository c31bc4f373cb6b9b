/*
 * Shows a fixed list of 31 font sizes, 10 through 40, and checks the radio button of the size
 * saved in preferences. Tapping a row passes the row position rather than the size to the
 * callback, so size 10 arrives as 0 and size 40 as 30.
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
import eup.mobi.jedictionary.interfaces.IntegerCallback;
import eup.mobi.jedictionary.utils.PreferenceHelper;

public class FontSizeAdapter extends RecyclerView.Adapter<FontSizeAdapter.ViewHolder> {
    private Context context;
    private IntegerCallback integerCallback;
    private PreferenceHelper preferenceHelper;

    /**
     * Number of rows; row i shows size i + 10, so the last row, 30, shows 40.
     */
    private final int count = 31;

    public FontSizeAdapter(Context context, IntegerCallback integerCallback) {
        this.context = context;
        this.integerCallback = integerCallback;
        // The stored size is read again on every bind, so a newly saved size shows as checked once
        // the rows are rebound.
        preferenceHelper = new PreferenceHelper(context, "eup.mobi.jedictionary");
    }

    @NonNull
    @Override
    public FontSizeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        // Reuses the language row layout, which has the same radio button, label and divider ids.
        View view = LayoutInflater.from(context).inflate(R.layout.item_language, viewGroup, false);
        return new FontSizeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FontSizeAdapter.ViewHolder viewHolder, int position) {
        // Always true, because getItemCount returns count.
        if(position < count){
            int value = position + 10;
            viewHolder.textView.setText(String.valueOf(value));
            boolean isSelected = preferenceHelper.getFontSize()==value;
            viewHolder.radioButton.setChecked(isSelected);
            viewHolder.textView.setSelected(isSelected);
            // Hides the divider below the last row only.
            viewHolder.border.setVisibility(position==count-1?View.GONE:View.VISIBLE);
            // Position is captured at bind time; rows never move, because the count is fixed.
            viewHolder.itemView.setOnClickListener(view -> integerCallback.execute(position));
        }
    }

    @Override
    public int getItemCount() {
        return count;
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

/*
 * Shows a fixed list of six level rows in a RecyclerView. Row 0 carries the hide string and rows 1
 * to 5 read N1 to N5. Each row's radio button and text selection come from the level stored in
 * PreferenceHelper. A tap passes the row's position to the IntegerCallback; the adapter itself
 * never writes the stored level.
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

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.interfaces.IntegerCallback;
import eup.mobi.jedictionary.utils.PreferenceHelper;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.ViewHolder> {
    /**
     * Row count: getItemCount returns it, and onBindViewHolder uses it both to guard positions and
     * to find the last row.
     */
    private final int count = 6;
    private Context context;
    private IntegerCallback integerCallback;
    private PreferenceHelper preferenceHelper;

    public LevelAdapter(Context context, IntegerCallback integerCallback) {
        this.context = context;
        this.integerCallback = integerCallback;
        // Uses the same preferences name as NewsAdapter and TranslateAdapter, so the level read
        // here is that shared setting.
        preferenceHelper = new PreferenceHelper(context, "eup.mobi.jedictionary");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_language, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (position < count) {
            if (position == 0) {
                holder.textView.setText(holder.hide);
            } else {
                holder.textView.setText("N" + position);
            }
            // The selection is read from preferences on every bind, so after the callback changes
            // the stored level, rows only show the new check once they are rebound.
            boolean isSelected = (preferenceHelper.getShowUnderLineHighLightLevel() == position);
            holder.radioButton.setChecked(isSelected);
            holder.textView.setSelected(isSelected);
            // Only the last row (position 5) hides its border, so no divider follows the final
            // item.
            holder.border.setVisibility(position == count - 1 ? View.GONE : View.VISIBLE);
            // The listener captures this bind's position, and the next bind of the holder replaces
            // it.
            holder.itemView.setOnClickListener(v -> integerCallback.execute(position));
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.radio_btn)
        AppCompatRadioButton radioButton;
        @BindString(R.string.hide)
        String hide;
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

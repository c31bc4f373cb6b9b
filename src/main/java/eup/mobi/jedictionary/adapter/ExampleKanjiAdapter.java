/*
 * Shows kanji example strings with the search terms highlighted. A "|" in an item marks the end of
 * a leading segment, which is drawn in white in night mode and black otherwise; that first "|" is
 * removed before display. The first case-insensitive occurrence of `query` is coloured, and so is
 * the first occurrence of `converted` when it differs from `query` after trimming. The highlight
 * colour and night flag are set whenever a holder is created and are shared by every row.
 */
package eup.mobi.jedictionary.adapter;

import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.utils.PreferenceHelper;

import java.util.List;

public class ExampleKanjiAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private String query;
    private String converted;
    @ColorInt
    private int colorMatches;
    private boolean isNight;

    public ExampleKanjiAdapter(@Nullable List<String> data, String query, String converted) {
        super(R.layout.item_example_kanji, data);
        this.query = query;
        this.converted = converted;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder helper = super.onCreateDefViewHolder(parent, viewType);

        TextView contentTV = helper.getView(R.id.content_tv);

        // Read on each holder creation and stored in a field shared by every row.
        isNight = new PreferenceHelper(parent.getContext(), "eup.mobi.jedictionary").isNightMode();

        // On API 16 and above, the highlight colour comes from the TextView. Below that, it is the
        // accent colour at night or the primary colour by day.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            colorMatches = contentTV.getHighlightColor();
        } else {
            colorMatches = ContextCompat.getColor(mContext, isNight ? R.color.colorAccent : R.color.colorPrimary);
        }

        return helper;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Only the first "|" is removed, so its index in the raw string equals the length of the
        // leading part. For example, "ab|cd" gives splitAt 2, clean "abcd", and colours "ab".
        int splitAt = item.indexOf("|");
        String clean = item.replaceFirst("\\|", "");

        Spannable sb = new SpannableString(clean);

        // Both sides are upper-cased, so the match ignores case; only the first occurrence is
        // used. Query "c" in "abcd" gives index 2 and a span from 2 to 3.
        int index = clean.toUpperCase().indexOf(query.toUpperCase());

        if (splitAt >= 0) {
            sb.setSpan(new ForegroundColorSpan(isNight ? Color.WHITE : Color.BLACK), 0, splitAt, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (index >= 0) {
            sb.setSpan(new ForegroundColorSpan(colorMatches), index, index + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Skips the second search when the two terms are equal after trimming.
        if (!query.trim().equals(converted.trim())) {
            index = clean.toUpperCase().indexOf(converted.toUpperCase());

            if (index >= 0) {
                sb.setSpan(new ForegroundColorSpan(colorMatches), index, index + converted.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        helper.setText(R.id.content_tv, sb);

        // GONE, unlike the INVISIBLE used in the other adapters, also removes the divider's space
        // on the last row.
        if (helper.getAdapterPosition() == getItemCount() - 1) {
            helper.getView(R.id.border).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.border).setVisibility(View.VISIBLE);
        }
    }

    public String getQuery() {
        return query;
    }

    /**
     * Does not rebind rows; the new term is applied on the next bind.
     */
    public void setQuery(String query) {
        this.query = query;
    }

    public String getConverted() {
        return converted;
    }

    public void setConverted(String converted) {
        this.converted = converted;
    }
}

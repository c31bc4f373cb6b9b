/*
 * Lists search suggestions or, when the query is empty, history entries. Each entry is a string in
 * which an optional pipe marks a split point. With a query, the pipe is removed, the text before
 * it is drawn in plain black or white depending on night mode, and the first case-insensitive
 * occurrence of the query is tinted with a match colour. The converted form of the query is tinted
 * the same way when it differs, and a search icon is shown. Without a query, the string is shown
 * unchanged beside a history icon.
 */
package eup.mobi.jedictionary.adapter;

import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.utils.PreferenceHelper;

import java.util.List;

public class SuggestionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * The query starts empty, so the history branch is taken until a query is given; setQuery only
     * assigns the field and does not refresh rows.
     */
    private String query = "";
    /**
     * converted must be non-null whenever the query is non-empty, since convert trims it and
     * searches for it.
     */
    private String converted;

    public SuggestionAdapter(@Nullable List<String> data, String query, String converted) {
        super(R.layout.item_suggestion, data);
        this.query = query;
        this.converted = converted;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateDefViewHolder(parent, viewType);
        TextView lbContent = baseViewHolder.getView(R.id.content_tv);
        // isNight and colorMatches are adapter fields, so each new holder overwrites them and
        // every later bind uses the latest values.
        isNight = new PreferenceHelper(parent.getContext(), "eup.mobi.jedictionary").isNightMode();
        // On API 16 and later, the content TextView's own highlight colour is used. Older versions
        // use the accent colour at night and the primary colour by day.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            colorMatches = lbContent.getHighlightColor();
        }else{
            colorMatches = ContextCompat.getColor(mContext, isNight ? R.color.colorAccent : R.color.colorPrimary);
        }
        return baseViewHolder;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String keyword) {
        if(!query.isEmpty()) {
            // Removing the first pipe shifts only the characters after it, so its index in the
            // keyword is the length of the prefix in content. For example, "abc|def" gives 3 and
            // the content "abcdef", so "abc" is drawn in the plain colour.
            int delimeter = keyword.indexOf("|");
            String content = keyword.replaceFirst("\\|", "");

            Spannable spannable = new SpannableString(content);
            // Both sides are upper-cased so the search ignores case, and only the first match is
            // tinted. With the query "cd" in "abcdef", the span covers indexes 2 to 4.
            int startIndex = content.toUpperCase().indexOf(query.toUpperCase());
            if (delimeter >= 0) {
                spannable.setSpan(
                        new ForegroundColorSpan(isNight ? Color.WHITE: Color.BLACK),
                        0,
                        delimeter,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
            if (startIndex >= 0) {
                spannable.setSpan(
                        new ForegroundColorSpan(colorMatches),
                        startIndex,
                        startIndex + query.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
            // also highlight the converted form of the query when it differs
            if (!query.trim().equals(converted.trim())) {
                // This step is skipped when query and converted are equal after trimming, so the
                // same text is not searched twice.
                int convertedIndex = content.toUpperCase().indexOf(converted.toUpperCase());
                if (convertedIndex >= 0) {
                    spannable.setSpan(
                            new ForegroundColorSpan(colorMatches),
                            convertedIndex,
                            convertedIndex + converted.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
            }

            baseViewHolder.setText(R.id.content_tv, spannable);
            ImageView leftIcon = baseViewHolder.getView(R.id.left_icon);
            leftIcon.setImageDrawable(mContext.getResources().getDrawable((R.drawable.ic_search)));
        }else{
            // History rows are not split, so any pipe in the keyword stays visible.
            baseViewHolder.setText(R.id.content_tv, keyword);
            ImageView leftIcon = baseViewHolder.getView(R.id.left_icon);
            leftIcon.setImageDrawable(mContext.getResources().getDrawable((R.drawable.ic_history)));
        }
    }

    /**
     * The colour used for both the query span and the converted span; it is set in
     * onCreateDefViewHolder before any bind.
     */
    @ColorInt
    private int colorMatches;

    /**
     * Chooses white or black for the text before the pipe; it is read from PreferenceHelper when
     * each holder is created.
     */
    private boolean isNight;

    public String getQuery() {
        return query;
    }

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

/*
 * Shows a list of analysed sentence parts, one row per string. A string of the form
 * word|reading|meaning is split on the pipe and shown as a word, a bracketed reading and a
 * meaning, while a string without a pipe is shown as plain text. Tapping a split row passes its
 * first part to the item callback, and the speaker button passes it to the speak callback. The
 * divider is hidden under the last row.
 */
package eup.mobi.jedictionary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.interfaces.StringCallback;
import eup.mobi.jedictionary.utils.StringHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SentenceAnalyticAdapter extends RecyclerView.Adapter<SentenceAnalyticAdapter.ViewHolder> {

    /**
     * The list is held by reference, not copied, and getItemCount reads its size, so any change to
     * it needs a RecyclerView notify call before it shows.
     */
    private List<String> items;

    /**
     * Either callback may be null; each click handler checks for null before calling it.
     */
    private StringCallback itemClickListener;

    private StringCallback speakClickListener;

    public SentenceAnalyticAdapter(List<String> items, StringCallback itemClickListener, StringCallback speakClickListener){
        this.items = items;
        this.itemClickListener = itemClickListener;
        this.speakClickListener = speakClickListener;
    }

    @NonNull
    @Override
    public SentenceAnalyticAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SentenceAnalyticAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sentence_analytics, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull SentenceAnalyticAdapter.ViewHolder viewHolder, int position) {

        // A position past the end of the list binds nothing.
        if(position < this.items.size()) {
            String item = this.items.get(position);
            // A null or empty string returns early, so the row keeps whatever the recycled holder
            // showed before.
            if(item == null || item.isEmpty()) return;
            if (item.contains("|")) {
                // split drops trailing empty strings, so "word|" gives one part, "|" or "||" give
                // none (hence the size check next), and "word||mean" keeps the empty middle part.
                List<String> results = new ArrayList<>(Arrays.asList(item.split("\\|")));
                if(results.size() >= 1) {
                    viewHolder.meanTv.setVisibility(View.VISIBLE);
                    viewHolder.wordTv.setVisibility(View.VISIBLE);
                    viewHolder.rightBtn.setVisibility(View.VISIBLE);
                    viewHolder.wordTv.setText(results.get(0));
                    // The reading is hidden when it is absent or equals the *** marker; otherwise
                    // it is wrapped in corner brackets, so "word|yomi|mean" shows 「yomi」.
                    if(results.size() >= 2 && !results.get(1).equals("***")){
                        viewHolder.phoneticTv.setVisibility(View.VISIBLE);
                        viewHolder.phoneticTv.setText("「" + results.get(1) + "」");
                    }else{
                        viewHolder.phoneticTv.setVisibility(View.GONE);
                    }

                    // With only two parts, the meaning text is cleared.
                    if(results.size() >= 3){
                        // The third part is passed through StringHelper.capitalizeFirstText before
                        // display; any parts after the third are ignored.
                        viewHolder.meanTv.setText(StringHelper.capitalizeFirstText(results.get(2)));
                    }else{
                        viewHolder.meanTv.setText("");
                    }

                    // Listeners are set again on every bind, and each lambda captures this bind's
                    // results list, so a recycled holder reports the word it currently shows.
                    viewHolder.rightBtn.setOnClickListener((v)->{
                        if(speakClickListener != null){
                            speakClickListener.execute(results.get(0));
                        }
                    });

                    viewHolder.itemView.setOnClickListener((v)->{
                        if(itemClickListener != null){
                            itemClickListener.execute(results.get(0));
                        }
                    });

                }else{
                    // Reached only when every part is empty, as with "||"; all four views are
                    // hidden.
                    viewHolder.wordTv.setVisibility(View.GONE);
                    viewHolder.phoneticTv.setVisibility(View.GONE);
                    viewHolder.meanTv.setVisibility(View.GONE);
                    viewHolder.rightBtn.setVisibility(View.GONE);
                }

            }else{
                viewHolder.phoneticTv.setVisibility(View.GONE);
                viewHolder.meanTv.setVisibility(View.GONE);
                viewHolder.rightBtn.setVisibility(View.GONE);
                viewHolder.wordTv.setVisibility(View.VISIBLE);
                // A plain row removes any item click listener that an earlier split row set on
                // this recycled holder. The speaker button is hidden, so its listener is not
                // touched.
                viewHolder.itemView.setOnClickListener(null);
                viewHolder.wordTv.setText(item);
            }

            // Only the last position hides the divider. Both branches set visibility because
            // holders are reused across positions.
            if(position == this.items.size() - 1){
                viewHolder.border.setVisibility(View.GONE);
            }else{
                viewHolder.border.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.btn_right)
        ImageButton rightBtn;
        @BindView(R.id.word_tv)
        TextView wordTv;
        @BindView(R.id.phonetic_tv)
        TextView phoneticTv;
        @BindView(R.id.mean_tv)
        TextView meanTv;
        @BindView(R.id.border)
        View border;

        /**
         * ButterKnife.bind fills the five annotated fields in the same way
         * SentenceAnalyticAdapter$ViewHolder_ViewBinding does.
         */
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Drives a RecyclerView that lists tests followed by one extra trailing row. Each test row gets a
 * numbered round badge, its name, and a click that reports its position through itemClick. The
 * trailing row reports clicks through requireClick. Each test row's holder and item are queued on
 * a HandlerThreadJLPT. showDataTest fills in the last score, the pass or fail mark and the
 * continue marker, and records tests with saved state in a shared map.
 */
package eup.mobi.jedictionary.jlpt_prepare.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.interfaces.IntegerCallback;
import eup.mobi.jedictionary.interfaces.VoidCallback;
import eup.mobi.jedictionary.jlpt_prepare.model.JLPTTestJsonObject.DataTest;
import eup.mobi.jedictionary.utils.AnimationHelper;
import eup.mobi.jedictionary.utils.ColorGenerator;
import eup.mobi.jedictionary.utils.TextDrawable;
import eup.mobi.jedictionary.utils.jlpt_prepare.HandlerThreadJLPT;

import java.util.HashMap;
import java.util.List;

public class JLPTLevelAdapter extends RecyclerView.Adapter<JLPTLevelAdapter.JLPTLevelViewHolder> {
    private Context context;
    private List<DataTest> items;
    private IntegerCallback itemClick;
    private HandlerThreadJLPT<JLPTLevelViewHolder> handler;
    private VoidCallback requireClick;
    /**
     * Changed only by showDataTest, keyed by test id, so it covers only tests whose rows have been
     * shown; getMapSaveState returns this same instance.
     */
    private HashMap<String, DataTest> mapSaveState = new HashMap<>();

    public JLPTLevelAdapter(Context context,
                            List<DataTest> items,
                            HandlerThreadJLPT<JLPTLevelViewHolder> handler,
                            IntegerCallback itemClick, VoidCallback requireClick) {
        this.context = context;
        this.items = items;
        this.itemClick = itemClick;
        this.handler = handler;
        this.requireClick = requireClick;
    }

    @NonNull
    @Override
    public JLPTLevelViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Type 0 is a test row; any other type, which getItemViewType gives only for the trailing
        // position, uses the more-tests layout.
        if (viewType == 0) {
            return new JLPTLevelViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_jlpt_level_test, viewGroup, false));
        }
        return new JLPTLevelViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_jlpt_more_test, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull JLPTLevelViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            // Guards the items lookup so a test-type row never indexes past the end of the list.
            if (position < items.size()) {
                DataTest item = items.get(position);
                // A fresh random color is drawn on every bind, so a badge may change color when
                // its row is rebound after scrolling.
                int color = ColorGenerator.MATERIAL.getRandomColor();
                // Badge numbers are 1-based: position 0 shows "1".
                String text = String.valueOf(position + 1);
                TextDrawable drawable = TextDrawable.builder().buildRound(text, color);
                if (holder.iv_icon != null)
                    holder.iv_icon.setImageDrawable(drawable);
                if (item.getName() != null) {
                    holder.tv_name.setText(item.getName());
                }
                // Score and saved-state details are not set here; the holder and its item are
                // handed to the handler instead.
                handler.queueDataTest(holder, item);
                // The lambda captures position at bind time and passes it to itemClick through the
                // scale animation helper.
                holder.itemView.setOnClickListener(v ->
                        AnimationHelper.ScaleAnimation(v, itemClick, position));
            }
        } else {
            holder.itemView.setOnClickListener(v ->
                    AnimationHelper.ScaleAnimation(v, requireClick, 0.94f));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The trailing row sits at index items.size(): with 5 items, positions 0 to 4 are type 0
        // and position 5 is type 1.
        if (position == items.size()) return 1;
        return 0;
    }

    @Override
    public int getItemCount() {
        // One more than the item count for the trailing row, so an empty list still shows that one
        // row.
        return items.size() + 1;
    }

    public HashMap<String, DataTest> getMapSaveState() {
        return mapSaveState;
    }

    public List<DataTest> getItems() {
        return items;
    }

    /**
     * Non-static so showDataTest can reach the adapter's context and mapSaveState.
     */
    public class JLPTLevelViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rootView)
        RelativeLayout rootView;
        @BindView(R.id.iv_icon)
        @Nullable
        ImageView iv_icon;
        @BindView(R.id.iv_passed)
        @Nullable
        ImageView iv_passed;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_point)
        @Nullable
        TextView tv_point;
        @BindView(R.id.tv_countinue)
        @Nullable
        TextView tv_continue;

        public JLPTLevelViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("SetTextI18n")
        public void showDataTest(DataTest dataTest) {

            // A null point means the test has no recorded score, so the score and pass views are
            // hidden in the else branch.
            if (dataTest.getPoint() != null) {
                String strMark = context.getResources().getString(R.string.last_score);
                // The placeholder's offset is taken from the template before formatting, so the
                // number starts at that offset in the result.
                int index = strMark.indexOf("%d");
                strMark = String.format(strMark, dataTest.getPoint());
                // The "s" is added only for scores above 1 and only when the text contains
                // "point"; a template "Score: %d point" with 3 becomes "Score: 3 points".
                if (dataTest.getPoint() > 1) {
                    if (strMark.contains("point")) {
                        strMark = strMark.concat("s");
                    }
                }
                Spannable spannable = new SpannableString(strMark);
                // Colors red from the number to the end of the text; with "Score: %d point" the
                // index is 7. An index of 0 or -1 (no placeholder) leaves the text uncolored.
                if (index > 0)
                    spannable.setSpan(new ForegroundColorSpan(Color.RED)
                            , index, strMark.length()
                            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_point.setText(spannable, TextView.BufferType.SPANNABLE);
                tv_point.setVisibility(View.VISIBLE);
                if (dataTest.getPassed())
                    iv_passed.setImageResource(R.drawable.img_passed);
                else {
                    iv_passed.setImageResource(R.drawable.img_not_passed);
                }
                iv_passed.setVisibility(View.VISIBLE);

            } else {
                tv_point.setVisibility(View.GONE);
                iv_passed.setVisibility(View.GONE);
            }
            // A non-empty saved state shows the continue marker and records the test by id; a null
            // or empty one hides the marker and drops any earlier entry, keeping the map in step
            // with what is shown.
            if (dataTest.getSave_state() != null && !dataTest.getSave_state().isEmpty()) {
                tv_continue.setVisibility(View.VISIBLE);
                mapSaveState.put(dataTest.getId(), dataTest);
            } else {
                mapSaveState.remove(dataTest.getId());
                tv_continue.setVisibility(View.GONE);
            }
        }
    }
}

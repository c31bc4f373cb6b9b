/*
 * Renders news items in a BaseQuickAdapter list. Each bind queues the title and the id, keyed by
 * the holder, on two handler threads, one for furigana and one for the seen check. The bind itself
 * fills the date, the image, the text sizes and a JLPT level chart. JLPT counts come from the
 * item, or are parsed from its JSON and stored back on the item. While attached to a RecyclerView
 * the adapter is subscribed on the default EventBus and rebinds all rows when a furigana setting
 * change arrives.
 */
package eup.mobi.jedictionary.news.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.news.model.BaseNewsItem;
import eup.mobi.jedictionary.news.model.NewsContentJSONObject;
import eup.mobi.jedictionary.utils.DateHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.eventbus.EventSettingsHelper;
import eup.mobi.jedictionary.utils.news.HandlerThreadCheckSeen;
import eup.mobi.jedictionary.utils.word.HandlerThreadFurigana;
import eup.mobi.jedictionary.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseQuickAdapter<BaseNewsItem, BaseViewHolder> {
    private float fontSize;
    private HandlerThreadCheckSeen<BaseViewHolder> mHandlerCheckSeen;
    private HandlerThreadFurigana<BaseViewHolder> mHandlerFurigana;
    private OnItemClickListener onItemClickListener;

    public NewsAdapter(@Nullable List<BaseNewsItem> data, Context context, OnItemClickListener onItemClickListener, HandlerThreadFurigana<BaseViewHolder> handlerFurigana, HandlerThreadCheckSeen<BaseViewHolder> handlerCheckSeen) {
        super(R.layout.item_news, data);
        mHandlerFurigana = handlerFurigana;
        mHandlerCheckSeen = handlerCheckSeen;
        this.onItemClickListener = onItemClickListener;
        PreferenceHelper preferenceHelper = new PreferenceHelper(context, "eup.mobi.jedictionary");
        // Scales the 10sp base pixel size by the stored font size relative to
        // Constants.DEFAULT_FONT_SIZE. A stored size equal to the default gives exactly the base
        // size, and twice the default doubles it.
        fontSize = (context.getResources().getDimensionPixelSize(R.dimen.sp_10) * preferenceHelper.getFontSize()) / Constants.DEFAULT_FONT_SIZE;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseNewsItem item) {
        // These two lookups are queued against this holder rather than done here; any result is
        // applied by the handler threads.
        mHandlerFurigana.queueConvertFurigana(helper, item.getTitle());
        mHandlerCheckSeen.queueCheckSeen(helper, item.getId());

        helper.setText(R.id.pubdate_tv, DateHelper.double2String(item.getPubdate()));
        // Without a URL, any pending Picasso load into this recycled ImageView is cancelled first.
        // Otherwise an earlier item's image could still arrive after the placeholder is set.
        if (item.getImageUrl() != null && !item.getImageUrl().isEmpty()) {
            Picasso.get().load(item.getImageUrl())
                    .placeholder(R.drawable.img_news)
                    .into((ImageView) helper.getView(R.id.image_view));
        } else {
            Picasso.get().cancelRequest((ImageView) helper.getView(R.id.image_view));
            ((ImageView) helper.getView(R.id.image_view)).setImageResource(R.drawable.img_news);
        }
        ((TextView) helper.getView(R.id.pubdate_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.fontSize);
        ((TextView) helper.getView(R.id.seen_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.fontSize);
        // A successful parse is stored on the item, so later binds skip it. If parsing throws or
        // yields no result, jlpt stays null and the chart is hidden.
        if (item.getJlpt() == null && item.getJson() != null) {
            try {
                NewsContentJSONObject jsonObject = new Gson().fromJson(item.getJson(), NewsContentJSONObject.class);
                if (jsonObject.getResult() != null) {
                    item.setJlpt(jsonObject.getResult().getJlpt());
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        // jlpt is read as N1 to N5 in order and needs at least five entries. Each non-zero count
        // becomes its bar's weight. For example, counts 2,0,1,0,1 give N1 half the width and N3
        // and N5 a quarter each, and hide N2 and N4.
        if (item.getJlpt() != null) {
            ArrayList<Integer> jlpt = item.getJlpt();
            LinearLayout.LayoutParams params;

            // Width 0 lets the weight alone set the width. A zero count skips these params and
            // just hides the bar.
            params = new LinearLayout.LayoutParams(0, 100);
            params.weight = jlpt.get(0);
            if (jlpt.get(0) != 0) {
                helper.getView(R.id.view_N1).setLayoutParams(params);
                helper.getView(R.id.view_N1).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.view_N1).setVisibility(View.GONE);
            }


            params = new LinearLayout.LayoutParams(0, 100);
            params.weight = jlpt.get(1);
            if (jlpt.get(1) != 0) {
                helper.getView(R.id.view_N2).setLayoutParams(params);
                helper.getView(R.id.view_N2).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.view_N2).setVisibility(View.GONE);
            }

            params = new LinearLayout.LayoutParams(0, 100);
            params.weight = jlpt.get(2);
            if (jlpt.get(2) != 0) {
                helper.getView(R.id.view_N3).setLayoutParams(params);
                helper.getView(R.id.view_N3).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.view_N3).setVisibility(View.GONE);
            }
            params = new LinearLayout.LayoutParams(0, 100);
            params.weight = jlpt.get(3);
            if (jlpt.get(3) != 0) {
                helper.getView(R.id.view_N4).setLayoutParams(params);
                helper.getView(R.id.view_N4).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.view_N4).setVisibility(View.GONE);
            }
            params = new LinearLayout.LayoutParams(0, 100);
            params.weight = jlpt.get(4);
            if (jlpt.get(4) != 0) {
                helper.getView(R.id.view_N5).setLayoutParams(params);
                helper.getView(R.id.view_N5).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.view_N5).setVisibility(View.GONE);
            }
            helper.getView(R.id.layout_chart_level).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.layout_chart_level).setVisibility(View.GONE);
        }
        // getAdapterPosition is read at click time rather than captured at bind, so the reported
        // position follows later moves of the item.
        helper.getView(R.id.title_fv).setOnClickListener(view -> onItemClickListener.onItemClick(NewsAdapter.this, helper.itemView, helper.getAdapterPosition()));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registration is what lets onEventMainThread receive events. It is balanced by the
        // unregister in onDetachedFromRecyclerView, so the bus does not keep holding the adapter.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * EventBus finds this method by its name and calls it on the main thread. Only FURIGANA
     * changes trigger a full rebind, which queues furigana work again for every row that is bound.
     */
    public void onEventMainThread(EventSettingsHelper eventSettingsHelper) {
        if (eventSettingsHelper.getStateChange() == EventSettingsHelper.StateChange.FURIGANA) {
            notifyDataSetChanged();
        }
    }
}

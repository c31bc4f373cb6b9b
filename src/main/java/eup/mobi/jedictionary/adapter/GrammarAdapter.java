/*
 * Binds each Grammar row of item_grammar. The isVi flag chooses the Vietnamese or English meaning,
 * explanation and category. The grammar and usage strings are handed to two furigana handlers.
 * Examples fill a nested list through ExampleAdapter, and one view pool is shared by the nested
 * lists of all rows. While attached to a RecyclerView the adapter is registered on the default
 * EventBus, so a furigana settings change rebinds every row. The handlers and callbacks come from
 * the caller and are only passed on.
 */
package eup.mobi.jedictionary.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.greenrobot.event.EventBus;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.databases.Grammar;
import eup.mobi.jedictionary.interfaces.ExampleCallback;
import eup.mobi.jedictionary.interfaces.StringCallback;
import eup.mobi.jedictionary.utils.eventbus.EventSettingsHelper;
import eup.mobi.jedictionary.utils.word.HandlerThreadFurigana;

import java.util.List;

public class GrammarAdapter extends BaseQuickAdapter<Grammar, BaseViewHolder> {
    private boolean isVi;
    private HandlerThreadFurigana<ExampleAdapter.ViewHolder> mHandlerFuriganaExample;
    private HandlerThreadFurigana<BaseViewHolder> mHandlerFuriganaGrammar;
    private HandlerThreadFurigana<BaseViewHolder> mHandlerFuriganaUsage;
    private StringCallback speakClickListener;
    private ExampleCallback itemExampleClick;

    /**
     * Shared by every row's nested example list, so example views that scroll off in one row can
     * be reused by another row instead of being inflated again.
     */
    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    public GrammarAdapter(@Nullable List<Grammar> data, boolean isVi,
                          HandlerThreadFurigana<ExampleAdapter.ViewHolder> mHandlerFuriganaExample,
                          HandlerThreadFurigana<BaseViewHolder> mHandlerFuriganaGrammar,
                          HandlerThreadFurigana<BaseViewHolder> mHandlerFuriganaUsage,
                          StringCallback speakClickListener, ExampleCallback itemExampleClick) {
        super(R.layout.item_grammar, data);

        this.isVi = isVi;
        this.mHandlerFuriganaExample = mHandlerFuriganaExample;
        this.mHandlerFuriganaGrammar = mHandlerFuriganaGrammar;
        this.mHandlerFuriganaUsage = mHandlerFuriganaUsage;
        this.speakClickListener = speakClickListener;
        this.itemExampleClick = itemExampleClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, Grammar item) {
        // Meaning, explanation and category follow the language flag; indexN is shown the same in
        // both languages.
        helper.setText(R.id.mean_tv, isVi? item.getMeaning_vi() : item.getMeaning_en())
                .setText(R.id.explain_tv, isVi? item.getExplain_vi() : item.getExplain_en())
                .setText(R.id.indexN_tv, item.getIndexN())
                .setText(R.id.category_tv, isVi? item.getCategoryV() : item.getCategoryE());

        // Grammar and usage go to separate handlers, with this holder as the target, instead of
        // being set as text here.
        mHandlerFuriganaGrammar.queueConvertFurigana(helper, item.getGrammar());
        mHandlerFuriganaUsage.queueConvertFurigana(helper, item.getUsage());

        // A null example list and an empty one are treated alike and hide the nested list.
        if(item.getExamples() != null && !item.getExamples().isEmpty()){
            RecyclerView exampleRv = helper.getView(R.id.example_rv);
            // With nested scrolling off, the inner list does not take part in nested scroll
            // gestures, and the outer list keeps the scrolling.
            exampleRv.setNestedScrollingEnabled(false);
            exampleRv.setVisibility(View.VISIBLE);
            exampleRv.setRecycledViewPool(viewPool);
            // A fresh ExampleAdapter is built on every bind, so a recycled holder never shows the
            // examples of its previous item.
            exampleRv.setAdapter(new ExampleAdapter(mContext, mHandlerFuriganaExample, item.getExamples(),
                    itemExampleClick, speakClickListener));

        }else{
            // This branch is needed because holders are recycled: a row without examples would
            // otherwise keep the nested list that was visible for an earlier row.
            helper.getView(R.id.example_rv).setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@androidx.annotation.NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registration follows attach and detach, so events arrive only while some RecyclerView
        // shows this adapter.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromRecyclerView(@androidx.annotation.NonNull RecyclerView recyclerView) {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * The greenrobot EventBus calls this method on the main thread by its name. Only FURIGANA
     * changes lead to a full rebind; every other state change is ignored.
     */
    public void onEventMainThread(EventSettingsHelper eventSettingsHelper) {
        if(eventSettingsHelper.getStateChange() == EventSettingsHelper.StateChange.FURIGANA){
            notifyDataSetChanged();
        }
    }
}

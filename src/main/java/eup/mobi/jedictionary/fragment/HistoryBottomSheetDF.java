/*
 * Shows the saved word-search history in a bottom sheet as a paged list with an edit mode. After
 * the views are bound, page 1 is requested through one lazily created GetListHistoryHelper. Its
 * callback builds the adapter from the first result, or appends a page when a load-more is
 * pending. The callback and onLoadMoreRequested share currentPage, isLoading and adapter; the page
 * counter moves forward only on success. Edit mode shows per-row remove buttons and turns the
 * close button into delete-all. Clicking a row passes its word to the StringCallback supplied by
 * the caller.
 */
package eup.mobi.jedictionary.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.adapter.HistoryWordAdapter;
import eup.mobi.jedictionary.databases.HistoryDB;
import eup.mobi.jedictionary.databases.HistoryWord;
import eup.mobi.jedictionary.interfaces.GetHistoryCallback;
import eup.mobi.jedictionary.interfaces.ItemHistoryCallback;
import eup.mobi.jedictionary.interfaces.StringCallback;
import eup.mobi.jedictionary.utils.AnimationHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.word.GetListHistoryHelper;
import eup.mobi.jedictionary.view.CustomLoadMoreView;

import java.util.List;
import java.util.Locale;

public class HistoryBottomSheetDF extends BaseBottomSheetDF implements ItemHistoryCallback, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.place_holder)
    RelativeLayout placeHolder;
    @BindView(R.id.place_holder_tv)
    TextView placeHolderTv;
    @BindView(R.id.edit_btn)
    AppCompatButton editBtn;
    @BindView(R.id.close_btn)
    AppCompatButton closeBtn;
    private HistoryWordAdapter adapter;

    /**
     * When true, the edit button reads done, rows show remove buttons, and the close button
     * deletes all history instead of dismissing.
     */
    private boolean isEdit = false;

    private GetListHistoryHelper getListHistoryHelper;
    private StringCallback historyItemCallback;

    @BindString(R.string.done)
    String done;
    @BindString(R.string.delete_all)
    String deleteAll;
    @BindString(R.string.close)
    String close;
    @BindString(R.string.edit)
    String edit;
    @BindString(R.string.history_deleted_item)
    String deletedItem;
    @BindString(R.string.history_deleted_item_failed)
    String deletedItemFailed;
    @BindString(R.string.delete_all_done)
    String deleteAllDone;
    @BindString(R.string.empty_history)
    String emptyHistory;

    /**
     * Next page to request; starts at 1, moves forward only in onSuccess and goes back to 1 after
     * delete-all.
     */
    private int currentPage = 1;
    /**
     * Set only by onLoadMoreRequested and cleared by both callbacks, so the first load runs with
     * it false; onSuccess uses this to tell a first page from an appended one.
     */
    boolean isLoading = false;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history_bs_df, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initUi();
    }

    private void initUi() {
        // Without a context the divider cannot be built, so nothing is loaded.
        if (getContext() == null) return;
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        loadListHistory(currentPage);
    }

    private void loadListHistory(int page) {
        // Created once and reused for every page, so a single callback handles the initial load
        // and each load-more.
        if (getListHistoryHelper == null) {
            getListHistoryHelper = new GetListHistoryHelper(new GetHistoryCallback() {
                @Override
                public void onSuccess(List<HistoryWord> list) {
                    // A load-more page that was pending when delete-all ran is discarded.
                    if (adapter == null && isLoading) {
                        isLoading = false;
                        return;
                    }
                    // A null adapter outside a load-more means this is the first page, or the
                    // first result after delete-all.
                    if (adapter == null) {
                        if (list.isEmpty()) {
                            showEmptyPlaceHolder();
                        } else {
                            showHidePlaceHolder(false);
                            editBtn.setVisibility(View.VISIBLE);
                            adapter = new HistoryWordAdapter(list, HistoryBottomSheetDF.this, getContext());
                            recyclerView.setAdapter(adapter);

                            // Load-more is switched on only when the first page is full, at
                            // HistoryDB.LIMIT rows or more; a shorter page means the whole history
                            // already fits.
                            if (list.size() >= HistoryDB.LIMIT) {
                                adapter.setLoadMoreView(new CustomLoadMoreView());
                                adapter.setEnableLoadMore(true);
                                adapter.setOnLoadMoreListener(HistoryBottomSheetDF.this, recyclerView);
                            }
                        }
                    } else {
                        // Rows are appended only when a load-more is pending.
                        if (isLoading) {
                            adapter.addData(list);
                            // A short page marks the end of the list; a full page lets the footer
                            // ask for another.
                            if (list.size() < HistoryDB.LIMIT) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        }
                    }
                    // Moving forward only here means a failed page is requested again on retry.
                    currentPage++;
                    isLoading = false;
                }

                @Override
                public void onFail(String error) {
                    // Puts the load-more footer into its failed state so the user can retry;
                    // currentPage is unchanged, so the retry asks for the same page.
                    if (isLoading && adapter != null) {
                        adapter.loadMoreFail();
                    }
                    isLoading = false;
                }
            });
        }

        getListHistoryHelper.loadListHistory(page);
    }

    @OnClick({R.id.edit_btn, R.id.close_btn})
    void onClick(View view) {
        // The button action runs inside the callback given to AnimationHelper.ScaleAnimation, not
        // directly in the click handler.
        AnimationHelper.ScaleAnimation(view, () -> {
            switch (view.getId()) {
                case R.id.edit_btn:
                    toggleStateEdit();
                    break;
                case R.id.close_btn:
                    // In edit mode this button is labelled delete-all.
                    if (isEdit) {
                        deleteAllHistory();
                    } else {
                        dismiss();
                    }
                    break;
            }
        }, 0.96f);
    }

    private void deleteAllHistory() {
        HistoryDB.deleteAllHistory(-1);
        // A null adapter makes a late load-more result be discarded at the top of onSuccess, and
        // makes any later result be treated as a first page.
        adapter = null;
        currentPage = 1;
        Toast.makeText(getContext(), deleteAllDone, Toast.LENGTH_SHORT).show();
        // This also leaves edit mode, so the buttons go back to edit and close.
        showEmptyPlaceHolder();
    }

    private void toggleStateEdit() {
        if (!isEdit) {
            isEdit = true;
            editBtn.setText(done);
            closeBtn.setText(deleteAll);

            // The adapter is null while the history is empty or after delete-all, so only the
            // labels change.
            if (adapter != null) {
                adapter.showHideButtonRemove(true);
            }
        } else {
            isEdit = false;
            editBtn.setText(edit);
            closeBtn.setText(close);

            if (adapter != null) {
                adapter.showHideButtonRemove(false);
            }
        }
    }

    private void showHidePlaceHolder(boolean isShow) {
        // The placeholder and the list are never visible at the same time.
        placeHolder.setVisibility(isShow ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    private void showEmptyPlaceHolder() {
        SpannableString spannableString = new SpannableString(emptyHistory);
        // Text up to and including the first "!" is coloured white in night mode and black
        // otherwise; if "!" is missing or is the first character, no span is applied.
        int exclamation = emptyHistory.indexOf("!");
        if (exclamation > 0) {
            spannableString.setSpan(new ForegroundColorSpan(new PreferenceHelper(getContext(),
                    "eup.mobi.jedictionary").isNightMode() ? Color.WHITE : Color.BLACK), 0, exclamation + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        placeHolderTv.setText(spannableString);
        // Edit is hidden because an empty list has nothing to edit.
        editBtn.setVisibility(View.GONE);

        showHidePlaceHolder(true);
        if (isEdit) {
            toggleStateEdit();
        }
    }

    public void setHistoryItemCallback(StringCallback historyItemCallback) {
        // Until this is called, row clicks are ignored.
        this.historyItemCallback = historyItemCallback;
    }

    @Override
    public void onClickRemove(View view, HistoryWord historyWord, int position) {
        AnimationHelper.ScaleAnimation(view, () -> {
            // The row leaves the adapter only if the database delete reports success; if the last
            // row goes, the empty placeholder replaces the list.
            if (HistoryDB.deleteHistoryWord(historyWord)) {
                adapter.remove(position);
                if (adapter.getData().isEmpty()) {
                    showEmptyPlaceHolder();
                }
                // The word is formatted into the localized message.
                Toast.makeText(getContext(), String.format(Locale.getDefault(), deletedItem, historyWord.getWord()), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), String.format(Locale.getDefault(), deletedItemFailed, historyWord.getWord()), Toast.LENGTH_SHORT).show();
            }
        }, 0.96f);
    }

    @Override
    public void itemClick(HistoryWord source) {
        // Ignored when no callback has been set or the row has no word object.
        if (historyItemCallback == null || source == null) return;
        historyItemCallback.execute(source.getWord());
    }

    @Override
    public void onLoadMoreRequested() {
        // Further load-more requests are dropped while one is still in flight.
        if (!isLoading) {
            isLoading = true;
            loadListHistory(currentPage);
        }
    }

    @Override
    public void onDestroy() {
        // The helper is cleared before the fragment is destroyed.
        if (getListHistoryHelper != null) {
            getListHistoryHelper.clear();
        }
        super.onDestroy();
    }
}

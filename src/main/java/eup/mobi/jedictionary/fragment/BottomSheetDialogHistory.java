/*
 * Bottom sheet listing the user's word history page by page, with an edit mode that removes single
 * entries or the whole history, and that hands a tapped word to the caller's StringCallback and
 * closes. The constructor sets an overlay window type, inflates and binds the layout, loads page 1
 * and shows itself. One GetListHistoryHelper callback handles every page: a null adapter means the
 * first page is still to be built or delete-all ran, isLoading means a load-more request is
 * pending and its rows are appended, and currentPage is the next page to ask for.
 */
package eup.mobi.jedictionary.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;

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

public class BottomSheetDialogHistory extends BottomSheetDialog implements ItemHistoryCallback, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.edit_btn)
    AppCompatButton editBtn;
    @BindView(R.id.close_btn)
    AppCompatButton closeBtn;
    @BindView(R.id.place_holder)
    RelativeLayout placeHolder;
    @BindView(R.id.place_holder_tv)
    TextView placeHolderTv;

    @BindString(R.string.done)
    String done;
    @BindString(R.string.delete_all)
    String deleteAll;
    @BindString(R.string.edit)
    String edit;
    @BindString(R.string.close)
    String close;
    @BindString(R.string.history_deleted_item)
    String deletedItem;
    @BindString(R.string.history_deleted_item_failed)
    String deletedItemFailed;
    @BindString(R.string.delete_all_done)
    String deleteAllDone;
    @BindString(R.string.empty_history)
    String emptyHistory;

    /**
     * Receives the word text of a tapped row; may be null, in which case taps do nothing.
     */
    private StringCallback historyItemCallback;
    private HistoryWordAdapter adapter;
    /**
     * Built on the first load and reused for every later page; cleared whenever the sheet is
     * dismissed.
     */
    private GetListHistoryHelper getListHistoryHelper;
    private boolean isEdit = false;
    /**
     * Next page to request: starts at 1, advances after each successful delivery and returns to 1
     * after delete-all.
     */
    private int currentPage = 1;
    /**
     * True while a load-more request is pending; it blocks duplicate requests and tells onSuccess
     * to append rather than build a new adapter.
     */
    private boolean isLoading = false;

    public BottomSheetDialogHistory(@NonNull Context context, StringCallback historyItemCallback) {
        super(context);
        // TYPE_APPLICATION_OVERLAY replaces TYPE_SYSTEM_ALERT from Android O, so the sheet opens
        // as an overlay window; both types need the draw-over-other-apps permission.
        getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // If inflating fails with BadTokenException the constructor returns early, leaving views
        // unbound, nothing loaded and the sheet not shown.
        try {
            setContentView(R.layout.fragment_history_bs_df);
            setCancelable(true);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
            return;
        }
        ButterKnife.bind(this);
        setOnDismissListener(di -> {
            if (getListHistoryHelper != null)
                getListHistoryHelper.clear();
        });
        // The first page request starts here, before show(), so it has already been made even if
        // show() then fails.
        initUi();
        this.historyItemCallback = historyItemCallback;
        try {
            show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private void initUi() {
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        loadListHistory(currentPage);
    }

    /**
     * The helper and its anonymous callback are created once, so the callback reads adapter,
     * isLoading and currentPage as they are when each result arrives, not when it was requested.
     */
    private void loadListHistory(int page) {
        if (getListHistoryHelper == null)
            // create if first time load
            getListHistoryHelper = new GetListHistoryHelper(new GetHistoryCallback() {
                @Override
                public void onSuccess(List<HistoryWord> listHistory) {
                    // A load-more page that was pending when delete-all ran is discarded.
                    if (adapter == null && isLoading) {
                        isLoading = false;
                        return;
                    }
                    if (adapter == null) {
                        // first time load
                        if (listHistory.isEmpty()) {
                            // data is empty -> show place holder
                            BottomSheetDialogHistory.this.showEmptyPlaceHolder();
                        } else {
                            // data is not empty -> hide place holder
                            BottomSheetDialogHistory.this.showHidePlaceHolder(false);
                            editBtn.setVisibility(View.VISIBLE);
                            // set adapter to recycler view
                            adapter = new HistoryWordAdapter(listHistory, BottomSheetDialogHistory.this, getContext());
                            recyclerView.setAdapter(adapter);
                            // trigger load more if the data retrieved is at least 20
                            if (listHistory.size() >= HistoryDB.LIMIT) {
                                adapter.setLoadMoreView(new CustomLoadMoreView());
                                adapter.setEnableLoadMore(true);
                                adapter.setOnLoadMoreListener(BottomSheetDialogHistory.this, recyclerView);
                            }
                        }
                    } else {
                        // it is loading more, then update data add more
                        if (isLoading) {
                            adapter.addData(listHistory);
                            // loadMoreEnd stops further requests; loadMoreComplete lets the
                            // adapter ask again on the next scroll to the bottom.
                            if (listHistory.size() < HistoryDB.LIMIT) {
                                // data retrieved is less than 20 => no more data to load => disable load more
                                adapter.loadMoreEnd();
                            } else {
                                // continue load more
                                adapter.loadMoreComplete();
                            }
                        }
                    }
                    // Example: page 1 arrives, currentPage becomes 2, so the next load-more asks
                    // for page 2; the discarded result above returns before this and does not
                    // advance it.
                    currentPage++;
                    isLoading = false;
                }

                @Override
                public void onFail(String error) {
                    // isLoading is only true after load more was enabled, but delete-all may have
                    // dropped the adapter since then.
                    if (isLoading && adapter != null)
                        adapter.loadMoreFail();
                    // currentPage is left unchanged on failure, so the next request asks for the
                    // same page again.
                    isLoading = false;
                }
            });

        // load history
        getListHistoryHelper.loadListHistory(page);
    }

    @OnClick({R.id.close_btn, R.id.edit_btn})
    void onClick(final View view) {
        AnimationHelper.ScaleAnimation(view, () -> {
            switch (view.getId()) {
                case R.id.close_btn:
                    // In edit mode this button is labeled delete-all, so the same click empties
                    // the history instead of closing.
                    if (isEdit)
                        deleteAllHistory();
                    else BottomSheetDialogHistory.this.dismiss();
                    break;

                case R.id.edit_btn:
                    toggleStateEdit();
                    break;

                default:
            }
        }, 0.96f);
    }

    private void deleteAllHistory() {
        // Dropping the adapter makes the next first-page result build a fresh list, and a
        // load-more result still pending is discarded by the check at the top of onSuccess.
        HistoryDB.deleteAllHistory(-1);
        adapter = null;
        currentPage = 1;
        Toast.makeText(getContext(), deleteAllDone, Toast.LENGTH_SHORT).show();
        // This also leaves edit mode, restoring both button labels.
        showEmptyPlaceHolder();
    }

    private void toggleStateEdit() {
        if (!isEdit) {
            // active edit mode
            isEdit = true;
            editBtn.setText(done);
            closeBtn.setText(deleteAll);
            if (adapter != null)
                adapter.showHideButtonRemove(true);
        } else {
            // un active edit mode
            isEdit = false;
            editBtn.setText(edit);
            closeBtn.setText(close);
            if (adapter != null)
                adapter.showHideButtonRemove(false);
        }
    }

    private void showHidePlaceHolder(boolean show) {
        placeHolder.setVisibility(show ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void showEmptyPlaceHolder() {
        // create span
        Spannable wordToSpan = new SpannableString(emptyHistory);
        // find index of end content that will be colored
        int index = emptyHistory.indexOf("!");
        // The span runs from index 0 through the first "!" inclusive; for a "!" at index 5 it
        // colors characters 0 to 5. With no "!" (index -1) or one at index 0 the text stays
        // uncolored. The color follows the night-mode preference: white when on, black otherwise.
        if (index > 0)
            // set color for text end
            wordToSpan.setSpan(new ForegroundColorSpan(new PreferenceHelper(getContext(), "eup.mobi.jedictionary").isNightMode() ? Color.WHITE : Color.BLACK), 0, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // show text
        placeHolderTv.setText(wordToSpan);
        // hide edit button
        editBtn.setVisibility(View.GONE);
        // show place holder
        showHidePlaceHolder(true);
        // un active edit mode
        if (isEdit)
            toggleStateEdit();
    }

    @Override
    public void onClickRemove(final View view, final HistoryWord word, final int position) {
        // The delete runs after the button's scale animation; the adapter exists here because the
        // remove buttons belong to its rows.
        AnimationHelper.ScaleAnimation(view, () -> {
            // delete item in db
            if (HistoryDB.deleteHistoryWord(word)) {
                // remove on adapter
                adapter.remove(position);
                // Removing the last row switches to the place holder, which also leaves edit mode.
                if (adapter.getData().isEmpty())
                    showEmptyPlaceHolder();
                // The string resources are format patterns that take the word as their argument.
                Toast.makeText(getContext(), String.format(Locale.getDefault(), deletedItem, word.getWord()), Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(getContext(), String.format(Locale.getDefault(), deletedItemFailed, word.getWord()), Toast.LENGTH_SHORT).show();
        }, 0.96f);
    }

    @Override
    public void itemClick(HistoryWord word) {
        // A null callback or word is ignored and the sheet stays open.
        if (historyItemCallback != null && word != null) {
            historyItemCallback.execute(word.getWord());
            dismiss();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // isLoading is set before the request so repeated scroll triggers are dropped and
        // onSuccess appends the page.
        if (!isLoading) {
            isLoading = true;
            loadListHistory(currentPage);
        }
    }
}

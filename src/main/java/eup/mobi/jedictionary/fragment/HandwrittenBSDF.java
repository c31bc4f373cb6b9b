/*
 * Shows a bottom sheet where the user draws a character, asks for word suggestions for the drawn
 * strokes, and lists them so the host can take one through a HandwriteEventCallback. The canvas
 * hands its strokes to onSearchResult, which makes a single GetSuggestHelper on first use, calls
 * clearDisposable on it when a lookup is already running, and starts a new one. Results arrive in
 * suggestPathCallback, which builds the list adapter once and then only swaps its data. The
 * buttons all go through onClick, and nothing reaches the host until setEventListener has been
 * called.
 */
package eup.mobi.jedictionary.fragment;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.adapter.WordPaintSuggestAdapter;
import eup.mobi.jedictionary.interfaces.HandwriteCVCallback;
import eup.mobi.jedictionary.interfaces.HandwriteEventCallback;
import eup.mobi.jedictionary.interfaces.ListStringCallback;
import eup.mobi.jedictionary.utils.word.GetSuggestHelper;
import eup.mobi.jedictionary.view.handwrite.HandwriteCanvasView;
import eup.mobi.jedictionary.view.handwrite.Ink;

import java.util.ArrayList;
import java.util.List;

public class HandwrittenBSDF extends BaseBottomSheetDF implements HandwriteCVCallback {

    @BindView(R.id.write_cv)
    HandwriteCanvasView handWriteCanvasView;
    @BindView(R.id.rv_result)
    RecyclerView recyclerView;

    /**
     * Host listener, set through setEventListener. It stays null until then, so every use checks
     * it first.
     */
    private HandwriteEventCallback eventCallback;

    /**
     * Null until the first suggestion list arrives. After that the same adapter is reused and only
     * its data is replaced.
     */
    private WordPaintSuggestAdapter adapter;
    /**
     * Made on the first onSearchResult and kept, so the next lookup and onDestroyView can call
     * clearDisposable on the same helper.
     */
    private GetSuggestHelper suggestHelper;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_handwritten_bs_df, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The back key closes the sheet, and returning true stops the dialog from handling the key
        // any further.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            }
            return false;
        });
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Waits for the first layout pass so the dialog's sheet container can be found. The
        // listener removes itself at the end, so the sizing runs once.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout bottomSheet = ((BottomSheetDialog) getDialog())
                        .findViewById(eup.mobi.jedictionary.R.id.design_bottom_sheet);
                // Sheet takes two thirds of the screen height and stays expanded
                int heightDP = Resources.getSystem().getDisplayMetrics().heightPixels * 2 / 3;
                // Changes the existing layout params when there are some, or else sets new
                // full-width params with the computed height.
                if (view.getLayoutParams() != null) {
                    view.getLayoutParams().height = heightDP;
                    view.requestLayout();
                } else {
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            heightDP);
                    view.setLayoutParams(params);
                    view.requestLayout();
                }
                // Setting the peek height to the full sheet height and turning off hiding means a
                // downward drag cannot move the sheet to a shorter or hidden state.
                if (bottomSheet != null) {
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    if (behavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                    behavior.setPeekHeight(heightDP);
                    behavior.setHideable(false);
                } else {
                    // When the sheet container is not found, the dialog is made non-cancelable
                    // instead.
                    setCancelable(false);
                }
                // Before Jelly Bean only the older removal method name exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        // Keeps scrolling in the suggestion list from being passed on to the sheet's drag
        // handling.
        recyclerView.setNestedScrollingEnabled(false);

        // From here the canvas reports its strokes to onSearchResult.
        handWriteCanvasView.setWriteCVCallback(this);
        trackerScreen("write");
    }

    @OnClick({R.id.search_paint_btn, R.id.keyboard_ib, R.id.backspace_ib, R.id.undo_btn, R.id.clear_btn})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_paint_btn:
                if (eventCallback != null) {
                    // Searches with the top suggestion, for example "日" from ["日", "月"], or with
                    // an empty string when there are no suggestions. The sheet is closed only when
                    // a listener is set.
                    if (adapter != null && !adapter.getData().isEmpty()) {
                        eventCallback.onSearch(adapter.getItem(0));
                    } else {
                        eventCallback.onSearch("");
                    }
                    dismiss();
                }
                break;
            case R.id.keyboard_ib:
                if (eventCallback != null) {
                    eventCallback.onShowKeyboard();
                }
                // The keyboard button closes the sheet even when no listener is set.
                dismiss();
                break;
            case R.id.backspace_ib:
                if (eventCallback != null) {
                    eventCallback.onBackspace();
                }
                break;
            case R.id.undo_btn:
                // Undo changes only the canvas, so the suggestions from before the undo stay in
                // the list.
                handWriteCanvasView.undo();
                break;
            case R.id.clear_btn:
                handWriteCanvasView.clearCanvas();
                if (adapter != null) {
                    // Clearing also empties the list so that no suggestions from the erased
                    // strokes remain.
                    adapter.setNewData(new ArrayList<>());
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Calls clearDisposable on any lookup still running before the view is torn down.
        if (suggestHelper != null) {
            suggestHelper.clearDisposable();
        }
        super.onDestroyView();
    }

    public void setEventListener(HandwriteEventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    @Override
    public void onSearchResult(int x1, int y1, List<Ink> inkList) {
        if (suggestHelper == null) {
            suggestHelper = new GetSuggestHelper();
            suggestHelper.setSuggestPathListener(suggestPathCallback);
        } else {
            suggestHelper.clearDisposable();
        }
        // x1 and y1 come from the canvas and are passed on unchanged with the strokes.
        suggestHelper.getSuggestWordByPath(x1, y1, inkList);
    }

    private ListStringCallback suggestPathCallback = new ListStringCallback() {
        @Override
        public void execute(List<String> result) {
            if (adapter == null) {
                adapter = new WordPaintSuggestAdapter(result);
                // Tapping a suggestion sends that word to the host, then clears the canvas and the
                // list so the next character starts fresh. Nothing happens without a listener.
                adapter.setOnItemClickListener((adapter, view, position) -> {
                    if (eventCallback != null) {
                        // The fragment's adapter field is reached through HandwrittenBSDF.this
                        // because the lambda's first parameter is also named adapter.
                        eventCallback.onSelectWord(HandwrittenBSDF.this.adapter.getItem(position));
                        handWriteCanvasView.clearCanvas();
                        if (HandwrittenBSDF.this.adapter != null) {
                            HandwrittenBSDF.this.adapter.setNewData(new ArrayList<>());
                        }
                    }
                });
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setNewData(result);
            }
        }

        // Errors are ignored, so the list keeps whatever suggestions it had.
        @Override
        public void onError(String message) {

        }
    };
}

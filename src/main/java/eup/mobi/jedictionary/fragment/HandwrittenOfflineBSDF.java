/*
 * Shows the bottom sheet for handwriting, where the canvas itself works out candidate characters
 * after each stroke, and lists them for the host to choose. After each added stroke the canvas
 * calls onStrokeAddListener, which reads getKanjiResultList from the canvas and puts it into the
 * suggestion adapter, building the adapter on the first call. Button handling, back-key closing
 * and the fixed two-thirds-height expanded sheet work as in the other handwriting sheet. No lookup
 * helper is involved, so there is nothing to cancel when the view is destroyed.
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
import eup.mobi.jedictionary.interfaces.HandwriteEventCallback;
import eup.mobi.jedictionary.view.handwrite.HandwriteOfflineCanvasView;
import eup.mobi.jedictionary.view.kanjirecognize.AddingStrokeListener;

import java.util.ArrayList;

public class HandwrittenOfflineBSDF extends BaseBottomSheetDF implements AddingStrokeListener {
    @BindView(R.id.write_cv)
    HandwriteOfflineCanvasView writeCanvasView;
    @BindView(R.id.rv_result)
    RecyclerView recyclerView;

    /**
     * Host listener, set through setEventListener. It is null until then, and each use checks it.
     */
    private HandwriteEventCallback eventCallback;

    /**
     * Null until the first stroke is added. After that it is reused with its data replaced.
     */
    private WordPaintSuggestAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_handwritten_offline_bs_df, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The back key closes the sheet and is consumed.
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

        // Runs once after the first layout pass, when the dialog's sheet container exists, and
        // then removes itself.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout bottomSheet = ((BottomSheetDialog) getDialog())
                        .findViewById(eup.mobi.jedictionary.R.id.design_bottom_sheet);
                // Sheet takes two thirds of the screen height and stays expanded
                int heightDP = Resources.getSystem().getDisplayMetrics().heightPixels * 2 / 3;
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
                // A peek height equal to the sheet height and no hiding keep the sheet fully open
                // while it is showing. Without a sheet container the dialog is made non-cancelable
                // instead.
                if (bottomSheet != null) {
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    if (behavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                    behavior.setPeekHeight(heightDP);
                    behavior.setHideable(false);
                } else {
                    setCancelable(false);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        // Stops the suggestion list's scrolling from being passed on to the sheet.
        recyclerView.setNestedScrollingEnabled(false);

        // From here every added stroke calls back into onStrokeAddListener.
        writeCanvasView.setStrokeAddListener(this);
        trackerScreen("write");
    }

    @OnClick({R.id.search_paint_btn, R.id.keyboard_ib, R.id.backspace_ib, R.id.undo_btn, R.id.clear_btn})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_paint_btn:
                if (eventCallback != null) {
                    // Searches with the first candidate, or with an empty string when the list is
                    // empty or has not been built yet.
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
                // Closes the sheet even when no listener is set.
                dismiss();
                break;
            case R.id.backspace_ib:
                if (eventCallback != null) {
                    eventCallback.onBackspace();
                }
                break;
            case R.id.undo_btn:
                // Undo changes only the canvas, and the list keeps its current candidates.
                writeCanvasView.undoCanvas();
                break;
            case R.id.clear_btn:
                // Clear empties both the canvas and the candidate list.
                writeCanvasView.clearCanvas();
                if (adapter != null) {
                    adapter.setNewData(new ArrayList<>());
                }
                break;
        }
    }

    public void setEventListener(HandwriteEventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    @Override
    public void onStrokeAddListener() {
        if (adapter == null) {
            // The list is read from the canvas each time a stroke is added, so it always reflects
            // the latest stroke.
            adapter = new WordPaintSuggestAdapter(writeCanvasView.getKanjiResultList());
            // A tapped candidate goes to the host, and then the canvas and list are cleared. The
            // lambda's adapter parameter shadows the field, so the field is reached through
            // this.adapter.
            adapter.setOnItemClickListener((adapter, view, position) -> {
                if (eventCallback != null) {
                    eventCallback.onSelectWord(this.adapter.getItem(position));
                    writeCanvasView.clearCanvas();
                    if (this.adapter != null) {
                        this.adapter.setNewData(new ArrayList<>());
                    }

                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(writeCanvasView.getKanjiResultList());
        }
    }
}

/*
 * Builds and shows the app's bottom-sheet dialogs: settings, handwriting search, copy-or-speak,
 * adding a word to a category, and sentence analysis. Every method creates a rey-material
 * BottomSheetDialog, sets its window type, inflates a layout with wrap-content height, then finds
 * the views and wires them to preferences, helpers, adapters and caller callbacks. Results reach
 * the caller only through the callbacks passed in or through EventBus posts, and nothing is
 * returned. Work started for a sheet (suggestion requests, category loading, the counting thread,
 * the analysis task) is cleared, quit or cancelled in that sheet's dismiss listener, so the order
 * is show, wire, start, then release on dismiss.
 */
package eup.mobi.jedictionary.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.rey.material.app.BottomSheetDialog;

import de.greenrobot.event.EventBus;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.adapter.CategoryAdapter;
import eup.mobi.jedictionary.adapter.SentenceAnalyticAdapter;
import eup.mobi.jedictionary.adapter.WordPaintSuggestAdapter;
import eup.mobi.jedictionary.databases.Category;
import eup.mobi.jedictionary.databases.Entry;
import eup.mobi.jedictionary.databases.MyWordDB;
import eup.mobi.jedictionary.interfaces.CategoryCallback;
import eup.mobi.jedictionary.interfaces.GetCategoryCallback;
import eup.mobi.jedictionary.interfaces.ItemCategoryCallback;
import eup.mobi.jedictionary.interfaces.ListStringCallback;
import eup.mobi.jedictionary.interfaces.StringCallback;
import eup.mobi.jedictionary.interfaces.WriteSearchEventCallback;
import eup.mobi.jedictionary.utils.eventbus.EventSettingsHelper;
import eup.mobi.jedictionary.utils.word.GetMyWordHelper;
import eup.mobi.jedictionary.utils.word.GetSuggestHelper;
import eup.mobi.jedictionary.utils.word.HandlerThreadNumItemCategory;
import eup.mobi.jedictionary.utils.word.SentenceAnalyticHelper;
import eup.mobi.jedictionary.view.furiganaview.FuriganaView;
import eup.mobi.jedictionary.view.handwrite.WriteCanvasView;
import eup.mobi.jedictionary.view.kanjirecognize.WriteOfflineCanvasView;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers only, with no shared state: each call builds its own dialog, helpers and adapters
 * and captures them in the listeners it creates.
 */
public class BottomSheetHelper {
    /**
     * Tạo bảng cài đặt
     *
     * @param context context
     */
    public static void showBottomSheetSetting(Context context) {
        // The preferences file name is passed as a literal, so these toggles read and write the
        // same store only if every other PreferenceHelper use gives this name.
        PreferenceHelper preferenceHelper = new PreferenceHelper(context, "eup.mobi.jedictionary");
        BottomSheetDialog mDialog = new BottomSheetDialog(context);
        // The window type must be set before show(); from Android O on, TYPE_APPLICATION_OVERLAY
        // replaces TYPE_SYSTEM_ALERT for windows drawn over other apps.
        mDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // heightParam(-2) is the ViewGroup.LayoutParams value for wrap-content, so the sheet is as
        // tall as its layout; views can be found only after contentView has inflated it.
        mDialog.applyStyle(0).contentView(R.layout.fragment_setting_bs_df).heightParam(-2).inDuration(200).cancelable(true).show();

        SwitchCompat showFuriganaSwc = mDialog.findViewById(R.id.furigana_sc);
        SwitchCompat suggestSwc = mDialog.findViewById(R.id.suggestion_sc);
        SwitchCompat showJaJaDict = mDialog.findViewById(R.id.show_dict_sc);
        SwitchCompat showQuickSearch = mDialog.findViewById(R.id.show_quick_search_sc);

        // Switches are set from the stored values before any listener is attached, so this first
        // setChecked posts no events.
        showFuriganaSwc.setChecked(preferenceHelper.isShowFurigana());
        suggestSwc.setChecked(preferenceHelper.isShowQuickSuggestion());
        showJaJaDict.setChecked(preferenceHelper.isShowJaJaDictionary());
        showQuickSearch.setChecked(preferenceHelper.isShowQuickSearch());

        // Each toggle saves the new value first and then posts an EventSettingsHelper naming the
        // setting, so subscribers that re-read the preference see the new value.
        showFuriganaSwc.setOnCheckedChangeListener((compoundButton, b) -> {
            preferenceHelper.setShowFurigana(b);
            EventBus.getDefault().post(new EventSettingsHelper(EventSettingsHelper.StateChange.FURIGANA));
        });

        suggestSwc.setOnCheckedChangeListener((compoundButton, b) -> {
            preferenceHelper.setShowQuickSuggestion(b);
            EventBus.getDefault().post(new EventSettingsHelper(EventSettingsHelper.StateChange.QUICK_SUGGEST));
        });

        showJaJaDict.setOnCheckedChangeListener((compoundButton, b) -> {
            preferenceHelper.setShowJaJaDictionary(b);
            EventBus.getDefault().post(new EventSettingsHelper(EventSettingsHelper.StateChange.SHOW_JA_JA_DICT));
        });

        // Unlike the other toggles, turning quick search on only saves the preference and posts
        // nothing; turning it off closes the sheet first and then posts STOP_SERVICE.
        showQuickSearch.setOnCheckedChangeListener((compoundButton, b) -> {
            preferenceHelper.setShowQuickSearch(b);
            if (!b) {

                mDialog.dismiss();

                EventBus.getDefault().post(
                        new EventSettingsHelper(EventSettingsHelper.StateChange.STOP_SERVICE));
            }
        });

        // The widget-settings and dictionary-selection sections of the shared layout are hidden in
        // this sheet.
        mDialog.findViewById(R.id.widget_settings_layout).setVisibility(View.GONE);
        mDialog.findViewById(R.id.select_dict_layout).setVisibility(View.GONE);
        mDialog.findViewById(R.id.close_btn).setOnClickListener(view -> {
            mDialog.dismiss();
        });
    }

    /**
     * Tạo table write từ callback
     *
     * @param context             cntext
     * @param writeSearchCallback WriteCallback
     */
    public static void showBottomSheetHandWrite(Context context, WriteSearchEventCallback writeSearchCallback) {
        // Both the online and offline canvases share one suggestion adapter, so the select, clear
        // and search buttons below work the same way in either mode.
        BottomSheetDialog mDialog = new BottomSheetDialog(context);

        // Created even when offline, where no listener is set, so the dismiss handler can call
        // clear() on it in both modes.
        GetSuggestHelper getSuggestHelper = new GetSuggestHelper();
        WordPaintSuggestAdapter wordPaintAdapter = new WordPaintSuggestAdapter(null);

        // Tapping a suggestion hands its text to the caller without closing the sheet; a null
        // callback makes taps do nothing.
        wordPaintAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (writeSearchCallback != null) writeSearchCallback.onSelectWord(wordPaintAdapter.getItem(position));
        });

        mDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        // The network check picks the mode when the sheet opens. With a connection, strokes go to
        // GetSuggestHelper for path-based suggestions; without one, WriteOfflineCanvasView
        // recognizes kanji locally. The mode does not change while the sheet is open.
        if (NetworkHelper.isNetWork(context)) {
            mDialog.applyStyle(0).contentView(R.layout.fragment_write_search_bs_df).heightParam(-2).inDuration(200).cancelable(true).show();
            WriteCanvasView writeCanvasView = mDialog.findViewById(R.id.write_cv);
            RecyclerView rvRs = mDialog.findViewById(R.id.rv_result);
            // Nested scrolling is turned off so the result list does not fight the bottom sheet
            // for scroll gestures.
            rvRs.setNestedScrollingEnabled(false);
            rvRs.setAdapter(wordPaintAdapter);

            // Errors are ignored, so the last suggestion list stays visible when a lookup fails.
            getSuggestHelper.setSuggestPathListener(new ListStringCallback() {
                @Override
                public void onError(String s) {

                }

                @Override
                public void execute(List<String> arrS) {
                    wordPaintAdapter.setNewData(arrS);
                }
            });

            // The canvas reports each new drawing through WriteCVCallback, whose page, maxPage and
            // ink list match getSuggestWordByPath; the answer comes back later through the
            // listener above.
            writeCanvasView.setWriteCVCallback(getSuggestHelper::getSuggestWordByPath);

            // Clearing resets both the canvas and the list, so the search button cannot submit a
            // suggestion for ink that was erased.
            mDialog.findViewById(R.id.clear_btn).setOnClickListener(view -> {
                writeCanvasView.clearCanvas();
                wordPaintAdapter.setNewData(new ArrayList<>());
            });

            mDialog.findViewById(R.id.undo_btn).setOnClickListener(view -> writeCanvasView.undo());
        } else {
            mDialog.applyStyle(0).contentView(R.layout.fragment_write_search_offline_bs_df).heightParam(-2).inDuration(200).cancelable(true).show();

            WriteOfflineCanvasView writeCanvasView = mDialog.findViewById(R.id.write_cv);
            RecyclerView rvRs = mDialog.findViewById(R.id.rv_result);
            rvRs.setNestedScrollingEnabled(false);
            rvRs.setAdapter(wordPaintAdapter);

            mDialog.findViewById(R.id.clear_btn).setOnClickListener(view -> {
                writeCanvasView.clearCanvas();
                wordPaintAdapter.setNewData(new ArrayList<>());
            });

            mDialog.findViewById(R.id.undo_btn).setOnClickListener(view -> writeCanvasView.undoCanvas());

            // In offline mode the list is refilled from the recognizer after each added stroke
            // instead of through a listener.
            writeCanvasView.setStrokeAddListener(() -> wordPaintAdapter.setNewData(writeCanvasView.getKanjiResultList()));
        }

        mDialog.findViewById(R.id.close_ib).setOnClickListener(view -> mDialog.dismiss());

        // Backspace is passed straight to the caller so it can edit the query kept outside this
        // sheet; the sheet stays open.
        mDialog.findViewById(R.id.backspace_ib).setOnClickListener(view -> {
            if (writeSearchCallback != null) {
                writeSearchCallback.onBackspace();
            }
        });

        // Search submits the first suggestion, or "" when the list is empty, and then closes the
        // sheet. With a null callback the button does nothing and the sheet stays open.
        mDialog.findViewById(R.id.search_paint_btn).setOnClickListener(view -> {
            if (writeSearchCallback != null) {
                if (!wordPaintAdapter.getData().isEmpty()) {
                    writeSearchCallback.onSearch(wordPaintAdapter.getItem(0));
                } else {
                    writeSearchCallback.onSearch("");
                }

                mDialog.dismiss();
            }
        });

        // Clears the suggestion helper when the sheet closes, by any path, so its results stop
        // coming once the adapter is no longer shown.
        mDialog.setOnDismissListener(dialogInterface -> getSuggestHelper.clear());

    }

    /**
     * Tạo dialog copy or sentence
     */
    public static void showAlertCopyOrSpeak(String text, Context context, StringCallback speakCallback) {
        BottomSheetDialog mDialog = new BottomSheetDialog(context);
        mDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // A BadTokenException from show() is caught and printed, so a window that cannot be added
        // does not crash the caller; the code below still runs.
        try {
            mDialog.applyStyle(0).contentView(R.layout.dialog_sheet_speak_copy).heightParam(-2).inDuration(200).cancelable(true).show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
        AppCompatButton btnSpeech = mDialog.findViewById(R.id.btn_speech);
        AppCompatButton btnCopy = mDialog.findViewById(R.id.btn_copy);
        // Buttons are checked for null before being wired, so a missing view leaves that action
        // unbound instead of throwing.
        if (btnSpeech != null) {
            // Speak hands the text to the caller and closes the sheet even when no callback is
            // given.
            btnSpeech.setOnClickListener(view -> {
                if (speakCallback != null) {
                    speakCallback.execute(text);
                }
                mDialog.dismiss();
            });
        }
        if (btnCopy != null) {
            btnCopy.setOnClickListener(v -> {
                if (context != null) {
                    // The clipboard is set under the label "copy_sentence"; the toast appears only
                    // when the clipboard service exists, but the sheet closes either way.
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("copy_sentence", text);
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(clipData);
                        Toast.makeText(context, R.string.copied, Toast.LENGTH_SHORT).show();
                    }
                }
                mDialog.dismiss();
            });
        }
    }

    /**
     * Hiển thị dialog thêm nghĩ đã chọn vào category
     *
     * @param context context
     * @param deck    deck
     * @param kanji   kanji
     * @param kana    kana
     * @param mean    mean
     * @param idWord  idWord
     */
    public static void showBottomSheetAddToMyWord(Context context, String deck, String kanji, String kana, String mean, int idWord) {
        BottomSheetDialog mDialog = new BottomSheetDialog(context);
        mDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // This sheet uses a 500 ms enter animation, unlike the 200 ms of the settings and
        // handwriting sheets.
        mDialog.applyStyle(0).contentView(R.layout.fragment_add_my_word_bs_df).heightParam(-2).inDuration(500).cancelable(true).show();

        RecyclerView rv = mDialog.findViewById(R.id.rv);

        //Create actionbar
        mDialog.findViewById(R.id.right_toolbar_btn).setOnClickListener(view -> {
            mDialog.dismiss();
        });

        SearchView searchView = mDialog.findViewById(R.id.search_view);
        RelativeLayout placeHolder = mDialog.findViewById(R.id.place_holder);
        TextView tvPlaceHolder = mDialog.findViewById(R.id.place_holder_tv);
        rv.setHasFixedSize(true);

        // The SearchView's inner text field is looked up by id to change its color and size, which
        // SearchView does not expose directly.
        SearchView.SearchAutoComplete searchAutoComplete = searchView.findViewById(R.id.search_src_text);

        if (context != null) {
            searchAutoComplete.setTextColor(context.getResources().getColor(R.color.colorTextGray));
            searchAutoComplete.setHintTextColor(context.getResources().getColor(R.color.colorTextHint));
        }

        searchAutoComplete.setTextSize(14);
        // onActionViewExpanded opens the search box, and clearFocus then stops it from taking
        // focus and raising the keyboard when the sheet appears.
        searchView.onActionViewExpanded();
        searchView.clearFocus();

        // Created on the thread that calls this method, so counts from the worker thread are
        // delivered back on this thread.
        Handler responseHandler = new Handler();

        // Background thread that gives the adapter item counts per category; the adapter queues
        // requests and setNumberItems below receives the answers.
        HandlerThreadNumItemCategory<BaseViewHolder> handlerThreadNumItemCategory = new HandlerThreadNumItemCategory<>(responseHandler);


        List<Category> listCategory = new ArrayList<>();

        //Adapter
        ItemCategoryCallback itemCategoryCallback = new ItemCategoryCallback() {
            @Override
            public void onItemClick(Category category, int position) {
                if (category == null) return;
                // The entry is saved into the tapped category with the current time from
                // DateHelper as its date string, and with false as its last argument.
                Entry entry = new Entry(category.getId(), idWord, deck, kanji, kana, mean, DateHelper.MillisecondsToString2(System.currentTimeMillis()), false);
                // saveEntry's result picks the toast: 1 means saved, and the row is refreshed so
                // its count can update; 0 means the word is already there; -1 means failure. Any
                // other value shows nothing.
                switch (MyWordDB.saveEntry(entry, category.getId())) {
                    case 1:
                        if (rv.getAdapter() != null) {
                            rv.getAdapter().notifyItemChanged(position);
                        }

                        if (context != null) {
                            Toast.makeText(context, String.format(context.getResources().getString(R.string.added_to), category.getName()), Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case 0:
                        if (context != null) {
                            Toast.makeText(context, String.format(context.getResources().getString(R.string.already_added_to), kanji, category.getName()), Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case -1:
                        if (context != null) {
                            Toast.makeText(context, context.getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                        }
                        break;

                    default://Do nothing
                }
            }

            @Override
            public void onItemDeleteClick(Category category, int position) {
                // Only when the category row is deleted are its entries removed too, so a failed
                // delete leaves both in place.
                if (MyWordDB.deleteCategory(category)) {
                    MyWordDB.deleteEntryByIdCategory(category.getId());
                    if (rv.getAdapter() != null && rv.getAdapter() instanceof CategoryAdapter) {
                        ((CategoryAdapter) rv.getAdapter()).remove(position);
                        // When the last category is removed, the list is swapped for the
                        // placeholder; for example, deleting the only row leaves a count of 0 and
                        // shows the placeholder.
                        if (rv.getAdapter().getItemCount() == 0) {
                            placeHolder.setVisibility(View.VISIBLE);
                            rv.setVisibility(View.GONE);
                        }
                    }

                    if (context != null) {
                        Toast.makeText(context, String.format(context.getResources().getString(R.string.deleted_), category.getName()), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // This failure toast does not check context for null, unlike the other toasts
                    // in this callback.
                    Toast.makeText(context, R.string.something_wrong, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onItemEditClick(Category category, int position) {
                if (category == null) return;
                // Passing the real category id and row position opens the dialog in rename mode;
                // onEditSuccess then changes the name of that row only.
                AlertHelper.showEditTextDialog(context, category.getId(), position, new CategoryCallback() {
                    @Override
                    public void execute(Category category1) {

                    }

                    @Override
                    public void onEditSuccess(int position, String newName) {
                        if (rv.getAdapter() != null && rv.getAdapter() instanceof CategoryAdapter) {
                            ((CategoryAdapter) rv.getAdapter()).editName(position, newName);
                        }
                    }
                });
            }
        };

        CategoryAdapter adapter = new CategoryAdapter(listCategory, itemCategoryCallback, handlerThreadNumItemCategory);

        rv.setAdapter(adapter);

        handlerThreadNumItemCategory.setHandlerCategoryListener(adapter::setNumberItems);

        // start() must come before getLooper(); getLooper() waits until the thread's looper
        // exists, so queued count requests have a looper to run on. Its return value is not used.
        handlerThreadNumItemCategory.start();
        handlerThreadNumItemCategory.getLooper();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String s) {
                // The query is trimmed before filtering, so leading or trailing spaces do not
                // change the match; returning false leaves default SearchView handling in place.
                adapter.getFilter().filter(s.trim());
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
        });


        mDialog.findViewById(R.id.left_toolbar_btn).setOnClickListener(view -> {
            // Ids of -1 open the same dialog in create mode; the new category comes back through
            // execute and is appended, and the list is shown again if it was empty.
            AlertHelper.showEditTextDialog(context, -1, -1, new CategoryCallback() {
                @Override
                public void execute(Category category) {
                    if (category != null) {
                        adapter.addData(category);
                        if (placeHolder.getVisibility() != View.GONE) {
                            placeHolder.setVisibility(View.GONE);
                        }

                        if (rv.getVisibility() != View.VISIBLE) {
                            rv.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onEditSuccess(int position, String en) {

                }
            });
        });

        GetMyWordHelper getMyWordHelper = new GetMyWordHelper();
        getMyWordHelper.setCategoryCallback(new GetCategoryCallback() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onGetCategorySuccess(List<Category> categoryList) {
                // A null or empty result and a load failure both show the same placeholder.
                if (categoryList != null && !categoryList.isEmpty()) {
                    adapter.setNewData(categoryList);
                    placeHolder.setVisibility(View.GONE);
                    rv.setVisibility(View.VISIBLE);
                } else {
                    String s = context.getResources().getString(R.string.my_word_empty);
                    Spannable wordToSpan = new SpannableString(s);
                    // The text is colored black from the start through the first "!". For example,
                    // a "!" at index 5 colors characters 0 to 5, since the span end is exclusive
                    // at 6. If there is no "!" (index -1) or it is the first character, no span is
                    // added.
                    int startIndex = s.indexOf("!");
                    if (startIndex > 0) {
                        wordToSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0, startIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tvPlaceHolder.setText(wordToSpan);
                    placeHolder.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onGetCategoryFail(String error) {
                String s = context.getResources().getString(R.string.my_word_empty);
                Spannable wordToSpan = new SpannableString(s);
                int startIndex = s.indexOf("!");
                if (startIndex > 0) {
                    wordToSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0, startIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tvPlaceHolder.setText(wordToSpan);
                placeHolder.setVisibility(View.VISIBLE);
                rv.setVisibility(View.GONE);
            }
        });

        // Loading starts only after the callback is set, so the result has a receiver.
        getMyWordHelper.getListCategory();

        // Closing the sheet stops category loading, drops pending count requests and quits the
        // thread, so no counts are posted to a closed list and the thread does not stay running.
        mDialog.setOnDismissListener(dialog -> {
            getMyWordHelper.clear();
            handlerThreadNumItemCategory.clearQueue();
            handlerThreadNumItemCategory.quit();
        });

    }

    /**
     * Thông tin câu analytics
     *
     * @param context        context
     * @param kanji          kanji
     * @param kana           Kana
     * @param id             id
     * @param isWord         cờ
     * @param analyticCallBk analyticCallBk
     * @param dismissCallBk  dismissCallBk
     */
    public static void showBottomSheetAnalytic(Context context, String kanji, String kana, int id, boolean isWord, StringCallback analyticCallBk, StringCallback dismissCallBk) {
        BottomSheetDialog mDialog = new BottomSheetDialog(context);
        mDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        mDialog.applyStyle(0).contentView(R.layout.activity_sentence_analytics).heightParam(-2).inDuration(500).cancelable(true).show();

        FuriganaView kanjiTv = mDialog.findViewById(R.id.fv);
        TextView tvMean = mDialog.findViewById(R.id.mean_tv);
        RecyclerView rv = mDialog.findViewById(R.id.rv);
        ProgressBar pb = mDialog.findViewById(R.id.pb);
        // The progress bar shows until the analysis task reports a result or an error.
        pb.setVisibility(View.VISIBLE);

        //        intt View
        if (isWord) {
            if (id == 0) {
                kanjiTv.text_set(StringHelper.getSentence(kanji, true), -1, -1);
            } else {
                kanjiTv.text_set(StringHelper.getExampleGrammar(kanji, true), -1, -1);
            }
        } else {
            kanjiTv.text_set(kanji.trim(), -1, -1);
        }

        // Tapping the heading sends the raw kanji, not the formatted text, to the analysis
        // callback.
        kanjiTv.setOnClickListener(view -> {
            if (analyticCallBk != null) {
                analyticCallBk.execute(kanji);
            }
        });

        tvMean.setText(kana.trim());

        // Results come back as a list of strings; each gets a row with two actions: one passes the
        // word to analyticCallBk and keeps the sheet open, the other passes it to dismissCallBk
        // and closes the sheet. Blank or null words are ignored by both.
        SentenceAnalyticHelper sentenceAnalyticHelper = new SentenceAnalyticHelper(null, new ListStringCallback() {
            @Override
            public void onError(String s) {
                pb.setVisibility(View.GONE);
                Toast.makeText(context, R.string.something_wrong, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void execute(List<String> analyticStringList) {
                pb.setVisibility(View.GONE);
                rv.setHasFixedSize(true);
                rv.setAdapter(new SentenceAnalyticAdapter(analyticStringList, word -> {
                    if (analyticCallBk != null && word != null && !word.trim().isEmpty()) {
                        analyticCallBk.execute(word);
                    }
                }, analyticWord -> {
                    if (analyticWord != null && !analyticWord.trim().isEmpty() && dismissCallBk != null) {
                        dismissCallBk.execute(analyticWord);
                        mDialog.dismiss();
                    }
                }));
            }
        });

        // Runs on the shared thread pool so this analysis is not queued behind other AsyncTasks on
        // the serial executor; the raw kanji is what gets analyzed.
        sentenceAnalyticHelper.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, kanji);

        //Destroy
        mDialog.setOnDismissListener(dialog -> {
            // Closing the sheet cancels the analysis with interruption allowed and passes null to
            // setOnPost.
            sentenceAnalyticHelper.cancel(true);
            sentenceAnalyticHelper.setOnPost(null);
        });
    }
}

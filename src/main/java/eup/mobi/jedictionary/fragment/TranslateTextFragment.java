/*
 * Runs a translation screen: the user enters text by typing, voice recognition, camera capture,
 * handwriting or a history tap, and the text is translated between two languages whose positions
 * are stored in preferences. translate switches the view from input to output, renders the source
 * in one WebView, sends the request through a lazily created GetTranslateHelper whose callback
 * renders the result in the second WebView, and saves the text to a paged history list. When
 * either side is Japanese, a furigana HTML version is built in the background and replaces the
 * plain render, with a script appended so that tapping a word opens its detail page. currentPage
 * and isLoading coordinate history paging between loadHistory and onLoadMoreRequested, and
 * compositeDisposable collects every background subscription until onDestroy clears it.
 * onViewCreated must create preferenceHelper and compositeDisposable before initUi, because the
 * first history load already uses both.
 */
package eup.mobi.jedictionary.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.activity.BaseActivity;
import eup.mobi.jedictionary.activity.CameraActivity;
import eup.mobi.jedictionary.activity.DetailSearchActivity;
import eup.mobi.jedictionary.adapter.TranslateHistoryAdapter;
import eup.mobi.jedictionary.databases.HistoryDB;
import eup.mobi.jedictionary.databases.HistoryWord;
import eup.mobi.jedictionary.interfaces.HandwriteEventCallback;
import eup.mobi.jedictionary.interfaces.ItemTranslateHistoryCallback;
import eup.mobi.jedictionary.interfaces.StringCallback;
import eup.mobi.jedictionary.news.fragment.LanguageDF;
import eup.mobi.jedictionary.utils.AnimationHelper;
import eup.mobi.jedictionary.utils.LanguageHelper;
import eup.mobi.jedictionary.utils.LayoutHelper;
import eup.mobi.jedictionary.utils.NetworkHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.SpeakTextHelper;
import eup.mobi.jedictionary.utils.StringHelper;
import eup.mobi.jedictionary.utils.eventbus.EventSettingsHelper;
import eup.mobi.jedictionary.utils.word.GetTranslateHelper;
import eup.mobi.jedictionary.view.CustomLoadMoreView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TranslateTextFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, ItemTranslateHistoryCallback, HandwriteEventCallback {

    /**
     * Type tag passed to HistoryDB when saving, loading and deleting all history, so this screen
     * reads and clears only entries carrying this value.
     */
    private static final int TYPE_TRANSLATE_WORD = 4;
    /**
     * Request codes let onActivityResult and onRequestPermissionsResult tell the camera, voice and
     * permission replies apart.
     */
    private final int REQUEST_IMAGE_CAPTURE_CODE = 111;
    private final int REQUEST_VOICE_SEARCH_CODE = 234;
    private final int REQUEST_CAMERA_PERMISSION_CODE = 456;
    /**
     * IS_FOR_RESULT_KEY is sent as true in the camera intent, and TEXT_CAPTURE_KEY names the extra
     * read back from the camera's result.
     */
    private final String IS_FOR_RESULT_KEY = "IS_FOR_RESULT";
    private final String TEXT_CAPTURE_KEY = "TEXT_CAPTURE";

    @BindView(R.id.wv)
    WebView webView;

    @BindView(R.id.result_wv)
    WebView webViewResult;

    @BindView(R.id.edit_text)
    AppCompatEditText editText;

    @BindView(R.id.rv)
    RecyclerView recyclerView;

    @BindView(R.id.layout_output)
    FrameLayout layoutOutput;

    @BindView(R.id.layout_output_origin)
    RelativeLayout layoutOutputOrigin;

    @BindView(R.id.translate_from_tv)
    TextView translateFromTv;

    @BindView(R.id.translate_to_tv)
    TextView translateToTv;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.btn_clear)
    ImageButton clearBtn;

    @BindView(R.id.btn_speak)
    ImageButton speakBtn;

    /**
     * currentPage is the next history page to ask for: it starts at 1, initUi resets it, and each
     * successful load increments it. isLoading is true only while a load-more request is in
     * flight, and it decides whether a loaded page rebuilds the adapter or is appended to it.
     */
    private int currentPage = 1;
    private boolean isLoading = false;
    /**
     * Holds the last successful translation for the zoom dialog; it stays empty until one succeeds
     * and is not changed by an "error" reply.
     */
    private String mean = "";
    /**
     * Created on the first translate and then reused, so its result callback is bound only once
     * per fragment instance.
     */
    private GetTranslateHelper getTranslateHelper;
    private PreferenceHelper preferenceHelper;
    private SpeakTextHelper speakTextHelper;
    private ClipboardManager clipboard;
    private CompositeDisposable compositeDisposable;
    private TranslateHistoryAdapter adapter;
    // Forwards taps on dictionary words to JSInterface and strips ruby annotations from copied text
    private String css = "<script type=\"text/javascript\">\n" +
            "    var dictWins = document.getElementsByClassName(\"dicWin\");\n" +
            "                for (var i = 0; i < dictWins.length; i++) {\n" +
            "                    dictWins[i].addEventListener(\"click\", function (e) {\n" +
            "                     var contentHtml = e.currentTarget.innerHTML;\n" +
            "                     var content = '';\n" +
            "\n" +
            "                     content = contentHtml.replace(/<rt.*?<\\/rt>/g, \"\");\n" +
            "                     content = content.replace(/<.*?>/g, \"\");\n" +
            "\n" +
            "                     content = content.trim();\n" +
            "                     if (content != '') {\n" +
            "                             if (window.JSInterface) {\n" +
            "                                window.JSInterface.onClickText(content);\n" +
            "                             }\n" +
            "                     }\n" +
            "                     });\n" +
            "                }\n" +
            "\n" +
            " document.addEventListener('copy', function(e) {\n" +
            "                e.preventDefault();\n" +
            "\n" +
            "                document.getElementById(\"ruby-copy\").innerHTML = \"rt { display: none; }\";\n" +
            "\n" +
            "                window.event.clipboardData.setData('text', window.getSelection().toString());\n" +
            "\n" +
            "                document.getElementById(\"ruby-copy\").innerHTML = \"\";\n" +
            "            });\n" +
            "</script>";
    /**
     * Shared by both WebViews under the name JSInterface; the injected script passes the
     * tag-stripped text of a tapped word, and the callback opens DetailSearchActivity with it in
     * the WORD extra.
     */
    private JavaScriptInterface javaScriptInterface = new JavaScriptInterface(text -> {
        Intent intent = new Intent(getContext(), DetailSearchActivity.class);
        intent.putExtra("WORD", text);
        startActivity(intent);
    });

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment is not asked to build a menu, and the settings item would
        // never appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_translate_text, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before initUi and setupViewLanguage touch them.
        ButterKnife.bind(this, view);

        // onViewCreated can run again when the view is recreated while the fragment lives, so any
        // earlier speech helper is shut down before it is replaced.
        if (speakTextHelper != null) speakTextHelper.shutdown();
        speakTextHelper = new SpeakTextHelper(getContext());
        preferenceHelper = new PreferenceHelper(getContext(), "eup.mobi.jedictionary");
        // Must exist before initUi, because loadHistory adds its subscription to it straight away.
        compositeDisposable = new CompositeDisposable();

        initUi();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true consumes the settings item so the host does not also handle it.
        if (item.getItemId() == R.id.action_setting) {
            showBottomSheetSetting();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showBottomSheetSetting() {
        // getFragmentManager is null while the fragment is not attached; in that case the sheet is
        // not shown.
        if (getFragmentManager() == null) {
            return;
        }

        SettingBottomSheetDF settingBottomSheetDF = new SettingBottomSheetDF();
        settingBottomSheetDF.show(getFragmentManager(), settingBottomSheetDF.getTag());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items already present in the menu, so only the inflated setting
        // menu is shown for this screen.
        menu.clear();
        inflater.inflate(R.menu.setting_menu, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    private void initUi() {
        editText.requestFocus();

        // JavaScript must be on for the script appended to the furigana HTML to attach its click
        // and copy handlers and reach JSInterface.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(javaScriptInterface, "JSInterface");
        webView.setBackgroundColor(Color.TRANSPARENT);

        webViewResult.getSettings().setJavaScriptEnabled(true);
        webViewResult.addJavascriptInterface(javaScriptInterface, "JSInterface");
        webViewResult.setBackgroundColor(Color.TRANSPARENT);

        // A null adapter makes the first loadHistory build a fresh adapter for the new
        // RecyclerView instead of appending to one from an older view.
        adapter = null;
        currentPage = 1;
        loadHistory(currentPage);
        showHideListHistory(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the language labels each time the fragment resumes, so preference changes made
        // while it was away are shown.
        setupViewLanguage();
    }

    /**
     * Shows the source at once, starts the network request and records the text in history. The
     * result arrives later through the helper callback, so history is updated even if the request
     * fails or is never sent.
     */
    private void translate(String text) {
        layoutOutputOrigin.setVisibility(View.VISIBLE);
        editText.setVisibility(View.GONE);

        setupOutputOrigin(text);

        // The callback hides the progress bar and replaces the history list with the output area.
        // The literal "error" signals failure and only shows a toast; otherwise the HTML-encoded
        // result is drawn with newlines turned into line breaks.
        if (getTranslateHelper == null) {
            getTranslateHelper = new GetTranslateHelper((s, romaji) -> {
                progressBar.setVisibility(View.GONE);
                showHideListHistory(false);

                if (s.equals("error")) {
                    Toast.makeText(getContext(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
                } else {

                    mean = s;

                    // With romaji turned on, the encoded romaji is appended after two line breaks
                    // under the translated text.
                    if (preferenceHelper.isShowRomaji()) {
                        webViewResult.loadDataWithBaseURL(null,
                                "<p  style=\"color: #ffffff\">" + TextUtils.htmlEncode(s).replace("\n", "<br/>")
                                        + "<br/><br/>"
                                        + TextUtils.htmlEncode(String.valueOf(romaji))
                                        + "</p>",
                                "text/html", "utf-8", null);
                    } else {
                        webViewResult.loadDataWithBaseURL(null,
                                "<p  style=\"color: #ffffff\">" + TextUtils.htmlEncode(s).replace("\n", "<br/>")
                                        + "<p/>",
                                "text/html", "utf-8", null);
                    }

                    // When the target language is Japanese or the result contains Japanese, the
                    // plain render stays until the background furigana HTML is ready and then
                    // replaces it. Night mode is passed as true because this text is drawn in
                    // white, and css is appended so that tapped words open their details.
                    if (LanguageHelper.getLanguageCode(preferenceHelper.getPositionTranslateTextTo()).equals("ja")
                            || LanguageHelper.stringContainsJapaneseText(s)) {
                        compositeDisposable.add(getObservableFurigana(s, true, preferenceHelper.isShowFurigana())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(furigana ->
                                        webViewResult.loadDataWithBaseURL(null,
                                                "<p  style=\"color: #ffffff\">" + furigana.replace("\n", "<br/>")
                                                        + "<p/>" + css,
                                                "text/html", "utf-8", null),
                                        Throwable::printStackTrace));
                    }
                }
            }, getString(R.string.did_you_mean));
        }

        // Offline there is only a toast, but the source render and the history entry below still
        // happen.
        if (NetworkHelper.isNetWork(getContext())) {
            progressBar.setVisibility(View.VISIBLE);
            getTranslateHelper.translate(LanguageHelper.getLanguageCode(preferenceHelper.getPositionTranslateTextFrom()),
                    LanguageHelper.getLanguageCode(preferenceHelper.getPositionTranslateTextTo()), text);
        } else {
            Toast.makeText(getContext(), R.string.no_connection, Toast.LENGTH_SHORT).show();
        }

        // Every call records the text, even offline or before any result; addDataToAdapter moves a
        // matching entry to the top instead of duplicating it.
        HistoryWord historyWord = new HistoryWord(text, System.currentTimeMillis(), TYPE_TRANSLATE_WORD);
        HistoryDB.saveWord(historyWord);
        addDataToAdapter(historyWord);
    }

    /**
     * Draws the HTML-encoded source first. If the source language is Japanese or the text contains
     * Japanese, it also shows the speak button and later swaps in the furigana HTML, using the
     * night-mode setting so the colours match setupHtml.
     */
    private void setupOutputOrigin(String word) {
        webView.loadDataWithBaseURL(null, setupHtml(TextUtils.htmlEncode(word)), "text/html",
                "utf-8", null);

        if (LanguageHelper.getLanguageCode(preferenceHelper.getPositionTranslateTextFrom()).equals("ja")
                || LanguageHelper.stringContainsJapaneseText(word)) {
            speakBtn.setVisibility(View.VISIBLE);

            compositeDisposable.add(getObservableFurigana(word, preferenceHelper.isNightMode(), preferenceHelper.isShowFurigana())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(furigana ->
                                    webView.loadDataWithBaseURL(null, setupHtml(furigana) + css, "text/html",
                                            "utf-8", null),
                            Throwable::printStackTrace));
        } else {
            speakBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps the string in a paragraph that is white in night mode and gray otherwise. It does not
     * encode, so callers pass either encoded plain text or furigana HTML.
     */
    private String setupHtml(String s) {
        String html;

        if (preferenceHelper.isNightMode()) {
            html = "<p  style=\"color: #ffffff\">" + s + "</p>";
        } else {
            html = "<p  style=\"color: #525252\">" + s + "</p>";
        }
        return html;
    }

    /**
     * Loads one page of history in the background. A first load, or any load while isLoading is
     * false, builds a new adapter, and a load-more appends to the current one.
     */
    private void loadHistory(int currentPage) {
        compositeDisposable.add(getObservableHistoryWord(currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        list -> {
                            // Entries already in the old adapter, such as a word translated before
                            // the first page arrived, are re-added from last to first.
                            // addDataToAdapter inserts at index 0 and drops matches, so old [B, A]
                            // becomes [B, A, ...page] with no duplicates of B or A from the page.
                            if (adapter == null || !isLoading) {
                                List<HistoryWord> added = adapter == null ? null : adapter.getData();
                                adapter = new TranslateHistoryAdapter(list, this);
                                recyclerView.setAdapter(adapter);

                                if (added != null) {
                                    for (int j = added.size() - 1; j >= 0; j--) {
                                        addDataToAdapter(added.get(j));
                                    }
                                }

                                // Load-more is switched on only when the first page is full; a
                                // shorter page means the whole history is already shown.
                                if (list.size() >= HistoryDB.LIMIT) {
                                    adapter.setLoadMoreView(new CustomLoadMoreView());
                                    adapter.setEnableLoadMore(true);
                                    adapter.setOnLoadMoreListener(this, recyclerView);
                                }
                            } else {
                                if (isLoading) {
                                    adapter.addData(list);
                                    adapter.loadMoreComplete();

                                    // A page shorter than LIMIT is the last one, so the adapter
                                    // stops asking for more.
                                    if (list.size() < HistoryDB.LIMIT) {
                                        adapter.loadMoreEnd();
                                    }
                                }
                            }

                            // Incremented after either branch, so the next load-more asks for the
                            // page after the one just shown.
                            this.currentPage++;
                            isLoading = false;
                        },
                        throwable -> {
                            throwable.printStackTrace();

                            // A failed load-more lets the adapter show its failure state. A failed
                            // first load hides the history list and shows the output area instead.
                            if (isLoading) {
                                adapter.loadMoreFail();
                            } else {
                                showHideListHistory(false);
                            }

                            isLoading = false;
                        }
                ));
    }

    /**
     * Labels are derived from the stored language positions, so they change after a swap, a
     * LanguageDF choice or a settings event.
     */
    private void setupViewLanguage() {
        translateFromTv.setText(LanguageHelper.getLanguageName(preferenceHelper.getPositionTranslateTextFrom()));
        translateToTv.setText(LanguageHelper.getLanguageName(preferenceHelper.getPositionTranslateTextTo()));
    }

    @OnClick({R.id.translate_from_tv, R.id.translate_to_tv, R.id.btn_swap, R.id.btn_clear,
            R.id.btn_translate, R.id.btn_copy, R.id.btn_speak, R.id.btn_zoom,
            R.id.search_by_voice_ib,
            R.id.search_by_paint_ib,
            R.id.search_by_img_ib
    })
    void onClick(View view) {
        // Each action runs after a 0.96 scale animation on the tapped view.
        AnimationHelper.ScaleAnimation(view, () -> {
            switch (view.getId()) {
                case R.id.translate_from_tv:
                    showLanguageDF(false);
                    break;

                case R.id.search_by_paint_ib:
                    showBottomSheetHandwritten();
                    break;

                case R.id.search_by_voice_ib:
                    handleVoiceSearch();

                    break;

                case R.id.search_by_img_ib:
                    checkPermissionAndStartCamera();

                    break;

                case R.id.translate_to_tv:
                    showLanguageDF(true);
                    break;

                case R.id.btn_swap:
                    swapTranslate(view);
                    break;

                case R.id.btn_clear:
                    // Clearing also returns the screen to input mode with the history list.
                    editText.setText("");
                    showInput();
                    break;

                case R.id.btn_translate:
                    // Blank or whitespace-only input is not translated, but the keyboard is closed
                    // in either case.
                    if (editText.getText() != null) {
                        String input = editText.getText().toString();
                        if (!input.trim().isEmpty()) {
                            this.translate(input);
                        }

                        LayoutHelper.closeSoftKeyboard(getActivity());
                    }

                    break;

                case R.id.btn_copy:
                    // The clipboard service is fetched once and cached. The input field's text is
                    // copied, and it still holds the source while the output is shown, so the
                    // translated result is not what gets copied.
                    if (clipboard == null && getActivity() != null) {
                        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    }
                    if (clipboard != null) {
                        ClipData clip = ClipData.newPlainText("copy_translate", editText.getText().toString());
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(getContext(), R.string.copied, Toast.LENGTH_SHORT).show();
                    }
                    break;

                case R.id.btn_speak:
                    // Speaks the source text from the input field; whitespace-only text is
                    // ignored.
                    Editable text = editText.getText();
                    if (text != null) {
                        String s = text.toString();
                        if (!s.trim().isEmpty()) {
                            speakTextHelper.SpeakText(s, getContext());
                        }
                    }
                    break;

                case R.id.btn_zoom:
                    // Shows mean, the last successful translation, which may be empty.
                    TextViewFullScreenDF textViewFullScreenDF = TextViewFullScreenDF.newInstance(mean);
                    textViewFullScreenDF.show(getChildFragmentManager(), textViewFullScreenDF.getTag());

                    break;
            }
        }, 0.96f);
    }

    /**
     * Returns to input mode first, so captured text lands in a visible, empty field. Without
     * camera permission it only requests it, and the camera opens later from
     * onRequestPermissionsResult.
     */
    private void checkPermissionAndStartCamera() {
        if (getContext() == null) {
            return;
        }

        showInput();

        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            BaseActivity.isStartActivityFromFragment = true;
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA_PERMISSION_CODE);
        } else {
            intentCamera();
        }
    }

    /**
     * The captured text comes back through onActivityResult under REQUEST_IMAGE_CAPTURE_CODE.
     */
    private void intentCamera() {
        Intent intent = new Intent(getContext(), CameraActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_FOR_RESULT_KEY, true);
        intent.putExtras(bundle);

        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CAMERA_PERMISSION_CODE) {
            // Only CAMERA is requested, so the first result decides; an empty result array, as
            // from a cancelled request, gives the denial toast.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                intentCamera();
            } else {
                Toast.makeText(getContext(), R.string.camera_permission_confirmation, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Online and offline handwriting sheets both report back through this fragment's
     * HandwriteEventCallback methods (onBackspace, onSearch, onSelectWord and onShowKeyboard).
     */
    private void showBottomSheetHandwritten() {
        if (getFragmentManager() == null) {
            return;
        }

        showInput();

        if (NetworkHelper.isNetWork(getContext())) {
            HandwrittenBSDF handwrittenBSDF = new HandwrittenBSDF();
            handwrittenBSDF.setEventListener(this);
            handwrittenBSDF.show(getFragmentManager(), handwrittenBSDF.getTag());
        } else {
            HandwrittenOfflineBSDF handwrittenOfflineBSDF = new HandwrittenOfflineBSDF();
            handwrittenOfflineBSDF.setEventListener(this);
            handwrittenOfflineBSDF.show(getFragmentManager(), handwrittenOfflineBSDF.getTag());
        }
    }

    /**
     * Starts speech recognition in the current source language. If no recognizer activity exists,
     * the exception is only logged, while the tracking event is still sent.
     */
    private void handleVoiceSearch() {
        showInput();

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);

        String codeVoice = LanguageHelper.getLanguageCode(preferenceHelper.getPositionTranslateTextFrom());
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, codeVoice);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, codeVoice);

        try {
            startActivityForResult(intent, REQUEST_VOICE_SEARCH_CODE);
        } catch (ActivityNotFoundException a) {
            a.printStackTrace();
        }

        trackerEvent("translate", "clicked", "voice");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and voice results only fill the input and put the cursor at its end; translation
        // waits for the user. setSelection is guarded so an index error is logged rather than
        // thrown.
        switch (requestCode) {
            case REQUEST_IMAGE_CAPTURE_CODE:
                if (resultCode == Activity.RESULT_OK
                        && data != null) {
                    String word = data.getStringExtra(TEXT_CAPTURE_KEY);

                    if (word != null && !word.trim().isEmpty()) {
                        editText.setText(word);

                        try {
                            editText.setSelection(word.length());
                            editText.requestFocusFromTouch();
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            case REQUEST_VOICE_SEARCH_CODE:
                if (resultCode == Activity.RESULT_OK
                        && data != null) {
                    ArrayList<String> resultVoice = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    if (!resultVoice.isEmpty()) {
                        // The first entry of EXTRA_RESULTS is the recognizer's best match.
                        String voiceSearch = resultVoice.get(0);

                        if (voiceSearch != null) {
                            editText.setText(voiceSearch);

                            try {
                                editText.setSelection(voiceSearch.length());
                                editText.requestFocusFromTouch();
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Leaves output mode and shows the history list. The input is cleared only when the output was
     * showing, so text typed in input mode is kept.
     */
    private void showInput() {
        if (layoutOutputOrigin.getVisibility() == View.VISIBLE) {
            layoutOutputOrigin.setVisibility(View.GONE);
            editText.setText("");
        }

        if (editText.getVisibility() == View.GONE) {
            editText.setVisibility(View.VISIBLE);
        }

        showHideListHistory(true);
    }

    /**
     * Rotates the button 180 degrees and keeps it there; each press starts again from 0. The two
     * stored positions are swapped through a temporary and the labels refreshed, but nothing is
     * re-translated.
     */
    private void swapTranslate(View view) {
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setFillEnabled(true);
        rotateAnimation.setDuration(500);

        view.startAnimation(rotateAnimation);

        int posFrom = preferenceHelper.getPositionTranslateTextFrom();
        preferenceHelper.setPositionTranslateTextFrom(preferenceHelper.getPositionTranslateTextTo());
        preferenceHelper.setPositionTranslateTextTo(posFrom);

        setupViewLanguage();
    }

    /**
     * Exactly one of the history list and the output area is visible at a time.
     */
    private void showHideListHistory(boolean isShow) {
        recyclerView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        layoutOutput.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    private void showLanguageDF(boolean isLanguageTo) {
        // isLanguageTo chooses whether the dialog edits the target or the source language.
        LanguageDF languageDF = LanguageDF.newInstance(isLanguageTo);

        if (getFragmentManager() == null) {
            return;
        }

        languageDF.show(getFragmentManager(), languageDF.getTag());
    }

    @Override
    public void onEventMainThread(EventSettingsHelper eventSettingsHelper) {
        super.onEventMainThread(eventSettingsHelper);

        // A language change only refreshes the labels. A furigana toggle re-renders the source
        // while the output is shown, using the input text that still holds it; the translated
        // result is left as it is.
        if (eventSettingsHelper.getStateChange() == EventSettingsHelper.StateChange.TRANSLATE_TEXT_CHANGE) {
            setupViewLanguage();
        } else {
            if (eventSettingsHelper.getStateChange() == EventSettingsHelper.StateChange.FURIGANA &&
                    layoutOutputOrigin.getVisibility() == View.VISIBLE) {
                Editable text = editText.getText();
                if (text != null) {
                    String s = text.toString();
                    if (!s.trim().isEmpty()) {
                        setupOutputOrigin(s);
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Closes the keyboard before pausing so it does not stay open over the next screen.
        LayoutHelper.closeSoftKeyboard(getActivity());
        super.onPause();
    }

    @Override
    public void onLoadMoreRequested() {
        // Ignores requests while a load is running; loadHistory's success and error paths both
        // reset the flag.
        if (!isLoading) {
            isLoading = true;
            loadHistory(currentPage);
        }
    }

    @Override
    public void onDestroy() {
        // Clearing disposes pending history and furigana subscriptions so their callbacks do not
        // reach views after destruction.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }

        if (getTranslateHelper != null) {
            getTranslateHelper.clear();
        }

        if (speakTextHelper != null) {
            speakTextHelper.shutdown();
        }

        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Fills the input with the tapped entry and puts the cursor at the end without
        // translating. The null checks cover a missing item or word.
        AnimationHelper.ScaleAnimation(view, () -> {
            HistoryWord historyWord = adapter.getItem(position);
            if (historyWord != null) {
                String word = historyWord.getWord();
                if (word != null) {
                    editText.setText(word);

                    try {
                        editText.setSelection(historyWord.getWord().length());
                        editText.requestFocusFromTouch();
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 0.96f);
    }

    /**
     * Puts a word at the top of the list, removing any earlier entry whose trimmed word matches.
     * For example, with data ["dog", " cat"], adding "cat" removes index 1 and gives ["cat",
     * "dog"].
     */
    private void addDataToAdapter(HistoryWord historyWord) {
        if (adapter == null) {
            // With no adapter yet, since the first page has not loaded, a list is started with
            // this word alone; loadHistory later folds it into the page it loads.
            adapter = new TranslateHistoryAdapter(null, this);
            recyclerView.setAdapter(adapter);
            adapter.addData(historyWord);
        } else {
            List<HistoryWord> data = adapter.getData();
            int i = 0;

            for (; i < data.size(); i++) {
                if (data.get(i).getWord().trim().equals(historyWord.getWord().trim())) {
                    break;
                }
            }

            if (i < data.size()) {
                adapter.remove(i);
            }
            adapter.addData(0, historyWord);
        }
    }

    @Override
    public void onDelete(HistoryWord historyWord, int position) {
        // The row is removed from the list only when the database reports that the delete
        // succeeded.
        if (HistoryDB.deleteHistoryWord(historyWord)) {
            if (adapter != null) {
                adapter.remove(position);
            }

            Toast.makeText(getContext(), getString(R.string.deleted_, historyWord.getWord()), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDeleteAll() {
        // The list is emptied before the database call and whatever that call returns; only
        // entries of this screen's type are deleted there.
        if (adapter != null) {
            adapter.setNewData(null);
        }

        HistoryDB.deleteAllHistory(TYPE_TRANSLATE_WORD);
    }

    private Observable<List<HistoryWord>> getObservableHistoryWord(int page) {
        // fromCallable defers the query until subscription, so it runs on the io scheduler chosen
        // by loadHistory.
        return Observable.fromCallable(() -> HistoryDB.getHistoryWords(page, TYPE_TRANSLATE_WORD));
    }

    private Observable<String> getObservableFurigana(String originWord, boolean isNightMode, boolean isShowFurigana) {
        // Building the furigana HTML is also deferred to subscription, keeping it off the main
        // thread.
        return Observable.fromCallable(() -> StringHelper.getHtmlFuriganaSentence(originWord,
                isNightMode, isShowFurigana));
    }

    @Override
    public void onBackspace() {
        // Drops the last character and keeps the cursor at the end, for example "abc" becomes "ab"
        // with the cursor at 2; an empty field is left as it is.
        if (editText != null && editText.getText() != null) {
            String s = editText.getText().toString();
            if (!s.isEmpty()) {
                s = s.substring(0, s.length() - 1);
                editText.setText(s);

                try {
                    editText.setSelection(s.length());
                    editText.requestFocusFromTouch();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onSearch(String word) {
        // A non-blank input overrides the word from the handwriting sheet: input "  cat " replaces
        // it with "cat". The chosen word is written back and translated, which also hides the
        // input field.
        if (editText != null && editText.getText() != null) {
            String s = editText.getText().toString().trim();
            if (!s.isEmpty()) {
                word = s;
            }

            editText.setText(word);
            editText.clearFocus();

            this.translate(word);
        }
    }

    @Override
    public void onSelectWord(String word) {
        // Appends the chosen word to the end of the current input and moves the cursor after it.
        if (editText != null && editText.getText() != null) {
            String s = editText.getText().toString() + word;
            editText.setText(s);

            try {
                editText.setSelection(s.length());
                editText.requestFocusFromTouch();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onShowKeyboard() {
        // Focuses the field before asking for the keyboard, so the keyboard attaches to this
        // input.
        editText.requestFocusFromTouch();
        LayoutHelper.showSoftKeyboard(getContext(), editText);
    }

    /**
     * Static nested class, so its only link to the fragment is the callback passed in. onClickText
     * is exposed to page script through the annotation and hands the tapped text straight to that
     * callback.
     */
    public static class JavaScriptInterface {
        private StringCallback onClickTextCallback;

        public JavaScriptInterface(StringCallback onClickTextCallback) {
            this.onClickTextCallback = onClickTextCallback;
        }

        @JavascriptInterface
        public void onClickText(String text) {
            onClickTextCallback.execute(text);
        }
    }
}

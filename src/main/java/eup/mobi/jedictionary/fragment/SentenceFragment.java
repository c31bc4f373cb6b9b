/*
 * Shows example sentences for the query passed in the fragment arguments. The fragment hands
 * itself to a SearchHelper as the ListSentenceCallback and starts the lookup. The helper's
 * onLoading, success and failure callbacks then switch the placeholder between spinner, list,
 * no-result and error states. The first non-empty result starts a furigana handler thread and
 * builds the adapter, and later results only replace the adapter's data. Taps on an item open
 * SentenceAnalyticsActivity, speak taps go to SpeakTextHelper, and onDestroy stops the thread, the
 * search helper and speech.
 */
package eup.mobi.jedictionary.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.activity.SentenceAnalyticsActivity;
import eup.mobi.jedictionary.adapter.ExampleAdapter;
import eup.mobi.jedictionary.databases.Example;
import eup.mobi.jedictionary.interfaces.ExampleCallback;
import eup.mobi.jedictionary.interfaces.ListSentenceCallback;
import eup.mobi.jedictionary.interfaces.StringCallback;
import eup.mobi.jedictionary.utils.SpeakTextHelper;
import eup.mobi.jedictionary.utils.word.HandlerThreadFurigana;
import eup.mobi.jedictionary.utils.word.SearchHelper;

import java.util.List;

public class SentenceFragment extends BaseFragment implements ListSentenceCallback {

    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.place_holder)
    RelativeLayout placeHolder;
    @BindView(R.id.place_holder_iv)
    ImageView placeHolderImg;
    @BindView(R.id.place_holder_tv)
    TextView placeHolderTv;
    @BindView(R.id.place_holder_pb)
    ProgressBar placeHolderPb;

    @BindColor(R.color.colorKindMatches)
    int colorKindMatches;

    private ExampleAdapter adapter;
    private HandlerThreadFurigana<ExampleAdapter.ViewHolder> mHandlerFurigana;
    private SearchHelper searchHelper;
    private SpeakTextHelper speakTextHelper;

    /**
     * The query is stored under "QUERY", the key initUi checks; a fragment built without it never
     * starts a search.
     */
    public static SentenceFragment newInstance(String query) {
        Bundle args = new Bundle();
        args.putString("QUERY", query);
        SentenceFragment fragment = new SentenceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sentence, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // A fragment instance can get a new view, so any speech helper left from an earlier view
        // is shut down before it is replaced.
        if (speakTextHelper != null) speakTextHelper.shutdown();
        speakTextHelper = new SpeakTextHelper(getContext());
        initUi();
        trackerScreen("search_sentence");
    }

    private void initUi() {
        recyclerView.setHasFixedSize(true);
        Bundle args = getArguments();
        // With no "QUERY" argument, searchHelper stays null; onDestroy's null check depends on
        // that.
        if (args != null && args.containsKey("QUERY")) {
            searchHelper = new SearchHelper(this);
            searchHelper.getListSentence(args.getString("QUERY"), getContext());
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the calling thread and is given to the
     * furigana thread as its response handler. The listener writes the result into the holder's
     * furigana view and ignores a null holder or null text.
     */
    private void setupHandlerFurigana() {
        Handler responseHandler = new Handler();
        mHandlerFurigana = new HandlerThreadFurigana<>(responseHandler, getContext(), 1);
        mHandlerFurigana.setHandlerFuriganaListener((viewHolder, text) -> {
            if (viewHolder != null && text != null) {
                viewHolder.getExampleFuriganaView().text_set(text, -1, -1);
            }
        });
        // The thread is started here, before onGetSentenceSuccess passes it into the adapter's
        // constructor.
        mHandlerFurigana.start();
        mHandlerFurigana.getLooper();
    }

    @Override
    public void onDestroy() {
        // Pending requests are cleared before quitting, so queued work is dropped rather than left
        // on a thread that is shutting down.
        if (mHandlerFurigana != null) {
            mHandlerFurigana.clearQueue();
            mHandlerFurigana.quit();
        }
        if (searchHelper != null) searchHelper.clear();
        if (speakTextHelper != null) speakTextHelper.shutdown();
        super.onDestroy();
    }

    /**
     * The placeholder and the list are shown one at a time: show=true hides the list, and false
     * does the reverse.
     */
    private void showHidePlaceHolder(boolean show) {
        placeHolder.setVisibility(show ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Unlike the other states, the list is left visible here, and the transparent background lets
     * it show behind the spinner. The method returns before changing anything when detached from
     * its activity.
     */
    private void showLoadingPlaceHolder() {
        if (getActivity() == null) return;
        placeHolder.setBackgroundColor(getActivity().getResources().getColor(android.R.color.transparent));
        placeHolderTv.setVisibility(View.GONE);
        placeHolderImg.setVisibility(View.GONE);
        placeHolderPb.setVisibility(View.VISIBLE);

        placeHolder.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Visibility is switched before the activity check, so a detached fragment still hides the
     * list but keeps the old text. For example, msg "timeout" gives the something_wrong string,
     * then a newline, then "timeout".
     */
    private void showErrorPlaceHolder(String msg) {
        showHidePlaceHolder(true);
        if (getActivity() == null) return;
        placeHolderTv.setText(getActivity().getResources().getString(R.string.something_wrong) + "\n" + msg);
        placeHolderTv.setVisibility(View.VISIBLE);
        placeHolderImg.setVisibility(View.VISIBLE);
        placeHolderPb.setVisibility(View.GONE);
    }

    private void showNoResultPlaceHolder(String query) {
        showHidePlaceHolder(true);
        if (getActivity() == null) return;
        // The no_result string is a format pattern, and the query fills its placeholder.
        placeHolderTv.setText(String.format(getActivity().getResources().getString(R.string.no_result), query));
        placeHolderTv.setVisibility(View.VISIBLE);
        placeHolderImg.setVisibility(View.VISIBLE);
        placeHolderPb.setVisibility(View.GONE);
    }

    @Override
    public void onLoading() {
        showLoadingPlaceHolder();
    }

    /**
     * There are three cases: a null list shows the error text "Null", an empty list shows the
     * no-result message, and any other list is displayed. The adapter is built once, on the first
     * non-empty result; after that only its data is swapped.
     */
    @Override
    public void onGetSentenceSuccess(List<Example> examples, String query, String source) {
        if (examples != null) {
            if (examples.isEmpty()) {
                showNoResultPlaceHolder(query);
            } else {
                showHidePlaceHolder(false);
                if (adapter == null) {
                    // The handler must exist first because the adapter takes it in its
                    // constructor.
                    setupHandlerFurigana();
                    adapter = new ExampleAdapter(getContext(), mHandlerFurigana, examples, itemClickListener, speakClickListener);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.setNewData(examples);
                    // This re-attaches the adapter if the RecyclerView no longer holds it, so the
                    // new data becomes visible.
                    if (recyclerView.getAdapter() != adapter) recyclerView.setAdapter(adapter);
                }
            }
        } else {
            showErrorPlaceHolder("Null");
        }
    }

    @Override
    public void onGetSentenceFail(String msg) {
        showErrorPlaceHolder(msg);
    }

    private StringCallback speakClickListener = new StringCallback() {
        @Override
        public void execute(String text) {
            // The null check covers taps before onViewCreated has made the helper.
            if (speakTextHelper != null) speakTextHelper.SpeakText(text, getContext());
        }
    };

    private ExampleCallback itemClickListener = data -> {
        // Items with no content are ignored. The extras are passed under "SENTENCE", "MEAN" and
        // "TYPE", names the receiving activity must read back.
        if (data != null && data.getContent() != null) {
            Intent intent = new Intent(getContext(), SentenceAnalyticsActivity.class);
            intent.putExtra("SENTENCE", data.getContent());
            intent.putExtra("MEAN", data.getMean());
            intent.putExtra("TYPE", 0);
            startActivity(intent);
        }
    };
}

/*
 * Searches grammar points for a query and lists them page by page with load-more. onViewCreated
 * requests page 1 through SearchHelper, which reports back through onLoading, onGetGrammarSuccess
 * and onGetGrammarFail. onLoadMoreRequested asks for currentPage and sets isLoading, which tells
 * each callback whether a result is a fresh list or an appended page. Three background furigana
 * workers fill the example, grammar and usage views of the adapter's rows. The placeholder view
 * swaps between loading, no-result and error states in place of the list.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.activity.SentenceAnalyticsActivity;
import eup.mobi.jedictionary.adapter.ExampleAdapter;
import eup.mobi.jedictionary.adapter.GrammarAdapter;
import eup.mobi.jedictionary.databases.Grammar;
import eup.mobi.jedictionary.interfaces.ExampleCallback;
import eup.mobi.jedictionary.interfaces.ListGrammarCallback;
import eup.mobi.jedictionary.interfaces.StringCallback;
import eup.mobi.jedictionary.utils.BottomSheetHelper;
import eup.mobi.jedictionary.utils.LanguageHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.SpeakTextHelper;
import eup.mobi.jedictionary.utils.word.HandlerThreadFurigana;
import eup.mobi.jedictionary.utils.word.SearchHelper;
import eup.mobi.jedictionary.view.CustomLoadMoreView;
import eup.mobi.jedictionary.view.furiganaview.FuriganaView;
import eup.mobi.jedictionary.databases.GrammarDB;

import java.util.List;

public class GrammarFragment extends BaseFragment implements ListGrammarCallback, BaseQuickAdapter.RequestLoadMoreListener {

  @BindView(R.id.place_holder)
  RelativeLayout placeHolder;
  @BindView(R.id.place_holder_iv)
  ImageView placeHolderImg;
  @BindView(R.id.rv)
  RecyclerView recyclerView;
  @BindView(R.id.place_holder_tv)
  TextView placeHolderTv;
  @BindView(R.id.place_holder_pb)
  ProgressBar placeHolderPb;
  /**
   * True while a load-more request is in flight. It makes onLoading keep the list visible and
   * routes each callback to its load-more branch.
   */
  private boolean isLoading = false;
  /**
   * Next page number to request. Example: page 1 arrives, so it is set to 1 and then incremented
   * to 2. Load-more then asks for 2, appends the result, and moves it to 3.
   */
  int currentPage = 1;
  private PreferenceHelper preferenceHelper;
  private SpeakTextHelper speakTextHelper;
  /**
   * Query that the current adapter's data belongs to. A result for a different query rebuilds the
   * adapter instead of appending to it.
   */
  private String query = "";
  private SearchHelper searchHelper;
  private GrammarAdapter adapter;
  /**
   * Background furigana workers. Each is created once, and afterwards only its queue is cleared.
   */
  private HandlerThreadFurigana<ExampleAdapter.ViewHolder> mHandlerFuriganaEx;
  private HandlerThreadFurigana<BaseViewHolder> mHandlerFuriganaGrammar, mHandlerFuriganaUsage;

  public static GrammarFragment newInstance(String query) {
    Bundle b = new Bundle();
    b.putString("QUERY", query);
    GrammarFragment f = new GrammarFragment();
    f.setArguments(b);
    return f;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_grammar, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    preferenceHelper = new PreferenceHelper(getContext(), "eup.mobi.jedictionary");
    // A recreated view builds a new speech helper, so the previous one is shut down first.
    if (speakTextHelper != null) {
      speakTextHelper.shutdown();
    }
    speakTextHelper = new SpeakTextHelper(getContext());
    Bundle b = getArguments();
    if (b != null && b.containsKey("QUERY")) {
      searchHelper = new SearchHelper(this);
      query = b.getString("QUERY");
      // A new view needs an adapter built for its own list, so page 1 creates a fresh one.
      adapter = null;
      // The last argument is true only when the current database's language code is "vi".
      searchHelper.getListGrammar(query, 1, LanguageHelper.getCurrentLanguageCodeByDatabaseName(preferenceHelper.getCurrentDatabaseName()).equals("vi"));
      // Page 1 is already requested here, so the next load-more must ask for page 2.
      currentPage = 2;
    }

    trackerScreen("search_grammar");
  }

  /**
   * Each worker is created and started only on the first call. On later calls its pending jobs are
   * dropped instead, so rows from an earlier list are not handed queued furigana.
   */
  private void setupHandlerFurigana() {
    if (mHandlerFuriganaEx == null) {
      // new Handler() binds to the looper of the thread running this method, and the worker uses
      // it as its response handler.
      Handler responseHandler = new Handler();
      mHandlerFuriganaEx = new HandlerThreadFurigana<>(responseHandler, getContext(), 2);
      mHandlerFuriganaEx.setHandlerFuriganaListener((holder, afText) -> {
        // Nothing is drawn unless both the holder and the converted text are present.
        if (holder != null && afText != null) {
          holder.getExampleFuriganaView().text_set(afText, -1, -1);
        }
      });
      mHandlerFuriganaEx.start();
      mHandlerFuriganaEx.getLooper();
    } else {
      mHandlerFuriganaEx.clearQueue();
    }
    if (mHandlerFuriganaGrammar == null) {
      Handler responseHandler = new Handler();
      mHandlerFuriganaGrammar = new HandlerThreadFurigana<>(responseHandler, getContext(), 2);
      mHandlerFuriganaGrammar.setHandlerFuriganaListener((holder, afText) -> {
        if (holder != null && afText != null) {
          ((FuriganaView) holder.getView(R.id.grammar_fv)).text_set(afText, -1, -1);
        }
      });
      mHandlerFuriganaGrammar.start();
      mHandlerFuriganaGrammar.getLooper();
    } else {
      mHandlerFuriganaGrammar.clearQueue();
    }
    if (mHandlerFuriganaUsage == null) {
      Handler responseHandler = new Handler();
      mHandlerFuriganaUsage = new HandlerThreadFurigana<>(responseHandler, getContext(), 2);
      mHandlerFuriganaUsage.setHandlerFuriganaListener((holder, afText) -> {
        if (holder != null && afText != null) {
          ((FuriganaView) holder.getView(R.id.usage_fv)).text_set(afText, -1, -1);
        }
      });
      mHandlerFuriganaUsage.start();
      mHandlerFuriganaUsage.getLooper();
    } else {
      mHandlerFuriganaUsage.clearQueue();
    }
  }

  @Override
  public void onDestroy() {
    if (mHandlerFuriganaEx != null) {
      mHandlerFuriganaEx.clearQueue();
      mHandlerFuriganaEx.quit();
    }
    if (mHandlerFuriganaGrammar != null) {
      mHandlerFuriganaGrammar.clearQueue();
      mHandlerFuriganaGrammar.quit();
    }
    if (mHandlerFuriganaUsage != null) {
      mHandlerFuriganaUsage.clearQueue();
      mHandlerFuriganaUsage.quit();
    }
    if (searchHelper != null) {
      searchHelper.clear();
    }
    if (speakTextHelper != null) {
      speakTextHelper.shutdown();
    }
    super.onDestroy();
  }

  @Override
  public void onLoading() {
    // During load-more the list stays visible with the placeholder hidden. Otherwise the loading
    // placeholder with its spinner is shown.
    if (!isLoading) {
      showLoadingPlaceHolder();
    } else {
      showHidePlaceHolder(false);
    }
  }

  @Override
  public void onGetGrammarSuccess(List<Grammar> grammarList, String query) {
    if (grammarList != null) {
      // An empty page during load-more means there is nothing further, so the footer is ended. An
      // empty first search shows the no-result text instead.
      if (grammarList.isEmpty()) {
        if (isLoading) {
          // adapter is expected to exist here, because isLoading is set only by
          // onLoadMoreRequested, which the adapter triggers.
          adapter.loadMoreComplete();
          adapter.loadMoreEnd();
          isLoading = false;
        } else {
          showNoResultPlaceHolder(query);
        }
      } else {
        // Reuses the adapter only for the query already shown. this.query is updated at the end of
        // this method, so this comparison still sees the previous query.
        if (adapter != null && this.query.equals(query)) {
          if (isLoading) {
            adapter.loadMoreComplete();
            // A page shorter than LIMIT_QUERY is the last one, so the footer is told there is no
            // more data.
            if (grammarList.size() < GrammarDB.LIMIT_QUERY) {
              adapter.loadMoreEnd();
            }
            adapter.addData(grammarList);
          } else {
            // A fresh result for the same query replaces the whole list, so pending furigana jobs
            // for the old rows are dropped first.
            if (mHandlerFuriganaEx != null) {
              mHandlerFuriganaEx.clearQueue();
            }
            if (mHandlerFuriganaGrammar != null) {
              mHandlerFuriganaGrammar.clearQueue();
            }
            if (mHandlerFuriganaUsage != null) {
              mHandlerFuriganaUsage.clearQueue();
            }
            // Set to 1 so that the increment below leaves 2, the page after this first one.
            currentPage = 1;
            adapter.setNewData(grammarList);
          }
        } else {
          currentPage = 1;
          setupHandlerFurigana();
          adapter = new GrammarAdapter(grammarList, LanguageHelper.getCurrentLanguageCodeByDatabaseName(preferenceHelper.getCurrentDatabaseName()).equals("vi"), mHandlerFuriganaEx, mHandlerFuriganaGrammar, mHandlerFuriganaUsage, itemClickListener, rightBtnExampleClick);
          // Load-more is enabled only when the first page is full. A shorter first page already
          // holds every result.
          if (grammarList.size() >= GrammarDB.LIMIT_QUERY) {
            adapter.setLoadMoreView(new CustomLoadMoreView());
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(this, recyclerView);
          }
          recyclerView.setAdapter(adapter);
          recyclerView.scrollToPosition(0);
        }
        showHidePlaceHolder(false);
        // Example: page 2 was requested with currentPage at 2, and after it is appended this makes
        // 3.
        currentPage++;
        isLoading = false;
      }
    } else {
      // A null list counts as an error. During load-more only the footer is marked failed and the
      // list stays; otherwise the error placeholder shows "Null".
      if (isLoading) {
        showHidePlaceHolder(false);
        adapter.loadMoreFail();
      } else {
        showErrorPlaceHolder("Null");
      }
      isLoading = false;
    }
    // Recorded in every case, including empty and null results, so later comparisons and load-more
    // use this query.
    this.query = query;
  }

  @Override
  public void onGetGrammarFail(String message) {
    // Same split as a null result: a failed load-more only marks the footer as failed, and any
    // other failure shows the message in the error placeholder.
    if (isLoading) {
      showHidePlaceHolder(false);
      adapter.loadMoreFail();
    } else {
      showErrorPlaceHolder(message);
    }
    isLoading = false;
  }

  //region Adapter
  private StringCallback itemClickListener = text -> BottomSheetHelper.showAlertCopyOrSpeak(text, getActivity(), new StringCallback() {
    @Override
    public void execute(String char_need_speak) {
      // Removes 「…」 spans and square brackets before speaking. Example: "食べる「たべる」[x]" loses 「たべる」,
      // then "]" and "[", leaving "食べるx".
      speakTextHelper.SpeakText(char_need_speak.replaceAll("「.*?」", "").replaceAll("]", "").replaceAll("\\[", ""), getContext());
    }
  });
  private ExampleCallback rightBtnExampleClick = example -> {
    // Opens sentence analysis only for an example that has content, passing its text and meaning.
    if (example != null && example.getContent() != null) {
      Intent it = new Intent(getContext(), SentenceAnalyticsActivity.class);
      it.putExtra("SENTENCE", example.getContent());
      it.putExtra("MEAN", example.getMean());
      it.putExtra("TYPE", 1);
      startActivity(it);
    }
  };
  //endregion

  private void showHidePlaceHolder(boolean show) {
    // The placeholder and the list are shown one at a time, never both.
    placeHolder.setVisibility(show ? View.VISIBLE : View.GONE);
    recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
  }

  private void showLoadingPlaceHolder() {
    if (getActivity() == null) {
      return;
    }
    // In the loading state both the transparent placeholder and the list stay visible, with only
    // the spinner shown inside the placeholder.
    placeHolder.setBackgroundColor(getActivity().getResources().getColor(android.R.color.transparent));
    placeHolderTv.setVisibility(View.GONE);
    placeHolderImg.setVisibility(View.GONE);
    placeHolderPb.setVisibility(View.VISIBLE);
    placeHolder.setVisibility(View.VISIBLE);
    recyclerView.setVisibility(View.VISIBLE);
  }

  private void showErrorPlaceHolder(String message) {
    // Visibility is switched before the activity check, so the list is hidden even when no
    // activity is attached.
    showHidePlaceHolder(true);
    if (getActivity() == null) {
      return;
    }
    placeHolderTv.setText(getActivity().getResources().getString(R.string.something_wrong) + "\n" + message);
    placeHolderTv.setVisibility(View.VISIBLE);
    placeHolderImg.setVisibility(View.VISIBLE);
    placeHolderPb.setVisibility(View.GONE);
  }

  private void showNoResultPlaceHolder(String query) {
    showHidePlaceHolder(true);
    if (getActivity() == null) {
      return;
    }
    // The no_result string is used as a format, with the query as its argument.
    placeHolderTv.setText(String.format(getActivity().getResources().getString(R.string.no_result), query));
    placeHolderTv.setVisibility(View.VISIBLE);
    placeHolderImg.setVisibility(View.VISIBLE);
    placeHolderPb.setVisibility(View.GONE);
  }

  @Override
  public void onLoadMoreRequested() {
    // Repeated requests are ignored while one is in flight. The search helper is recreated if it
    // is missing.
    if (!isLoading) {
      isLoading = true;
      if (searchHelper == null) {
        searchHelper = new SearchHelper(this);
      }
      searchHelper.getListGrammar(query, currentPage, LanguageHelper.getCurrentLanguageCodeByDatabaseName(preferenceHelper.getCurrentDatabaseName()).equals("vi"));
    }
  }
}

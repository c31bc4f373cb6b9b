/*
 * Runs a dictionary search for a keyword and shows the matching words in a list, with a
 * placeholder for loading, error and no-result states. Searches start from the "QUERY" argument in
 * onViewCreated or from a word tapped inside the list, and SearchHelper reports back through the
 * ListWordCallback methods. When nothing matches and the device is online, a machine translation
 * from Japanese is inserted at the top of the list. The adapter shares three background loaders
 * for examples, verb tables and synsets, which are created with it. Those loaders are emptied on
 * each new result and stopped in onDestroy.
 */
package eup.mobi.jedictionary.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.activity.ImageActivity;
import eup.mobi.jedictionary.activity.SentenceAnalyticsActivity;
import eup.mobi.jedictionary.activity.VideoActivity;
import eup.mobi.jedictionary.adapter.WordAdapter;
import eup.mobi.jedictionary.databases.HistoryDB;
import eup.mobi.jedictionary.databases.HistoryWord;
import eup.mobi.jedictionary.databases.TYPE;
import eup.mobi.jedictionary.databases.Word;
import eup.mobi.jedictionary.interfaces.ExampleCallback;
import eup.mobi.jedictionary.interfaces.ItemVideoCallback;
import eup.mobi.jedictionary.interfaces.ListWordCallback;
import eup.mobi.jedictionary.interfaces.StringCallback;
import eup.mobi.jedictionary.interfaces.WordCallback;
import eup.mobi.jedictionary.utils.LanguageHelper;
import eup.mobi.jedictionary.utils.NetworkHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.SpeakTextHelper;
import eup.mobi.jedictionary.utils.eventbus.EventSettingsHelper;
import eup.mobi.jedictionary.utils.word.GetTranslateHelper;
import eup.mobi.jedictionary.utils.word.HandlerThreadExample;
import eup.mobi.jedictionary.utils.word.HandlerThreadSynsets;
import eup.mobi.jedictionary.utils.word.HandlerThreadVerbTable;
import eup.mobi.jedictionary.utils.word.SearchHelper;

import java.util.List;

public class WordFragment extends BaseFragment implements ListWordCallback {

    @BindView(R.id.rv_words)
    RecyclerView recyclerView;
    @BindView(R.id.place_holder)
    RelativeLayout placeHolder;
    @BindView(R.id.place_holder_iv)
    ImageView placeHolderImg;
    @BindView(R.id.place_holder_tv)
    TextView placeHolderTv;
    @BindView(R.id.place_holder_pb)
    ProgressBar placeHolderPb;

    private StringCallback actionSearchListener;

    private SpeakTextHelper speakTextHelper;
    private SearchHelper searchHelper;
    private WordAdapter adapter;
    private HandlerThreadExample<WordAdapter.MatchesViewHolder> handlerThreadExample;
    private HandlerThreadVerbTable<WordAdapter.MatchesViewHolder> handlerThreadVerbTable;
    private HandlerThreadSynsets<WordAdapter.MatchesViewHolder> handlerThreadSynsets;
    private PreferenceHelper preferenceHelper;
    private GetTranslateHelper getTranslateHelper;
    private String translatedKeyword;

    /**
     * Runs when a word inside the list is tapped: the host is told first, then the SearchHelper is
     * created on first use, and the word is searched in place and stored in history with the
     * current time and 0.
     */
    private StringCallback otherWordClick = keyword -> {
        if (actionSearchListener != null) {
            actionSearchListener.execute(keyword);
        }
        if (searchHelper == null) {
            searchHelper = new SearchHelper(WordFragment.this);
        }
        searchHelper.getListWord(keyword, getContext());

        HistoryDB.saveWord(new HistoryWord(keyword, System.currentTimeMillis(), 0));
    };

    /**
     * The keyword is stored under "QUERY", which is the key onViewCreated reads to start the first
     * search.
     */
    public static WordFragment newInstance(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("QUERY", keyword);
        WordFragment wordFragment = new WordFragment();
        wordFragment.setArguments(bundle);
        return wordFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A parent fragment that implements StringCallback wins over the activity; if neither
        // implements it, searches are not reported to the host.
        Fragment targetFragment = getParentFragment();
        if (targetFragment instanceof StringCallback) {
            this.actionSearchListener = (StringCallback) targetFragment;
        } else if (getActivity() instanceof StringCallback) {
            this.actionSearchListener = (StringCallback) getActivity();
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_word, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The view can be rebuilt while the fragment lives on, so any earlier speech helper is
        // shut down before its replacement is made.
        if (speakTextHelper != null) speakTextHelper.shutdown();
        speakTextHelper = new SpeakTextHelper(getContext());
        preferenceHelper = new PreferenceHelper(getContext(), "eup.mobi.jedictionary");
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The search runs again on every view creation, so going back to this fragment repeats
            // the query given in the arguments.
            if (bundle.containsKey("QUERY")) {
                searchHelper = new SearchHelper(this);
                searchHelper.getListWord(bundle.getString("QUERY"), getContext());
            }
        }
        trackerScreen("search_word");
    }

    /**
     * The placeholder and the list are shown one at a time.
     */
    private void showHidePlaceHolder(boolean show) {
        placeHolder.setVisibility(show ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * The list is left visible, so the spinner appears over the old results on a transparent
     * background rather than replacing them.
     */
    private void showLoadingPlaceHolder() {
        if (getActivity() == null) return;
        placeHolder.setBackgroundColor(getActivity().getResources().getColor(android.R.color.transparent));
        placeHolderTv.setVisibility(View.GONE);
        placeHolderImg.setVisibility(View.GONE);
        placeHolderPb.setVisibility(View.VISIBLE);
        placeHolder.setVisibility(View.VISIBLE);
    }

    private void showErrorPlaceHolder(String msg) {
        // The placeholder is switched on before the activity check, so even a detached fragment
        // hides the list.
        showHidePlaceHolder(true);
        if (getActivity() == null) return;
        placeHolderTv.setText(getActivity().getResources().getString(R.string.something_wrong) + "\n" + msg);
        placeHolderTv.setVisibility(View.VISIBLE);
        placeHolderImg.setVisibility(View.VISIBLE);
        placeHolderPb.setVisibility(View.GONE);
    }

    private void showNoResultPlaceHolder(String keyword) {
        showHidePlaceHolder(true);
        if (getActivity() == null) return;
        placeHolderTv.setText(getString(R.string.no_result, keyword));
        placeHolderTv.setVisibility(View.VISIBLE);
        placeHolderImg.setVisibility(View.VISIBLE);
        placeHolderPb.setVisibility(View.GONE);
    }

    @Override
    public void onLoading() {
        showLoadingPlaceHolder();
    }

    @Override
    public void onGetListWordSuccess(List<Word> words, String keyword, String phonetic) {
        // A null list, or views already unbound by ButterKnife, is shown as an error with the text
        // "Null", except for an empty keyword.
        if (words == null || placeHolder == null || recyclerView == null) {
            if (!keyword.isEmpty()) showErrorPlaceHolder("Null");
            return;
        }
        // Three cases follow: the first entry is an exact match, so the list is shown; the keyword
        // is not blank but nothing matched, so a translation is tried; or the keyword is blank, so
        // the adapter is filled without changing the placeholder.
        if (!words.isEmpty() && words.get(0).getType() == TYPE.MATCHES) {
            setupAdapter(words, keyword, phonetic);
            recyclerView.scrollToPosition(0);
            showHidePlaceHolder(false);
        } else if (keyword != null && !keyword.trim().isEmpty()) {
            // For example, searching "neko" with no MATCHES entry while online loads whatever
            // words came back, requests a translation of "neko" and shows a no-result toast;
            // offline, only the no-result placeholder is shown.
            if (NetworkHelper.isNetWork(getContext())) {
                setupAdapter(words, keyword, phonetic);
                if (getTranslateHelper == null) {
                    // The translator is built once. Its callback places the result at position 0
                    // as an AUTO_TRANSLATE word, with the returned url kept in the phonetic field.
                    getTranslateHelper = new GetTranslateHelper((mean, url) -> {
                        showHidePlaceHolder(false);
                        Word word = new Word();
                        word.setWord(translatedKeyword);
                        word.setType(TYPE.AUTO_TRANSLATE);
                        word.setMeans(mean);
                        word.setPhonetic(url);
                        if (adapter != null) adapter.insert(word, 0);
                        recyclerView.scrollToPosition(0);
                    }, getString(R.string.did_you_mean));
                } else {
                    // A reused translator is cleared first, so a request from an older search
                    // cannot land in this list.
                    getTranslateHelper.clear();
                }
                // The keyword is saved before translate is called because the callback labels the
                // new row with translatedKeyword, not with its own arguments.
                translatedKeyword = keyword;
                // The source language is always "ja"; the target comes from the language of the
                // dictionary database chosen in preferences.
                getTranslateHelper.translate("ja", LanguageHelper.getCurrentLanguageCodeByDatabaseName(preferenceHelper.getCurrentDatabaseName()), keyword);
                Toast.makeText(getContext(), getString(R.string.no_result, keyword), Toast.LENGTH_SHORT).show();
            } else {
                showNoResultPlaceHolder(keyword);
            }
        } else {
            setupAdapter(words, keyword, phonetic);
        }
    }

    private void setupAdapter(List<Word> words, String keyword, String phonetic) {
        // The loaders must exist before the adapter, since the adapter receives them in its
        // constructor.
        if (adapter == null) {
            setupHandlerDownloadExample();
            setupHandlerVerbTable();
            setupHandlerSynsets();
            adapter = new WordAdapter(getContext(), words, keyword, phonetic, otherWordClick, addToMyWordClick, speakClick, imageClick, exampleClickListener, itemVideoCallback, handlerThreadExample, handlerThreadSynsets, handlerThreadVerbTable);
            recyclerView.setAdapter(adapter);
        } else {
            // Queued loads belong to rows of the previous result, so they are dropped before the
            // new data replaces those rows.
            handlerThreadExample.clearQueue();
            handlerThreadVerbTable.clearQueue();
            handlerThreadSynsets.clearQueue();
            adapter.setNewData(words, keyword, phonetic);
            // The adapter is set again only if the RecyclerView holds a different one.
            if (recyclerView.getAdapter() != adapter) recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onGetListWordFail(String message) {
        showErrorPlaceHolder(message);
    }

    private WordCallback addToMyWordClick = this::showAddBottomSheet;

    private void showAddBottomSheet(Word word) {
        String details = word.getMeans();
        // keep only the text after "=>"
        if (details != null && details.contains("=>"))
            details = details.substring(details.indexOf("=>") + 2);
        // Only the first "=>" counts, so "a => b => c" becomes "b => c" after trimming; null
        // meanings are sent as an empty string.
        AddWordToGroupBSDF addWordToGroupBSDF = AddWordToGroupBSDF.newInstance("word", word.getWord(), word.getPhonetic(), details != null ? details.trim() : "", word.getId());
        addWordToGroupBSDF.show(getChildFragmentManager(), addWordToGroupBSDF.getTag());
    }

    private ExampleCallback exampleClickListener = example -> {
        // Examples with no content are ignored; the sentence screen is opened with TYPE 0.
        if (example != null && example.getContent() != null) {
            Intent intent = new Intent(getContext(), SentenceAnalyticsActivity.class);
            intent.putExtra("SENTENCE", example.getContent());
            intent.putExtra("MEAN", example.getMean());
            intent.putExtra("TYPE", 0);
            startActivity(intent);
        }
    };

    private ItemVideoCallback itemVideoCallback = (video, word) -> {
        // Premium users open the video directly; everyone else spends a ticket, and with zero or
        // fewer tickets gets a dialog that cannot be cancelled and offers an upgrade.
        if (preferenceHelper.isPremium()) {
            Intent intent = new Intent(getContext(), VideoActivity.class);
            intent.putExtra("ID", video.getId());
            intent.putExtra("URL", video.getUrl());
            intent.putExtra("WORD", word);
            startActivity(intent);
        } else {
            int numberTicket = preferenceHelper.getNumberTicket();
            if (numberTicket <= 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert);
                builder.setTitle(R.string.no_ticket)
                        .setMessage(R.string.upgrade_views_videos)
                        .setPositiveButton(R.string.upgrade, (dialog, which) -> EventBus.getDefault().post(new EventSettingsHelper(EventSettingsHelper.StateChange.UPGRADE_PREMIUM)))
                        .setNegativeButton(R.string.later, (dialog, which) -> {

                        });
                builder.setCancelable(false);
                builder.show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                View customDialog = LayoutInflater.from(getContext()).inflate(R.layout.dialog_ticket, null);
                ImageView imageView = customDialog.findViewById(R.id.iv_port);
                TextView tvTitle = customDialog.findViewById(R.id.tv_title);
                TextView tvTime = customDialog.findViewById(R.id.tv_time);
                TextView tvLevel = customDialog.findViewById(R.id.tv_level);
                TextView btnWatch = customDialog.findViewById(R.id.btn_watch);
                TextView btnCancel = customDialog.findViewById(R.id.btn_cancel);
                TextView ticketTitle = customDialog.findViewById(R.id.ticket_title);
                // The ticket count is placed into an HTML string, and the fromHtml overload with a
                // mode is used only from Android N onward.
                String htmlString = getString(R.string.mess_numticket, numberTicket);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    ticketTitle.setText(Html.fromHtml(htmlString, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    ticketTitle.setText(Html.fromHtml(htmlString));
                }
                builder.setView(customDialog);
                AlertDialog alertDialog = builder.create();
                // Without a thumbnail, the image is hidden instead of showing the placeholder
                // drawable.
                if (video.getThumbnail() != null && !video.getThumbnail().trim().isEmpty()) {
                    Picasso.get().load(video.getThumbnail()).placeholder(R.drawable.img_japanese_voice).into(imageView);
                } else {
                    imageView.setVisibility(View.GONE);
                }

                if (video.getName() != null) {
                    tvTitle.setText(video.getName());
                } else {
                    tvTitle.setText("");
                }
                if (video.getVideoLength() != null) {
                    tvTime.setText(video.getVideoLength());
                } else {
                    tvTime.setVisibility(View.GONE);
                }
                Drawable background = tvLevel.getBackground();
                // A level id of 0 hides the label; 11, 12 and 13 map to easy, medium and
                // difficult, and any other id shows as easy.
                if (video.getLevelId() != 0){
                    switch (video.getLevelId()){
                        case 11 :
                            tvLevel.setText(getString(R.string.easy));
                            if (background != null) {
                                ((GradientDrawable) background).setColor(getResources().getColor(R.color.colorEasy));
                            }
                            break;
                        case 12 :
                            tvLevel.setText(getString(R.string.medium));
                            if (background != null) {
                                ((GradientDrawable) background).setColor(getResources().getColor(R.color.colorMedium));
                            }
                            break;
                        case 13 :
                            tvLevel.setText(getString(R.string.difficult));
                            if (background != null) {
                                ((GradientDrawable) background).setColor(getResources().getColor(R.color.colorDifficult));
                            }
                            break;
                        default:
                            tvLevel.setText(getString(R.string.easy));
                            if (background != null) {
                                ((GradientDrawable) background).setColor(getResources().getColor(R.color.colorEasy));
                            }
                            break;
                    }
                    tvLevel.setVisibility(View.VISIBLE);
                } else {
                    tvLevel.setVisibility(View.GONE);
                }
                btnWatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), VideoActivity.class);
                        intent.putExtra("ID", video.getId());
                        intent.putExtra("URL", video.getUrl());
                        intent.putExtra("WORD", word);
                        startActivity(intent);
                        // The count is the one read when the dialog was built, so watching with 3
                        // tickets saves 2, even if the stored count changed meanwhile.
                        preferenceHelper.setNumberTicket(numberTicket - 1);
                        alertDialog.dismiss();
                    }
                });
                btnCancel.setOnClickListener(v -> alertDialog.dismiss());
                alertDialog.show();
            }
        }
    };

    private StringCallback imageClick = keyword -> {
        // Without an attached activity the tap does nothing.
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), ImageActivity.class);
            intent.putExtra("WORD", keyword);
            startActivity(intent);
        }
    };

    /**
     * Uses the speech helper made in onViewCreated.
     */
    private StringCallback speakClick = text -> speakTextHelper.SpeakText(text, getContext());

    private void setupHandlerDownloadExample() {
        // The no-argument Handler is tied to the looper of the thread that calls setupAdapter.
        Handler handler = new Handler();
        handlerThreadExample = new HandlerThreadExample<>(handler);
        // Results for a recycled or missing holder are skipped; otherwise the holder shows the
        // examples, and the adapter records them under the holder's current position.
        handlerThreadExample.setHandlerExampleListener((target, exampleArray) -> {
            if (target == null || exampleArray == null) return;
            target.setupExample(exampleArray);
            if (adapter != null) {
                adapter.saveExample(target.getAdapterPosition(), exampleArray);
            }
        });

        handlerThreadExample.start();
        handlerThreadExample.getLooper();
    }

    private void setupHandlerVerbTable() {
        Handler handler = new Handler();
        handlerThreadVerbTable = new HandlerThreadVerbTable<>(handler, getContext());
        handlerThreadVerbTable.setHandlerThreadVerbTableListener((target, list) -> {
            // Unlike the example and synset loaders, an empty verb table is also skipped, so the
            // holder keeps its previous layout.
            if (target == null || list == null || list.isEmpty()) {
                return;
            }
            target.setupVerbTable(list);
            if (adapter != null) {
                adapter.saveVebTable(target.getAdapterPosition(), list);
            }
        });

        handlerThreadVerbTable.start();
        handlerThreadVerbTable.getLooper();
    }

    private void setupHandlerSynsets() {
        Handler handler = new Handler();
        handlerThreadSynsets = new HandlerThreadSynsets<>(handler, getContext());
        // An empty synset list is still passed to the holder and stored in the adapter; only null
        // is skipped.
        handlerThreadSynsets.setHandlerSynsetsListener((target, list) -> {
            if (target == null || list == null) {
                return;
            }
            target.setupSynsetLayout(list);
            if (adapter != null) {
                adapter.saveSynsets(target.getAdapterPosition(), list);
            }
        });
        handlerThreadSynsets.start();
        handlerThreadSynsets.getLooper();
    }

    @Override
    public void onDestroy() {
        // Each loader's queue is emptied before it is stopped. The loaders are stopped here rather
        // than when the view is destroyed, because they belong to the adapter, which outlives the
        // view.
        if (handlerThreadExample != null) {
            handlerThreadExample.clearQueue();
            handlerThreadExample.quit();
        }
        if (handlerThreadVerbTable != null) {
            handlerThreadVerbTable.clearQueue();
            handlerThreadVerbTable.quit();
        }
        if (handlerThreadSynsets != null) {
            handlerThreadSynsets.clearQueue();
            handlerThreadSynsets.quit();
        }
        if (searchHelper != null) searchHelper.clear();
        if (speakTextHelper != null) speakTextHelper.shutdown();
        if (getTranslateHelper != null) getTranslateHelper.clear();
        super.onDestroy();
    }
}

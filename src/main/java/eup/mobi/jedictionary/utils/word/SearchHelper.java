/*
 * Runs dictionary searches for words, kanji, example sentences and grammar, and reports results to
 * whichever callbacks the constructor set. Each search wraps a blocking database query in an
 * Observable, runs it on the io scheduler and observes on the Android main thread. Each
 * subscription is kept in a per-kind CompositeDisposable that is cleared before the next search of
 * that kind, so only the newest query reports. A private search-trend path fetches trending words
 * from a web API and builds a three-item suggestion list in an AsyncTask. clear() cancels
 * everything and detaches the callbacks.
 */
package eup.mobi.jedictionary.utils.word;

import android.content.Context;
import android.os.AsyncTask;

import eup.mobi.jedictionary.databases.Grammar;
import eup.mobi.jedictionary.databases.GrammarDB;
import eup.mobi.jedictionary.databases.Kanji;
import eup.mobi.jedictionary.databases.MaziiDictDB;
import eup.mobi.jedictionary.databases.TYPE;
import eup.mobi.jedictionary.databases.Word;
import eup.mobi.jedictionary.interfaces.ListGrammarCallback;
import eup.mobi.jedictionary.interfaces.ListKanjiCallback;
import eup.mobi.jedictionary.interfaces.ListSentenceCallback;
import eup.mobi.jedictionary.interfaces.ListWordCallback;
import eup.mobi.jedictionary.model.word.ExampleSearchObj;
import eup.mobi.jedictionary.model.word.SearchTrendJSONObject;
import eup.mobi.jedictionary.model.word.WordSearchObj;
import eup.mobi.jedictionary.utils.LanguageHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public class SearchHelper {
    /**
     * There is one container per search kind, so a new word search cancels only the earlier word
     * search. CompositeDisposable.clear disposes the current subscriptions but leaves the
     * container reusable.
     */
    private CompositeDisposable disposableWords = new CompositeDisposable();
    private CompositeDisposable disposableKanjis = new CompositeDisposable();
    private CompositeDisposable disposableSentences = new CompositeDisposable();
    private CompositeDisposable disposableGrammars = new CompositeDisposable();

    /**
     * Any of these may be null; each result handler checks before calling, so a helper built for
     * one kind can still run other searches without reporting them.
     */
    private ListWordCallback listWordCallback;
    private ListKanjiCallback listKanjiCallback;
    private ListSentenceCallback listSentenceCallback;
    private ListGrammarCallback listGrammarCallback;

    /**
     * Each single-callback constructor leaves the other three callbacks null.
     */
    public SearchHelper(ListGrammarCallback listGrammarCallback) {
        this.listGrammarCallback = listGrammarCallback;
    }

    public SearchHelper(ListKanjiCallback listKanjiCallback) {
        this.listKanjiCallback = listKanjiCallback;
    }

    public SearchHelper(ListSentenceCallback listSentenceCallback) {
        this.listSentenceCallback = listSentenceCallback;
    }

    public SearchHelper(ListWordCallback listWordCallback) {
        this.listWordCallback = listWordCallback;
    }

    public SearchHelper(ListWordCallback listWordCallback, ListKanjiCallback listKanjiCallback, ListSentenceCallback listSentenceCallback, ListGrammarCallback listGrammarCallback) {
        this.listWordCallback = listWordCallback;
        this.listKanjiCallback = listKanjiCallback;
        this.listSentenceCallback = listSentenceCallback;
        this.listGrammarCallback = listGrammarCallback;
    }


    public void getListWord(String query, Context context) {
        // The container is cleared before the empty check, so a blank query still cancels the
        // previous word search. Example: "  " trims to empty, so nothing loads and no callback
        // fires.
        disposableWords.clear();
        if (query.trim().isEmpty()) {
            return;
        }

        if (listWordCallback != null) {
            listWordCallback.onLoading();
        }
        // The trimmed query goes to the database; the success callback receives the query and
        // converted form from the returned WordSearchObj rather than the raw input.
        disposableWords.add(getObservableWord(query.trim(), context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        wordSearchObj -> {
                            if (listWordCallback != null) {
                                listWordCallback.onGetListWordSuccess(
                                        wordSearchObj.getWords(), wordSearchObj.getQuery(), wordSearchObj.getConverted());
                            }
                        },
                        (e) -> {
                            // Failures report only the Throwable's message, which can be null.
                            if (listWordCallback != null) {
                                listWordCallback.onGetListWordFail(e.getMessage());
                            }
                        }
                ));
    }

    /**
     * Unlike getListWord, a blank query is not rejected: onLoading fires and the trimmed empty
     * string is still queried.
     */
    public void getListKanji(String query) {
        if (listKanjiCallback != null) {
            listKanjiCallback.onLoading();
        }
        disposableKanjis.clear();
        disposableKanjis.add(getObservableKanji(query.trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        kanjis -> {
                            if (listKanjiCallback != null) {
                                // Reports the untrimmed query, while the database was searched
                                // with the trimmed one.
                                listKanjiCallback.onGetKanjiSuccess(kanjis, query);
                            }
                        },
                        (e) -> {
                            if (listKanjiCallback != null) {
                                listKanjiCallback.onGetKanjiFail(e.getMessage());
                            }
                        }
                ));
    }

    public void getListSentence(String query, Context context) {
        if (listSentenceCallback != null) {
            listSentenceCallback.onLoading();
        }
        disposableSentences.clear();
        disposableSentences.add(getObservableSentence(query.trim(), context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        exampleSearchObj -> {
                            // A null result is ignored here rather than reported.
                            if (exampleSearchObj != null && listSentenceCallback != null) {
                                listSentenceCallback.onGetSentenceSuccess(exampleSearchObj.getExamples(), query, exampleSearchObj.getConverted());
                            }
                        },
                        (e) -> {
                            if (listSentenceCallback != null) {
                                listSentenceCallback.onGetSentenceFail(e.getMessage());
                            }
                        }
                ));
    }

    /**
     * type reaches GrammarDB.getGrammarQuery as its level parameter, alongside isFullMatched.
     */
    public void getListGrammar(String query, int type, boolean isFullMatched) {
        if (listGrammarCallback != null) {
            listGrammarCallback.onLoading();
        }
        disposableGrammars.clear();
        disposableGrammars.add(getObservableGrammar(query.trim(), type, isFullMatched)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        grammars -> {
                            if (listGrammarCallback != null) {
                                listGrammarCallback.onGetGrammarSuccess(grammars, query);
                            }
                        },
                        (e) -> {
                            if (listGrammarCallback != null) {
                                listGrammarCallback.onGetGrammarFail(e.getMessage());
                            }
                        }
                ));
    }

    /**
     * The request is skipped when the current database's ".db" file is absent. The subscription
     * goes into disposableWords, so a later getListWord or clearDisposable also cancels a pending
     * trend fetch.
     */
    private void getWordSearchTrend(Context context) {
        PreferenceHelper sharedPreferences = new PreferenceHelper(context, "eup.mobi.jedictionary");
        if (!sharedPreferences.isExistsDatabase(sharedPreferences.getCurrentDatabaseName() + ".db")) {
            return;
        }
        disposableWords.add(getApiMaziiApi().getSearchTrend().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        searchTrendJSONObjectObservable -> {
                            // Only the network call is cancellable; the AsyncTask started here
                            // runs on the shared thread pool and still reports through
                            // listWordCallback unless clear() has nulled it.
                            new GetListWord(searchTrendJSONObjectObservable).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sharedPreferences.getCurrentDatabaseName());
                        },
                        Throwable::printStackTrace
                )
        );
    }

    /**
     * Turns trending entries into three RELATIVE-typed suggestion Words, each with a short
     * meaning, and sends them to the word callback with an empty query and conversion.
     */
    private class GetListWord extends AsyncTask<String, Void, List<Word>> {
        private List<SearchTrendJSONObject> searchTrendJSONObjects;

        public GetListWord(List<SearchTrendJSONObject> searchTrendJSONObjects) {
            this.searchTrendJSONObjects = searchTrendJSONObjects;
        }

        @Override
        protected List<Word> doInBackground(String... strings) {
            if (searchTrendJSONObjects == null || searchTrendJSONObjects.isEmpty()) {
                return null;
            }
            // Shuffling picks a random three of the trending entries, and it reorders the list
            // passed in.
            Collections.shuffle(searchTrendJSONObjects);
            String languageCode = LanguageHelper.getCurrentLanguageCodeByDatabaseName(strings[0]);
            // Vietnamese is the only language whose short meaning may come straight from the API
            // entry's first mean.
            boolean isVi = languageCode.equals("vi") ? true : false;

            List<Word> words = null;
            try {
                // One client is shared by up to three translation calls below.
                OkHttpClient client = new OkHttpClient();

                words = new ArrayList<>();

                Word word1 = new Word();
                word1.setType(TYPE.RELATIVE);
                word1.setWord(searchTrendJSONObjects.get(0).getContent());
                word1.setPhonetic(searchTrendJSONObjects.get(0).getPhonetic());
                // For each of the three words, the short meaning comes from the first API mean
                // (Vietnamese only, when present), else MaziiDictDB.getShortMeanByWord, else a
                // live translation from "ja" into the database language.
                if (isVi && searchTrendJSONObjects.get(0).getMeans() != null && !searchTrendJSONObjects.get(0).getMeans().isEmpty()) {
                    word1.setShort_mean(searchTrendJSONObjects.get(0).getMeans().get(0).getMean());
                } else {
                    String viShortMean = MaziiDictDB.getShortMeanByWord(word1.getWord());
                    if (viShortMean != null) {
                        word1.setShort_mean(viShortMean);
                    } else {
                        word1.setShort_mean(GetTranslateHelper.getTransWithWord("ja", languageCode, word1.getWord(), client));
                    }
                }
                words.add(word1);

                Word word2 = new Word();
                word2.setType(TYPE.RELATIVE);
                word2.setWord(searchTrendJSONObjects.get(1).getContent());
                word2.setPhonetic(searchTrendJSONObjects.get(1).getPhonetic());
                if (isVi && searchTrendJSONObjects.get(1).getMeans() != null && !searchTrendJSONObjects.get(1).getMeans().isEmpty()) {
                    word2.setShort_mean(searchTrendJSONObjects.get(1).getMeans().get(0).getMean());
                } else {
                    String viShortMean = MaziiDictDB.getShortMeanByWord(word2.getWord());
                    if (viShortMean != null) {
                        word2.setShort_mean(viShortMean);
                    } else {
                        word2.setShort_mean(GetTranslateHelper.getTransWithWord("ja", languageCode, word2.getWord(), client));
                    }
                }
                words.add(word2);

                Word word3 = new Word();
                word3.setType(TYPE.RELATIVE);
                word3.setWord(searchTrendJSONObjects.get(2).getContent());
                word3.setPhonetic(searchTrendJSONObjects.get(2).getPhonetic());
                if (isVi && searchTrendJSONObjects.get(2).getMeans() != null && !searchTrendJSONObjects.get(2).getMeans().isEmpty()) {
                    word3.setShort_mean(searchTrendJSONObjects.get(2).getMeans().get(0).getMean());
                } else {
                    String viShortMean = MaziiDictDB.getShortMeanByWord(word3.getWord());
                    if (viShortMean != null) {
                        word3.setShort_mean(viShortMean);
                    } else {
                        word3.setShort_mean(GetTranslateHelper.getTransWithWord("ja", languageCode, word3.getWord(), client));
                    }
                }
                words.add(word3);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                return null;
            }

            return words;
        }

        @Override
        protected void onPostExecute(List<Word> words) {
            super.onPostExecute(words);
            // Runs on the main thread; a null list, from empty input or too few entries, produces
            // no callback.
            if (listWordCallback != null && words != null) {
                listWordCallback.onGetListWordSuccess(words, "", "");
            }
        }
    }

    /**
     * fromCallable defers the query until subscription, so it runs on the io scheduler chosen by
     * the caller, not where the Observable is built.
     */
    private Observable<WordSearchObj> getObservableWord(final String query, final Context context) {
        return Observable.fromCallable(new Callable<WordSearchObj>() {
            @Override
            public WordSearchObj call() {
                return MaziiDictDB.getWordsQuery(query, context);
            }
        });
    }

    private Observable<List<Kanji>> getObservableKanji(final String query) {
        return Observable.fromCallable(new Callable<List<Kanji>>() {
            @Override
            public List<Kanji> call() {
                return MaziiDictDB.getKanjisQuery(query);
            }
        });
    }

    private Observable<List<Grammar>> getObservableGrammar(final String query, final int level, final boolean isFullMatched) {
        return Observable.fromCallable(new Callable<List<Grammar>>() {
            @Override
            public List<Grammar> call() {
                return GrammarDB.getGrammarQuery(query, level, isFullMatched);
            }
        });
    }

    private Observable<ExampleSearchObj> getObservableSentence(final String query, final Context context) {
        return Observable.fromCallable(new Callable<ExampleSearchObj>() {
            @Override
            public ExampleSearchObj call() {
                return MaziiDictDB.getSentencesQuery(query, context);
            }
        });
    }

    /**
     * In this Retrofit interface the relative path is resolved against the base URL, Gson parses
     * the JSON array, and the RxJava2 adapter returns it as an Observable.
     */
    public interface ApiMaziiApi {
        @GET("api/get-search-trend")
        Observable<List<SearchTrendJSONObject>> getSearchTrend();
    }

    private static ApiMaziiApi apiMaziiApi;

    /**
     * The API is built once on first use and kept in a static field shared by every SearchHelper
     * instance.
     */
    private static ApiMaziiApi getApiMaziiApi() {
        if (apiMaziiApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://api.dictionary.example/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiMaziiApi = retrofit.create(ApiMaziiApi.class);
        }

        return apiMaziiApi;
    }

    /**
     * Cancels pending subscriptions of all four kinds, including a pending trend fetch, but keeps
     * the callbacks attached.
     */
    public void clearDisposable() {
        disposableWords.clear();
        disposableKanjis.clear();
        disposableSentences.clear();
        disposableGrammars.clear();
    }

    /**
     * After this the helper can still run searches, but no callback receives their results.
     */
    public void clear() {
        clearDisposable();
        listWordCallback = null;
        listKanjiCallback = null;
        listSentenceCallback = null;
        listGrammarCallback = null;
    }
}

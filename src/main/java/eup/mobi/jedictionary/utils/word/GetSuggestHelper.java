/*
 * Produces search suggestions for kanji, words and grammar, plus candidates for handwritten
 * strokes, and delivers them as string lists. For typed queries the trimmed text picks the source:
 * an empty query reads history entries of a numeric type, while a non-empty one asks the
 * dictionary or grammar database. Each lookup runs on the io scheduler, and its result arrives on
 * the main thread. Every subscription is held in one CompositeDisposable. Typed-query results go
 * to suggestListener and handwriting results go to suggestPathListener; clearDisposable() cancels
 * pending lookups but keeps both listeners, while clear() also drops them.
 */
package eup.mobi.jedictionary.utils.word;

import android.content.Context;

import eup.mobi.jedictionary.databases.GrammarDB;
import eup.mobi.jedictionary.databases.HistoryDB;
import eup.mobi.jedictionary.databases.MaziiDictDB;
import eup.mobi.jedictionary.interfaces.ListStringCallback;
import eup.mobi.jedictionary.view.handwrite.Ink;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GetSuggestHelper {
    private CompositeDisposable compositeDisposable;
    /**
     * suggestPathListener receives only results from getSuggestWordByPath; suggestListener
     * receives the results of all three typed-query methods.
     */
    private ListStringCallback suggestPathListener, suggestListener;

    public GetSuggestHelper() {
        compositeDisposable = new CompositeDisposable();
    }

    public void setSuggestListener(ListStringCallback suggestListener) {
        this.suggestListener = suggestListener;
    }

    public void setSuggestPathListener(ListStringCallback suggestPathListener) {
        this.suggestPathListener = suggestPathListener;
    }

    /**
     * query must be non-null because it is trimmed first. Example: " 日 " becomes "日" and goes to
     * getSuggestKanji with the context, ignoring sizeLimit; "   " becomes empty and instead
     * returns up to sizeLimit history entries of type 1.
     */
    public void getListKanjiSuggest(String query, int sizeLimit, final Context context) {
        query = query.trim();
        Observable<List<String>> observable;
        if(query.isEmpty())
            observable = getObservableHistorySuggest(sizeLimit,1);
        else
            observable = getObservableSuggestKanji(query, context);
        observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<List<String>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // A new lookup does not cancel earlier ones, so results reach the listener in
                    // the order the queries finish.
                    compositeDisposable.add(d);
                }

                @Override
                public void onNext(List<String> listKanji) {
                    if(suggestListener != null)
                        suggestListener.execute(listKanji);
                }

                @Override
                public void onError(Throwable e) {
                    // Database exceptions, and a null return that fromCallable rejects, arrive
                    // here as message text only.
                    if(suggestListener != null)
                        suggestListener.onError(e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            });
    }

    /**
     * type matters only in the empty-query history branch; for non-empty text, sizeLimit caps the
     * result of getSuggests instead.
     */
    public void getListWordSuggest(String query, int sizeLimit, int type) {
        query = query.trim();
        Observable<List<String>> observable;
        if(query.isEmpty())
            observable = getObservableHistorySuggest(sizeLimit,type);
        else
            observable = getObservableSuggest(query, sizeLimit);
        observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<List<String>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    compositeDisposable.add(d);
                }

                @Override
                public void onNext(List<String> suggests) {
                    if(suggestListener != null)
                        suggestListener.execute(suggests);
                }

                @Override
                public void onError(Throwable e) {
                    if(suggestListener != null)
                        suggestListener.onError(e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            });
    }

    /**
     * An empty query reads history of type 3; otherwise isVie is forwarded to suggestGrammar, and
     * sizeLimit is not used.
     */
    public void getListGrammarSuggest(String query, int sizeLimit, boolean isVie) {
        query = query.trim();
        Observable<List<String>> observable;
        if(query.isEmpty())
            observable = getObservableHistorySuggest(sizeLimit,3);
        else
            observable = getObservableGrammarSuggest(query, isVie);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(List<String> suggests) {
                        if(suggestListener != null)
                            suggestListener.execute(suggests);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(suggestListener != null)
                            suggestListener.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Each of these factories wraps one static database call in fromCallable, so nothing runs
     * until subscription, and then on the io scheduler.
     */
    private Observable<List<String>> getObservableSuggestKanji(String query, Context context) {
        return Observable.fromCallable(() -> MaziiDictDB.getSuggestKanji(query, context));
    }

    private Observable<List<String>> getObservableSuggest(String query, int sizeLimit) {
        return Observable.fromCallable(() -> MaziiDictDB.getSuggests(query, sizeLimit));
    }

    private Observable<List<String>> getObservableHistorySuggest(int sizeLimit, int type) {
        return Observable.fromCallable(() -> HistoryDB.getListHistorySuggestion(sizeLimit, type));
    }

    private Observable<List<String>> getObservableGrammarSuggest(String query, boolean isVie) {
        return Observable.fromCallable(() -> GrammarDB.suggestGrammar(query, isVie));
    }

    /**
     * A Single yields exactly one success or error. GetWordByPathHelper catches network and parse
     * failures itself and returns an empty list, so those cases reach onSuccess with no items.
     */
    public void getSuggestWordByPath(int width, int height, List<Ink> paths) {
        GetWordByPathHelper.getData(width, height, paths)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<String> strings) {
                        if(suggestPathListener != null)
                            suggestPathListener.execute(strings);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(suggestPathListener != null)
                            suggestPathListener.onError(e.getMessage());
                    }
                });
    }

    /**
     * Cancels pending lookups but keeps both listeners, so new lookups can start without
     * registering the listeners again.
     */
    public void clearDisposable() {
        if(compositeDisposable!=null)
            compositeDisposable.clear();
    }

    /**
     * After this call, listeners must be set again before any result is reported.
     */
    public void clear() {
        if(compositeDisposable!=null)
            compositeDisposable.clear();
        suggestPathListener = null;
        suggestListener = null;
    }
}

/*
 * Loads the saved categories, the entries of one category, and flash-card example words from local
 * databases off the main thread, and reports each result to an optional callback. Each public load
 * method first calls its callback's loading hook on the caller's thread. It then wraps one static
 * database call in Observable.fromCallable, runs it on the io scheduler and delivers the result on
 * the Android main thread. Every subscription goes into one shared CompositeDisposable, so clear()
 * cancels pending loads and drops the three callbacks; a result that would arrive later is never
 * delivered.
 */
package eup.mobi.jedictionary.utils.word;

import eup.mobi.jedictionary.databases.Category;
import eup.mobi.jedictionary.databases.Entry;
import eup.mobi.jedictionary.databases.MaziiDictDB;
import eup.mobi.jedictionary.databases.MyWordDB;
import eup.mobi.jedictionary.interfaces.GetCategoryCallback;
import eup.mobi.jedictionary.interfaces.GetEntryCallback;
import eup.mobi.jedictionary.interfaces.ListWordCallback;
import eup.mobi.jedictionary.model.word.WordSearchObj;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GetMyWordHelper {
    private GetCategoryCallback categoryCallback;
    private GetEntryCallback entryCallback;
    private ListWordCallback wordCallback;
    /**
     * Collects the subscriptions of all three load methods; clear() empties it without disposing
     * it for good, so the helper can load again after clear().
     */
    private CompositeDisposable compositeDisposable;

    public GetMyWordHelper() {
        compositeDisposable = new CompositeDisposable();
    }

    public void setCategoryCallback(GetCategoryCallback categoryCallback) {
        this.categoryCallback = categoryCallback;
    }

    public void setEntryCallback(GetEntryCallback entryCallback) {
        this.entryCallback = entryCallback;
    }

    public void setWordCallback(ListWordCallback wordCallback) {
        this.wordCallback = wordCallback;
    }

    public void getListCategory() {
        // The loading hook fires before the query is scheduled, so it always precedes the matching
        // success or fail call.
        if(categoryCallback != null)
            categoryCallback.onLoading();
        getObservableCategory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Category>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription here is what lets clear() cancel a query
                        // that is still running on the io thread.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(List<Category> categories) {
                        // The callback field is read again at delivery time on the main thread; if
                        // it was unset in between, the result is dropped.
                        if(categoryCallback != null)
                            categoryCallback.onGetCategorySuccess(categories);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions thrown by the database call arrive here, and so does a null
                        // return, which RxJava 2's fromCallable turns into a NullPointerException;
                        // only the message text is passed on, and it can be null.
                        if(categoryCallback != null)
                            categoryCallback.onGetCategoryFail(e.getMessage());
                    }

                    // fromCallable emits at most one item and then completes, so there is nothing
                    // left to do on completion.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * idCategory is passed unchanged to MyWordDB.getListEntryByIdCategory; the loading, success
     * and fail sequence is the same as in getListCategory.
     */
    public void getListEntry(int idCategory) {
        if(entryCallback != null)
            entryCallback.onLoading();
        getObservableEntry(idCategory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Entry>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(List<Entry> entries) {
                        if(entryCallback != null)
                            entryCallback.onSuccess(entries);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(entryCallback != null)
                            entryCallback.onFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * query and idCategory are handed to MaziiDictDB.getExampleFlashCard as its first and second
     * arguments, in that order.
     */
    public void getListWordFlashCard(String query, String idCategory) {
        if(wordCallback != null)
            wordCallback.onLoading();
        getObservableWord(query, idCategory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WordSearchObj>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(WordSearchObj wordSearchObj) {
                        if(wordSearchObj != null) {
                            if (wordCallback != null)
                                wordCallback.onGetListWordSuccess(wordSearchObj.getWords(), wordSearchObj.getQuery(), wordSearchObj.getQuery());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(wordCallback != null)
                            wordCallback.onGetListWordFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The method reference defers the database read until subscription, so it runs on whatever
     * scheduler the caller picks with subscribeOn.
     */
    private Observable<List<Category>> getObservableCategory() {
        return Observable.fromCallable(MyWordDB::getListCategory);
    }

    private Observable<List<Entry>> getObservableEntry(int idCategory) {
        return Observable.fromCallable(() -> MyWordDB.getListEntryByIdCategory(idCategory));
    }

    /**
     * display and level receive the query and idCategory strings from getListWordFlashCard.
     */
    private Observable<WordSearchObj> getObservableWord(String display, String level) {
        return Observable.fromCallable(() -> MaziiDictDB.getExampleFlashCard(display, level));
    }

    /**
     * Cancels in-flight loads and detaches every callback; later load calls still run, but they
     * report nothing until callbacks are set again.
     */
    public void clear() {
        if(compositeDisposable != null)
            compositeDisposable.clear();
        categoryCallback = null;
        wordCallback = null;
        entryCallback = null;
    }
}

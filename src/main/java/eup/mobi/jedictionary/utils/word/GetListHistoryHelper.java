/*
 * Loads history words from the local database on the IO scheduler and returns them to a callback
 * on the main thread, through separate success and failure paths. The subscription is tracked in a
 * CompositeDisposable. clear drops the callback and cancels pending loads, so a load that finishes
 * later reaches nobody.
 */
package eup.mobi.jedictionary.utils.word;

import eup.mobi.jedictionary.databases.HistoryDB;
import eup.mobi.jedictionary.databases.HistoryWord;
import eup.mobi.jedictionary.interfaces.GetHistoryCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GetListHistoryHelper {
    private CompositeDisposable compositeDisposable;
    private GetHistoryCallback getHistoryCallback;

    public GetListHistoryHelper(GetHistoryCallback getHistoryCallback) {
        compositeDisposable = new CompositeDisposable();
        this.getHistoryCallback =  getHistoryCallback;
    }
    public void loadListHistory(int limit) {
        Observable<List<HistoryWord>> mListHistoryObservable = getObservableHistoryWord(limit);
        mListHistoryObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<HistoryWord>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(List<HistoryWord> words) {
                        if (getHistoryCallback != null)
                            getHistoryCallback.onSuccess(words);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is printed, and its message, which may be null, is passed to
                        // onFail.
                        e.printStackTrace();
                        if (getHistoryCallback != null)
                            getHistoryCallback.onFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private Observable<List<HistoryWord>> getObservableHistoryWord(int limit){
        // The second argument is always -1 here, and only limit varies between callers.
        return Observable.fromCallable(() -> HistoryDB.getHistoryWords(limit, -1));
    }

    public void clear(){
        // Nulling the callback as well as clearing the container makes the null checks in onNext
        // and onError skip any result that still arrives.
        getHistoryCallback = null;
        if (compositeDisposable!=null)
            compositeDisposable.clear();
    }
}

/*
 * Loads usage examples for a dictionary word from the local database on the IO scheduler and
 * passes the list to the listener on the main thread. Subscriptions are kept in a
 * CompositeDisposable so clearDisposable can cancel any load still in progress. Because
 * clearDisposable keeps the listener, loads started afterwards still deliver.
 */
package eup.mobi.jedictionary.utils.word;

import eup.mobi.jedictionary.databases.Example;
import eup.mobi.jedictionary.databases.MaziiDictDB;
import eup.mobi.jedictionary.databases.Word;
import eup.mobi.jedictionary.interfaces.GetExampleCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GetListExampleHelper {
    private CompositeDisposable compositeDisposable;
    private Observable<List<Example>> observableWordExample;
    private GetExampleCallback listener;

    public GetListExampleHelper(GetExampleCallback listener) {
        this.listener = listener;
        compositeDisposable = new CompositeDisposable();
    }

    public void getListWordExample(Word word) {
        // Each call replaces the stored observable, while earlier subscriptions keep running until
        // they are cleared.
        observableWordExample = getObservableWordExample(word);

        observableWordExample
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Example>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(List<Example> examples) {
                        if (listener != null)
                            listener.onGetWordExampleSuccess(examples);
                    }

                    // Errors, including a null query result, are not forwarded, so the listener
                    // gets no call when a load fails.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private Observable<List<Example>> getObservableWordExample(Word word) {
        return Observable.fromCallable(() -> MaziiDictDB.getWordExamplesQuery(word));
    }

    public void clearDisposable() {
        // clear disposes the current subscriptions and leaves the container usable for later
        // loads.
        if (compositeDisposable != null)
            compositeDisposable.clear();
    }
}

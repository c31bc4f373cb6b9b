/*
 * Loads kanji data from local databases off the main thread and hands the results to callbacks on
 * the main thread: a stroke SVG string, a list of example strings, or a list of random stroke
 * records. Each load wraps a blocking database call in Observable.fromCallable, subscribes on the
 * IO scheduler and adds its subscription to one shared CompositeDisposable. The constructor used
 * decides whether the example callback or the random-stroke callback is set; the other stays null
 * and its results are dropped. After clearDisposable nulls every callback and cancels pending
 * work, new loads still run but deliver nothing.
 */
package eup.mobi.jedictionary.utils.word;

import eup.mobi.jedictionary.databases.KanjiStroke;
import eup.mobi.jedictionary.databases.KanjiStrokeDB;
import eup.mobi.jedictionary.databases.MaziiDictDB;
import eup.mobi.jedictionary.interfaces.ListKanjiStrokeCallback;
import eup.mobi.jedictionary.interfaces.ListStringCallback;
import eup.mobi.jedictionary.interfaces.StringCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GetKanjiHelper {
    private CompositeDisposable compositeDisposable;
    private StringCallback svgStringCallback;
    private ListKanjiStrokeCallback listKanjiStrokeCallback;
    private ListStringCallback exampleCallback;

    /**
     * The SVG callback is set by both constructors. Only this one sets the example callback, and
     * getRandomKanjiStrokes delivers nothing through it.
     */
    public GetKanjiHelper(StringCallback svgStringCallback, ListStringCallback exampleCallback) {
        this.svgStringCallback = svgStringCallback;
        this.exampleCallback = exampleCallback;
        compositeDisposable = new CompositeDisposable();
    }

    public GetKanjiHelper(StringCallback svgStringCallback, ListKanjiStrokeCallback listKanjiStrokeCallback) {
        this.listKanjiStrokeCallback = listKanjiStrokeCallback;
        this.svgStringCallback = svgStringCallback;
        compositeDisposable = new CompositeDisposable();
    }

    public void getKanjiExample(String kanji){
        Observable<List<String>> observableKanjiExample = getObservableKanjiExample(kanji);
        observableKanjiExample.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription here lets clearDisposable cancel a query
                        // that is still running.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull List<String> strings) {
                        if (exampleCallback != null)
                            exampleCallback.execute(strings);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Errors reach the caller as the exception message, which may be null.
                        if (exampleCallback != null)
                            exampleCallback.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void getSvg(String kanji) {
        Observable<String> observableSvgStroke = getObservableKanjiStroke(kanji);
        observableSvgStroke.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull String svgString) {
                        if (svgStringCallback != null)
                            svgStringCallback.execute(svgString);
                    }

                    // Failures are not forwarded, so on an error the SVG callback never fires.
                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void getRandomKanjiStrokes(int count) {
        // The lambda form returns its Disposable directly, so it is added here instead of in
        // onSubscribe. Errors are only printed.
        compositeDisposable.add(
                getObservableRandomKanjiStroke(count).subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(kanjiStrokes -> {
                            if (listKanjiStrokeCallback!=null){
                                listKanjiStrokeCallback.execute(kanjiStrokes);
                            }
                        },Throwable::printStackTrace));
    }

    private Observable<String> getObservableKanjiStroke(String kanji) {
        // If the query returns null, RxJava 2's fromCallable signals an error instead of emitting
        // a value.
        return Observable.fromCallable(() -> KanjiStrokeDB.getKanjiStroke(kanji));
    }

    private Observable<List<String>> getObservableKanjiExample(String kanji) {
        return Observable.fromCallable(() -> MaziiDictDB.getKanjiExample(kanji));
    }

    private Observable<List<KanjiStroke>> getObservableRandomKanjiStroke(int count) {
        return Observable.fromCallable(() -> KanjiStrokeDB.getRandomKanjiStrokes(count));
    }

    /**
     * Nulling the callbacks stops delivery even for results already on their way to the main
     * thread. clear, unlike dispose, lets the container accept later subscriptions.
     */
    public void clearDisposable(){
        listKanjiStrokeCallback = null;
        exampleCallback = null;
        svgStringCallback = null;
        if (compositeDisposable!=null)
            compositeDisposable.clear();
    }
}

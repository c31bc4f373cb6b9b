package eup.mobi.jedictionary.utils.jlpt;

import eup.mobi.jedictionary.databases.MaziiDictDB;
import eup.mobi.jedictionary.interfaces.ListKanjiCallback;
import eup.mobi.jedictionary.interfaces.ListWordCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads one page of the JLPT words (tag n<level>) or kanji (jlpt = level) from the dictionary on
 * the io scheduler and reports it on the main thread.
 */
public class GetJLPTHelper {
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private ListWordCallback wordCallback;
    private ListKanjiCallback kanjiCallback;

    public void setWordCallback(ListWordCallback wordCallback) {
        this.wordCallback = wordCallback;
    }

    public void setKanjiCallback(ListKanjiCallback kanjiCallback) {
        this.kanjiCallback = kanjiCallback;
    }

    /**
     * The callback gets the words with the tag asked for ("n" + level) and the page.
     */
    public void getListWord(int level, int page) {
        if (wordCallback != null) wordCallback.onLoading();
        compositeDisposable.add(Observable.fromCallable(() -> MaziiDictDB.getWordsByTag(level, page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(words -> {
                    if (wordCallback != null)
                        wordCallback.onGetListWordSuccess(words, "n" + level, String.valueOf(page));
                }, throwable -> {
                    if (wordCallback != null) wordCallback.onGetListWordFail(throwable.getMessage());
                }));
    }

    /**
     * The callback gets the kanji with the tag asked for ("n" + level).
     */
    public void getListKanji(int level, int page) {
        if (kanjiCallback != null) kanjiCallback.onLoading();
        compositeDisposable.add(Observable.fromCallable(() -> MaziiDictDB.getKannjisByTag(level, page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(kanjis -> {
                    if (kanjiCallback != null) kanjiCallback.onGetKanjiSuccess(kanjis, "n" + level);
                }, throwable -> {
                    if (kanjiCallback != null) kanjiCallback.onGetKanjiFail(throwable.getMessage());
                }));
    }

    /**
     * Drops pending loads; the callbacks stay for the next one.
     */
    public void clearDisposable() {
        compositeDisposable.clear();
    }

    /**
     * Drops pending loads and the callbacks.
     */
    public void clear() {
        clearDisposable();
        wordCallback = null;
        kanjiCallback = null;
    }
}

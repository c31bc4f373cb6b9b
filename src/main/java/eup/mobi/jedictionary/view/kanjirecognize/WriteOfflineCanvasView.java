package eup.mobi.jedictionary.view.kanjirecognize;

import android.content.Context;
import android.util.AttributeSet;

import eup.mobi.jedictionary.view.handwrite.Ink;
import eup.mobi.jedictionary.view.handwrite.InkCanvasView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline writing pad: after every stroke drawn or undone it recognises the drawing on the device
 * (KanjiRecognizer over the kanji_stroke table, off the main thread), then tells the
 * AddingStrokeListener that getKanjiResultList() holds the new candidates, best first.
 */
public class WriteOfflineCanvasView extends InkCanvasView {
    private AddingStrokeListener strokeAddListener;
    private List<String> kanjiResultList = new ArrayList<>();
    private Disposable recognition;

    public WriteOfflineCanvasView(Context context) {
        super(context);
    }

    public WriteOfflineCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStrokeAddListener(AddingStrokeListener strokeAddListener) {
        this.strokeAddListener = strokeAddListener;
    }

    /**
     * A copy of the candidates for the current drawing, best first.
     */
    public List<String> getKanjiResultList() {
        return new ArrayList<>(kanjiResultList);
    }

    public void undoCanvas() {
        removeLastStroke();
    }

    public void clearCanvas() {
        cancelRecognition();
        kanjiResultList = new ArrayList<>();
        clearStrokes();
    }

    @Override
    protected void onStrokesChanged(List<Ink> inks) {
        cancelRecognition();
        recognition = Single.fromCallable(() -> KanjiRecognizer.fromDatabase().recognize(inks))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    kanjiResultList = result;
                    if (strokeAddListener != null) strokeAddListener.onStrokeAddListener();
                }, Throwable::printStackTrace);
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelRecognition();
        super.onDetachedFromWindow();
    }

    private void cancelRecognition() {
        if (recognition != null) recognition.dispose();
        recognition = null;
    }
}

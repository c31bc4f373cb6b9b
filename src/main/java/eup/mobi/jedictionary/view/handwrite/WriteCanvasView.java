package eup.mobi.jedictionary.view.handwrite;

import android.content.Context;
import android.util.AttributeSet;

import eup.mobi.jedictionary.interfaces.WriteCVCallback;

import java.util.List;

/**
 * Online writing pad: after every stroke drawn or undone it hands the pad's size and all its
 * strokes to the WriteCVCallback, which asks the handwriting service for candidates.
 */
public class WriteCanvasView extends InkCanvasView {
    private WriteCVCallback writeCVCallback;

    public WriteCanvasView(Context context) {
        super(context);
    }

    public WriteCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWriteCVCallback(WriteCVCallback writeCVCallback) {
        this.writeCVCallback = writeCVCallback;
    }

    public void undo() {
        removeLastStroke();
    }

    public void clearCanvas() {
        clearStrokes();
    }

    @Override
    protected void onStrokesChanged(List<Ink> inks) {
        if (writeCVCallback != null) writeCVCallback.onSearchResult(getWidth(), getHeight(), inks);
    }
}

package eup.mobi.jedictionary.view.handwrite;

import android.content.Context;
import android.util.AttributeSet;

import eup.mobi.jedictionary.view.kanjirecognize.WriteOfflineCanvasView;

/**
 * The offline writing pad under its newer name, used by HandwrittenOfflineBSDF.
 */
public class HandwriteOfflineCanvasView extends WriteOfflineCanvasView {

    public HandwriteOfflineCanvasView(Context context) {
        super(context);
    }

    public HandwriteOfflineCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

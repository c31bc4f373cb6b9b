package eup.mobi.jedictionary.view.handwrite;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The online writing pad under its newer name, used by HandwrittenBSDF.
 */
public class HandwriteCanvasView extends WriteCanvasView {

    public HandwriteCanvasView(Context context) {
        super(context);
    }

    public HandwriteCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

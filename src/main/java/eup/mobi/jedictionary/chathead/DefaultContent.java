/*
 * Supplies empty, transparent, full-screen content for the launcher and setting tabs, whose
 * actions run from their icon click handlers, so selecting either tab shows nothing and its show
 * and hide callbacks do nothing.
 */
package eup.mobi.jedictionary.chathead;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import io.mattcarroll.hover.Content;

public class DefaultContent implements Content {

    private Context mContext;

    public DefaultContent(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public View getView() {
        View view = new View(mContext);
        view.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        return view;
    }

    @Override
    public boolean isFullscreen() {
        return true;
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onHidden() {

    }
}

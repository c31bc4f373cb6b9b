/*
 * Supplies the adapter's load-more footer with its layout and the ids of its loading and
 * load-failed views.
 */
package eup.mobi.jedictionary.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import eup.mobi.jedictionary.R;

public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view ;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view ;
    }

    @Override
    protected int getLoadEndViewId() {
        // No end view id is given, and isLoadEndGone returning true makes the end state hide the
        // footer instead.
        return 0;
    }

    @Override
    public boolean isLoadEndGone() {
        return true;
    }
}

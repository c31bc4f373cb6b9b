// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.loadmore.LoadMoreView), a
// library the registry does not serve. Only the members this app and BaseQuickAdapter call.
package com.chad.library.adapter.base.loadmore;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The footer row a {@link com.chad.library.adapter.base.BaseQuickAdapter} shows while load-more is on. A
 * subclass names its layout and the ids of its loading, load-failed and load-ended views (0 for none); the
 * row shows the one that matches the current status and hides the others.
 */
public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;

    public void setLoadMoreStatus(int loadMoreStatus) {
        mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    public void convert(BaseViewHolder holder) {
        setVisible(holder, getLoadingViewId(), mLoadMoreStatus == STATUS_LOADING);
        setVisible(holder, getLoadFailViewId(), mLoadMoreStatus == STATUS_FAIL);
        setVisible(holder, getLoadEndViewId(), mLoadMoreStatus == STATUS_END);
    }

    private static void setVisible(BaseViewHolder holder, @IdRes int viewId, boolean visible) {
        if (viewId != 0) {
            holder.getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * True when nothing is to be shown once loading has ended, so the row goes away then.
     */
    public final boolean isLoadEndMoreGone() {
        return getLoadEndViewId() == 0 || isLoadEndGone();
    }

    public boolean isLoadEndGone() {
        return false;
    }

    @LayoutRes
    public abstract int getLayoutId();

    @IdRes
    protected abstract int getLoadingViewId();

    @IdRes
    protected abstract int getLoadFailViewId();

    @IdRes
    protected abstract int getLoadEndViewId();
}

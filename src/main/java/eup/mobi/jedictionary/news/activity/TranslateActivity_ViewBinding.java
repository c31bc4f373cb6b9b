/*
 * Wires the views, click handlers and four string resources of a TranslateActivity into that
 * activity's fields, and releases them again. The constructor looks up each view by id under a
 * source view, checks its type and stores it on the target. For nine clickable views it also
 * installs a debouncing listener that forwards to target.onClick, and keeps its own reference to
 * each of them so unbind can detach it. unbind may run once after construction: it nulls the
 * target's view fields and listeners, leaves the string fields as they are, and throws
 * IllegalStateException on a second call.
 */
package eup.mobi.jedictionary.news.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class TranslateActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    private TranslateActivity target;

    /**
     * Clickable views kept only so unbind can remove their listeners; the last four have no field
     * on the activity, so these are the only references held to them.
     */
    private View translateLanguageBtnView;
    private View btnDislikeView;
    private View btnLikeView;
    private View saveBtnView;
    private View placeHolderIbView;
    private View translateLanguageBtnDownView;
    private View downFocusBtnView;
    private View upFocusBtnView;
    private View autoTranslateBtnView;

    @UiThread
    public TranslateActivity_ViewBinding(TranslateActivity target) {
        // Uses the window's decor view as the search root, so every id must exist somewhere in the
        // activity's layout. Call it only after the content view is set, or the required lookups
        // throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TranslateActivity_ViewBinding(TranslateActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: the view is found once, cast for the activity's field
        // when there is one, remembered for unbind and then given its listener.
        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted text names the field in that error message.
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.nested_sv, "field 'scrollView'", NestedScrollView.class);
        target.contentScrollView = Utils.findRequiredViewAsType(source, R.id.content_translate, "field 'contentScrollView'", RelativeLayout.class);
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
        target.translateWebView = Utils.findRequiredViewAsType(source, R.id.news_body_wv, "field 'translateWebView'", WebView.class);
        // The description names both the field and the onClick method, so a missing id is reported
        // against both.
        view = Utils.findRequiredView(source, R.id.translate_language_btn, "field 'btnTranslateLanguage' and method 'onClick'");
        // castView checks the view already found against the field's type instead of searching the
        // hierarchy a second time.
        target.btnTranslateLanguage = Utils.castView(view, R.id.translate_language_btn, "field 'btnTranslateLanguage'", AppCompatButton.class);
        translateLanguageBtnView = view;
        // ButterKnife's DebouncingOnClickListener drops further clicks until the main thread runs
        // its re-enable post, so a fast double tap on any bound view reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every one of the nine listeners forwards to this same onClick, which has to tell
                // the buttons apart by the clicked view's id.
                target.onClick(clickedView);
            }
        });
        target.viewBottomControl = Utils.findRequiredViewAsType(source, R.id.view_button_control_focus, "field 'viewBottomControl'", RelativeLayout.class);
        target.progressBarAutoTrans = Utils.findRequiredViewAsType(source, R.id.progress_bar_autoTrans, "field 'progressBarAutoTrans'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.btn_dislike, "field 'btnDislike' and method 'onClick'");
        target.btnDislike = Utils.castView(view, R.id.btn_dislike, "field 'btnDislike'", ImageButton.class);
        btnDislikeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.userName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'userName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_like, "field 'btnLike' and method 'onClick'");
        target.btnLike = Utils.castView(view, R.id.btn_like, "field 'btnLike'", ImageButton.class);
        btnLikeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.countDislikeTV = Utils.findRequiredViewAsType(source, R.id.text_count_dislike, "field 'countDislikeTV'", TextView.class);
        target.countLikeTV = Utils.findRequiredViewAsType(source, R.id.text_count_like, "field 'countLikeTV'", TextView.class);
        target.anotherTranslateTV = Utils.findRequiredViewAsType(source, R.id.tv_total_translate, "field 'anotherTranslateTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onClick'");
        target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", AppCompatButton.class);
        saveBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.lineVote = Utils.findRequiredViewAsType(source, R.id.like_dislike, "field 'lineVote'", RelativeLayout.class);
        target.translateOtherRV = Utils.findRequiredViewAsType(source, R.id.rv, "field 'translateOtherRV'", RecyclerView.class);
        target.placeHolder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'placeHolder'", RelativeLayout.class);
        target.placeHolderTv = Utils.findRequiredViewAsType(source, R.id.place_holder_tv, "field 'placeHolderTv'", TextView.class);
        target.placeHolderPb = Utils.findRequiredViewAsType(source, R.id.place_holder_pb, "field 'placeHolderPb'", ProgressBar.class);
        target.placeHolderIv = Utils.findRequiredViewAsType(source, R.id.place_holder_iv, "field 'placeHolderIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.place_holder_ib, "field 'placeHolderIb' and method 'onClick'");
        target.placeHolderIb = Utils.castView(view, R.id.place_holder_ib, "field 'placeHolderIb'", ImageButton.class);
        placeHolderIbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.containerAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'containerAdView'", LinearLayout.class);
        // Only a listener is bound here, because the activity declares no field for this view; the
        // same holds for the three buttons after it.
        view = Utils.findRequiredView(source, R.id.translate_language_btn_down, "method 'onClick'");
        translateLanguageBtnDownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.down_focus_btn, "method 'onClick'");
        downFocusBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.up_focus_btn, "method 'onClick'");
        upFocusBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.auto_translate_btn, "method 'onClick'");
        autoTranslateBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // Strings are resolved once, from the source view's context at bind time, and unbind does
        // not clear them.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.noConnection = res.getString(R.string.no_connection);
        target.pleaseEnterTrans = res.getString(R.string.please_enter_trans);
        target.pleaseWait = res.getString(R.string.please_wait);
        target.anotherTranslate = res.getString(R.string.another_translate);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local and clearing this.target first makes a second call throw at once
        // rather than null the fields again.
        TranslateActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coordinatorLayout = null;
        target.refreshLayout = null;
        target.scrollView = null;
        target.contentScrollView = null;
        target.toolBar = null;
        target.translateWebView = null;
        target.btnTranslateLanguage = null;
        target.viewBottomControl = null;
        target.progressBarAutoTrans = null;
        target.btnDislike = null;
        target.userName = null;
        target.btnLike = null;
        target.countDislikeTV = null;
        target.countLikeTV = null;
        target.anotherTranslateTV = null;
        target.saveBtn = null;
        target.lineVote = null;
        target.translateOtherRV = null;
        target.placeHolder = null;
        target.placeHolderTv = null;
        target.placeHolderPb = null;
        target.placeHolderIv = null;
        target.placeHolderIb = null;
        target.containerAdView = null;

        // Removing each listener drops the anonymous class, which holds the target, so the
        // activity is no longer reachable through these views.
        translateLanguageBtnView.setOnClickListener(null);
        translateLanguageBtnView = null;
        btnDislikeView.setOnClickListener(null);
        btnDislikeView = null;
        btnLikeView.setOnClickListener(null);
        btnLikeView = null;
        saveBtnView.setOnClickListener(null);
        saveBtnView = null;
        placeHolderIbView.setOnClickListener(null);
        placeHolderIbView = null;
        translateLanguageBtnDownView.setOnClickListener(null);
        translateLanguageBtnDownView = null;
        downFocusBtnView.setOnClickListener(null);
        downFocusBtnView = null;
        upFocusBtnView.setOnClickListener(null);
        upFocusBtnView = null;
        autoTranslateBtnView.setOnClickListener(null);
        autoTranslateBtnView = null;
    }
}

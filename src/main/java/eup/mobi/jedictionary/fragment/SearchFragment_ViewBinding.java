/*
 * Binds the views of a SearchFragment's layout into the fragment's fields, reads four hint strings
 * from resources into the fragment, and routes clicks from six views to the fragment's single
 * onClick(View) handler. The constructor does all the lookups against the source view and must run
 * on the UI thread. unbind() is the only teardown path: it nulls the fragment's view fields,
 * detaches every click listener this object attached, and throws if it is called a second time.
 */
package eup.mobi.jedictionary.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import eup.mobi.jedictionary.R;

public class SearchFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); unbind() uses a null value here to detect that
     * the bindings were already cleared.
     */
    private SearchFragment target;

    /**
     * Each view that gets a click listener is kept here, including the four buttons that have no
     * field on the fragment, so that unbind() can remove their listeners later.
     */
    private View imageSurveyView;
    private View fabView;
    private View searchByImgView;
    private View searchByPaintView;
    private View searchByVoiceView;
    private View searchButtonView;

    /**
     * Each required lookup throws if its id is absent from the source view, and the quoted
     * description names the missing field or method in that error. For that reason the layout must
     * contain every id used here.
     */
    @UiThread
    public SearchFragment_ViewBinding(final SearchFragment target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'"
                , ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'"
                , TabLayout.class);
        target.iconTypeSearch = Utils.findRequiredViewAsType(source, R.id.icon_layout,
                "field 'iconTypeSearch'", LinearLayout.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view,
                "field 'searchView'", SearchView.class);
        target.suggestionRv = Utils.findRequiredViewAsType(source, R.id.rv_suggestion,
                "field 'suggestionRv'", RecyclerView.class);
        // The view is found once and then cast, because the same view both fills a fragment field
        // and receives a click listener.
        View view = Utils.findRequiredView(source, R.id.img_survey, "field 'imageSurvey' " +
                "and method 'onClick'");
        target.imageSurvey = Utils.castView(view, R.id.img_survey, "field 'imageSurvey'",
                ImageView.class);
        imageSurveyView = view;
        // The debouncing listener suppresses rapid repeated clicks. It passes the clicked view
        // itself, so the fragment's onClick can tell the bound views apart by their ids.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.textSuggestion = Utils.findRequiredViewAsType(source, R.id.text_suggestion,
                "field 'textSuggestion'", TextView.class);
        target.layoutPlaceHolder = Utils.findRequiredViewAsType(source,
                R.id.layout_suggestion_place_holder, "field 'layoutPlaceHolder'",
                LinearLayout.class);
        target.layoutSuggestion = Utils.findRequiredViewAsType(source, R.id.layout_suggestion,
                "field 'layoutSuggestion'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onClick'");
        target.fab = Utils.castView(view, R.id.fab, "field 'fab'",
                FloatingActionButton.class);
        fabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The three search-mode buttons and the search button below have no fragment field; only
        // their listeners are attached, and their views are kept just for unbind().
        view = Utils.findRequiredView(source, R.id.search_by_img_ib, "method 'onClick'");
        searchByImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_by_paint_ib, "method 'onClick'");
        searchByPaintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_by_voice_ib, "method 'onClick'");
        searchByVoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_ib, "method 'onClick'");
        searchButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The hints are resolved once, from the source view's context, so they hold whatever
        // values were current when this binding was made.
        Context context = source.getContext();
        Resources r = context.getResources();
        target.hintSearchWord = r.getString(R.string.hint_search_word);
        target.hintSearchKanji = r.getString(R.string.hint_search_kanji);
        target.hintSearchSentence = r.getString(R.string.hint_search_sentence);
        target.hintSearchGrammar = r.getString(R.string.hint_search_grammar);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling this.target before any other work makes a repeated unbind() call fail at the
        // check above instead of clearing the fields twice.
        SearchFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tabLayout = null;
        target.iconTypeSearch = null;
        target.searchView = null;
        target.suggestionRv = null;
        target.imageSurvey = null;
        target.textSuggestion = null;
        target.layoutPlaceHolder = null;
        target.layoutSuggestion = null;
        target.fab = null;

        // Each anonymous listener captures the fragment, so removing the listeners stops these
        // views from keeping a reference to it.
        imageSurveyView.setOnClickListener(null);
        imageSurveyView = null;
        fabView.setOnClickListener(null);
        fabView = null;
        searchByImgView.setOnClickListener(null);
        searchByImgView = null;
        searchByPaintView.setOnClickListener(null);
        searchByPaintView = null;
        searchByVoiceView.setOnClickListener(null);
        searchByVoiceView = null;
        searchButtonView.setOnClickListener(null);
        searchButtonView = null;
    }
}

/*
 * Fills JLPTFragment's view fields, click handlers and string fields from a root view, and undoes
 * the view and listener bindings on unbind. The constructor looks up each required view by id and
 * casts the buttons and the list into the fragment's fields. It then installs debouncing click
 * listeners that forward to the fragment's two onClick methods. The four clicked views are kept so
 * unbind can detach their listeners. unbind works once, and a second call throws.
 */
package eup.mobi.jedictionary.jlpt.fragment;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class JLPTFragment_ViewBinding implements Unbinder {
  private JLPTFragment target;

  /**
   * Holds the type button so unbind can remove its listener.
   */
  private View view7f090141;

  private View view7f09013f;

  private View view7f090140;

  private View view7f0900ee;

  @UiThread
  public JLPTFragment_ViewBinding(final JLPTFragment target, View source) {
    this.target = target;

    View view;
    // Required lookup: a missing view or one of the wrong type makes binding fail instead of
    // leaving the field null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.jlpt_type_btn, "field 'jlptTypeBtn' and method 'onClick'");
    target.jlptTypeBtn = Utils.castView(view, R.id.jlpt_type_btn, "field 'jlptTypeBtn'", AppCompatButton.class);
    view7f090141 = view;
    // All three buttons forward to the one-argument onClick, which dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jlpt_level_btn, "field 'jlptLevelBtn' and method 'onClick'");
    target.jlptLevelBtn = Utils.castView(view, R.id.jlpt_level_btn, "field 'jlptLevelBtn'", AppCompatButton.class);
    view7f09013f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jlpt_page_btn, "field 'jlptPageBtn' and method 'onClick'");
    target.jlptPageBtn = Utils.castView(view, R.id.jlpt_page_btn, "field 'jlptPageBtn'", AppCompatButton.class);
    view7f090140 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The fab gets no field, only a listener that calls the no-argument onClick.
    view = Utils.findRequiredView(source, R.id.fab, "method 'onClick'");
    view7f0900ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });

    // The word and kanji strings come from the root view's context resources.
    Resources res = source.getContext().getResources();
    target.word = res.getString(R.string.word);
    target.kanji = res.getString(R.string.kanji);
  }

  @Override
  @CallSuper
  public void unbind() {
    JLPTFragment target = this.target;
    // Clearing target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.jlptTypeBtn = null;
    target.jlptLevelBtn = null;
    target.jlptPageBtn = null;

    // Each stored view's listener is removed before the reference is dropped, so the views no
    // longer call into the fragment.
    view7f090141.setOnClickListener(null);
    view7f090141 = null;
    view7f09013f.setOnClickListener(null);
    view7f09013f = null;
    view7f090140.setOnClickListener(null);
    view7f090140 = null;
    view7f0900ee.setOnClickListener(null);
    view7f0900ee = null;
  }
}

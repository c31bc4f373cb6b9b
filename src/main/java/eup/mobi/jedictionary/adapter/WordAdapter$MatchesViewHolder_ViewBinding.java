/*
 * Fills each view field of a MatchesViewHolder from the inflated item view and clears those fields
 * again when unbind is called, implementing butterknife's Unbinder. The constructor looks up each
 * view by resource id with a type check. It also resolves the synonym_of string through the view's
 * Context into the holder's synonymOf field. unbind is meant to run once: it drops this binding's
 * reference to the holder first, then sets every view field of the holder to null, while synonymOf
 * keeps its text.
 */
package eup.mobi.jedictionary.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class WordAdapter$MatchesViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; set in the constructor and cleared by unbind, so null here means the
   * bindings were already released.
   */
  private WordAdapter.MatchesViewHolder target;

  /**
   * Must run on the UI thread. Each lookup goes through Utils.findRequiredViewAsType, which throws
   * if the id is absent from source or the view has another class, and uses the quoted field
   * description in its message. A layout that lacks any one of these ids therefore cannot be bound
   * at all.
   */
  @UiThread
  public WordAdapter$MatchesViewHolder_ViewBinding(WordAdapter.MatchesViewHolder target,
      View source) {
    this.target = target;

    target.wordLayout = Utils.findRequiredViewAsType(source, R.id.word_rl, "field 'wordLayout'", RelativeLayout.class);
    target.wordTextView = Utils.findRequiredViewAsType(source, R.id.word_tv, "field 'wordTextView'", TextView.class);
    target.phoneticTextView = Utils.findRequiredViewAsType(source, R.id.phonetic_tv, "field 'phoneticTextView'", TextView.class);
    target.meanTextView = Utils.findRequiredViewAsType(source, R.id.mean_tv, "field 'meanTextView'", TextView.class);
    target.speakBtn = Utils.findRequiredViewAsType(source, R.id.speak_btn, "field 'speakBtn'", ImageButton.class);
    target.addBtn = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'addBtn'", ImageButton.class);
    target.imgBtn = Utils.findRequiredViewAsType(source, R.id.image_btn, "field 'imgBtn'", ImageButton.class);
    target.wordJaJaLayout = Utils.findRequiredViewAsType(source, R.id.word_jaja_rl, "field 'wordJaJaLayout'", RelativeLayout.class);
    target.wordJaJaTextView = Utils.findRequiredViewAsType(source, R.id.word_jaja_tv, "field 'wordJaJaTextView'", TextView.class);
    target.phoneticJaJaTextView = Utils.findRequiredViewAsType(source, R.id.phonetic_jaja_tv, "field 'phoneticJaJaTextView'", TextView.class);
    target.meanJaJaTextView = Utils.findRequiredViewAsType(source, R.id.mean_jaja_tv, "field 'meanJaJaTextView'", TextView.class);
    target.speakJaJaBtn = Utils.findRequiredViewAsType(source, R.id.speak_jaja_btn, "field 'speakJaJaBtn'", ImageButton.class);
    target.verbTableLayout = Utils.findRequiredViewAsType(source, R.id.verb_table_rl, "field 'verbTableLayout'", RelativeLayout.class);
    target.titleVerbTable = Utils.findRequiredViewAsType(source, R.id.title_verb_table, "field 'titleVerbTable'", TextView.class);
    target.verbTableRv = Utils.findRequiredViewAsType(source, R.id.verb_table_rv, "field 'verbTableRv'", RecyclerView.class);
    target.exampleLayout = Utils.findRequiredViewAsType(source, R.id.example_rl, "field 'exampleLayout'", RelativeLayout.class);
    target.exampleTitle = Utils.findRequiredViewAsType(source, R.id.example_title, "field 'exampleTitle'", TextView.class);
    target.exampleRV = Utils.findRequiredViewAsType(source, R.id.example_rv, "field 'exampleRV'", RecyclerView.class);
    target.synsetLayout = Utils.findRequiredViewAsType(source, R.id.synset_rl, "field 'synsetLayout'", RelativeLayout.class);
    target.synsetTitleTextView = Utils.findRequiredViewAsType(source, R.id.synset_title_tv, "field 'synsetTitleTextView'", TextView.class);
    target.synsetPosTextView = Utils.findRequiredViewAsType(source, R.id.synset_pos_tv, "field 'synsetPosTextView'", TextView.class);
    target.synsetWordsTextView = Utils.findRequiredViewAsType(source, R.id.synset_words_tv, "field 'synsetWordsTextView'", TextView.class);
    target.layoutVideos = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'layoutVideos'", RelativeLayout.class);
    target.videoRV = Utils.findRequiredViewAsType(source, R.id.rv_video, "field 'videoRV'", RecyclerView.class);

    // The string is resolved once, through the Context of the root view, so it reflects that
    // context's configuration at bind time and does not change if the configuration changes later.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.synonymOf = res.getString(R.string.synonym_of);
  }

  @CallSuper
  @Override
  public void unbind() {
    // Copied to a local before the check so the field can be cleared first; a second unbind then
    // finds null and throws instead of clearing the holder twice.
    WordAdapter.MatchesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are released; the synonymOf string set in the constructor is left on
    // the holder.
    target.wordLayout = null;
    target.wordTextView = null;
    target.phoneticTextView = null;
    target.meanTextView = null;
    target.speakBtn = null;
    target.addBtn = null;
    target.imgBtn = null;
    target.wordJaJaLayout = null;
    target.wordJaJaTextView = null;
    target.phoneticJaJaTextView = null;
    target.meanJaJaTextView = null;
    target.speakJaJaBtn = null;
    target.verbTableLayout = null;
    target.titleVerbTable = null;
    target.verbTableRv = null;
    target.exampleLayout = null;
    target.exampleTitle = null;
    target.exampleRV = null;
    target.synsetLayout = null;
    target.synsetTitleTextView = null;
    target.synsetPosTextView = null;
    target.synsetWordsTextView = null;
    target.layoutVideos = null;
    target.videoRV = null;
  }
}

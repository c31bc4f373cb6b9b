/*
 * Binds AudioSpeedDF's speed label and seek bar from the inflated view, and loads the audio_speed
 * format string through the view's context. unbind clears only the two view fields. The string
 * field stays set, and a second unbind throws.
 */
package eup.mobi.jedictionary.news.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eup.mobi.jedictionary.R;

public class AudioSpeedDF_ViewBinding implements Unbinder {
  private AudioSpeedDF target;

  @UiThread
  public AudioSpeedDF_ViewBinding(AudioSpeedDF target, View source) {
    this.target = target;

    target.speedTextView = Utils.findRequiredViewAsType(source, R.id.speed_tv, "field 'speedTextView'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", AppCompatSeekBar.class);
    // The string comes from the source view's context, not the fragment, so it is resolved from
    // whatever context inflated the layout.
    Context context = source.getContext();
    target.audioSpeed = context.getResources().getString(R.string.audio_speed);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioSpeedDF target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.speedTextView = null;
    target.seekBar = null;
  }
}

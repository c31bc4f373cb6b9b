/*
 * A bottom sheet that sets audio playback speed with a seek bar running from 0 to 15. The stored
 * value is read from PreferenceHelper when the view is built. Each drag by the user writes the new
 * value back, updates the label and posts a SPEED_AUDIO settings event on EventBus. onCreate must
 * run before onCreateView, because setupCurrentSpeed uses the helper it creates.
 */
package eup.mobi.jedictionary.news.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.fragment.BaseBottomSheetDF;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.eventbus.EventSettingsHelper;

public class AudioSpeedDF extends BaseBottomSheetDF implements SeekBar.OnSeekBarChangeListener {
    @BindView(R.id.speed_tv)
    TextView speedTextView;
    @BindView(R.id.seek_bar)
    AppCompatSeekBar seekBar;
    @BindString(R.string.audio_speed)
    String audioSpeed;

    private PreferenceHelper preferenceHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = new PreferenceHelper(getActivity(), "eup.mobi.jedictionary");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_speed, container, false);
        ButterKnife.bind(this, v);
        setupCurrentSpeed();
        return v;
    }

    private void setupCurrentSpeed(){
        // Sixteen positions, 0 to 15, map through updateTextView to speeds 0.5x to 2.0x. For
        // example, 15 gives 1 - (5 - 15) * 0.1 = 2.0.
        seekBar.setMax(15);
        int speed = preferenceHelper.getAudioSpeed();
        seekBar.setProgress(speed);
        updateTextView(speed);
        // The listener is attached after the initial setProgress, so loading the stored value does
        // not count as a change.
        seekBar.setOnSeekBarChangeListener(this);
    }

    // Progress 5 means normal speed (1.0x); each step changes it by 0.1
    private void updateTextView(int speed){
        // Examples: progress 0 gives 1 - 5 * 0.1 = 0.5, and progress 8 gives 1.3. The audio_speed
        // string must contain a float format specifier.
        speedTextView.setText(String.format(audioSpeed, 1f-(5-speed)*0.1f));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made in code are ignored, so only user drags save the value and notify
        // subscribers.
        if(!fromUser) return;
        preferenceHelper.setAudioSpeed(progress);
        updateTextView(progress);
        // The event is posted after the preference is saved, so a subscriber that reads the
        // preference sees the new speed.
        EventBus.getDefault().post(new EventSettingsHelper(EventSettingsHelper.StateChange.SPEED_AUDIO));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}

/*
 * Shows a bottom-sheet dialog that lists audio files from the app's "audios" folder and plays them
 * through one shared MediaPlayer. onViewCreated shows a loading spinner and loads the list through
 * GetListAudioHelper. When the list arrives, it builds the adapter and prepares the first item
 * without starting it. initAudio prepares a track asynchronously, and onPrepared starts playback
 * only when the isPlay flag is set. While playing, a self-reposting Runnable moves the seek bar
 * and time text. On completion, a stored play mode (0, 1 or 2), cycled by the repeat button, picks
 * the next, the same or a random track.
 */
package eup.mobi.jedictionary.news.fragment;

import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.fragment.BaseBottomSheetDF;
import eup.mobi.jedictionary.news.adapter.AudioAdapter;
import eup.mobi.jedictionary.news.listener.ItemAudioCallback;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.eventbus.EventSettingsHelper;
import eup.mobi.jedictionary.utils.news.GetListAudioHelper;
import eup.mobi.jedictionary.utils.word.HandlerThreadFurigana;
import eup.mobi.jedictionary.view.furiganaview.FuriganaView;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Registers itself as the prepared listener of its own player, so every prepareAsync call in
 * initAudio ends in onPrepared here.
 */
public class AudioManagerBSDF extends BaseBottomSheetDF
        implements MediaPlayer.OnPreparedListener {
    @BindView(R.id.play_pause_btn)
    ImageButton playPauseButton;
    @BindView(R.id.speed_audio_btn)
    ImageButton speedAudioButton;
    @BindView(R.id.replay_audio_btn)
    ImageButton replayAudioButton;
    @BindView(R.id.download_audio_btn)
    ImageButton downloadAudioButton;
    @BindView(R.id.seek_bar)
    AppCompatSeekBar seekBar;
    @BindView(R.id.current_time_tv)
    TextView currentTimeTextView;
    @BindView(R.id.total_time_tv)
    TextView totalTimeTextView;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.bottom_ll)
    LinearLayout layoutAudio;
    @BindView(R.id.btn_delete_all)
    AppCompatButton btnDeleteAll;
    @BindView(R.id.place_holder_tv)
    TextView placeHolderTextView;
    @BindView(R.id.place_holder)
    RelativeLayout placeHolder;
    @BindView(R.id.place_holder_pb)
    ProgressBar placeHolderPb;
    @BindView(R.id.place_holder_iv)
    ImageView placeHolderImageView;
    @BindView(R.id.title_tv)
    TextView titleTv;
    /**
     * Created only when the loaded list is non-empty, so item callbacks and deletes check it for
     * null.
     */
    AudioAdapter adapter;
    /**
     * Null until the first initAudio and again after onDestroy; each control method returns early
     * while it is null.
     */
    MediaPlayer mp;
    /**
     * Tells onPrepared whether to start playback. It starts false, so the first track loads
     * paused; item clicks and completions set it true, and re-preparing after a delete sets it
     * false.
     */
    boolean isPlay = false;
    private PreferenceHelper preferenceHelper;
    private HandlerThreadFurigana<BaseViewHolder> mHandlerFurigana;
    /**
     * Runs on the seek bar's message queue and reposts itself only while the player is playing, so
     * pausing or finishing ends the chain until playPauseAudio posts it again.
     */
    private Runnable onEverySecond = new Runnable() {
        public void run() {
            if (!(seekBar == null || mp == null)) {
                if (isDetached()) {
                    return;
                }

                // Progress is in milliseconds because onPrepared sets the seek bar maximum to the
                // duration in milliseconds.
                seekBar.setProgress(mp.getCurrentPosition());
                if (mp.isPlaying()) {
                    seekBar.postDelayed(onEverySecond, 1000);
                    updateTime();
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.audio_manager_bs_df, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        preferenceHelper = new PreferenceHelper(getContext(), "eup.mobi.jedictionary");
        recyclerView.setHasFixedSize(true);

        if (getDialog() != null) {
            // Consumes the back key by returning true after dismissing, so the default handling
            // does not run as well.
            getDialog().setOnKeyListener((dialog, keyCode, event) -> {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            });
        }
        // Runs once: the listener removes itself at the end. It sets the sheet and its peek height
        // to two thirds of the display height, for example 2400 px tall gives 1600, and expands
        // the sheet.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                BottomSheetBehavior behavior;
                // The cast expects the base class to supply a BottomSheetDialog; the sheet
                // container is looked up by the material library's id.
                BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
                FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
                int height = Resources.getSystem().getDisplayMetrics().heightPixels * 2 / 3;
                if (view.getLayoutParams() != null) {
                    view.getLayoutParams().height = height;
                    view.requestLayout();
                }
                if (bottomSheet != null) {
                    behavior = BottomSheetBehavior.from(bottomSheet);
                    if (behavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                    behavior.setPeekHeight(height);
                }
                // removeOnGlobalLayoutListener exists only from API 16, so older devices use the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= 16) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    //noinspection deprecation
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        // This button deletes the current file (see the download_audio_btn case in onClick), so it
        // gets a delete icon.
        downloadAudioButton.setImageResource(R.drawable.ic_delete_file);
        // Playback speed needs setPlaybackParams, which exists only from API 23, so the speed
        // button is hidden below that.
        speedAudioButton.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? View.VISIBLE : View.GONE);

        // The same folder path is built again for delete-all in onClick.
        String dir = getContext().getApplicationContext().getFilesDir().getAbsolutePath() + "/audios/";
        showLoadingPlaceholder();

        new GetListAudioHelper(list -> {
            // The list arrives asynchronously, so the fragment may already be detached; in that
            // case the views are left untouched.
            if (isDetached()) {
                return;
            }
            if (list.isEmpty()) {
                showEmpty();
            } else {
                // The furigana thread must exist before the adapter, which receives it to render
                // titles.
                setupHandlerFurigana();
                showHidePlaceHolder(false);
                adapter = new AudioAdapter(list, preferenceHelper.isNightMode(),
                        mHandlerFurigana, new ItemAudioCallback() {
                    @Override
                    public void onItemClick(String path, int currentPosition) {
                        isPlay = true;
                        try {
                            if (adapter != null) {
                                if (adapter.getCurrentPosition() == currentPosition) {
                                    playPauseAudio();
                                } else {
                                    initAudio(path);
                                    adapter.setCurrentPosition(currentPosition);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onItemDeleted(String path, boolean isPlay) {
                        if (adapter != null && adapter.getItemCount() == 0) {
                            if (mp != null && mp.isPlaying()) {
                                mp.stop();
                            }
                            showEmpty();
                        } else {
                            if (isPlay) {
                                try {
                                    AudioManagerBSDF.this.isPlay = false;
                                    initAudio(path);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });

                try {
                    // isPlay is still false at this point, so the first track is prepared and
                    // shows its length but does not start.
                    initAudio(list.get(0).getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                recyclerView.setAdapter(adapter);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dir);
        trackerScreen("Audio_manager");
    }

    /**
     * The first call creates the player and wires the prepared, completion and seek-bar listeners
     * once. Later calls reuse it. IOException comes from setDataSource, and callers log it.
     */
    final void initAudio(String path) throws IOException, IllegalStateException, OutOfMemoryError {
        if (mp == null) {
            mp = new MediaPlayer();
            mp.setOnPreparedListener(this);
            mp.setDataSource(path);
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Returns at once; the duration and seek bar maximum are filled in later by
            // onPrepared.
            mp.prepareAsync();
            // The lambda parameter hides the field of the same name; completion is handled by
            // resetAudioMP according to the play mode.
            mp.setOnCompletionListener(mp -> resetAudioMP());

            setupViewTypeMediaPlay();

            speedAudioButton.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? View.VISIBLE : View.GONE);

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Only user drags seek the player. Programmatic setProgress calls from the
                    // ticker and the skip buttons pass false and so do not seek again.
                    if (b && mp != null) {
                        mp.seekTo(i);
                        updateTime();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

            });
        } else {
            // Reuses the existing player. reset() must come before setDataSource, which is only
            // accepted in the idle state. reset() also clears looping, so the play mode is applied
            // again. Playback starts later in onPrepared, and only if isPlay is true.
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.reset();
            mp.setDataSource(path);
            mp.prepareAsync();
            setupViewTypeMediaPlay();
        }
    }

    /**
     * Mode 0 plays in order, 1 repeats one track by looping, 2 plays randomly, and any other
     * stored value acts like 0. Only the looping flag and the icon change here; the choice of the
     * next track is made in resetAudioMP.
     */
    private void setupViewTypeMediaPlay() {
        switch (preferenceHelper.getTypePlayAudioManager()) {
            case 0:
                replayAudioButton.setImageResource(R.drawable.ic_repeat);
                if (mp != null) {
                    mp.setLooping(false);
                }
                break;
            case 1:
                replayAudioButton.setImageResource(R.drawable.ic_repeat_one);
                if (mp != null) {
                    mp.setLooping(true);
                }
                break;
            case 2:
                replayAudioButton.setImageResource(R.drawable.ic_random);
                if (mp != null) {
                    mp.setLooping(false);
                }
                break;
            default:
                replayAudioButton.setImageResource(R.drawable.ic_repeat);
                if (mp != null) {
                    mp.setLooping(false);
                }
                break;
        }

    }

    /**
     * Stops the furigana thread and releases the player, then nulls the field so the null guards
     * elsewhere return early. It also removes any pending tick so the Runnable does not touch a
     * released player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mHandlerFurigana != null) {
            mHandlerFurigana.clearQueue();
            mHandlerFurigana.quit();
        }
        if (null != mp) {
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.release();
            mp = null;
        }
        if (seekBar != null) {
            seekBar.removeCallbacks(onEverySecond);
        }
    }

    /**
     * Creates the background thread only once. A later call clears queued work instead. The
     * no-argument Handler binds to the calling thread's looper, and the listener posts each result
     * there.
     */
    private void setupHandlerFurigana() {
        if (mHandlerFurigana == null) {
            Handler uiHandler = new Handler();
            mHandlerFurigana = new HandlerThreadFurigana<>(uiHandler,
                    getContext(), 0);
            mHandlerFurigana.setHandlerFuriganaListener((holder, furigana) -> {
                // A row may be rebound or gone by the time the result arrives; null results are
                // dropped.
                if (holder == null || furigana == null) {
                    return;
                }
                ((FuriganaView) holder.getView(R.id.title_fv)).text_set(furigana, -1, -1);
            });
            mHandlerFurigana.start();
            mHandlerFurigana.getLooper();
        } else {
            mHandlerFurigana.clearQueue();
        }

    }

    @OnClick({R.id.play_pause_btn, R.id.skip_next_btn, R.id.btn_close,
            R.id.speed_audio_btn, R.id.skip_back_btn, R.id.replay_audio_btn, R.id.download_audio_btn,
            R.id.btn_delete_all})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_pause_btn:
                playPauseAudio();
                break;
            case R.id.skip_next_btn:
                skipNextAudio();
                break;
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.speed_audio_btn:
                showDialogChangeSpeedAudio();
                break;
            case R.id.skip_back_btn:
                skipBackAudio();
                break;
            case R.id.replay_audio_btn:
                // Cycles the stored mode 0, 1, 2, 0. For example, mode 2 gives newType 3, which
                // wraps to 0. The icon and looping flag are applied at once.
                int curType = preferenceHelper.getTypePlayAudioManager();
                int newType = curType + 1;
                if (newType >= 3) {
                    preferenceHelper.setTypePlayAudioManager(0);
                } else {
                    preferenceHelper.setTypePlayAudioManager(newType);
                }
                setupViewTypeMediaPlay();
                break;
            case R.id.download_audio_btn:
                if (adapter != null) {
                    // Only the adapter's current row is removed here; the player is left for the
                    // adapter's delete callback.
                    adapter.deleteCurrentPosition();
                }

                break;
            case R.id.btn_delete_all:
                // Deletion runs in the background while the empty state shows at once, without
                // waiting for the files to go.
                new deleteAllAudioAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        getContext().getApplicationContext().getFilesDir().getAbsolutePath() + "/audios/");

                showEmpty();
                if (mp != null && mp.isPlaying()) {
                    mp.stop();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onEventMainThread(@NonNull EventSettingsHelper event) {
        // Sent after the speed dialog changes the stored speed, so the playing track picks it up
        // at once.
        if (event.getStateChange() == EventSettingsHelper.StateChange.SPEED_AUDIO) {
            updateSpeedAudio();
        }
    }

    private void showDialogChangeSpeedAudio() {
        AudioSpeedDF dialog = new AudioSpeedDF();
        dialog.show(getChildFragmentManager(), dialog.getTag());
    }

    /**
     * Speed is applied after start because updateSpeedAudio acts only while the player is playing.
     * Each start posts a new tick so the seek bar follows playback.
     */
    final void playPauseAudio() {
        if (mp == null) {
            return;
        }
        if (!mp.isPlaying()) {
            mp.start();
            updateSpeedAudio();
            playPauseButton.setImageResource(R.drawable.ic_pause_filled);
            seekBar.postDelayed(onEverySecond, 1000);
        } else {
            mp.pause();
            playPauseButton.setImageResource(R.drawable.ic_play_filled);
        }

    }

    private void updateSpeedAudio() {
        if (isDetached()) {
            return;
        }
        if (mp != null && mp.isPlaying() && preferenceHelper != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // A stored value of 5 maps to normal speed. Each step changes speed by 0.1, so
                    // 3 gives 1.0 - 0.2 = 0.8 and 7 gives 1.2.
                    float speed = 1.0f - ((5 - preferenceHelper.getAudioSpeed()) * 0.1f);
                    mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(speed));
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    private void skipNextAudio() {
        if (mp == null) {
            return;
        }
        int curPos = 0;
        // Jumps 15 seconds ahead, clamped to the end. For example, with a duration of 100000 ms at
        // 90000, 90000 > 85000, so it seeks to 100000.
        if (mp.getCurrentPosition() <= mp.getDuration() - 15 * 1000) {
            curPos = mp.getCurrentPosition() + 15 * 1000;
        } else {
            curPos = mp.getDuration();
        }
        mp.seekTo(curPos);
        seekBar.setProgress(curPos);
        updateTime();
    }

    private void skipBackAudio() {
        if (mp == null) {
            return;
        }
        int curPos = 0;
        // Jumps 15 seconds back, clamped to zero. At 10000 ms, curPos stays 0.
        if (mp.getCurrentPosition() >= 15 * 1000) {
            curPos = mp.getCurrentPosition() - 15 * 1000;
        }
        mp.seekTo(curPos);
        seekBar.setProgress(curPos);
        updateTime();
    }

    private void updateTime() {
        if (null != mp && seekBar != null && seekBar.getProgress() <= seekBar.getMax()
                && seekBar.getProgress() >= 0) {
            int currentDuration = mp.getCurrentPosition();
            // The format depends on the total duration: tracks under an hour show m:ss, longer
            // ones h:mm:ss. For example, a position of 3725000 ms in a 2-hour track shows 1:02:05.
            int hour = (mp.getDuration() / (1000 * 60 * 60)) % 24;
            int seconds = (currentDuration / 1000) % 60;
            int minutes = (currentDuration / (1000 * 60)) % 60;
            int hours = (currentDuration / (1000 * 60 * 60)) % 24;

            if (hour == 0) {
                currentTimeTextView.setText(String.format(Locale.getDefault(), "%d:%02d", minutes, seconds));
            } else {
                currentTimeTextView.setText(String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds));
            }
        }
    }

    final void showEmpty() {
        // getString throws IllegalStateException when the fragment is no longer attached; the
        // catch keeps a late callback from crashing.
        try {
            placeHolderTextView.setText(Html.fromHtml(getString(R.string.no_audio)));
            showHidePlaceHolder(true);
            placeHolderPb.setVisibility(View.GONE);
            titleTv.setVisibility(View.VISIBLE);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void showLoadingPlaceholder() {
        // Shows only the spinner: the image and text stay hidden until showEmpty or
        // showHidePlaceHolder sets them.
        placeHolder.setVisibility(View.VISIBLE);
        placeHolderImageView.setVisibility(View.GONE);
        placeHolderTextView.setVisibility(View.GONE);
        placeHolderPb.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps between the placeholder and the list with its controls. Showing also shows the
     * spinner, so showEmpty hides it afterwards.
     */
    private void showHidePlaceHolder(boolean isShow) {
        placeHolder.setVisibility(isShow ? View.VISIBLE : View.GONE);
        placeHolderImageView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        placeHolderTextView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        placeHolderPb.setVisibility(isShow ? View.VISIBLE : View.GONE);

        recyclerView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        layoutAudio.setVisibility(isShow ? View.GONE : View.VISIBLE);
        btnDeleteAll.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

        // The total is shown as m:ss with minutes taken mod 60. For example, 185000 ms shows 3:05.
        // The current time resets to 0:00 for the newly prepared track.
        int duration = mediaPlayer.getDuration();
        int seconds = (duration / 1000) % 60;
        int minutes = (duration / (1000 * 60)) % 60;
        totalTimeTextView.setText(String.format(Locale.getDefault(), "%d:%02d", minutes, seconds));
        seekBar.setMax(duration);
        playPauseButton.setImageResource(R.drawable.ic_play_filled);
        currentTimeTextView.setText("0:00");

        // Auto-starts only when a click or completion asked for it; otherwise the track waits
        // paused.
        if (isPlay && mp != null && !mp.isPlaying()) {
            playPauseAudio();
        }
    }

    private void resetAudioMP() {
        // Chosen from the stored play mode when a track finishes. Mode 1 does nothing because a
        // looping player keeps replaying. The other modes set isPlay so onPrepared starts the next
        // or random track the adapter returns.
        switch (preferenceHelper.getTypePlayAudioManager()) {
            case 0:
                if (adapter != null) {
                    try {
                        isPlay = true;
                        initAudio(adapter.next());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1:

                break;
            case 2:
                if (adapter != null) {
                    try {
                        isPlay = true;
                        initAudio(adapter.random());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                if (adapter != null) {
                    try {
                        isPlay = true;
                        initAudio(adapter.next());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Deletes only top-level files ending in ".mp3" and skips subfolders. When the folder is
     * missing, listFiles returns null and nothing is deleted.
     */
    public class deleteAllAudioAsync extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... strings) {
            String path = strings[0];
            File file[] = new File(path).listFiles();
            if (file != null) {
                for (File mFile : file) {
                    if (!mFile.isDirectory() && mFile.getName().endsWith(".mp3")) {
                        mFile.delete();
                    }
                }
            }
            return null;
        }
    }

}

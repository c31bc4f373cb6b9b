// Stand-in for android-youtube-player 10.x
// (com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView), whose 10.x API the
// registry does not serve. Only the members this app calls.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.PlayerUiController;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A player view without a real video: a dark 16:9 panel with a control bar (title, play/pause, menu, full
 * screen). Once the view is attached, its player is ready and is handed to the listeners through onReady.
 * The player keeps a playback clock: loadVideo starts it at the given second, play and pause start and stop
 * it, seekTo moves it. Every change of state is reported through onStateChange, and while playing the
 * clock's second is reported through onCurrentSecond every 100 ms, as well as after each seek. All reports
 * are posted to the main thread. Following the activity lifecycle, the player pauses on stop and is
 * released on destroy.
 */
public class YouTubePlayerView extends FrameLayout implements LifecycleEventObserver {

    private static final long SECOND_REPORT_INTERVAL_MS = 100;

    private final Set<YouTubePlayerListener> listeners = new LinkedHashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Player player = new Player();

    private final TextView titleView;
    private final TextView playPauseButton;
    private final TextView menuButton;

    private boolean released;
    private boolean fullScreen;
    private int normalWidth;
    private int normalHeight;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        titleView = addControl(bar, "", 1);
        playPauseButton = addControl(bar, "\u25B6", 0);
        playPauseButton.setOnClickListener(v -> {
            if (player.playing) player.pause(); else player.play();
        });
        // The app adds no menu items, so the menu button has nothing to open.
        menuButton = addControl(bar, "\u22EE", 0);
        TextView fullScreenButton = addControl(bar, "\u26F6", 0);
        fullScreenButton.setOnClickListener(v -> {
            if (fullScreen) exitFullScreen(); else enterFullScreen();
        });
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // Runs once the view is attached to a window.
        post(() -> dispatch(listener -> listener.onReady(player)));
    }

    private static TextView addControl(LinearLayout bar, String text, float weight) {
        TextView control = new TextView(bar.getContext());
        control.setText(text);
        control.setTextColor(Color.WHITE);
        int padding = Math.round(8 * bar.getResources().getDisplayMetrics().density);
        control.setPadding(padding, padding, padding, padding);
        bar.addView(control, new LinearLayout.LayoutParams(weight > 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return control;
    }

    /**
     * With a wrap_content height the view takes a 16:9 box of its width, as a video would.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getLayoutParams() != null && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) * 9 / 16, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void addYouTubePlayerListener(@NonNull YouTubePlayerListener listener) {
        listeners.add(listener);
    }

    public void removeYouTubePlayerListener(@NonNull YouTubePlayerListener listener) {
        listeners.remove(listener);
    }

    @NonNull
    public PlayerUiController getPlayerUiController() {
        return uiController;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    private void enterFullScreen() {
        ViewGroup.LayoutParams params = getLayoutParams();
        normalWidth = params.width;
        normalHeight = params.height;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
        fullScreen = true;
    }

    public void exitFullScreen() {
        if (!fullScreen) return;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = normalWidth;
        params.height = normalHeight;
        setLayoutParams(params);
        fullScreen = false;
    }

    /**
     * Stops the player for good: nothing is reported after this.
     */
    public void release() {
        released = true;
        player.playing = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_STOP) {
            player.pause();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            release();
        }
    }

    private interface Report {
        void sendTo(YouTubePlayerListener listener);
    }

    private void dispatch(Report report) {
        handler.post(() -> {
            if (released) return;
            // A copy, since listeners add and remove themselves while being told.
            for (YouTubePlayerListener listener : new ArrayList<>(listeners)) {
                report.sendTo(listener);
            }
        });
    }

    private final PlayerUiController uiController = new PlayerUiController() {
        @Override
        public PlayerUiController showVideoTitle(boolean show) {
            titleView.setVisibility(show ? VISIBLE : INVISIBLE);
            return this;
        }

        @Override
        public PlayerUiController showPlayPauseButton(boolean show) {
            playPauseButton.setVisibility(show ? VISIBLE : GONE);
            return this;
        }

        @Override
        public PlayerUiController showMenuButton(boolean show) {
            menuButton.setVisibility(show ? VISIBLE : GONE);
            return this;
        }
    };

    private class Player implements YouTubePlayer {
        private String videoId;
        private boolean playing;
        /** The clock's second when it last started or stopped. */
        private float second;
        /** Uptime when the clock last started, while playing. */
        private long startedAt;

        private final Runnable reportSecond = new Runnable() {
            @Override
            public void run() {
                float now = currentSecond();
                dispatch(listener -> listener.onCurrentSecond(Player.this, now));
                if (playing) handler.postDelayed(this, SECOND_REPORT_INTERVAL_MS);
            }
        };

        private float currentSecond() {
            return playing ? second + (SystemClock.uptimeMillis() - startedAt) / 1000f : second;
        }

        @Override
        public void loadVideo(@NonNull String videoId, float startSeconds) {
            this.videoId = videoId;
            titleView.setText(videoId);
            second = startSeconds;
            playing = false;
            play();
        }

        @Override
        public void play() {
            if (released || videoId == null || playing) return;
            playing = true;
            startedAt = SystemClock.uptimeMillis();
            playPauseButton.setText("\u275A\u275A");
            dispatch(listener -> listener.onStateChange(this, PlayerConstants.PlayerState.PLAYING));
            handler.removeCallbacks(reportSecond);
            handler.post(reportSecond);
        }

        @Override
        public void pause() {
            if (!playing) return;
            second = currentSecond();
            playing = false;
            handler.removeCallbacks(reportSecond);
            playPauseButton.setText("\u25B6");
            dispatch(listener -> listener.onStateChange(this, PlayerConstants.PlayerState.PAUSED));
        }

        @Override
        public void seekTo(float time) {
            if (released) return;
            second = time;
            startedAt = SystemClock.uptimeMillis();
            float now = time;
            dispatch(listener -> listener.onCurrentSecond(this, now));
        }
    }
}

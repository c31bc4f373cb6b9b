// Stand-in for android-youtube-player 10.x (com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer),
// whose 10.x API the registry does not serve. Only the members this app calls.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

import androidx.annotation.NonNull;

/**
 * The player a YouTubePlayerView hands to its listeners in onReady. Times are in seconds.
 */
public interface YouTubePlayer {

    /**
     * Loads the video and starts playing it from startSeconds.
     */
    void loadVideo(@NonNull String videoId, float startSeconds);

    void play();

    void pause();

    void seekTo(float time);
}

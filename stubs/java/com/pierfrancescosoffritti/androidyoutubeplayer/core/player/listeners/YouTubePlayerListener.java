// Stand-in for android-youtube-player 10.x
// (com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener), whose 10.x API
// the registry does not serve. The methods the app's listener implements.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners;

import androidx.annotation.NonNull;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

public interface YouTubePlayerListener {

    void onReady(@NonNull YouTubePlayer youTubePlayer);

    void onStateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState state);

    void onPlaybackQualityChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlaybackQuality playbackQuality);

    void onPlaybackRateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlaybackRate playbackRate);

    void onError(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerError error);

    void onApiChange(@NonNull YouTubePlayer youTubePlayer);

    void onCurrentSecond(@NonNull YouTubePlayer youTubePlayer, float second);

    void onVideoDuration(@NonNull YouTubePlayer youTubePlayer, float duration);

    void onVideoLoadedFraction(@NonNull YouTubePlayer youTubePlayer, float loadedFraction);

    void onVideoId(@NonNull YouTubePlayer youTubePlayer, @NonNull String videoId);
}

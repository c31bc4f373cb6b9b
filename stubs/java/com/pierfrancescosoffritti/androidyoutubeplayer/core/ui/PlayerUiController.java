// Stand-in for android-youtube-player 10.x (com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.PlayerUiController),
// whose 10.x API the registry does not serve. Only the members this app calls.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.ui;

/**
 * Shows or hides the controls drawn over a YouTubePlayerView.
 */
public interface PlayerUiController {

    PlayerUiController showVideoTitle(boolean show);

    PlayerUiController showPlayPauseButton(boolean show);

    PlayerUiController showMenuButton(boolean show);
}

// Stand-in for android-youtube-player 10.x (com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants),
// whose 10.x API the registry does not serve. Only the members this app uses.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

public class PlayerConstants {

    /**
     * The stand-in player has no real video and so no end: it reports PLAYING and PAUSED only.
     */
    public enum PlayerState { PLAYING, PAUSED, ENDED }

    /**
     * The stand-in player has no real stream, so it reports no quality, rate or error: these types only
     * appear in listener methods it never calls.
     */
    public enum PlaybackQuality { }

    public enum PlaybackRate { }

    public enum PlayerError { }
}

package com.ralravan.sarkikulesi.hedef.video;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;

/**
 * The video player that has the video at the moment, if any.
 */
public class VideoPlayer {

    /**
     * The player's state when it was looked up, in JiaoZi's numbering: Jzvd.CURRENT_STATE_PLAYING
     * (3), CURRENT_STATE_PAUSE (5) and so on.
     */
    public int state;

    private final Jzvd player;

    private VideoPlayer(Jzvd player) {
        this.player = player;
        this.state = player.currentState;
    }

    /**
     * Null when no player has a video.
     */
    public static VideoPlayer getInstance() {
        Jzvd current = JzvdMgr.getCurrentJzvd();
        return current == null ? null : new VideoPlayer(current);
    }

    /**
     * Pauses the video the way the player's own pause button does. Only a playing video can be
     * paused; in any other state nothing happens.
     */
    public void pause() {
        if (player.currentState == Jzvd.CURRENT_STATE_PLAYING) {
            JZMediaManager.pause();
            player.onStatePause();
        }
    }
}

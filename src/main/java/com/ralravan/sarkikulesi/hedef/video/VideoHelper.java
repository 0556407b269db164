package com.ralravan.sarkikulesi.hedef.video;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;

import cn.jzvd.Jzvd;

/**
 * The video lists' side of JiaoZi: releasing the players, stopping a video whose row scrolls
 * away, the back key and turning the player full screen with the phone.
 */
public class VideoHelper {

    /**
     * Stops the playing video and puts every player back to its start state.
     */
    public static void releaseAllVideos() {
        Jzvd.releaseAllVideos();
    }

    /**
     * From a ListView's onScroll: releases the video once its row has left the screen, unless it
     * plays full screen.
     */
    public static void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Jzvd.onScrollReleaseAllVideos(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    /**
     * The same for a RecyclerView with a LinearLayoutManager, from its onScrolled. JiaoZi only
     * reads the positions, so no list view is passed on.
     */
    public static void onRecyclerScroll(RecyclerView recyclerView, int dx, int dy, int itemCount) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        Jzvd.onScrollReleaseAllVideos(null, first, last - first + 1, itemCount);
    }

    /**
     * True when a video was full screen: the back key has gone to it and brought it back to its
     * row, so the screen must not handle the key as well. JiaoZi keeps its players in statics,
     * so context is not needed.
     */
    public static boolean isVideoOpen(Context context) {
        return Jzvd.backPress();
    }

    /**
     * Accelerometer listener that turns the playing video full screen when the phone is turned
     * sideways. Holding the phone upright again does not leave full screen. Register it while the
     * video list is resumed.
     */
    public static class SensorEventHandler extends Jzvd.JZAutoFullscreenListener {
    }
}

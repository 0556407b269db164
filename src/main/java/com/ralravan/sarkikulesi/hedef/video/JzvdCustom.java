package com.ralravan.sarkikulesi.hedef.video;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;
import cn.jzvd.JzvdStd;

/**
 * The player of a video list row. A long press on it asks the screen to delete the video
 * (broadcast ".gidenVideo" with the path), and going full screen and back asks the screen to
 * turn landscape and portrait (broadcast ".onRequestVideoPback", one per change).
 */
public class JzvdCustom extends JzvdStd {

    public JzvdCustom(Context context) {
        super(context);
    }

    public JzvdCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the current player back to its start state, so a release that follows does not keep
     * the playback position.
     */
    public static void resetPlayer() {
        Jzvd current = JzvdMgr.getCurrentJzvd();
        if (current != null) {
            current.onStateNormal();
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The thumbnail covers the row until playback starts; the video surface after that.
        OnLongClickListener askDelete = v -> {
            if (currentScreen != SCREEN_WINDOW_LIST || jzDataSource == null) {
                return false;
            }
            send(new Intent(getContext().getPackageName() + ".gidenVideo")
                    .putExtra("gidenVideo", jzDataSource.getCurrentUrl().toString()));
            return true;
        };
        thumbImageView.setOnLongClickListener(askDelete);
        textureViewContainer.setOnLongClickListener(askDelete);
    }

    @Override
    public void startWindowFullscreen() {
        send(new Intent(getContext().getPackageName() + ".onRequestVideoPback"));
        super.startWindowFullscreen();
    }

    /**
     * The full-screen copy leaves the window on every way out of full screen (back key, button,
     * end of the video, release).
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            send(new Intent(getContext().getPackageName() + ".onRequestVideoPback"));
        }
    }

    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }
}

/*
 * Keeps the last scroll direction and two touch flags, and reports them to the optional
 * ScrollViewCallbacks. A touch going down resets the direction to STOP and sets firstScroll and
 * dragging. Each scroll then reports the position with those flags and clears firstScroll. Lifting
 * or cancelling the touch clears dragging and reports the direction of the last scroll.
 */
package com.ralravan.sarkikulesi.ekkutuphaneler.osview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll position, direction and touches to a ScrollViewCallbacks.
 */
public class ObservableScrollView extends ScrollView {

    /**
     * May stay null; every report is then skipped, but the direction and flags are still tracked.
     */
    private ScrollViewCallbacks callbacks;
    /**
     * Holds the direction of the last vertical move since the current touch went down, or STOP if
     * there was none.
     */
    private ScrollState scrollState = ScrollState.STOP;
    private boolean firstScroll;
    private boolean dragging;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewCallbacks(ScrollViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only a vertical change sets the direction, so a horizontal-only change keeps the
        // previous one; for example oldt 40 and t 100 gives UP.
        if (t != oldt) {
            scrollState = t > oldt ? ScrollState.UP : ScrollState.DOWN;
        }
        if (callbacks != null) {
            callbacks.onScrollChanged(t, firstScroll, dragging);
        }
        // Cleared after the report, so only the first scroll after a touch down passes true.
        firstScroll = false;
    }

    /**
     * Touches are seen here, before any child can take them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Both flags are set before any scroll of this gesture can arrive, so its first
                // onScrollChanged sees firstScroll true.
                firstScroll = dragging = true;
                scrollState = ScrollState.STOP;
                if (callbacks != null) {
                    callbacks.onDownMotionEvent();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (callbacks != null) {
                    callbacks.onUpOrCancelMotionEvent(scrollState);
                }
                break;
            default:
                break;
        }
        // The bookkeeping above runs before the event is passed on, so it happens whether or not a
        // child consumes the touch.
        return super.dispatchTouchEvent(ev);
    }
}

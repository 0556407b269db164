package com.ralravan.sarkikulesi.ekkutuphaneler.osview;

/**
 * Told about the scrolling and the touches of an ObservableScrollView.
 */
public interface ScrollViewCallbacks {
    /**
     * firstScroll is true for the first scroll after a touch went down, dragging while the
     * finger is still on the screen.
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}

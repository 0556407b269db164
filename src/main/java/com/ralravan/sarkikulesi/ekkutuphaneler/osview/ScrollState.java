package com.ralravan.sarkikulesi.ekkutuphaneler.osview;

/**
 * Direction of the last scroll of an ObservableScrollView. UP means the content moved up (the
 * scroll position grew).
 */
public enum ScrollState {
    STOP,
    UP,
    DOWN
}

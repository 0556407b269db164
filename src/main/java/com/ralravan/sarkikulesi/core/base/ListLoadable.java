package com.ralravan.sarkikulesi.core.base;

import java.util.List;

/**
 * A loader that reports when it starts and hands over the finished list.
 */
public interface ListLoadable<T> {
    void onLoadStart();

    void onLoadFinished(List<T> items);
}

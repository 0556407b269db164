package com.ralravan.sarkikulesi.callback.list;

/**
 * Maps a list row's position to the index of its item, for lists whose adapter adds rows of its
 * own.
 */
public interface PositionMapper {
    int mapPosition(int position);
}

/*
 * Shuffles the list in place and returns it; when centerElement is non-negative, that song is
 * pulled out first and put back at index 0.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.util;

import com.ralravan.sarkikulesi.model.Sarki;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListShuffler {

    public static List<Sarki> shuffleQueue(List<Sarki> queue, int centerElement) {
        if (queue.isEmpty()) return new ArrayList<>();

        // For example, [A,B,C] with center 1: B is removed, [A,C] is shuffled, and B goes to the
        // front.
        if (centerElement >= 0) {
            Sarki centerSong = queue.remove(centerElement);
            Collections.shuffle(queue);
            queue.add(0, centerSong);
        }
        else {
            Collections.shuffle(queue);
        }

        return queue;
    }
}

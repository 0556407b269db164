package com.ralravan.sarkikulesi.goruntu;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.design.widget.FloatingActionButton;

import com.ralravan.sarkikulesi.helper.ColorUtils;

/**
 * Colours a floating action button.
 */
public class CustomFloatingActionButton {

    /**
     * With background set, the button is filled with color and its icon turns black or white,
     * whichever reads better on it. Otherwise only the icon takes color.
     */
    public static void applyColor(FloatingActionButton fab, int color, boolean background) {
        if (background) {
            fab.setBackgroundTintList(ColorStateList.valueOf(color));
            fab.setColorFilter(ColorUtils.isColorLight(color) ? Color.BLACK : Color.WHITE);
        } else {
            fab.setColorFilter(color);
        }
    }
}

package com.ralravan.sarkikulesi.helper;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EdgeEffect;
import android.widget.ListView;

import com.kabouzeid.appthemehelper.util.ColorUtil;

import java.lang.reflect.Field;

/**
 * Colour arithmetic on ARGB ints, and the small colour effects the screens share.
 */
public class ColorUtils {

    /**
     * A short pop of the view (grows by a fifth and back) to confirm a toggle, such as a
     * favourite icon.
     */
    public static void animateSelection(View view) {
        view.animate().scaleX(1.2f).scaleY(1.2f).setDuration(100)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(100));
    }

    /**
     * The colour with its brightness (HSV value) multiplied by factor; 0.5f gives half as
     * bright. Alpha is kept.
     */
    public static int darken(int color, float factor) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= factor;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /**
     * The shade used for the status bar over a toolbar of this colour: 10% darker.
     */
    public static int darkenColor(int color) {
        return ColorUtil.darkenColor(color);
    }

    /**
     * True if dark text reads better than light text on this colour (luma of at least 0.5).
     */
    public static boolean isColorLight(int color) {
        return ColorUtil.isColorLight(color);
    }

    /**
     * Gives the list's overscroll glow the colour. Before API 29 the glow is reached through
     * AbsListView's private fields (colourable from API 21); where that fails it keeps its colour.
     */
    public static void tintListView(ListView listView, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            listView.setEdgeEffectColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                for (String name : new String[]{"mEdgeGlowTop", "mEdgeGlowBottom"}) {
                    Field field = AbsListView.class.getDeclaredField(name);
                    field.setAccessible(true);
                    ((EdgeEffect) field.get(listView)).setColor(color);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Stand-in for app-theme-helper, which no registry serves: colours a NavigationView's menu
 * items, one colour for the checked (selected) item and one for the others.
 */
package com.kabouzeid.appthemehelper.util;

import android.content.res.ColorStateList;
import android.support.design.widget.NavigationView;

public final class NavigationViewUtil {
    private NavigationViewUtil() {
    }

    public static void setItemIconColors(NavigationView navigationView, int normalColor, int selectedColor) {
        navigationView.setItemIconTintList(checkedList(normalColor, selectedColor));
    }

    public static void setItemTextColors(NavigationView navigationView, int normalColor, int selectedColor) {
        navigationView.setItemTextColor(checkedList(normalColor, selectedColor));
    }

    private static ColorStateList checkedList(int normalColor, int selectedColor) {
        return new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[0]},
                new int[]{selectedColor, normalColor});
    }
}

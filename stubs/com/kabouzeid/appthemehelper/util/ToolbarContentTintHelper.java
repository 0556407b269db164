/*
 * Stand-in for app-theme-helper, which no registry serves: picks readable colours for what sits
 * on a toolbar of a given background colour (dark on light backgrounds, white on dark ones) and
 * really tints a toolbar's title, subtitle, navigation, overflow and menu icons with them.
 */
package com.kabouzeid.appthemehelper.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

public final class ToolbarContentTintHelper {
    private ToolbarContentTintHelper() {
    }

    /** Icons and other content: black at 87% on a light toolbar, white on a dark one. */
    public static int toolbarContentColor(Context context, int toolbarColor) {
        return ColorUtil.isColorLight(toolbarColor) ? 0xDE000000 : 0xFFFFFFFF;
    }

    /** Title text: the content colour. */
    public static int toolbarTitleColor(Context context, int toolbarColor) {
        return toolbarContentColor(context, toolbarColor);
    }

    /** Subtitle text: black at 54% on a light toolbar, white at 70% on a dark one. */
    public static int toolbarSubtitleColor(Context context, int toolbarColor) {
        return ColorUtil.isColorLight(toolbarColor) ? 0x8A000000 : 0xB3FFFFFF;
    }

    /** Tints the toolbar's texts and icons, and the menu's item icons, for its background. */
    public static void handleOnCreateOptionsMenu(Context context, Toolbar toolbar, Menu menu, int toolbarColor) {
        int contentColor = toolbarContentColor(context, toolbarColor);
        if (toolbar != null) {
            toolbar.setTitleTextColor(toolbarTitleColor(context, toolbarColor));
            toolbar.setSubtitleTextColor(toolbarSubtitleColor(context, toolbarColor));
            Drawable navigationIcon = toolbar.getNavigationIcon();
            if (navigationIcon != null) {
                toolbar.setNavigationIcon(TintHelper.createTintedDrawable(navigationIcon, contentColor));
            }
            Drawable overflowIcon = toolbar.getOverflowIcon();
            if (overflowIcon != null) {
                toolbar.setOverflowIcon(TintHelper.createTintedDrawable(overflowIcon, contentColor));
            }
        }
        if (menu != null) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                Drawable icon = item.getIcon();
                if (icon != null) {
                    item.setIcon(TintHelper.createTintedDrawable(icon, contentColor));
                }
            }
        }
    }
}

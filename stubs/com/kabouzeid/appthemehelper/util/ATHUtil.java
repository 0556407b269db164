/*
 * Stand-in for app-theme-helper, which no registry serves: theme look-ups. It really resolves a
 * colour attribute in the context's current theme.
 */
package com.kabouzeid.appthemehelper.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

public final class ATHUtil {
    private ATHUtil() {
    }

    /**
     * The colour the theme gives the attribute (a colour state list yields its default colour),
     * or the fallback if the theme does not set it or it is not a colour.
     */
    public static int resolveColor(Context context, int attr, int fallback) {
        TypedArray values = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return values.getColor(0, fallback);
        } catch (UnsupportedOperationException | Resources.NotFoundException e) {
            return fallback;
        } finally {
            values.recycle();
        }
    }
}

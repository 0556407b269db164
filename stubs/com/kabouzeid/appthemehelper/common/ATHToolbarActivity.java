/*
 * Stand-in for app-theme-helper, which no registry serves: its AppCompatActivity base for
 * screens with a toolbar. The app uses only its static look-up of a toolbar's background colour.
 */
package com.kabouzeid.appthemehelper.common;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class ATHToolbarActivity extends AppCompatActivity {

    /** The toolbar's background colour if it is a plain colour, else 0. */
    public static int getToolbarBackgroundColor(Toolbar toolbar) {
        if (toolbar != null) {
            Drawable background = toolbar.getBackground();
            if (background instanceof ColorDrawable) {
                return ((ColorDrawable) background).getColor();
            }
        }
        return 0;
    }
}

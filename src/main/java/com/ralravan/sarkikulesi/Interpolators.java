/*
 * Shared interpolator constants; the overshoot tension of 4 exceeds the platform default of 2.
 */
package com.ralravan.sarkikulesi;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

public class Interpolators {

    public final static AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();

    public final static OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4);
}

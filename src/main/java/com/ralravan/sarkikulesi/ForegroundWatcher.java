/*
 * Reports when the app as a whole moves to the foreground or the background, based on how many of
 * its activities are resumed. Resumes increment a counter and report foreground on the first
 * transition. Pauses decrement it and schedule a check 500 ms later on the main thread, which
 * reports background only if the count is still zero. register must be called with the Application
 * for any events to arrive.
 */
package com.ralravan.sarkikulesi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ForegroundWatcher implements Application.ActivityLifecycleCallbacks {

    private static class SingletonHolder {
        private static ForegroundWatcher instance = new ForegroundWatcher();
    }

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(getInstance());
    }

    /**
     * Private, so the single instance is reached only through register.
     */
    private static ForegroundWatcher getInstance() {
        return ForegroundWatcher.SingletonHolder.instance;
    }

    public interface ForegroundListener {
        void onForeground(Activity activity);

        void onBackground(Activity activity);
    }

    private List<ForegroundListener> listeners = Collections
            .synchronizedList(new ArrayList<>());
    private boolean inForeground = false;
    /**
     * Lifecycle callbacks and the delayed check both run on the main thread, so these fields
     * change on one thread.
     */
    private int activityCount = 0;
    private Handler handler = new Handler(Looper.getMainLooper());

    private ForegroundWatcher() {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Switching from A to B: A resumes (count 1, foreground reported), A pauses (0), B resumes
        // (1) within 500 ms, and the delayed check then sees 1 and reports nothing.
        activityCount++;
        if (!inForeground && activityCount > 0) {
            inForeground = true;
            dispatch(activity, true);
        }
    }

    @Override
    public void onActivityPaused(final Activity activity) {
        activityCount--;
        // Delay so that switching between activities is not reported as going to background.
        handler.postDelayed(() -> dispatchBackground(activity), 500);
    }

    private void dispatchBackground(Activity activity) {
        // A late duplicate check does nothing once inForeground is false, so background is
        // reported once per transition.
        if (inForeground && activityCount == 0) {
            inForeground = false;
            dispatch(activity, false);
        }
    }

    private void dispatch(Activity activity, boolean foreground) {
        for (ForegroundListener listener : listeners) {
            if (foreground) {
                listener.onForeground(activity);
            } else {
                listener.onBackground(activity);
            }
        }
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity,
                                            Bundle savedInstanceState) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}

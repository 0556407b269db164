/*
 * Holds in-memory app state in one lazily created instance. The songs list is handed out by
 * reference and shared by every caller. Once register has been called, activity creation and
 * destruction keep the activities list up to date.
 */
package com.ralravan.sarkikulesi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ralravan.sarkikulesi.model.Sarki;

import java.util.ArrayList;
import java.util.List;

public class AppStateStore {

    /**
     * The holder class loads only on the first getInstance call, and JVM class initialisation
     * makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static AppStateStore instance = new AppStateStore();
    }

    public static AppStateStore getInstance() {
        return SingletonHolder.instance;
    }

    private final List<Sarki> songs = new ArrayList<>();

    private final List<Activity> activities = new ArrayList<>();

    /**
     * Each call registers a new callback object, so calling this twice would add every activity
     * twice.
     */
    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityCallbacks());
    }

    /**
     * Returns the live list itself, so changes made by one caller are seen by all others.
     */
    public List<Sarki> getSongs() {
        return songs;
    }

    private class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removes the first matching entry, which undoes the add made in onActivityCreated.
            activities.remove(activity);
        }
    }
}

/*
 * Sets up process-wide services when the app process starts and keeps the application object in a
 * static field for getInstance. Android calls attachBaseContext before onCreate, so MultiDex is
 * installed before anything else here runs. onCreate then creates a main-thread Handler, opens the
 * local database, registers the two activity-lifecycle observers, starts the second database
 * manager and configures analytics with push messaging. Network requests share one lazily built
 * Volley queue through getRequestQueue and addToRequestQueue.
 */
package com.ralravan.sarkikulesi;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.view.Display;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.flurry.android.marketing.FlurryMarketingModule;
import com.flurry.android.marketing.FlurryMarketingOptions;
import com.mopub.volley.Request;
import com.mopub.volley.RequestQueue;
import com.mopub.volley.toolbox.Volley;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.veritabani.dao.DatabaseHelper;
import com.ralravan.sarkikulesi.veritabani.greendao.DatabaseManager;

public class Aplikasyon extends Application {

    public volatile Handler mainHandler = null;

    private static Aplikasyon instance;

    private Context appContext = null;

    public DatabaseHelper databaseHelper;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so that code started later in onCreate that calls getInstance gets this
        // object and not null.
        instance = this;
        appContext = getApplicationContext();
        // Work posted here from any thread runs on the UI thread.
        mainHandler = new Handler(appContext.getMainLooper());
        initDatabase();
        warmUpDisplay(appContext);
        AppStateStore.getInstance().register(this);
        ForegroundWatcher.register(this);
        DatabaseManager.getInstance().init(this);
        // The notification channel id, launcher icon and accent colour become the defaults for
        // messages shown through the marketing module.
        FlurryMarketingOptions marketingOptions = new FlurryMarketingOptions.Builder()
                .setupMessagingWithAutoIntegration()
                .withDefaultNotificationChannelId("FLURRYNOTIFYSARKIKULESI")
                .withDefaultNotificationIconResourceId(R.drawable.ic_launcher)
                .withDefaultNotificationIconAccentColor(AppSettings.getAccentColor(appContext))
                .build();
        FlurryMarketingModule marketingModule = new FlurryMarketingModule(marketingOptions);
        new FlurryAgent.Builder().withLogEnabled(true).withModule(marketingModule).build(this, "FLURRY_API_KEY");
    }

    public static synchronized Aplikasyon getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue(Context context) {
        // Only the context passed on the first call builds the queue; contexts passed on later
        // calls are ignored.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    // Queries the display size once; the result is not kept.
    public static void warmUpDisplay(Context ctx) {
        try {
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display d = wm.getDefaultDisplay();
                if (d != null) {
                    d.getSize(new Point());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public <T> void addToRequestQueue(Request<T> req, Context context) {
        getRequestQueue(context).add(req);
    }

    private void initDatabase() {
        if (databaseHelper == null) {
            databaseHelper = new DatabaseHelper(this);
        }
        // Exceptions are printed and swallowed, so onCreate carries on and databaseHelper stays
        // set even when opening failed.
        try {
            databaseHelper.getWritableDatabase();
            databaseHelper.openDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}

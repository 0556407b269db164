/*
 * Base activity for screens that work with the player service. On create it lays the window out
 * behind the status bar, sends volume keys to the music stream, binds AnaServis and, above KitKat,
 * registers with RxBus; on destroy it undoes these steps in reverse. Once bound, an inner
 * connection object stores the service, hands itself to the service as its playback control and,
 * on a normal connection, calls the initPlayerState and bindClickListeners hooks that subclasses
 * override. A stored rebind flag decides whether onResume binds again and whether a connection
 * skips those hooks.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.aktivite;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.hwangjr.rxbus.RxBus;
import com.kabouzeid.appthemehelper.ATH;
import com.ralravan.sarkikulesi.control.playback.PlaybackControl;
import com.ralravan.sarkikulesi.goruntu.StatusBarView;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.helper.ColorUtils;
import com.ralravan.sarkikulesi.hedef.ViewInjector;
import com.ralravan.sarkikulesi.servis.AnaServis;

public class BaseActivity extends AppCompatActivity {

    protected Handler mainHandler;
    /**
     * Stays null until onServiceConnected runs, so subclasses must check it before use.
     */
    protected AnaServis service;

    /**
     * Reused when onResume binds again and passed to unbindService in onDestroy.
     */
    private ServiceConnection serviceConnection;

    private LocalBroadcastManager localBroadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the window flags are in place before any content is set.
        drawBehindStatusBar();

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        mainHandler = new Handler(Looper.getMainLooper());

        // Binding is asynchronous; the service field is filled later by the connection callback.
        bindPlayerService();

        // Registration happens only above KitKat, and onDestroy unregisters under the same test so
        // the two stay paired.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            RxBus.get().register(this);
        }

        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after the layout is set, so the views to inject already exist.
        setUpContent();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setUpContent();
    }

    private void bindPlayerService() {
        Intent serviceIntent = new Intent();
        serviceIntent.setClass(BaseActivity.this, AnaServis.class);
        serviceConnection = new ServiceConnectionImpl();
        // BIND_AUTO_CREATE creates the service if it is not running yet.
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void setStatusBarColor(int color, StatusBarView statusBar) {
        // Below KitKat, or with a null view, the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && statusBar != null) {
            // On Lollipop and later the bar gets a darkened shade and its light or dark look
            // follows the color's lightness; on KitKat the color is used as given.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                statusBar.setBackgroundColor(ColorUtils.darkenColor(color));
                updateLightStatus(color);
            } else {
                statusBar.setBackgroundColor(color);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow enabled in setUpContent; it simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setUpContent() {
        ViewInjector.injectViews(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void setLightStatusBar(boolean light) {
        ATH.setLightStatusbar(this, light);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setUpContent();
    }

    // Lets the content draw behind a transparent or translucent status bar.
    private void drawBehindStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void updateLightStatus(int color) {
        setLightStatusBar(ColorUtils.isColorLight(color));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the flag is set, the same connection is bound again. onServiceConnected then clears
        // the flag instead of running the hooks. For example, flag true at resume leads to a
        // rebind, then a connect that clears the flag and skips initPlayerState.
        if (AppSettings.isServiceRebindRequired(this)) {
            Intent serviceIntent = new Intent();
            serviceIntent.setClass(BaseActivity.this, AnaServis.class);
            if (serviceConnection != null) {
                bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            } else {
                serviceConnection = new ServiceConnectionImpl();
                bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * Empty hooks that subclasses fill in; they run on a connection made while the rebind flag is
     * false.
     */
    protected void initPlayerState() {}
    protected void bindClickListeners() {}

    /**
     * Same as the other overload, with the arguments in the opposite order.
     */
    public void setStatusBarColor(StatusBarView statusBarView, int darkMutedColor) {
        setStatusBarColor(darkMutedColor, statusBarView);
    }

    /**
     * Given to the service as its playback control, so previous and next requests from the service
     * become local broadcasts.
     */
    private class ServiceConnectionImpl implements ServiceConnection, PlaybackControl {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppSettings.setServiceRebindRequired(getApplicationContext(), false);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to AnaServis.LocalBinder, which assumes the service runs in the
            // same process.
            BaseActivity.this.service = ((AnaServis.LocalBinder) service).getService();
            BaseActivity.this.service.setPlayerControl(this);
            if (!AppSettings.isServiceRebindRequired(getApplicationContext())) {
                initPlayerState();
                bindClickListeners();
            } else {
                AppSettings.setServiceRebindRequired(getApplicationContext(), false);
            }
        }

        @Override
        public void previous() {
            if (localBroadcastManager != null) {
                // The action is the package name plus a fixed suffix; a receiver must register for
                // the same string to see it.
                localBroadcastManager.sendBroadcast(new Intent(getPackageName() + ".sayfaPagerOnceki"));
            }
        }

        @Override
        public void next() {
            if (localBroadcastManager != null) {
                localBroadcastManager.sendBroadcast(new Intent(getPackageName() + ".sayfaPagerSonraki"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the control this activity handed to the service before unbinding.
        if (service != null) {
            service.setPlayerControl(null);
        }
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }

        // Same version test as in onCreate, so only a registered instance is unregistered.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            RxBus.get().unregister(this);
        }

        super.onDestroy();
    }
}

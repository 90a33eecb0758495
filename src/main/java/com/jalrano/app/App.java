/*
 * Sets up the application once per process. It loads stored configuration through Prefs, listens
 * for process-wide foreground and background events, and configures the PIN lock around
 * CustomPinActivity. Entering the foreground starts SocketService. Entering the background stops
 * it unless a chat has been marked active through setChatActive. Both paths record the current
 * AppState in a static field, and static accessors expose the single instance, its context and
 * that state to the rest of the app.
 */
package com.jalrano.app;

import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.github.orangegangsters.lollipin.lib.managers.LockManager;
import com.jalrano.app.common.AppState;
import com.jalrano.app.data.local.Prefs;
import com.jalrano.app.service.SocketService;
import com.jalrano.app.ui.CustomPinActivity;
import com.jalrano.app.ui.FakeChatActivity;
import com.jalrano.app.utils.Utils;

public class App extends Application implements LifecycleObserver {

    /**
     * Assigned in onCreate. getInstanse and getContext depend on it, and getContext throws
     * NullPointerException if called before then.
     */
    private static App sInstanse;
    /**
     * Stays null until the first ON_START event arrives.
     */
    private static AppState appState;
    private static LockManager<CustomPinActivity> lockManager;
    private static boolean mChatActive;


    @Override
    public void onCreate() {
        super.onCreate();
        sInstanse = this;

        // Exceptions are printed and startup continues, so Prefs.getMainConfig may then return
        // null.
        try {
            Prefs.getInstance(this).init();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registering with the process lifecycle rather than an activity's means ON_START and
        // ON_STOP reflect the app as a whole.
        ProcessLifecycleOwner.get()
                .getLifecycle().addObserver(this);

        //Initialize LockManager
        lockManager = LockManager.getInstance();
        lockManager.enableAppLock(this, CustomPinActivity.class);
        lockManager.getAppLock().setLogoId(R.drawable.ic_lock);
        lockManager.getAppLock().setFingerprintAuthEnabled(false);
        // 3000 milliseconds, that is three seconds.
        lockManager.getAppLock().setTimeout(3000L);
        // FakeChatActivity is excluded from the lock.
        lockManager.getAppLock().addIgnoredActivity(FakeChatActivity.class);
        lockManager.getAppLock().setOnlyBackgroundTimeout(true);
    }

    public App() {
    }

    public static App getInstanse() {
        return sInstanse;
    }

    public static AppState getAppState() {
        return appState;
    }

    public static Context getContext() {
        return sInstanse.getApplicationContext();
    }

    public static boolean isChatActive() {
        return mChatActive;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (Utils.isMyServiceRunning(getApplicationContext(), SocketService.class)) {
            stopService(new Intent(getApplicationContext(), SocketService.class));
        }
    }

    public static void setChatActive(boolean chatActive) {
        App.mChatActive = chatActive;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onEnterForeground() {
        Log.e("App", "ON_START");
        appState = AppState.START;
        startService();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onEnterBackground() {
        Log.e("App", "ON_STOP");
        appState = AppState.STOP;
        // While a chat is marked active, the socket service keeps running in the background.
        if (!mChatActive) stopService();
    }

    /**
     * Checks first so that a service already reported as running is not started again.
     */
    public void startService() {
        if (!Utils.isMyServiceRunning(getApplicationContext(), SocketService.class)) {
            startService(new Intent(getApplicationContext(), SocketService.class));
        }
    }

    public void stopService() {
        if (Utils.isMyServiceRunning(getApplicationContext(), SocketService.class)) {
            stopService(new Intent(getApplicationContext(), SocketService.class));
        }
    }

    public LockManager<CustomPinActivity> getLockManager(){
        return lockManager;
    }

}

/*
 * Keeps a real-time socket connection running inside a foreground service that shows an ongoing
 * notification. Each start shows the notification once, replaces any existing EventHandlerImpl,
 * hands the new one to Repository and connects it, then registers a receiver for
 * Constants.ACTION_SERVICE. Tapping the notification sends that broadcast, and the receiver
 * answers by opening MainActivity. The static isServiceRunning flag, shared by both notification
 * builders and onDestroy, keeps the notification from being built again on later starts. onDestroy
 * undoes the registration and the connection and clears the flag.
 */
package com.jalrano.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.jalrano.app.App;
import com.jalrano.app.R;
import com.jalrano.app.common.Constants;
import com.jalrano.app.data.repository.Repository;
import com.jalrano.app.data.socket.EventHandlerImpl;
import com.jalrano.app.ui.MainActivity;

import java.net.URISyntaxException;

public class SocketService extends Service {

    private static final String TAG = "SocketService";

    /**
     * Both notification paths post under this one id, so either of them fills the same foreground
     * slot.
     */
    static final int NOTIFICATION_ID = 5453;

    /**
     * Static, so it outlives a single instance. The first notification build sets it and only
     * onDestroy clears it; until then, later starts skip the notification code.
     */
    public static boolean isServiceRunning = false;

    /**
     * Replaced on every start; onDestroy disconnects whichever handler is current.
     */
    private EventHandlerImpl mEventHandler;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "call: onStartCommand");
        // Android O and later require a notification channel, so those versions use the overload
        // that creates one with this id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startServiceWithNotification("com.jalrano.app");
        }else{
            startServiceWithNotification();
        }
        // Every start builds and connects a new handler and overwrites the field, so the socket of
        // the one before is disconnected first.
        if (mEventHandler != null) mEventHandler.disconnect();
        mEventHandler = new EventHandlerImpl();
        // The repository is the socket's listener: it must listen before the first event arrives.
        Repository.getInstance(mEventHandler);
        try {
            mEventHandler.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // Runs on every start. The catch keeps a failed registration from cutting the start short
        // after the socket is already connected.
        try {
            registerReceiver(myReceiver,
                    new IntentFilter(Constants.ACTION_SERVICE));
        }catch (Exception e){
            e.printStackTrace();
        }
        // If the system kills the process, START_STICKY has the service recreated and
        // onStartCommand called again, which reconnects the socket. The intent is not read here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "call: onDestroy");
        try {
            unregisterReceiver(myReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
        mEventHandler.disconnect();
        // Clearing the flag lets the next start build and post the notification again.
        isServiceRunning = false;
        stopSelf();
    }

    @RequiresApi(Build.VERSION_CODES.O)
    void startServiceWithNotification(String id) {
        // Only the first call while the flag is false builds the notification; later calls return
        // at once.
        if (isServiceRunning) return;
        isServiceRunning = true;

        Intent intent = new Intent(Constants.ACTION_SERVICE);
        // Tapping the notification sends this broadcast, which myReceiver receives. Request code 0
        // with FLAG_UPDATE_CURRENT reuses one PendingIntent on every build.
        PendingIntent pending = PendingIntent.getBroadcast(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // IMPORTANCE_NONE keeps the channel silent. The channel must exist before the builder
        // below posts to this id.
        NotificationChannel chan = new NotificationChannel(id,
                "My Background Service", NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);

        // Create notification builder.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, id);

        builder.setContentTitle(getResources().getString(R.string.app_name))
                .setTicker(getResources().getString(R.string.app_name))
                .setContentText("Jalrano is active")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pending)
                .setOngoing(true);

        // Build the notification.
        Notification notification = builder.build();

        // Start foreground service.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        // Promotes the service to the foreground with the ongoing, non-clearable notification.
        startForeground(NOTIFICATION_ID, notification);
    }

    /**
     * Pre-O path: same notification, but no channel is created or named.
     */
    void startServiceWithNotification() {
        if (isServiceRunning) return;
        isServiceRunning = true;

        Intent intent = new Intent(Constants.ACTION_SERVICE);
        PendingIntent pending = PendingIntent.getBroadcast(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Create notification builder.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        builder.setContentTitle(getResources().getString(R.string.app_name))
                .setTicker(getResources().getString(R.string.app_name))
                .setContentText("Jalrano is active")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pending)
                .setOngoing(true);

        // Build the notification.
        Notification notification = builder.build();

        // Start foreground service.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        startForeground(NOTIFICATION_ID, notification);
    }

    /**
     * Registered in onStartCommand and unregistered in onDestroy, so it only answers notification
     * taps while the service exists.
     */
    private final BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("BroadcastReceiver", "call: onReceive "+ App.isChatActive());
            Intent i = new Intent(context, MainActivity.class);
            // Started from the service's context, so it needs a task of its own.
            i.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    };
}

/*
 * A Robolectric test that boots the app through its manifest launch intent and the service the app
 * starts. It checks the foreground notification, the config the service saves from the server, and
 * the launcher screen's text, and it also renders that screen to a PNG. It inherits the server
 * process that ChatServer starts before the class, and it uses ChatServer's waitFor to poll across
 * threads.
 */
package com.jalrano.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.arch.lifecycle.ProcessLifecycleOwnerInitializer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrano.app.data.model.conf.MainConfig;
import com.jalrano.app.service.SocketService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does, against the chat server stand-in: App, the lifecycle provider,
 * the launcher activity, then the service that App starts. It prints what the launcher shows and
 * saves a screenshot of it as target/launcher.png. This is also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends ChatServer {

    @Test
    public void startConnectsAndSavesTheServersConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                app.getPackageName() + ".lifecycle-trojan");
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is read from the manifest rather than named, so the test follows
        // whichever activity the manifest declares.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcherClass =
                (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();

        // Robolectric only records started services. The first queued start is taken, and the
        // service is built and run from that intent by hand.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SocketService.class.getName(), service.getComponent().getClassName());
        SocketService socketService = Robolectric.buildService(SocketService.class, service).create()
                .startCommand(0, 1).get();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Jalrano is active", shadowOf(notification).getContentText());

        // The config arrives on another thread, so this polls for up to 20 s, idling the main
        // looper, until the SHARED_PREFS file holds the main config key.
        ChatServer.waitFor("the server's config", () -> app.getSharedPreferences("SHARED_PREFS",
                Context.MODE_PRIVATE).contains("main config"));
        MainConfig saved = new Gson().fromJson(app.getSharedPreferences("SHARED_PREFS",
                Context.MODE_PRIVATE).getString("main config", null), MainConfig.class);
        // The expected numbers are the ones the server sends; 7200000 ms is two hours.
        assertEquals(8L, saved.getChatUsersMax());
        assertEquals(7200000L, saved.getPeriods().getChat().getMax());

        View screen = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collectText(screen, text);
        System.out.println("Launcher screen shows:\n" + text);
        assertTrue(text.toString().contains("I accept the privacy terms"));
        // The screen is measured and laid out at exactly 480 by 800, the bitmap's size, so the
        // drawing fills the image.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        socketService.onDestroy();
    }

    /**
     * Walks the views depth-first in child order. A view that is not VISIBLE is skipped along with
     * its whole subtree, and empty TextViews add nothing. Buttons and edit fields are TextViews,
     * so their text is collected too.
     */
    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}

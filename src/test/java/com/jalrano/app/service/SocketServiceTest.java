/*
 * Drives SocketService end to end under Robolectric, with a test peer and helpers from ChatServer:
 * MainActivity is set up, the service the app asked for is started by hand, and its notification,
 * socket replacement on a repeated start and notification tap are checked. Two chats are then
 * joined and the process is backgrounded, and the service must not be stopped. After the service
 * is destroyed and one chat is destroyed on the server, a restart must drop that chat and restore
 * the other. Once all chats are cleared, going to the background must stop the service.
 */
package com.jalrano.app.service;

import static com.jalrano.app.ChatServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.arch.lifecycle.ProcessLifecycleOwnerInitializer;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.jalrano.app.ChatServer;
import com.jalrano.app.R;
import com.jalrano.app.data.local.ChatDatabase;
import com.jalrano.app.data.local.Prefs;
import com.jalrano.app.data.local.dao.ChatMessageDao;
import com.jalrano.app.data.socket.EventHandlerImpl;
import com.jalrano.app.ui.MainActivity;

import io.reactivex.schedulers.Schedulers;
import io.socket.client.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SocketServiceTest extends ChatServer {

    private Application app;

    /** The host's part: runs the service that the app asked to start, and reports it running. */
    private ServiceController<SocketService> runStartedService() {
        // Taking the next started service consumes it, so a second call expects a fresh start
        // request from the app.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(SocketService.class.getName(), intent.getComponent().getClassName());
        // The ActivityManager shadow then lists SocketService among running services until the
        // test empties that list.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, SocketService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        // Flags 0 and start id 1 mark this as the first start command.
        return Robolectric.buildService(SocketService.class, intent).create().startCommand(0, 1);
    }

    /** All activities stop; the process goes to the background once ProcessLifecycleOwner says so. */
    private static void toBackground(ActivityController<MainActivity> main) {
        main.pause().stop();
        // Advances the main looper past the delay ProcessLifecycleOwner waits after the last
        // activity stops before it reports the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static List<String> keys(ChatMessageDao dao) {
        // Runs the key query on an io thread and blocks the test until the list arrives.
        return dao.fetchChatKeys().subscribeOn(Schedulers.io()).blockingGet();
    }

    @Test
    public void runsWhileForegroundOrAChatIsActiveAndRestoresChatsOnConnect() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Prefs.getInstance(app).setPrivacy();
        // Registering the lifecycle provider under this authority initialises
        // ProcessLifecycleOwner, which toBackground relies on.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, app.getPackageName() + ".lifecycle-trojan");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ServiceController<SocketService> service = runStartedService();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Jalrano is active", shadowOf(notification).getContentText());
        waitFor("the config", () -> app.getSharedPreferences("SHARED_PREFS", 0).contains("main config"));
        // mSocket is static, hence get(null); each read sees whichever socket the handler holds at
        // that moment.
        Field socket = EventHandlerImpl.class.getDeclaredField("mSocket");
        socket.setAccessible(true);
        Socket first = (Socket) socket.get(null);
        // Start id 2 is a repeated start; the first socket must close and the field must then hold
        // a newly connected one.
        service.startCommand(0, 2);
        waitFor("the first socket closed on a repeated start", () -> !first.connected());
        waitFor("the second socket", ((Socket) socket.get(null))::connected);

        notification.contentIntent.send();
        ChatServer.idle();
        Intent brought = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), brought.getComponent().getClassName());

        ChatServer.Peer bob = new ChatServer.Peer();
        String kept = bob.chatJoinedByApp("Kept");
        String lost = bob.chatJoinedByApp("Lost");
        ChatMessageDao dao = ChatDatabase.getDatabase(app).chatMessageDao();
        waitFor("both chats stored and listed", () -> keys(dao).size() == 2);
        ChatServer.idle();
        toBackground(main);
        // Null means no stop request was made, since chats are still active.
        assertNull("stopped with a chat active", shadowOf(app).getNextStoppedService());

        service.destroy();
        // Emptying the running list makes the service look not running before the app is brought
        // back.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.emptyList());
        // Sent while the service is down, so only a restart can learn that this chat is gone.
        bob.emit("_chats_destroy", "{key:'" + lost + "'}");
        main.restart().resume();
        runStartedService();
        waitFor("the lost chat removed", () -> keys(dao).equals(Collections.singletonList(kept)));
        // Cleared so the await below only matches events the peer receives after the restart.
        bob.received.clear();
        bob.emit("_chats_msg", "{key:'" + kept + "',msg:'aGk='}");
        bob.await("the kept chat restored", e -> "msg".equals(e.optString("type")));

        shadowOf(main.get()).clickMenuItem(R.id.action_clear_chats);
        waitFor("no chat listed", () -> ((RecyclerView) main.get().findViewById(R.id.chatListRV))
                .getAdapter().getItemCount() == 0);
        toBackground(main);
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(SocketService.class.getName(), stopped.getComponent().getClassName());
    }
}

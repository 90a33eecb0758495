package com.jalrano.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.ProcessLifecycleOwnerInitializer;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.view.View;

import com.jalrano.app.data.local.Prefs;
import com.jalrano.app.data.model.chat.JoiningChat;
import com.jalrano.app.data.repository.Repository;
import com.jalrano.app.data.socket.EventHandlerImpl;
import com.jalrano.app.service.SocketService;
import com.jalrano.app.utils.Utils;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Runs stubs/chat-server on port 3000 for a test class that extends it (installing its packages
 * first when they are missing), starts the app against it as the host does, and waits for what the
 * app does on other threads.
 */
public class ChatServer {

    private static final File DIR = new File("stubs/chat-server");
    private static Process process;

    @BeforeClass
    public static void start() throws Exception {
        if (!new File(DIR, "node_modules").isDirectory()) {
            assertTrue(new ProcessBuilder("npm", "ci", "--no-audit", "--no-fund").directory(DIR)
                    .inheritIO().start().waitFor(5, TimeUnit.MINUTES));
        }
        process = new ProcessBuilder("node", "server.js").directory(DIR).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line = out.readLine();
        assertTrue("chat server stand-in did not start: " + line, line != null && line.contains("listening"));
        Thread drain = new Thread(() -> out.lines().forEach(l -> { }));
        drain.setDaemon(true);
        drain.start();
    }

    @AfterClass
    public static void stop() {
        if (process != null) process.destroy();
    }

    /**
     * The app after its consent screen: the lifecycle provider set up and SocketService run as the
     * host runs a started service, connected once the server's config is saved.
     */
    public static Application startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Prefs.getInstance(app).setPrivacy();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                app.getPackageName() + ".lifecycle-trojan");
        Robolectric.buildService(SocketService.class).create().startCommand(0, 1);
        waitFor("the server's config",
                () -> app.getSharedPreferences("SHARED_PREFS", 0).contains("main config"));
        return app;
    }

    /** The activity that the given one started last, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A file with the given text in the app's cache folder, as a file: URI. */
    public static Uri file(Context app, String name, String text) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return Uri.fromFile(file);
    }

    /** Taps the fragment's file name, then picks the given files in the picker it opened. */
    public static void pick(Fragment fragment, Uri... uris) {
        click(fragment.getView().findViewById(R.id.fileName));
        Activity activity = fragment.getActivity();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        ClipData clip = ClipData.newRawUri("files", uris[0]);
        for (int i = 1; i < uris.length; i++) clip.addItem(new ClipData.Item(uris[i]));
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
        idle();
    }

    /** The last intent that asked to start the given service. */
    public static Intent startedService(Context app, Class<?> service) {
        Intent intent = shadowOf((Application) app).getNextStartedService();
        while (!intent.getComponent().getClassName().equals(service.getName())) {
            intent = shadowOf((Application) app).getNextStartedService();
        }
        return intent;
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until the condition holds, for at most 20 s. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
            idle();
        }
    }

    /** Another member: a plain Socket.IO client speaking the app's events. */
    public static class Peer {
        public final List<JSONObject> received = new CopyOnWriteArrayList<>();
        private final Socket socket;

        public Peer() throws Exception {
            socket = IO.socket("http://127.0.0.1:3000/");
            for (String event : new String[]{"app_chats", "app_chats_menu", "chat_clear"}) {
                socket.on(event, args -> received.add((JSONObject) args[0]));
            }
            socket.connect();
            waitFor("the peer's connection", socket::connected);
        }

        public void emit(String event, String json) throws Exception {
            socket.emit(event, new JSONObject(json));
        }

        /** A chat this peer creates, which the app then joins as "me"; its key. */
        public String chatJoinedByApp(String title) throws Exception {
            String encoded = Utils.stringToBase64(title);
            emit("_chats_create", "{title:'" + encoded + "',nick:'" + Utils.stringToBase64("bob")
                    + "',passA:'YQ==',passU:'',usersMax:3,theme:'azure',lifetime:600000}");
            String key = await(title, e -> "init".equals(e.optString("type"))
                    && encoded.equals(e.optJSONObject("msg").optJSONObject("chat").optString("title")))
                    .getJSONObject("msg").getJSONObject("chat").getString("key");
            Repository.getInstance(EventHandlerImpl.getInstance())
                    .joinChat(new JoiningChat(title, "me", "", false, "white"));
            await("me in " + title, e -> "prm".equals(e.optString("type")));
            received.clear();
            return key;
        }

        /** The first event received that matches, waiting for it. */
        public JSONObject await(String what, Predicate<JSONObject> match) throws InterruptedException {
            waitFor(what, () -> received.stream().anyMatch(match));
            return received.stream().filter(match).findFirst().get();
        }
    }
}

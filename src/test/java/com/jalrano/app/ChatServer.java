package com.jalrano.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs stubs/chat-server on port 3000 for a test class (installing its packages first when they
 * are missing), and waits for what the app does on other threads.
 */
public class ChatServer {

    private static final File DIR = new File("stubs/chat-server");
    private static Process process;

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

    public static void stop() {
        if (process != null) process.destroy();
    }

    /** Runs the main looper until the condition holds, for at most 20 s. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

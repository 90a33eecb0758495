/*
 * Covers the PIN lock from setup to unlock. This test does not extend ChatServer and uses only its
 * idle helper. The menu's PIN entry starts CustomPinActivity in enable mode, where the same four
 * digits are entered twice. Each later return from the background past the timeout must start
 * CustomPinActivity in unlock mode. The right PIN finishes it with nothing else started, a wrong
 * PIN starts FakeChatActivity in a new cleared task, and back finishes the lock screen. All three
 * returns reuse one MainActivity controller.
 */
package com.jalrano.app.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.view.View;

import com.github.orangegangsters.lollipin.lib.managers.AppLock;
import com.github.orangegangsters.lollipin.lib.managers.LockManager;
import com.jalrano.app.ChatServer;
import com.jalrano.app.R;
import com.jalrano.app.ui.CustomPinActivity;
import com.jalrano.app.ui.FakeChatActivity;
import com.jalrano.app.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PinLockTest {

    /**
     * Indexed by digit, so KEYS[3] is button 3. Slot 0 holds 0 rather than a button id, so the
     * PINs here use only digits 1 to 9.
     */
    private static final int[] KEYS = {0, com.github.orangegangsters.lollipin.lib.R.id.pin_code_button_1,
            com.github.orangegangsters.lollipin.lib.R.id.pin_code_button_2,
            com.github.orangegangsters.lollipin.lib.R.id.pin_code_button_3,
            com.github.orangegangsters.lollipin.lib.R.id.pin_code_button_4,
            com.github.orangegangsters.lollipin.lib.R.id.pin_code_button_5,
            com.github.orangegangsters.lollipin.lib.R.id.pin_code_button_6,
            com.github.orangegangsters.lollipin.lib.R.id.pin_code_button_7,
            com.github.orangegangsters.lollipin.lib.R.id.pin_code_button_8,
            com.github.orangegangsters.lollipin.lib.R.id.pin_code_button_9};

    /** Taps the PIN's digits on the lock screen's keyboard, as a finger does. */
    private static void enter(Activity lock, String pin) {
        for (char digit : pin.toCharArray()) {
            View key = lock.findViewById(KEYS[digit - '0']);
            long now = SystemClock.uptimeMillis();
            // A down event at now and an up event 50 ms later, both at (10, 10) inside the key,
            // make a full tap. Idling after each one lets the press be handled before the next
            // digit.
            key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            key.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            ChatServer.idle();
        }
        // One second of main-looper time after the last digit lets the lock screen act on the
        // complete PIN.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The app goes to the background past the 3 s timeout and comes back; the lock screen then shown. */
    private static CustomPinActivity comeBack(Application app, ActivityController<MainActivity> main)
            throws InterruptedException {
        // Stops the screen, sleeps in real time just past the 3 s timeout and resumes. The lock
        // intent must then be the application's next started activity, in unlock mode.
        main.pause().stop();
        Thread.sleep(3100);
        main.start().resume();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomPinActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(AppLock.UNLOCK_PIN, lock.getIntExtra(AppLock.EXTRA_TYPE, -1));
        // Builds the lock screen from that intent so enter can tap its keys.
        return Robolectric.buildActivity(CustomPinActivity.class, lock).setup().get();
    }

    @Test
    public void setPinThenUnlockWithItAndAWrongPinOpensTheDecoy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((NavigationView) main.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_pin, 0);
        Intent enable = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(AppLock.ENABLE_PINLOCK, enable.getIntExtra(AppLock.EXTRA_TYPE, -1));
        CustomPinActivity setPin = Robolectric.buildActivity(CustomPinActivity.class, enable).setup().get();
        enter(setPin, "1234");
        enter(setPin, "1234");
        assertTrue(setPin.isFinishing());
        assertTrue(LockManager.getInstance().getAppLock().isPasscodeSet());

        CustomPinActivity unlock = comeBack(app, main);
        // The unlock screen hides the forgot-PIN text.
        assertEquals(View.GONE, unlock.findViewById(
                com.github.orangegangsters.lollipin.lib.R.id.pin_code_forgot_textview).getVisibility());
        enter(unlock, "1234");
        assertTrue(unlock.isFinishing());
        assertNull(shadowOf(unlock).getNextStartedActivity());

        CustomPinActivity wrong = comeBack(app, main);
        enter(wrong, "9999");
        Intent decoy = shadowOf(wrong).getNextStartedActivity();
        assertEquals(FakeChatActivity.class.getName(), decoy.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, decoy.getFlags());
        // Starting the decoy and pausing and resuming it must not start any further activity, such
        // as another lock screen.
        Robolectric.buildActivity(FakeChatActivity.class, decoy).setup().pause().resume();
        assertNull(shadowOf(app).getNextStartedActivity());

        CustomPinActivity back = comeBack(app, main);
        // Back on the lock screen finishes it.
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }
}

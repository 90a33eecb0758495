/*
 * A Robolectric test of the consent flow, run without the chat server. It checks that the launcher
 * is PrivacyActivity and that ticking the checkbox reveals the continue button. It then checks
 * that continuing opens MainActivity and finishes the consent screen, that each drawer section
 * shows its fragment, and that a second launch goes straight to MainActivity.
 */
package com.jalrano.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;

import com.jalrano.app.ui.MainActivity;
import com.jalrano.app.ui.PrivacyActivity;
import com.jalrano.app.ui.fragment.bb.BillBoardFragment;
import com.jalrano.app.ui.fragment.chat.ChatListFragment;
import com.jalrano.app.ui.fragment.interview.InterviewFragment;
import com.jalrano.app.ui.fragment.message.MessageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the launcher activity that the manifest names, as Android does. */
    private Activity startLauncher() {
        // The launch intent is resolved from the manifest as the host would resolve it; null would
        // mean no launcher activity is declared.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launcher);
        assertEquals(PrivacyActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(PrivacyActivity.class, launcher).setup().get();
    }

    @Test
    public void consentOpensMainScreenAndIsRemembered() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Activity privacy = startLauncher();
        View goOn = privacy.findViewById(R.id.goOn);
        // The continue button stays hidden until the privacy checkbox is ticked.
        assertEquals(View.GONE, goOn.getVisibility());

        privacy.findViewById(R.id.privacy_ChBox).performClick();
        assertEquals(View.VISIBLE, goOn.getVisibility());
        goOn.performClick();

        Intent next = shadowOf(privacy).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Continuing closes the consent screen, so Back does not return to it.
        assertTrue(privacy.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container)
                instanceof ChatListFragment);
        // These are parallel arrays: the menu item at each index must show the fragment class at
        // the same index, and that class name is also the fragment's tag.
        int[] sections = {R.id.nav_bb, R.id.nav_messages, R.id.nav_interview, R.id.nav_chats};
        Class<?>[] shown = {BillBoardFragment.class, MessageFragment.class, InterviewFragment.class,
                ChatListFragment.class};
        for (int i = 0; i < sections.length; i++) {
            ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(sections[i], 0);
            // Runs the posted fragment transaction before the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(main.getSupportFragmentManager().findFragmentByTag(shown[i].getName()).isVisible());
        }

        // The first run stored consent, so a fresh PrivacyActivity finishes itself and starts
        // MainActivity at once.
        Activity second = startLauncher();
        assertTrue(second.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}

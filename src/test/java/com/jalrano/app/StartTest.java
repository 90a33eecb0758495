package com.jalrano.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalrano.app.ui.MainActivity;
import com.jalrano.app.ui.PrivacyActivity;
import com.jalrano.app.ui.fragment.chat.ChatListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the launcher activity that the manifest names, as Android does. */
    private Activity startLauncher() {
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
        assertEquals(View.GONE, goOn.getVisibility());

        privacy.findViewById(R.id.privacy_ChBox).performClick();
        assertEquals(View.VISIBLE, goOn.getVisibility());
        goOn.performClick();

        Intent next = shadowOf(privacy).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(privacy.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container)
                instanceof ChatListFragment);

        Activity second = startLauncher();
        assertTrue(second.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}

package com.jalrano.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.github.orangegangsters.lollipin.lib.managers.AppLock;
import com.github.orangegangsters.lollipin.lib.managers.AppLockActivity;

/**
 * PIN lock screen with the "forgot" path turned off.
 */
public class CustomPinActivity extends AppLockActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hidden after super.onCreate, which creates the view.
        mForgotTextView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Setting or confirming a PIN just closes this screen; back from the unlock screen leaves
        // the app.
        if (mType == AppLock.ENABLE_PINLOCK || mType == AppLock.CONFIRM_PIN) {
            finish();
        } else if (mType == AppLock.UNLOCK_PIN) {
            finishAffinity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showForgotDialog() {

    }

    @Override
    public void onPinFailure(int attempts) {
        Log.e("PIN", "onPinFailure");
        // On the unlock screen, a wrong PIN opens FakeChatActivity in a fresh task that clears the
        // existing one, so back cannot return to earlier screens.
        if (mType == AppLock.UNLOCK_PIN) {
            Intent intent = new Intent(CustomPinActivity.this, FakeChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onPinSuccess(int attempts) {
        Log.e("PIN", "onPinSuccess");
    }
}

/*
 * Hosts the screen for starting a chat: the intent's type extra decides whether the creation or
 * the joining fragment fills the main container, and the title is set to match. The activity
 * listens on the default EventBus from onCreate until onDestroy. A chat-init event carrying a key
 * hands that key to ChatActivity and closes this screen. Connectivity events show or hide a
 * sliding alert bar above the content.
 */
package com.jalrano.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.orangegangsters.lollipin.lib.PinCompatActivity;
import com.jalrano.app.R;
import com.jalrano.app.data.socket.RealTimeEvent;
import com.jalrano.app.ui.fragment.chat.CreationChatFragment;
import com.jalrano.app.ui.fragment.chat.JoiningChatFragment;
import com.jalrano.app.utils.FragmentUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewChatActivity extends PinCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.alert)
    LinearLayout alert;
    /**
     * Intent extra key and its values. Only CREATE is compared, so any other non-null type, JOIN
     * included, opens the joining fragment, and a missing extra loads no fragment at all.
     */
    public static String TYPE = "type";
    public static String CREATE = "create";
    public static String JOIN = "join";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_chat);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Intent intent = getIntent();
        if (intent != null) {
            String type = intent.getStringExtra(TYPE);
            if (type != null)
                if (type.equals(CREATE)) {
                    FragmentUtils.loadFragment(NewChatActivity.this, CreationChatFragment.class, R.id.main_container);
                    setTitle("Create chat");
                } else {
                    FragmentUtils.loadFragment(NewChatActivity.this, JoiningChatFragment.class, R.id.main_container);
                    setTitle("Join chat");
                }
        }
        // Registered after the UI is set up and kept until onDestroy, so events still arrive while
        // the activity is paused or stopped.
        EventBus.getDefault().register(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // With exactly one back-stack entry the activity finishes instead of popping that entry;
        // deeper stacks pop one entry as usual.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewEvent(RealTimeEvent event) {
        switch (event.getEvent()) {
            // Both init events are handled the same way: the String payload goes to ChatActivity
            // under the "ChatInit" extra, and this activity finishes so back navigation skips it.
            case RealTimeEvent.EVENT_CHAT_INIT_FIRST_TIME:
            case RealTimeEvent.EVENT_CHAT_INIT_AUTO:
                String key = (String) event.getData();
                Log.e("ChatInit key", key);
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("ChatInit", key);
                startActivity(intent);
                finish();
                break;
            case RealTimeEvent.EVENT_CONNECTIVITY:
                boolean isConnected = (boolean) event.getData();
                if (isConnected) {
                    hideAlert();
                } else {
                    // The GONE check keeps repeated offline events from restarting the slide-in
                    // animation while the bar is already showing.
                    if (alert.getVisibility() == View.GONE)
                        showAlert();
                }
                break;
        }

    }

    /**
     * Places the bar 100 pixels above its laid-out position, then animates it down to 0 over 1000
     * ms.
     */
    private void showAlert() {
        alert.setVisibility(View.VISIBLE);
        alert.setTranslationY(-100);
        alert.animate()
                .translationY(0)
                .setDuration(1000);
    }

    private void hideAlert() {
        alert.setVisibility(View.GONE);
    }
}

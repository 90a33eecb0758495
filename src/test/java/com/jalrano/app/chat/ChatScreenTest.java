/*
 * Exercises ChatActivity against the ChatServer fixture. Bob has two chats the app has joined and
 * posts one message before the screen opens. The screen must then show that message, send and
 * receive live messages, post a notification for the other chat and show a countdown. It must also
 * react to the server going down and stop the countdown once destroyed. Each step counts adapter
 * items built up by the steps before it: 1 stored message, 2 after the app's own send, 3 after
 * bob's live line.
 */
package com.jalrano.app.chat;

import static com.jalrano.app.ChatServer.click;
import static com.jalrano.app.ChatServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrano.app.ChatServer;
import com.jalrano.app.R;
import com.jalrano.app.ui.ChatActivity;
import com.jalrano.app.ui.MainActivity;
import com.jalrano.app.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest extends ChatServer {

    /**
     * Sends a Base64-encoded message from the peer to the chat with the given key through the
     * "_chats_msg" event.
     */
    static void say(ChatServer.Peer bob, String key, String text) throws Exception {
        bob.emit("_chats_msg", "{key:'" + key + "',msg:'" + Utils.stringToBase64(text) + "'}");
    }

    /**
     * Reads the messageText view of a bound row; the row must already be bound, or the call
     * throws.
     */
    static String messageText(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.messageText)).getText().toString();
    }

    @Test
    public void showsSendsAndReceivesMessagesNotifiesOtherChatsAndGoesOffline() throws Exception {
        Context app = ChatServer.startApp();
        Robolectric.buildActivity(MainActivity.class).setup();
        ChatServer.Peer bob = new ChatServer.Peer();
        // The returned value serves as the chat key both for say and for the ChatInit extra.
        String talk = bob.chatJoinedByApp("Talk");
        String other = bob.chatJoinedByApp("Other");
        say(bob, talk, "stored before");
        // The pause lets the message reach the app before the screen is built, so it is already
        // there when the screen opens as its single item.
        Thread.sleep(500);

        ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("ChatInit", talk)).setup();
        ChatActivity chat = screen.get();
        RecyclerView list = chat.findViewById(R.id.rvChatMessages);
        waitFor("the stored message", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("stored before", messageText(list, 0));
        // The cast requires the list background to be a ColorDrawable; its colour must equal the
        // azure resource.
        assertEquals(app.getResources().getColor(R.color.azure), ((ColorDrawable) list.getBackground()).getColor());

        ((TextView) chat.findViewById(R.id.etSendMessage)).setText("hi all");
        // The sent message comes back into the list as the second item. Bob also receives it as a
        // "msg" event.
        click(chat.findViewById(R.id.btnSendMessage));
        waitFor("my message back", () -> list.getAdapter().getItemCount() == 2);
        bob.await("my message at bob", e -> "msg".equals(e.optString("type")));
        say(bob, talk, "live");
        waitFor("bob's live message", () -> list.getAdapter().getItemCount() == 3);
        ChatServer.idle();
        assertEquals("live", messageText(list, 2));

        // A message in the chat that is not on screen must raise a notification. Its content is
        // the message text and its title is the sender's nick. The one with id 0 is read.
        say(bob, other, "elsewhere");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the notification", () -> shadowOf(notifications).getNotification(0) != null && "elsewhere"
                .contentEquals(shadowOf(shadowOf(notifications).getNotification(0)).getContentText()));
        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals("bob", shadowOf(notification).getContentTitle());

        TextView timeLeft = chat.findViewById(R.id.time_left);
        waitFor("the countdown", () -> timeLeft.getVisibility() == View.VISIBLE && timeLeft.length() > 0);
        // The pattern accepts only minutes 09 or 10 followed by two digits, for example 09:58.
        assertTrue(timeLeft.getText().toString(), timeLeft.getText().toString().matches("(09|10):\\d\\d"));

        // Once the server stops, the alert must appear and the send button must be disabled.
        ChatServer.stop();
        waitFor("the offline alert", () -> chat.findViewById(R.id.alert).getVisibility() == View.VISIBLE);
        assertFalse(chat.findViewById(R.id.btnSendMessage).isEnabled());

        // After destroy, two seconds of main-looper time must leave the countdown text unchanged;
        // a countdown still running would have changed it.
        screen.pause().stop().destroy();
        String left = timeLeft.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("the countdown outlived the screen", left, timeLeft.getText().toString());
    }
}

/*
 * A Robolectric test of the chat screen's drawer against the chat server, first as owner and then
 * as member. The app creates a chat that a Peer joins, and the test checks the user count and
 * list, the share text, the lifetime limit, clearing messages on both sides, and destroying the
 * chat. Then the Peer creates a chat that the app joins, where owner controls are hidden and
 * exiting removes the app.
 */
package com.jalrano.app.chat;

import static com.jalrano.app.ChatServer.click;
import static com.jalrano.app.ChatServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrano.app.ChatServer;
import com.jalrano.app.R;
import com.jalrano.app.data.local.ChatDatabase;
import com.jalrano.app.data.local.dao.ChatMessageDao;
import com.jalrano.app.data.model.chat.CreationChat;
import com.jalrano.app.data.repository.Repository;
import com.jalrano.app.data.socket.EventHandlerImpl;
import com.jalrano.app.ui.ChatActivity;
import com.jalrano.app.ui.MainActivity;
import com.jalrano.app.utils.Utils;

import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatDrawerTest extends ChatServer {

    /**
     * ChatActivity finds its chat by the key in the ChatInit extra.
     */
    private static ChatActivity open(Context app, String key) {
        return Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("ChatInit", key)).setup().get();
    }

    /**
     * Dialogs are DialogFragments found by tag. Their views live in the dialog's own window, not
     * the activity's.
     */
    private static View dialogView(ChatActivity chat, String tag, int id) {
        return ((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(id);
    }

    private static String text(ChatActivity chat, int id) {
        return ((TextView) chat.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerListsUsersSharesClearsTheOwnerSetsLifetimeAndDestroysAMemberExits() throws Exception {
        Context app = ChatServer.startApp();
        Robolectric.buildActivity(MainActivity.class).setup();
        ChatMessageDao dao = ChatDatabase.getDatabase(app).chatMessageDao();
        // The app creates the chat as owner; its key is read back from the local database once it
        // is stored.
        Repository.getInstance(EventHandlerImpl.getInstance())
                .createChat(new CreationChat("Den", "me", "adm", "", true, 3, "white", 600000));
        waitFor("the chat stored", () -> keys(dao).size() == 1);
        String key = keys(dao).get(0);
        ChatServer.Peer bob = new ChatServer.Peer();
        // Titles and nicknames go to the server as Base64 UTF-8; bob joins with an empty pass.
        bob.emit("_chats_join", "{title:'" + Utils.stringToBase64("Den") + "',nick:'"
                + Utils.stringToBase64("bob") + "',pass:''}");
        bob.await("bob in", e -> "init".equals(e.optString("type")));

        ChatActivity chat = open(app, key);
        // Two users: the app's "me" and bob.
        waitFor("two users", () -> text(chat, R.id.numberUsers).equals("2"));
        assertEquals("0", text(chat, R.id.numberFiles));
        click(chat.findViewById(R.id.users));
        RecyclerView users = (RecyclerView) dialogView(chat, "UserListDialog", R.id.rvUsers);
        assertEquals(2, users.getAdapter().getItemCount());

        click(chat.findViewById(R.id.share));
        Intent share = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("jalrano\nChat name: Den", share.getStringExtra(Intent.EXTRA_TEXT));

        click(chat.findViewById(R.id.lifetime));
        TextView lifetime = (TextView) dialogView(chat, "ChatLifetimeDialog", R.id.chatLifetime);
        View goOn = dialogView(chat, "ChatLifetimeDialog", R.id.goOn);
        // 121 exceeds the limit of 120, so a hint shows and the confirm button hides; 60 is then
        // accepted.
        lifetime.setText("121");
        assertEquals("must not be greater than 120", ((TextView) dialogView(chat, "ChatLifetimeDialog",
                R.id.chatLifetimeHint)).getText().toString());
        assertEquals(View.GONE, goOn.getVisibility());
        lifetime.setText("60");
        click(goOn);
        // Setting 60 leaves just under an hour, so the countdown starts with 59:. This shows the
        // value is in minutes.
        waitFor("an hour left", () -> text(chat, R.id.time_left).startsWith("59:"));

        bob.emit("_chats_msg", "{key:'" + key + "',msg:'" + Utils.stringToBase64("soon gone") + "'}");
        RecyclerView messages = chat.findViewById(R.id.rvChatMessages);
        waitFor("bob's message", () -> messages.getAdapter().getItemCount() == 1);
        // The owner's clear empties the list here, and bob receives an event carrying the chat's
        // key.
        click(chat.findViewById(R.id.clear));
        waitFor("the chat cleared", () -> messages.getAdapter().getItemCount() == 0);
        bob.await("bob's chat cleared", e -> key.equals(e.optString("key")));

        // Destroy finishes the screen at once. Bob then receives status 404, and the chat's key
        // leaves the local database.
        click(chat.findViewById(R.id.destroy));
        assertTrue(chat.isFinishing());
        bob.await("bob told the chat is gone", e -> e.optInt("status") == 404);
        waitFor("the chat removed here", () -> keys(dao).isEmpty());

        String hall = bob.chatJoinedByApp("Hall");
        ChatActivity member = open(app, hall);
        waitFor("the member's chat", () -> "Hall".contentEquals(member.getTitle()));
        // As a member, the app shows no destroy or lifetime controls.
        assertEquals(View.GONE, member.findViewById(R.id.destroy).getVisibility());
        assertEquals(View.GONE, member.findViewById(R.id.lifetime).getVisibility());
        click(member.findViewById(R.id.exit));
        assertTrue(member.isFinishing());
        // After the app exits, bob sees the users list shrink to one.
        bob.await("the member gone", e -> "prm".equals(e.optString("type"))
                && e.optJSONObject("msg").optJSONArray("users").length() == 1);
        waitFor("the chat removed here", () -> keys(dao).isEmpty());
    }

    /**
     * Runs the key query on an io thread and blocks the test thread until the list arrives.
     */
    private static List<String> keys(ChatMessageDao dao) {
        return dao.fetchChatKeys().subscribeOn(Schedulers.io()).blockingGet();
    }
}

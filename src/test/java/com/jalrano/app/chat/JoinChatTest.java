/*
 * Tests the join form against refusals from the server and one successful join. Peers create chats
 * with user password "pw" directly on the server. The app's form is then tried with a wrong
 * password, a full chat, a taken nick and an unknown header; each must toast its own message and
 * start nothing. A correct join opens the chat, and bob sees the member count rise to two. A
 * second join to the same header is then refused.
 */
package com.jalrano.app.chat;

import static com.jalrano.app.ChatServer.click;
import static com.jalrano.app.ChatServer.next;
import static com.jalrano.app.ChatServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.jalrano.app.ChatServer;
import com.jalrano.app.R;
import com.jalrano.app.ui.ChatActivity;
import com.jalrano.app.ui.MainActivity;
import com.jalrano.app.ui.NewChatActivity;
import com.jalrano.app.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class JoinChatTest extends ChatServer {

    private NewChatActivity form;

    /**
     * Waits for the creator's "init" event, then clears the peer's received events so later awaits
     * cannot match events left over from creation.
     */
    private static void createChat(ChatServer.Peer peer, String title, String nick, int users) throws Exception {
        peer.emit("_chats_create", "{title:'" + Utils.stringToBase64(title) + "',nick:'"
                + Utils.stringToBase64(nick) + "',passA:'YQ==',passU:'" + Utils.stringToBase64("pw")
                + "',usersMax:" + users + ",theme:'honeydew',lifetime:600000}");
        peer.await(title, e -> "init".equals(e.optString("type")));
        peer.received.clear();
    }

    /**
     * Fills header, nick and password, then lets the main looper run past the button's disabled
     * time before tapping.
     */
    private void join(String header, String nick, String pass) {
        ((TextView) form.findViewById(R.id.chatHeader)).setText(header);
        ((TextView) form.findViewById(R.id.nick)).setText(nick);
        ((TextView) form.findViewById(R.id.pass)).setText(pass);
        // Go on stays disabled for two seconds after each tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        click(form.findViewById(R.id.goOn));
    }

    /**
     * The latest toast must equal the message exactly, and the form must not have started any
     * activity.
     */
    private void assertRefused(String message) throws InterruptedException {
        waitFor(message, () -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(form).peekNextStartedActivity());
    }

    @Test
    public void joinsWithThePasswordAndRefusesEachWrongJoin() throws Exception {
        ChatServer.startApp();
        ChatServer.Peer bob = new ChatServer.Peer();
        createChat(bob, "Club", "bob", 3);
        createChat(bob, "Pair", "bob", 2);
        // Solo has room for one user and dan already holds it, so any join is refused for lack of
        // space.
        createChat(new ChatServer.Peer(), "Solo", "dan", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.fab));
        click(main.findViewById(R.id.fab_layout_join));
        form = next(main, NewChatActivity.class);

        join("Club", "me", "bad");
        assertRefused("Wrong password");
        join("Solo", "me", "pw");
        assertRefused("There is no place in chat");
        // Bob is already in Club, so his nick clashes.
        join("Club", "bob", "pw");
        assertRefused("User with that nickname is already in the chat");
        join("Nowhere", "me", "pw");
        assertRefused("Wrong chat header or password");

        join("Club", "me", "pw");
        waitFor("the chat to open", () -> shadowOf(form).peekNextStartedActivity() != null);
        ChatActivity chat = next(form, ChatActivity.class);
        waitFor("the chat's title", () -> "Club".contentEquals(chat.getTitle()));
        // A users list of length 2 means bob plus the app's "me".
        bob.await("the new member", e -> "prm".equals(e.optString("type"))
                && e.optJSONObject("msg").optJSONArray("users").length() == 2);

        // The app already holds Club, so joining it again under another nick is refused.
        join("Club", "me2", "pw");
        assertRefused("You already have a chat with this header!");
    }
}

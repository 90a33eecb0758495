/*
 * Drives the main screen's chat list end to end against the ChatServer fixture. A peer creates two
 * chats on the server, the app joins both through the Repository singleton, and the peer's
 * messages reorder the list newest first. The test then opens a chat from a row, clears all chats
 * from the menu and checks that the server reports both exits to the peer. Last, it opens and
 * closes a second MainActivity and checks that its list stops receiving updates. The keys captured
 * at creation feed the later message sends and the intent check, so the steps must run in this
 * order.
 */
package com.jalrano.app.chat;

import static com.jalrano.app.ChatServer.click;
import static com.jalrano.app.ChatServer.next;
import static com.jalrano.app.ChatServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrano.app.ChatServer;
import com.jalrano.app.R;
import com.jalrano.app.common.Constants;
import com.jalrano.app.data.model.chat.JoiningChat;
import com.jalrano.app.data.repository.Repository;
import com.jalrano.app.data.socket.EventHandlerImpl;
import com.jalrano.app.ui.ChatActivity;
import com.jalrano.app.ui.MainActivity;
import com.jalrano.app.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatListTest extends ChatServer {

    /**
     * Reads the text of a TextView inside the row bound at an adapter position. It throws a
     * NullPointerException when no view holder is bound there, which is why the first wait below
     * checks for the holder before calling it.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsStoredChatsNewestFirstOpensAndClearsThem() throws Exception {
        ChatServer.startApp();
        ChatServer.Peer bob = new ChatServer.Peer();
        // Indexed like titles, so keys[0] belongs to Alpha and keys[1] to Beta.
        String[] keys = new String[2];
        String[] titles = {"Alpha", "Beta"};
        for (int i = 0; i < 2; i++) {
            // The title is sent Base64-encoded, and the await below compares this encoded form
            // with the reply's title field.
            String title = Utils.stringToBase64(titles[i]);
            bob.emit("_chats_create", "{title:'" + title + "',nick:'" + Utils.stringToBase64("bob")
                    + "',passA:'YQ==',passU:'dQ==',usersMax:3,theme:'azure',lifetime:600000}");
            // Skips events without a msg object, matches the reply whose msg.chat.title equals
            // this chat's encoded title, and takes the server's key from it.
            keys[i] = bob.await("chat " + titles[i], e -> e.optJSONObject("msg") != null
                    && title.equals(e.optJSONObject("msg").optJSONObject("chat").optString("title")))
                    .getJSONObject("msg").getJSONObject("chat").getString("key");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.chatListRV);
        Repository repository = Repository.getInstance(EventHandlerImpl.getInstance());
        // Joins each chat by title from the app's side, so the list should end up with exactly two
        // rows.
        for (String title : titles) repository.joinChat(new JoiningChat(title, "me", "u", false, "white"));
        waitFor("both chats listed", () -> list.getAdapter().getItemCount() == 2);

        for (int i = 0; i < 2; i++) {
            bob.emit("_chats_msg", "{key:'" + keys[i] + "',msg:'" + Utils.stringToBase64("hi " + titles[i]) + "'}");
            // The wait succeeds once row 0 shows any message that starts with "hi ".
            waitFor("message in " + titles[i], () -> list.findViewHolderForAdapterPosition(0) != null
                    && text(list, 0, R.id.lastMessage).startsWith("hi "));
            Thread.sleep(20);
        }
        // Beta's message was sent last, so newest-first ordering puts Beta in row 0 and pushes
        // Alpha to row 1.
        waitFor("Beta's message on top", () -> text(list, 0, R.id.lastMessage).equals("hi Beta"));
        assertEquals("B", text(list, 0, R.id.iconLetter));
        assertEquals("Beta", text(list, 0, R.id.chatTitle));
        assertEquals("bob", text(list, 0, R.id.lastSender));
        // Only the length of the time text is checked: five characters, as in a form like 14:05.
        assertEquals(5, text(list, 0, R.id.time).length());
        assertEquals("Alpha", text(list, 1, R.id.chatTitle));

        // Alpha sits at position 1, so the ChatActivity it opens must carry keys[0] as its
        // "ChatInit" extra.
        click(list.findViewHolderForAdapterPosition(1).itemView);
        ChatActivity chat = next(main, ChatActivity.class);
        assertEquals(keys[0], chat.getIntent().getStringExtra("ChatInit"));

        shadowOf(main).clickMenuItem(R.id.action_clear_chats);
        waitFor("the list emptied", () -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_view).getVisibility());
        // Bob sees each exit as a "prm" event whose msg.users list holds one user, bob alone, so
        // two such events mean both chats were left.
        waitFor("the server told of both exits", () -> bob.received.stream().filter(e ->
                "prm".equals(e.optString("type")) && e.optJSONObject("msg").optJSONArray("users").length() == 1)
                .count() >= 2);

        // Opens a second MainActivity from a message link and switches its drawer to the chat
        // list. Its chatListRV is kept as "gone" before the back press closes that screen.
        MainActivity linked = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse(Constants.MESSAGE_LINK + Utils.stringToBase64("Note") + "/k"))).setup().get();
        ((NavigationView) linked.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_chats, 0);
        ChatServer.idle();
        RecyclerView gone = linked.findViewById(R.id.chatListRV);
        linked.onBackPressed();
        ChatServer.idle();
        // Rejoining Alpha brings the first list back to one row. After the wait, the closed
        // screen's adapter must still report zero rows.
        repository.joinChat(new JoiningChat("Alpha", "me", "u", false, "white"));
        waitFor("the chat listed again", () -> list.getAdapter().getItemCount() == 1);
        Thread.sleep(500);
        ChatServer.idle();
        assertEquals("a closed list still updated", 0, gone.getAdapter().getItemCount());
    }
}

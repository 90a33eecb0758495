/*
 * Taps the quick-chat entry of the main screen's FAB menu and takes the ChatActivity it starts.
 * The opened chat's title must begin with "Quick chat", and the main chat list must now hold
 * exactly one row.
 */
package com.jalrano.app.chat;

import static com.jalrano.app.ChatServer.click;
import static com.jalrano.app.ChatServer.next;
import static com.jalrano.app.ChatServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.jalrano.app.ChatServer;
import com.jalrano.app.R;
import com.jalrano.app.ui.ChatActivity;
import com.jalrano.app.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickChatTest extends ChatServer {

    @Test
    public void quickChatOpensTheChatTheServerHandsBack() throws Exception {
        ChatServer.startApp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.fab));
        click(main.findViewById(R.id.fab_layout_quick));
        // The chat opens only after a server reply, so the test waits for a started activity
        // before taking it with next.
        waitFor("the quick chat to open", () -> shadowOf(main).peekNextStartedActivity() != null);
        ChatActivity chat = next(main, ChatActivity.class);
        waitFor("the chat's title", () -> chat.getTitle().toString().startsWith("Quick chat"));
        assertEquals(1, ((android.support.v7.widget.RecyclerView) main.findViewById(R.id.chatListRV))
                .getAdapter().getItemCount());
    }
}

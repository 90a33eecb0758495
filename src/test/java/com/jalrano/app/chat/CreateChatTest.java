/*
 * Checks the create-chat form's live validation and then the creation path. Each edit goes through
 * type, which idles after setting the text so the form's watchers have updated hints and the Go on
 * button before assertShown reads them. The test walks the rules field by field, creates chat
 * "Room", opens it and lets a second peer join with an empty user password. It then reopens the
 * form and expects the same header to be refused with a toast and no started activity.
 */
package com.jalrano.app.chat;

import static com.jalrano.app.ChatServer.click;
import static com.jalrano.app.ChatServer.next;
import static com.jalrano.app.ChatServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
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

@RunWith(RobolectricTestRunner.class)
public class CreateChatTest extends ChatServer {

    /**
     * Reassigned by openForm, so the helpers act on the latest opened form.
     */
    private NewChatActivity form;

    private void type(int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
        ChatServer.idle();
    }

    /**
     * Uses the view's resource entry name as the failure message, so a failing check names the
     * view.
     */
    private void assertShown(int id, boolean shown) {
        assertEquals(form.getResources().getResourceEntryName(id),
                shown ? View.VISIBLE : View.GONE, form.findViewById(id).getVisibility());
    }

    /**
     * Opens the FAB menu, taps its create entry and takes the NewChatActivity started from main.
     */
    private NewChatActivity openForm(MainActivity main) {
        click(main.findViewById(R.id.fab));
        click(main.findViewById(R.id.fab_layout_create));
        return next(main, NewChatActivity.class);
    }

    @Test
    public void formRulesThenCreateOpensTheChatAndRefusesItsHeaderTwice() throws Exception {
        ChatServer.startApp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        form = openForm(main);
        // The lifetime field starts at 20.
        assertEquals("20", ((TextView) form.findViewById(R.id.chatLifetime)).getText().toString());
        assertShown(R.id.chatHeaderHint, true);
        assertShown(R.id.goOn, false);

        type(R.id.chatHeader, "Room");
        type(R.id.nick, "alice");
        assertShown(R.id.chatHeaderHint, false);
        assertShown(R.id.passAHint, true);
        type(R.id.passA, "secret");
        // The repeat-password row appears only after passA has text; a mismatch such as "secre"
        // against "secret" shows its hint.
        assertShown(R.id.repeatPassALL, true);
        type(R.id.repeatPassA, "secre");
        assertShown(R.id.repeatPassAHint, true);
        type(R.id.repeatPassA, "secret");
        assertShown(R.id.repeatPassAHint, false);
        // The values 1 and 9 fall outside the 2 to 8 range, and an empty field counts as invalid
        // too.
        for (String users : new String[]{"1", "9", ""}) {
            type(R.id.numberUsers, users);
            assertShown(R.id.numberUsersHint, true);
        }
        assertEquals("must be from 2 to 8",
                ((TextView) form.findViewById(R.id.numberUsersHint)).getText().toString());
        type(R.id.numberUsers, "3");
        assertShown(R.id.numberUsersHint, false);
        // 121 is over the maximum of 120, so Go on stays hidden until a valid 30 is entered.
        type(R.id.chatLifetime, "121");
        assertEquals("must not be greater than 120",
                ((TextView) form.findViewById(R.id.chatLifetimeHint)).getText().toString());
        assertShown(R.id.goOn, false);
        type(R.id.chatLifetime, "30");
        assertShown(R.id.goOn, true);
        // A user password without its repeat hides Go on. The first toggle hides the passU row and
        // restores Go on, and the second brings the repeat row back, which needs a matching value.
        type(R.id.passU, "user");
        assertShown(R.id.goOn, false);
        click(form.findViewById(R.id.usersPassMode));
        assertShown(R.id.passULL, false);
        assertShown(R.id.goOn, true);
        click(form.findViewById(R.id.usersPassMode));
        assertShown(R.id.repeatPassULL, true);
        type(R.id.repeatPassU, "user");
        assertShown(R.id.goOn, true);
        // The third toggle returns to the state after the first, with the passU row hidden, so the
        // chat is created without a user password. Bob's empty pass below relies on this.
        click(form.findViewById(R.id.usersPassMode));

        click(form.findViewById(R.id.goOn));
        waitFor("the new chat to open", () -> shadowOf(form).peekNextStartedActivity() != null);
        ChatActivity chat = next(form, ChatActivity.class);
        waitFor("the chat's title", () -> "Room".contentEquals(chat.getTitle()));
        // The creator's chat screen shows the destroy and lifetime controls.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.destroy).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.lifetime).getVisibility());
        ChatServer.Peer bob = new ChatServer.Peer();
        bob.emit("_chats_join", "{title:'" + Utils.stringToBase64("Room") + "',nick:'"
                + Utils.stringToBase64("bob") + "',pass:''}");
        // An "init" event at bob confirms that the join succeeded.
        bob.await("bob in without a user password", e -> "init".equals(e.optString("type")));

        // A fresh form with the taken header "Room" and otherwise valid values must be refused by
        // toast, and no activity may start.
        form = openForm(main);
        type(R.id.chatHeader, "Room");
        type(R.id.nick, "carol");
        type(R.id.passA, "x");
        type(R.id.repeatPassA, "x");
        type(R.id.numberUsers, "2");
        click(form.findViewById(R.id.goOn));
        waitFor("the refusal", () -> "Chat with this header already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf((Activity) form).peekNextStartedActivity());
    }
}

/*
 * Exercises the Set and Get message tabs and message links on one MainActivity. set stores a
 * message and returns the key it shows, after checking the link: MESSAGE_LINK plus the Base64
 * header, a slash and the key. get fills in the Get tab. The test toggles the lifetime and picks
 * attachments, stores messages with one file, two files and none, and reads them back, checking
 * the download, the archive name and a refusal. It then opens links in fresh MainActivities and
 * stops the server to see a send fail. The Get steps use keys returned by earlier Set steps, so
 * order matters.
 */
package com.jalrano.app.message;

import static com.jalrano.app.ChatServer.click;
import static com.jalrano.app.ChatServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.jalrano.app.ChatServer;
import com.jalrano.app.R;
import com.jalrano.app.common.Constants;
import com.jalrano.app.service.DownloadService;
import com.jalrano.app.ui.MainActivity;
import com.jalrano.app.ui.fragment.chat.ChatListFragment;
import com.jalrano.app.ui.fragment.message.GetMessageFragment;
import com.jalrano.app.ui.fragment.message.SetMessageFragment;
import com.jalrano.app.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends ChatServer {

    /**
     * Set in the test; the helpers do not use it.
     */
    private static MainActivity main;

    /**
     * Looks inside whatever fragment fills main_container and returns its first child fragment of
     * the given type. It throws an AssertionError naming the type when none is shown.
     */
    private static <T extends Fragment> T tab(MainActivity activity, Class<T> type) {
        Fragment messages = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        for (Fragment fragment : messages.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * Idles after setting the text so the fragment's watchers update visibility before the next
     * check.
     */
    private static void type(Fragment fragment, int id, String text) {
        ((TextView) fragment.getView().findViewById(id)).setText(text);
        ChatServer.idle();
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static int shown(Fragment fragment, int id) {
        return fragment.getView().findViewById(id).getVisibility();
    }

    /** Sets a message through the Set tab; its key. */
    private static String set(SetMessageFragment set, String header, String body) throws Exception {
        type(set, R.id.messageHeader, header);
        type(set, R.id.messageBody, body);
        click(set.getView().findViewById(R.id.goOn));
        waitFor("the key", () -> shown(set, R.id.keyLL) == View.VISIBLE);
        String key = text(set, R.id.key);
        assertEquals(Constants.MESSAGE_LINK + Utils.stringToBase64(header) + "/" + key, text(set, R.id.link));
        click(set.getView().findViewById(R.id.cancel));
        return key;
    }

    private static void get(GetMessageFragment get, String header, String key) {
        type(get, R.id.messageHeader, header);
        type(get, R.id.key, key);
        click(get.getView().findViewById(R.id.goOn));
    }

    @Test
    public void setsAndGetsMessagesWithFilesAndOpensTheirLinks() throws Exception {
        Application app = (Application) ChatServer.startApp();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_messages, 0);
        ChatServer.idle();
        SetMessageFragment set = tab(main, SetMessageFragment.class);
        GetMessageFragment get = tab(main, GetMessageFragment.class);

        assertEquals(View.GONE, shown(set, R.id.goOn));
        // Each tap toggles the lifetime, first to 240, then back to 2880.
        click(set.getView().findViewById(R.id.lite_key));
        assertEquals("240", text(set, R.id.msg_lifetime));
        click(set.getView().findViewById(R.id.lite_key));
        assertEquals("2880", text(set, R.id.msg_lifetime));
        type(set, R.id.messageHeader, "Note");
        type(set, R.id.messageBody, "the body");
        assertEquals(View.VISIBLE, shown(set, R.id.goOn));
        // Turning attachments on hides Go on until a file is picked.
        click(set.getView().findViewById(R.id.attachment));
        assertEquals(View.GONE, shown(set, R.id.goOn));
        pick(set, file(app, "one.txt", "one.txt"));
        // A content Uri that no file backs replaces the earlier good pick: the name falls back to
        // "file not selected" and Go on hides again.
        pick(set, Uri.parse("content://com.example.files/missing.txt"));
        assertEquals("file not selected", text(set, R.id.fileName));
        assertEquals(View.GONE, shown(set, R.id.goOn));
        pick(set, file(app, "one.txt", "one.txt"));
        assertEquals(View.VISIBLE, shown(set, R.id.goOn));
        click(set.getView().findViewById(R.id.goOn));
        waitFor("the key", () -> shown(set, R.id.keyLL) == View.VISIBLE);
        String withFile = text(set, R.id.key);
        // Copy puts the link text into the clipboard's first item.
        click(set.getView().findViewById(R.id.copyLink));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(set, R.id.link), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Cancel clears the header and hides the link row.
        click(set.getView().findViewById(R.id.cancel));
        assertEquals("", text(set, R.id.messageHeader));
        assertEquals(View.GONE, shown(set, R.id.linkLL));

        type(set, R.id.messageHeader, "Pair");
        type(set, R.id.messageBody, "two files");
        // Attachment mode is still on from before, so two files can be picked at once. Read back
        // later, they show as an archive named after the header, "Pair.zip".
        pick(set, file(app, "a.txt", "a.txt"), file(app, "b.txt", "b.txt"));
        click(set.getView().findViewById(R.id.goOn));
        waitFor("the key", () -> shown(set, R.id.keyLL) == View.VISIBLE);
        String withFiles = text(set, R.id.key);
        click(set.getView().findViewById(R.id.cancel));
        // This tap turns attachment mode off, so "Plain" is stored without a file.
        click(set.getView().findViewById(R.id.attachment));
        String plain = set(set, "Plain", "no files");

        get(get, "Plain", plain);
        waitFor("the body", () -> shown(get, R.id.messageBodyLL) == View.VISIBLE);
        assertEquals("no files", text(get, R.id.messageBody));
        assertEquals(View.GONE, shown(get, R.id.downloadFileLL));
        get(get, "Note", withFile);
        waitFor("the file", () -> shown(get, R.id.downloadFileLL) == View.VISIBLE);
        assertEquals("one.txt", text(get, R.id.fileName));
        // Tapping the file name starts DownloadService with a url extra of
        // DOWNLOAD_MESSAGE_FILE_URL plus the key.
        click(get.getView().findViewById(R.id.fileName));
        Intent download = startedService(app, DownloadService.class);
        assertEquals(Constants.DOWNLOAD_MESSAGE_FILE_URL + withFile, download.getStringExtra("url"));
        get(get, "Pair", withFiles);
        waitFor("the archive", () -> text(get, R.id.fileName).equals("Pair.zip"));

        get(get, "Note", plain);
        waitFor("the refusal", () -> "Message does not exist".equals(ShadowToast.getTextOfLatestToast()));

        // A link with header and key opens the Get tab with the header filled in and fetches the
        // body. A link without the key segment leaves the chat list in the container.
        MainActivity linked = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse(Constants.MESSAGE_LINK + Utils.stringToBase64("Plain") + "/" + plain))).setup().get();
        GetMessageFragment fromLink = tab(linked, GetMessageFragment.class);
        assertEquals("Plain", text(fromLink, R.id.messageHeader));
        waitFor("the linked body", () -> text(fromLink, R.id.messageBody).equals("no files"));
        MainActivity cut = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse(Constants.MESSAGE_LINK + Utils.stringToBase64("Plain")))).setup().get();
        assertTrue(cut.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ChatListFragment);

        // With the server stopped, sending a message with a file must toast the failure and leave
        // the progress row hidden.
        ChatServer.stop();
        type(set, R.id.messageHeader, "Late");
        type(set, R.id.messageBody, "too late");
        click(set.getView().findViewById(R.id.attachment));
        pick(set, file(app, "late.txt", "late.txt"));
        click(set.getView().findViewById(R.id.goOn));
        waitFor("the failure", () -> "Failed to register the message".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(set, R.id.progressLL) == View.GONE);
    }
}

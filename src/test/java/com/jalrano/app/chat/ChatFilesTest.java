/*
 * A Robolectric test of chat files against the chat server, in a chat that a Peer creates and the
 * app joins. It checks the storage permission request, the ten-file limit, and uploading a file:
 * and a content: file. It also checks that re-attaching the upload page does not replay its
 * result, downloading one file or the whole set as a zip, removing a file, refusing a download
 * name that leaves its folder, and upload failure with the server down.
 */
package com.jalrano.app.chat;

import static com.jalrano.app.ChatServer.click;
import static com.jalrano.app.ChatServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrano.app.ChatServer;
import com.jalrano.app.R;
import com.jalrano.app.common.Constants;
import com.jalrano.app.service.DownloadService;
import com.jalrano.app.ui.ChatActivity;
import com.jalrano.app.ui.MainActivity;
import com.jalrano.app.ui.fragment.chat.DownloadFileFragment;
import com.jalrano.app.ui.fragment.chat.UploadFileFragment;
import com.jalrano.app.viewmodel.ChatViewModel;

import android.arch.lifecycle.ViewModelProviders;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class ChatFilesTest extends ChatServer {

    /**
     * The files dialog holds its pages as child fragments. The first fragment of the requested
     * type is returned; otherwise the test fails.
     */
    private static <T extends Fragment> T page(ChatActivity chat, Class<T> type) {
        DialogFragment dialog = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("FileListDialog");
        for (Fragment fragment : dialog.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** DownloadService run as the host runs it for the intent the app started; the URL it enqueued. */
    private static String download(Application app) {
        // Earlier starts of other services are discarded from the queue on the way.
        Intent intent = startedService(app, DownloadService.class);
        // Robolectric only records started services, so the service is built and run here from the
        // recorded intent. Its download appears as the newest DownloadManager request, or null
        // when it enqueued none.
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        int count = shadowOf(manager).getRequestCount();
        return count == 0 ? null : shadowOf(shadowOf(manager).getRequest(count - 1)).getUri().toString();
    }

    private static byte[] get(String url) throws Exception {
        // Fetches the URL over plain HTTP so the served bytes can be compared.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    @Test
    public void uploadsDownloadsOneOrAllAndRemovesFiles() throws Exception {
        Application app = (Application) ChatServer.startApp();
        Robolectric.buildActivity(MainActivity.class).setup();
        ChatServer.Peer bob = new ChatServer.Peer();
        String key = bob.chatJoinedByApp("Den");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("ChatInit", key)).setup().get();
        TextView numberFiles = chat.findViewById(R.id.numberFiles);
        waitFor("the chat info", () -> numberFiles.getText().toString().equals("0"));
        click(chat.findViewById(R.id.files));
        UploadFileFragment upload = page(chat, UploadFileFragment.class);

        // Without storage permission, the first tap asks for it instead of opening the picker.
        click(upload.getView().findViewById(R.id.fileName));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(chat).getNextStartedActivityForResult().intent.getAction());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Eleven files exceed the limit of ten, which the hint reports.
        Uri[] eleven = new Uri[11];
        for (int i = 0; i < 11; i++) eleven[i] = file(app, "f" + i + ".txt", "x");
        pick(upload, eleven);
        assertEquals("count must not be greater than 10",
                ((TextView) upload.getView().findViewById(R.id.fileHint)).getText().toString());

        // A content: URI backed by a registered stream is picked together with a file: URI. Both
        // names show, one per line, and the content file appears as notes.txt.
        Uri content = Uri.parse("content://com.example.files/doc/notes.txt");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(content,
                new ByteArrayInputStream("second file".getBytes(StandardCharsets.UTF_8)));
        pick(upload, file(app, "first.txt", "first file"), content);
        assertEquals("first.txt\nnotes.txt", ((TextView) upload.getView().findViewById(R.id.fileName)).getText().toString());
        click(upload.getView().findViewById(R.id.goOn));
        waitFor("the upload", () -> "Files uploaded".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("two files in the chat", () -> numberFiles.getText().toString().equals("2"));
        bob.await("bob told of the files", e -> "prm".equals(e.optString("type"))
                && e.optJSONObject("msg").optJSONObject("files").optJSONArray("list").length() == 2);
        // Detaching and re-attaching recreates the upload page's view. The toast count must not
        // grow, so the finished upload is not reported twice.
        int toasts = ShadowToast.shownToastCount();
        upload.getFragmentManager().beginTransaction().detach(upload).commitNow();
        upload.getFragmentManager().beginTransaction().attach(upload).commitNow();
        ChatServer.idle();
        assertEquals("the upload's result handled again", toasts, ShadowToast.shownToastCount());

        DownloadFileFragment downloads = page(chat, DownloadFileFragment.class);
        RecyclerView files = downloads.getView().findViewById(R.id.rvFiles);
        // Position 1 is the second upload, the content file; its URL ends in /1 and serves its
        // bytes.
        waitFor("the file list", () -> files.findViewHolderForAdapterPosition(1) != null);
        click(files.findViewHolderForAdapterPosition(1).itemView);
        String one = download(app);
        assertEquals(Constants.DOWNLOAD_CHAT_FILE_URL + key + "/1", one);
        assertArrayEquals("second file".getBytes(StandardCharsets.UTF_8), get(one));

        TextView archive = downloads.getView().findViewById(R.id.archive_name_TV);
        // The archive is named after the chat title, and /all serves a zip with the files in
        // upload order.
        assertEquals("Den.zip", archive.getText().toString());
        click(downloads.getView().findViewById(R.id.archive_Card));
        String all = download(app);
        assertEquals(Constants.DOWNLOAD_CHAT_FILE_URL + key + "/all", all);
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(get(all)));
        assertEquals("first.txt", zip.getNextEntry().getName());
        assertEquals("notes.txt", zip.getNextEntry().getName());

        // Removes file 0 directly through the view model.
        ViewModelProviders.of(chat).get(ChatViewModel.class).removeFile(0);
        waitFor("one file left", () -> numberFiles.getText().toString().equals("1"));
        waitFor("the list without it", () -> files.getAdapter().getItemCount() == 1);
        click(files.findViewHolderForAdapterPosition(0).itemView);
        // The remaining file is now at position 0 but still downloads as /1, so the URL carries
        // the file's own index rather than its list position.
        assertEquals(Constants.DOWNLOAD_CHAT_FILE_URL + key + "/1", download(app));

        int enqueued = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount();
        // A file name that climbs out of the download folder, such as ../../evil.txt, is refused:
        // no request is enqueued.
        Robolectric.buildService(DownloadService.class, new Intent(app, DownloadService.class)
                .putExtra("url", one).putExtra("fileName", "../../evil.txt")).create().startCommand(0, 1);
        assertEquals(enqueued, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());

        // With the server stopped, an upload fails with a toast and the progress row hides again.
        ChatServer.stop();
        pick(upload, file(app, "late.txt", "late"));
        click(upload.getView().findViewById(R.id.goOn));
        waitFor("the failure", () -> "Failed to upload file".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, upload.getView().findViewById(R.id.progressLL).getVisibility());
        // When over the limit, the send button stays hidden.
        pick(upload, eleven);
        assertEquals(View.GONE, upload.getView().findViewById(R.id.goOn).getVisibility());
    }
}

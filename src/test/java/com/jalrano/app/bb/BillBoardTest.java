/*
 * A Robolectric test of the bill board against the chat server. It covers the failure and empty
 * states with the server down, the new-post form's start-time check and its refusal of a blank
 * body, posting, listing, and looking a post up by key. It also checks that a later failed refresh
 * keeps the list. The test stops and restarts the server partway through, using ChatServer's
 * static start and stop.
 */
package com.jalrano.app.bb;

import static com.jalrano.app.ChatServer.click;
import static com.jalrano.app.ChatServer.next;
import static com.jalrano.app.ChatServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrano.app.ChatServer;
import com.jalrano.app.R;
import com.jalrano.app.ui.MainActivity;
import com.jalrano.app.ui.NewPostActivity;
import com.jalrano.app.ui.SearchPostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class BillBoardTest extends ChatServer {

    /**
     * Reads the Snackbar's message by the design library's text id anywhere in the window; returns
     * null while none is shown.
     */
    private static String snackbar(Activity activity) {
        View text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /**
     * Idles the main looper so that work posted by text listeners runs before the next check.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        ChatServer.idle();
    }

    /** Picks a start in the calendar dialog: the given number of days from now, at 12:00. */
    private static void pickStart(NewPostActivity form, int days) {
        click(form.findViewById(R.id.startTimeLl));
        Calendar day = Calendar.getInstance();
        // A negative count gives a past day; -1 means yesterday at 12:00.
        day.add(Calendar.DAY_OF_MONTH, days);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ChatServer.idle();
        // Confirming the date opens the time dialog, so the latest dialog is now the time picker.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(12, 0);
        ((AlertDialog) time).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ChatServer.idle();
    }

    private static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void listsPostsAddsThemAndFindsThemByKey() throws Exception {
        // The app connects and saves its config first. Stopping the server afterwards makes the
        // board's first load fail.
        ChatServer.startApp();
        ChatServer.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_bb, 0);
        waitFor("the failure", () -> "Failed to update Bill Board".equals(snackbar(main)));
        View board = main.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
        // With nothing loaded, the empty view shows.
        assertEquals(View.VISIBLE, board.findViewById(R.id.empty_view).getVisibility());

        ChatServer.start();
        click(board.findViewById(R.id.fab));
        NewPostActivity form = next(main, NewPostActivity.class);
        assertEquals(View.GONE, shown(form, R.id.goOn));
        type(form, R.id.postBodyET, "Bike for sale");
        // Yesterday is refused with a hint and the send button stays hidden; tomorrow clears both.
        pickStart(form, -1);
        assertEquals("must not be in the past", ((TextView) form.findViewById(R.id.startTimeHint)).getText().toString());
        assertEquals(View.GONE, shown(form, R.id.goOn));
        pickStart(form, 1);
        assertEquals(View.VISIBLE, shown(form, R.id.goOn));
        // Toggles the start mode and picks the second duration before sending. The post's key then
        // appears in id_info_TV.
        click(form.findViewById(R.id.startMode));
        ((Spinner) form.findViewById(R.id.timeSpinner)).setSelection(1);
        click(form.findViewById(R.id.goOn));
        TextView info = form.findViewById(R.id.id_info_TV);
        waitFor("the post's key", () -> info.getVisibility() == View.VISIBLE);
        String key = info.getText().toString();

        click(form.findViewById(R.id.clear));
        assertEquals("", ((TextView) form.findViewById(R.id.postBodyET)).getText().toString());
        // A body of spaces only counts as empty and is refused with a Snackbar.
        type(form, R.id.postBodyET, "   ");
        click(form.findViewById(R.id.startMode));
        click(form.findViewById(R.id.goOn));
        waitFor("the refusal", () -> "The post is empty".equals(snackbar(form)));

        // The board fragment is its own refresh listener, so calling onRefresh does what a
        // pull-down would.
        SwipeRefreshLayout.OnRefreshListener list = (SwipeRefreshLayout.OnRefreshListener)
                main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        list.onRefresh();
        RecyclerView posts = main.findViewById(R.id.bbListRV);
        waitFor("the post listed", () -> posts.getAdapter().getItemCount() == 1);
        // One listed post turns the empty view off and stops the refresh spinner.
        assertEquals(View.GONE, board.findViewById(R.id.empty_view).getVisibility());
        assertEquals(false, ((SwipeRefreshLayout) main.findViewById(R.id.swipeRefreshLayout)).isRefreshing());

        shadowOf(main).clickMenuItem(R.id.action_search);
        SearchPostActivity search = next(main, SearchPostActivity.class);
        type(search, R.id.postKeyET, key);
        click(search.findViewById(R.id.search));
        TextView found = search.findViewById(R.id.postTV);
        waitFor("the post found", () -> found.getText().toString().equals("Bike for sale"));
        // An unknown key shows the server's error in the same view that shows a found post.
        type(search, R.id.postKeyET, "nokey");
        click(search.findViewById(R.id.search));
        waitFor("the server's error", () -> found.getText().toString().equals("Post not found"));

        // A failed refresh keeps the posts already listed and leaves the list visible instead of
        // showing the empty view.
        ChatServer.stop();
        list.onRefresh();
        waitFor("the failure", () -> "Failed to update Bill Board".equals(snackbar(main)));
        assertEquals(1, posts.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, shown(main, R.id.bbListRV));
    }
}

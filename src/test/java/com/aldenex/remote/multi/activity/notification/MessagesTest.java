/*
 * Tests the notification inbox against messages stored with LitePal. setUp clears every
 * MessageBean row and saves two messages parsed from JSON with Gson. Each test builds
 * NotifyActivity through open(), drives it by clicks, and idles the main looper so posted work
 * runs before it checks the adapter, the database or the layouts. tearDown destroys the activity
 * and clears the rows again, so one test never sees another's messages.
 */
package com.aldenex.remote.multi.activity.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.bean.MessageBean;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import app.common.AppInfo;

/**
 * The messages inbox: the messages the app has received, as LocalDataStore keeps them, are listed newest first; a
 * long press offers to delete one (MessagePopup), and the clear button asks first (DeleteDialog) and then empties
 * the inbox.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private Application app;
    private ActivityController<NotifyActivity> inbox;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the launcher, from which the inbox is opened, has made itself the top screen
        AppInfo.getInstance().setTopContext(app);
        // Clearing first makes the count start at exactly two, whatever an earlier test left
        // behind.
        LitePal.deleteAll(MessageBean.class);
        // two received messages, stored as the pushed message's fields
        received("{\"messageId\":\"m1\",\"msgTime\":1000,\"msgTitle\":\"Older\",\"msgContent\":\"first\"}");
        // Its msgTime of 2000 is above m1's 1000, which is why the tests expect "Newer" at
        // position 0.
        received("{\"messageId\":\"m2\",\"msgTime\":2000,\"msgTitle\":\"Newer\",\"msgContent\":\"second\"}");
    }

    @After
    public void tearDown() {
        // inbox is still null when a test fails before open() runs.
        if (inbox != null) {
            inbox.pause().stop().destroy();
        }
        LitePal.deleteAll(MessageBean.class);
    }

    @Test
    public void receivedMessagesAreListedAndALongPressDeletesOne() {
        RecyclerView list = open();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Newer", title(list, 0));

        // Position 0 holds "Newer", so that is the message the popup deletes.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.action_button).performClick();
        // Runs the work the delete posted before the adapter and the table are checked.
        idle();

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Older", title(list, 0));
        assertEquals(1, LitePal.findAll(MessageBean.class).size());
    }

    @Test
    public void clearingAsksFirstThenEmptiesTheInbox() {
        open();
        inbox.get().findViewById(R.id.clear_button).performClick();
        idle();
        // The clear button only shows the dialog; both rows stay until it is confirmed.
        assertEquals(2, LitePal.findAll(MessageBean.class).size());

        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        idle();

        assertEquals(0, LitePal.findAll(MessageBean.class).size());
        assertEquals(View.VISIBLE, inbox.get().findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.GONE, inbox.get().findViewById(R.id.content_layout).getVisibility());
    }

    private RecyclerView open() {
        inbox = Robolectric.buildActivity(NotifyActivity.class).setup();
        idle();
        return inbox.get().findViewById(R.id.recycler_view);
    }

    /**
     * Gson fills MessageBean from the JSON keys, and save() inserts the row through LitePal.
     */
    private static void received(String json) {
        new Gson().fromJson(json, MessageBean.class).save();
    }

    /**
     * Only positions laid out after open()'s idle have a view holder; any other position makes
     * this call fail.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title_view))
                .getText().toString();
    }

    /**
     * Runs every main-looper task due within one second of the paused clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }
}

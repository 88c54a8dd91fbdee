package com.aldenex.remote.multi.activity.apps;

import static com.aldenex.remote.multi.PairedTv.child;
import static com.aldenex.remote.multi.PairedTv.texts;
import static com.aldenex.remote.multi.PairedTv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.remote.multi.PairedTv;
import com.aldenex.remote.multi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import app.account.AppListFragment;
import app.account.HomePagerFragment;

/**
 * The TV's apps against the stand-in TV: home page 1 (app/account/AppListFragment) lists the apps the TV reports,
 * with the icons the TV sends, and a tap launches one on the TV; AppEditActivity's edits reach the TV's list.
 */
@RunWith(RobolectricTestRunner.class)
public class TvAppsTest {
    private final PairedTv paired = new PairedTv();

    @Before
    public void setUp() throws Exception {
        paired.open();
    }

    @After
    public void tearDown() throws Exception {
        paired.close();
    }

    @Test
    public void homePageOneListsTheTvsAppsAndATapLaunchesOne() throws Exception {
        // the launcher makes its pages again once connected, so the page is looked up each time
        assertTrue(waitFor(() -> texts(list(R.id.rv_system_apps), R.id.app_name).equals(paired.tvApps.favouriteNames())
                && texts(list(R.id.rv_third_party_apps), R.id.app_name).size()
                == paired.tvApps.names().size() - paired.tvApps.favouriteNames().size()));
        // the icon the TV draws for an app (48x48) replaces the default one
        assertTrue(waitFor(() -> {
            View row = child(list(R.id.rv_third_party_apps), R.id.app_name, "Weather");
            Drawable icon = row == null ? null : ((ImageView) row.findViewById(R.id.app_icon)).getDrawable();
            return icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap().getWidth() == 48;
        }));

        View weather = child(list(R.id.rv_third_party_apps), R.id.app_name, "Weather");
        assertNotNull(weather);
        weather.performClick();
        assertTrue(waitFor(() -> "Weather".equals(paired.tvApps.foreground())));
    }

    @Test
    public void anEditRemovesAndReordersTheTvsApps() throws Exception {
        // a 6.0 TV that reports app_edit shows the edit link above the grids of home page 1
        assertTrue(waitFor(() -> page() != null && page().getView().findViewById(R.id.layout_edit).getVisibility() == View.VISIBLE
                && !texts(list(R.id.rv_third_party_apps), R.id.app_name).isEmpty()));
        page().getView().findViewById(R.id.tv_edit).performClick();
        AppEditActivity edit = paired.startNext(AppEditActivity.class);
        RecyclerView rows = edit.findViewById(R.id.product_rv);
        assertTrue(waitFor(() -> texts(rows, R.id.item_text).contains("Media Player")));

        // Media Player held and dragged above Live TV
        View from = child(rows, R.id.item_text, "Media Player");
        View to = child(rows, R.id.item_text, "Live TV");
        float x = from.getLeft() + 5;
        float y = from.getTop() + 5;
        touch(rows, MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        touch(rows, MotionEvent.ACTION_MOVE, x, y - 25);
        float dropY = y + to.getTop() - from.getTop() - 10;
        touch(rows, MotionEvent.ACTION_MOVE, x, dropY);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        touch(rows, MotionEvent.ACTION_UP, x, dropY);
        PairedTv.idle();
        assertTrue(waitFor(() -> texts(rows, R.id.item_text).indexOf("Media Player") < texts(rows, R.id.item_text).indexOf("Live TV")));

        // Weather's remove badge (the user scrolls down to it), confirmed in the dialog
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        PairedTv.shownChild(rows, R.id.item_text, "Weather").findViewById(R.id.ic_isun_installed).performClick();
        PairedTv.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.remove).performClick();
        PairedTv.idle();
        assertTrue(waitFor(() -> !texts(rows, R.id.item_text).contains("Weather")));

        edit.findViewById(R.id.right_bt).performClick();
        assertTrue(waitFor(() -> !paired.tvApps.names().contains("Weather")));
        assertEquals(List.of("Media Player", "Live TV", "Browser"), paired.tvApps.favouriteNames());
        assertTrue(edit.isFinishing());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The shown home page 1, or null while it is not there. */
    private AppListFragment page() {
        for (Fragment f : paired.launcher.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePagerFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof AppListFragment && c.isResumed() && c.getView() != null) {
                        return (AppListFragment) c;
                    }
                }
            }
        }
        return null;
    }

    /** A list of the shown home page 1, or an empty one while the page is not there. */
    private RecyclerView list(int id) {
        for (Fragment f : paired.launcher.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePagerFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof AppListFragment && c.isResumed() && c.getView() != null) {
                        return c.getView().findViewById(id);
                    }
                }
            }
        }
        return new RecyclerView(paired.app);
    }
}

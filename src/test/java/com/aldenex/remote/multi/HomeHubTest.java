/*
 * Builds the U6MainActivity launcher and runs its main looper. It checks that all three tab
 * layouts are shown and that the home pager has three pages, each showing its own child fragment.
 * Tapping the profile tab should then show AccountFragment and hide the home pager. The two
 * helpers search the activity's and the pager's fragment managers for a fragment of a given class
 * in the wanted state.
 */
package com.aldenex.remote.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import app.account.AccountFragment;
import app.account.AppListFragment;
import app.account.FolderListFragment;
import app.account.HomePagerFragment;
import app.account.SettingsFragment;

/** The home hub: the launcher's three tabs, the home pager's three pages and the profile tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeHubTest {

    @Test
    public void launcherShowsTabsPagesHomeAndOpensProfile() {
        U6MainActivity activity = Robolectric.buildActivity(U6MainActivity.class).setup().get();
        // Advances the main looper by one second, so the launcher's posted and delayed work and
        // its fragment transactions run before the views are checked.
        idle();
        assertTrue(activity.findViewById(R.id.homeLayout).isShown());
        assertTrue(activity.findViewById(R.id.remoteLayout).isShown());
        assertTrue(activity.findViewById(R.id.profileLayout).isShown());

        HomePagerFragment home = (HomePagerFragment) visible(activity, HomePagerFragment.class);
        ViewPager2 pager = home.getView().findViewById(R.id.layout_pager);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertTrue(visibleChild(home, AppListFragment.class));
        // Passing false switches the page without a smooth scroll; the idle after it lets the new
        // page's fragment come up.
        pager.setCurrentItem(1, false);
        idle();
        assertTrue(visibleChild(home, FolderListFragment.class));
        pager.setCurrentItem(2, false);
        idle();
        assertTrue(visibleChild(home, SettingsFragment.class));

        activity.findViewById(R.id.profileLayout).performClick();
        idle();
        assertTrue(visible(activity, AccountFragment.class) != null);
        assertFalse(home.isVisible());
    }

    private static void idle() {
        // Moves the paused main looper's clock forward one second, running every task due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    private static Fragment visible(U6MainActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of the class that is added, not hidden and has a shown
            // view, or null if there is none.
            if (type.isInstance(f) && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    private static boolean visibleChild(Fragment parent, Class<?> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            // A page's fragment counts only once it is resumed, so a page the pager holds but has
            // not resumed does not pass.
            if (type.isInstance(f) && f.isResumed()) {
                return true;
            }
        }
        return false;
    }
}

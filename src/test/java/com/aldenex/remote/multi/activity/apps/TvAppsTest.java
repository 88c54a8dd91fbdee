package com.aldenex.remote.multi.activity.apps;

import static com.aldenex.remote.multi.PairedTv.child;
import static com.aldenex.remote.multi.PairedTv.laidOut;
import static com.aldenex.remote.multi.PairedTv.texts;
import static com.aldenex.remote.multi.PairedTv.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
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

import app.account.AppListFragment;
import app.account.HomePagerFragment;

/**
 * The TV's apps against the stand-in TV: home page 1 (app/account/AppListFragment) lists the apps the TV reports,
 * with the icons the TV sends, and a tap launches one on the TV.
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
        assertTrue(waitFor(() -> texts(laidOut(list(R.id.rv_system_apps)), R.id.app_name).equals(paired.tvApps.favouriteNames())
                && texts(laidOut(list(R.id.rv_third_party_apps)), R.id.app_name).size()
                == paired.tvApps.names().size() - paired.tvApps.favouriteNames().size()));
        // the icon the TV draws for an app (48x48) replaces the default one
        assertTrue(waitFor(() -> {
            View row = child(laidOut(list(R.id.rv_third_party_apps)), R.id.app_name, "Weather");
            Drawable icon = row == null ? null : ((ImageView) row.findViewById(R.id.app_icon)).getDrawable();
            return icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap().getWidth() == 48;
        }));

        View weather = child(list(R.id.rv_third_party_apps), R.id.app_name, "Weather");
        assertNotNull(weather);
        weather.performClick();
        assertTrue(waitFor(() -> "Weather".equals(paired.tvApps.foreground())));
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

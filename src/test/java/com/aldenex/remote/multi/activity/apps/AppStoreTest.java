package com.aldenex.remote.multi.activity.apps;

import static com.aldenex.remote.multi.PairedTv.child;
import static com.aldenex.remote.multi.PairedTv.texts;
import static com.aldenex.remote.multi.PairedTv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.remote.multi.PairedTv;
import com.aldenex.remote.multi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import account.AccountApi;
import standin.cloud.StandInCloud;

/**
 * The app store (AppStoreActivity, AppSeeAllActivity, AppSearchActivity, AppDetailActivity) against the stand-in
 * cloud's catalogue, with the phone paired to the stand-in TV: the store's columns, a search, and an install from
 * an app's detail page that puts the app on the TV. The phone pairs first (Conscrypt on), then the cloud starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStoreTest {
    private final PairedTv paired = new PairedTv();

    @Before
    public void setUp() throws Exception {
        // the home header offers the store on 8.0 TVs
        System.setProperty("tv.model", "8.0");
        paired.open();
        StandInCloud.start();
    }

    @After
    public void tearDown() throws Exception {
        // the anonymous token the store got, and its refresh timer, outlive the test in this process
        AccountApi.cancelTokenRefresh();
        AccountApi.clearAccountData(paired.app);
        paired.close();
        StandInCloud.stop();
        System.clearProperty("tv.model");
    }

    @Test
    public void theStoreListsItsColumnsAndAColumnsApps() throws Exception {
        AppStoreActivity store = openStore();
        RecyclerView columns = store.findViewById(R.id.multi_keyboard_activity_horizontal_list);
        assertTrue(waitFor(() -> String.join(",", texts(columns, R.id.column_title_view)).startsWith("Popular,Video")));
        View popular = child(columns, R.id.column_title_view, "Popular");
        assertEquals(List.of("StreamBox", "Chess Master", "Daily News"),
                texts(popular.findViewById(R.id.list_view), R.id.tv_tile_title));

        // the later columns come a page at a time as the user scrolls down to the end
        assertTrue(waitFor(() -> {
            columns.scrollToPosition(columns.getAdapter().getItemCount() - 1);
            return texts(columns, R.id.column_title_view).contains("Family");
        }));
        columns.scrollToPosition(2);
        PairedTv.idle();
        child(columns, R.id.column_title_view, "Games").findViewById(R.id.see_all_button).performClick();
        AppSeeAllActivity seeAll = paired.startNext(AppSeeAllActivity.class);
        RecyclerView games = seeAll.findViewById(R.id.multi_keyboard_activity_horizontal_list);
        assertEquals(List.of("Chess Master", "Puzzle Pop"), texts(games, R.id.title_view));

        // the list's install puts an app on the TV; each app shows its cover
        child(games, R.id.title_view, "Puzzle Pop").findViewById(R.id.install_button).performClick();
        assertTrue(waitFor(() -> paired.tvApps.names().contains("Puzzle Pop")));
        ImageView cover = child(games, R.id.title_view, "Puzzle Pop").findViewById(R.id.cover_view);
        assertTrue(waitFor(() -> cover.getDrawable() != null));
    }

    @Test
    public void aStoreSearchFindsAnAppAndItsDetailPageInstallsItOnTheTv() throws Exception {
        AppStoreActivity store = openStore();
        // the store's search bar opens the search screen
        store.findViewById(R.id.search_title_view).findViewById(R.id.tv_cancel).performClick();
        AppSearchActivity search = paired.startNext(AppSearchActivity.class);
        EditText input = search.findViewById(R.id.et_input);
        input.setText("puzzle");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView tiles = search.findViewById(R.id.rv_tile);
        assertTrue(waitFor(() -> texts(tiles, R.id.item_text).equals(List.of("Puzzle Pop"))));

        child(tiles, R.id.item_text, "Puzzle Pop").performClick();
        AppDetailActivity detail = paired.startNext(AppDetailActivity.class);
        TextView button = detail.findViewById(R.id.open_text);
        assertTrue(waitFor(() -> "Puzzle Pop".equals(((TextView) detail.findViewById(R.id.app_title)).getText().toString())
                && detail.getString(R.string.download).equals(button.getText().toString())));

        detail.findViewById(R.id.open_layout).performClick();
        assertTrue(waitFor(() -> paired.tvApps.names().contains("Puzzle Pop")));
        // the TV's new list comes back to the phone, and the page offers to open the app
        assertTrue(waitFor(() -> detail.getString(R.string.open).equals(button.getText().toString())));
    }

    /** The home header's store button, shown for the 8.0 TV, opens the store. */
    private AppStoreActivity openStore() throws InterruptedException {
        View button = paired.launcher.findViewById(R.id.scan_button);
        assertTrue(waitFor(() -> button.getVisibility() == View.VISIBLE && button.isClickable()));
        button.performClick();
        return paired.startNext(AppStoreActivity.class);
    }
}

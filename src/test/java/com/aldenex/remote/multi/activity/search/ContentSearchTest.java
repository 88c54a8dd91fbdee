package com.aldenex.remote.multi.activity.search;

import static com.aldenex.remote.multi.PairedTv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.remote.multi.PairedTv;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.SearchActivity;
import com.aldenex.remote.multi.activity.SearchResultActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.cloud.ContentService;
import standin.cloud.StandInCloud;
import standin.tv.TvContentPlayer;

/**
 * Content search from the launcher against the stand-in cloud's catalogue, with the phone paired to the stand-in
 * TV. The TV reports a 6.0 model, so the home header's search label opens SearchActivity; its results open
 * SearchResultActivity, and a result's dialog (FavoriteDialog2) pushes the program to the TV. The phone pairs first
 * (Conscrypt on), then the cloud starts.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentSearchTest {
    private static StandInCloud cloud;
    private final PairedTv paired = new PairedTv();

    @Before
    public void setUp() throws Exception {
        paired.open();
        cloud = StandInCloud.start();
    }

    @After
    public void tearDown() throws Exception {
        paired.close();
        StandInCloud.stop();
    }

    @Test
    public void aSearchFindsAProgramAndPushingItPlaysItOnTheTv() throws Exception {
        int before = ContentService.of(cloud).searches().size();
        SearchActivity search = openSearch();
        EditText input = search.findViewById(R.id.edit_search);
        input.setText("harbor");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = paired.nextStarted(SearchResultActivity.class)) != null));
        assertEquals("harbor", next[0].getStringExtra("search_key"));
        SearchResultActivity results = paired.start(SearchResultActivity.class, next[0]);
        // no browser engine runs here: the page reports itself loaded
        WebView page = results.findViewById(R.id.webView);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        View[] tile = new View[1];
        assertTrue(waitFor(() -> (tile[0] = tile(results, "Harbor Lights")) != null));
        assertEquals(List.of("harbor"), ContentService.of(cloud).searches().subList(before, before + 1));

        tile[0].performClick();
        PairedTv.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.push_layout).performClick();
        TvContentPlayer player = TvContentPlayer.of(paired.tv);
        assertTrue(waitFor(() -> !player.played().isEmpty()));
        JsonObject pushed = JsonParser.parseString(player.played().get(0)).getAsJsonObject();
        assertEquals("1001", pushed.get("mediaId").getAsString());
        assertEquals("Harbor Lights", pushed.get("videoName").getAsString());
    }

    /** The home header's search label opens the search screen. */
    private SearchActivity openSearch() throws InterruptedException {
        View label = paired.launcher.findViewById(R.id.search_label);
        assertTrue(waitFor(label::isClickable));
        label.performClick();
        Intent open = paired.nextStarted(SearchActivity.class);
        assertNotNull(open);
        return paired.start(SearchActivity.class, open);
    }

    /** The shown tile of the result columns whose title is the given one, or null. */
    static View tile(SearchResultActivity results, String title) {
        ViewGroup columns = results.findViewById(R.id.recycler_view);
        for (int c = 0; c < columns.getChildCount(); c++) {
            RecyclerView tiles = columns.getChildAt(c).findViewById(R.id.list_tile);
            for (int t = 0; t < tiles.getChildCount(); t++) {
                TextView name = tiles.getChildAt(t).findViewById(R.id.text_title);
                if (name != null && title.equals(name.getText().toString())) {
                    return tiles.getChildAt(t);
                }
            }
        }
        return null;
    }
}

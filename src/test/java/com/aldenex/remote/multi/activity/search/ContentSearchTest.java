package com.aldenex.remote.multi.activity.search;

import static com.aldenex.remote.multi.PairedTv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
 * TV. On a 6.0 TV the home header's search label opens SearchActivity; its results open SearchResultActivity,
 * and a result's dialog (FavoriteDialog2) pushes the program to the TV. On an 8.0 TV it opens
 * SearchStoreMainActivity, then SearchStoreResultActivity and a column's SearchSeeAllActivity, whose program
 * dialog pushes it. The phone pairs first (Conscrypt on), then the cloud starts.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentSearchTest {
    private static StandInCloud cloud;
    private final PairedTv paired = new PairedTv();

    /** Pairs with a stand-in TV of the given model (the setting tv.model), then starts the cloud. */
    private void open(String model) throws Exception {
        System.setProperty("tv.model", model);
        paired.open();
        cloud = StandInCloud.start();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("tv.model");
        paired.close();
        StandInCloud.stop();
    }

    @Test
    public void aSearchFindsAProgramAndPushingItPlaysItOnTheTv() throws Exception {
        open("6.0");
        int before = ContentService.of(cloud).searches().size();
        SearchActivity search = openSearch(SearchActivity.class);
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

    @Test
    public void onAn80TvTheSearchRunsThroughTheStoreSearchScreensToTheTv() throws Exception {
        open("8.0");
        // the 8.0 search page shows the cloud's recommendations
        SearchStoreMainActivity main = openSearch(SearchStoreMainActivity.class);
        RecyclerView recommended = main.findViewById(R.id.rv_results);
        assertTrue(waitFor(() -> PairedTv.texts(recommended, R.id.text_column_title)
                .equals(List.of("Recommended"))));

        // its search label opens the result page, where a keyword is searched
        main.findViewById(R.id.search_label).performClick();
        SearchStoreResultActivity results = paired.startNext(SearchStoreResultActivity.class);
        EditText input = results.findViewById(R.id.edit_search);
        input.setText("harbor");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView columns = results.findViewById(R.id.dashboard_content);
        assertTrue(waitFor(() -> PairedTv.texts(columns, R.id.text_column_title)
                .equals(List.of("Movies"))));

        // the column's "more" lists its programs; a program's dialog pushes it to the TV
        columns.getChildAt(0).findViewById(R.id.text_more).performClick();
        SearchSeeAllActivity all = paired.startNext(SearchSeeAllActivity.class);
        ViewGroup programs = all.findViewById(R.id.see_all_rv);
        PairedTv.child(programs, R.id.kids_name_text_view, "Harbor Lights").performClick();
        PairedTv.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.push_layout).performClick();
        TvContentPlayer player = TvContentPlayer.of(paired.tv);
        assertTrue(waitFor(() -> !player.played().isEmpty()));
        assertEquals("1001", JsonParser.parseString(player.played().get(0)).getAsJsonObject().get("mediaId").getAsString());
    }

    /** The home header's search label opens the search screen of the TV's model. */
    private <T extends Activity> T openSearch(Class<T> screen) throws InterruptedException {
        View label = paired.launcher.findViewById(R.id.search_label);
        assertTrue(waitFor(label::isClickable));
        label.performClick();
        return paired.startNext(screen);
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

package com.aldenex.remote.multi.activity.search;

import static com.aldenex.remote.multi.PairedTv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.aldenex.remote.multi.CloudAccount;
import com.aldenex.remote.multi.PairedTv;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.U6MainActivity;
import com.aldenex.remote.multi.activity.FavoriteActivity;
import com.aldenex.remote.multi.activity.SearchActivity;
import com.aldenex.remote.multi.activity.SearchResultActivity;
import com.aldenex.remote.multi.activity.U6CreateDirActivity;
import com.aldenex.remote.multi.activity.U6FavDirRenameActivity;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import account.AccountApi;
import account.ActivityLauncher;
import account.CloudDataManager;
import app.account.FolderListFragment;
import app.account.HomePagerFragment;
import app.util.PrefsUtils;
import callback.DataCallback;
import standin.cloud.ContentService;
import standin.cloud.StandInCloud;

/**
 * Content search and favourites folders from the launcher against the cloud stand-in, with no TV: the home header's
 * search refuses an empty term (SearchActivity), and a signed-in account creates a folder from home page 2
 * (FolderListFragment, U6CreateDirActivity) that the stand-in keeps and the page lists, opens it (FavoriteActivity),
 * adds a program from the folder's search through the result dialog (FavoriteDialog2), and from the folder's menu
 * (ActionMenuPopup) renames (U6FavDirRenameActivity) and deletes it. The HiCloud sign-in runs on the JDK's own TLS,
 * so Conscrypt stays out.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAndFavoritesTest {
    private StandInCloud cloud;
    private final PairedTv paired = new PairedTv();
    /**
     * Static so that each test instance, created fresh by JUnit for every test, still makes a new
     * sign-up address.
     */
    private static int serial;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every screen built by start(), in the order started, so tearDown can close any left open.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private ContentService content;
    /**
     * Set only by signUpWithProfile; folderNamed and records look up the account's data under it.
     */
    private String email;

    @Before
    public void setUp() throws Exception {
        // the search asks for the last paired TV: pair first, then the cloud
        paired.open();
        cloud = StandInCloud.start();
        content = ContentService.of(cloud);
    }

    @After
    public void tearDown() throws Exception {
        // Newest screen first, the reverse of the order they were started; a screen already
        // destroyed is skipped so it is not destroyed twice.
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) {
                // start() leaves each controller resumed, so pause, stop and destroy run in
                // lifecycle order.
                screens.get(i).pause().stop().destroy();
            }
        }
        // Pending main-thread work runs first, before the account and its token refresh are
        // cleared.
        PairedTv.idle();
        AccountApi.cancelTokenRefresh();
        AccountApi.clearAccountData(app);
        // The role id is cleared along with the account data, so the next test does not start with
        // this profile selected.
        PrefsUtils.putString(app, "account_role_id", "");
        paired.close();
        StandInCloud.stop();
    }

    @Test
    public void aSignedInUserCreatesFillsRenamesAndDeletesAFolder() throws Exception {
        // The folder records live under this account, so sign-up and its first profile come before
        // any folder is made.
        email = signUpWithProfile();
        U6MainActivity launcher = paired.launcher;

        // create, from home page 2
        View add = folderPage(launcher).getView().findViewById(R.id.fl_add);
        add.performClick();
        // next() takes the intent the click queued, and start() checks that it names this screen.
        U6CreateDirActivity create = start(U6CreateDirActivity.class, next(U6CreateDirActivity.class));
        ((EditText) create.findViewById(R.id.name_input)).setText("Weekend");
        create.findViewById(R.id.confirm_button).performClick();
        assertTrue(waitFor(create::isFinishing));
        JsonObject folder = folderNamed("Weekend");
        assertNotNull(folder);
        // The folder's id; the search intent's folderId extra and the added program's passback
        // must both carry it.
        String folderId = folder.get("program_id").getAsString();

        // the page lists it; open it
        RecyclerView folders = folderPage(launcher).getView().findViewById(R.id.rcv_folder);
        View[] row = new View[1];
        // The list is searched again on each check, since the row shows only once the page has
        // reloaded its folders.
        assertTrue(waitFor(() -> (row[0] = PairedTv.child(folders, R.id.tv_title, "Weekend")) != null));
        row[0].performClick();
        FavoriteActivity open = start(FavoriteActivity.class, next(FavoriteActivity.class));

        // add a program from the folder's search
        View searchButton = open.findViewById(R.id.b_edit_button);
        assertTrue(waitFor(() -> {
            // The click sits inside the condition, so the button is pressed again on every check
            // until a start is queued; peek leaves that intent in the queue for next() below.
            searchButton.performClick();
            return shadowOf(app).peekNextStartedActivity() != null;
        }));
        SearchActivity search = start(SearchActivity.class, next(SearchActivity.class));
        EditText input = search.findViewById(R.id.edit_search);
        input.setText("mountain");
        // Acts as the keyboard's search key with the term "mountain" in the box.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent[] toResults = new Intent[1];
        // next() drops queued starts of other screens until it reaches the results screen.
        assertTrue(waitFor(() -> (toResults[0] = next(SearchResultActivity.class)) != null));
        assertEquals(folderId, toResults[0].getStringExtra("folderId"));
        SearchResultActivity results = start(SearchResultActivity.class, toResults[0]);
        // no browser engine runs here: the page reports itself loaded
        WebView page = results.findViewById(R.id.webView);
        // The shadow returns the client the activity set on the view and the URL it last loaded,
        // so the activity's own page-finished handling runs.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        View[] tile = new View[1];
        assertTrue(waitFor(() -> (tile[0] = ContentSearchTest.tile(results, "Mountain Echo")) != null));
        tile[0].performClick();
        // Runs the work the tap posted, so the result dialog exists before the latest dialog is
        // read.
        PairedTv.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> "menu_add_favs".equals(((TextView) dialog.findViewById(R.id.tv_favorite)).getText().toString())));
        dialog.findViewById(R.id.favorite).performClick();
        assertTrue(waitFor(() -> folderNamed("Weekend").getAsJsonObject("passback").has("favorites")));
        // The folder's passback keeps its favourites as a JSON array of program ids, here only
        // 1003.
        assertEquals("[\"1003\"]", folderNamed("Weekend").getAsJsonObject("passback").get("favorites").toString());
        JsonObject program = content.records(email, "600001").get("1003");
        // The program's own record, under "600001" and keyed by its id, points back to the folder.
        assertEquals(folderId, program.getAsJsonObject("passback").get("folderId").getAsString());
        // the open folder hears of the change and lists the program
        assertTrue(waitFor(() -> shown(open.findViewById(R.id.recycler_view), "Mountain Echo")));

        // rename, from the folder's menu
        open.findViewById(R.id.btn_folder_edit).performClick();
        // menu() waits for the folder menu's popup; its open_button starts the rename screen.
        menu().getContentView().findViewById(R.id.open_button).performClick();
        U6FavDirRenameActivity rename = start(U6FavDirRenameActivity.class, next(U6FavDirRenameActivity.class));
        ((EditText) rename.findViewById(R.id.name_input)).setText("Weekend Films");
        rename.findViewById(R.id.confirm_btn).performClick();
        assertTrue(waitFor(rename::isFinishing));
        // The old name is gone, yet the id and favourites are those of the same record, now
        // renamed.
        assertNull(folderNamed("Weekend"));
        JsonObject renamed = folderNamed("Weekend Films");
        assertEquals(folderId, renamed.get("program_id").getAsString());
        assertEquals("[\"1003\"]", renamed.getAsJsonObject("passback").get("favorites").toString());
        assertTrue(waitFor(() -> "Weekend Films".equals(((TextView) open.findViewById(R.id.title_view)).getText().toString())));

        // delete, from the menu and its confirmation
        open.findViewById(R.id.btn_folder_edit).performClick();
        // This menu item opens a confirmation dialog rather than deleting at once.
        menu().getContentView().findViewById(R.id.confirm_button).performClick();
        PairedTv.idle();
        // The dialog's button is found by its exact text "delete" anywhere in its window.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "delete").performClick();
        assertTrue(waitFor(open::isFinishing));
        assertNull(folderNamed("Weekend Films"));
        // Deleting the folder also removes the program record it held.
        assertNull(content.records(email, "600001").get("1003"));
    }

    @Test
    public void anEmptySearchTermIsNotSent() throws Exception {
        U6MainActivity launcher = paired.launcher;
        // Searches are counted before and after, so only those this test causes are compared.
        int before = content.searches().size();
        // what the home header's search label does (it is enabled once a TV is found): with no TV, or one below
        // 8.0, it opens SearchActivity
        ActivityLauncher.openSearch(launcher);
        SearchActivity search = start(SearchActivity.class, next(SearchActivity.class));
        EditText input = search.findViewById(R.id.edit_search);
        assertEquals(View.VISIBLE, input.getVisibility());

        // Sent with the search box left empty.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // a refused term sends nothing: give a request the time it would take
        for (int i = 0; i < 25; i++) {
            PairedTv.idle();
            Thread.sleep(20);
        }
        assertEquals(before, content.searches().size());
        // No results screen was queued either.
        assertNull(next(SearchResultActivity.class));
    }

    /** Home page 2 of the launcher, once shown. */
    private Fragment folderPage(U6MainActivity launcher) throws InterruptedException {
        Fragment[] page = new Fragment[1];
        assertTrue(waitFor(() -> {
            for (Fragment f : launcher.getSupportFragmentManager().getFragments()) {
                if (f instanceof HomePagerFragment && f.getView() != null) {
                    ((ViewPager2) f.getView().findViewById(R.id.layout_pager)).setCurrentItem(1, false);
                    for (Fragment c : f.getChildFragmentManager().getFragments()) {
                        // Only a resumed FolderListFragment counts, so its view is ready to be
                        // clicked.
                        if (c instanceof FolderListFragment && c.isResumed()) {
                            page[0] = c;
                        }
                    }
                }
            }
            return page[0] != null;
        }));
        return page[0];
    }

    private Intent next(Class<?> type) {
        Intent intent;
        // Each call takes intents off the queue; intents for other screens are dropped, and null
        // comes back once the queue is empty.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private JsonObject folderNamed(String name) {
        for (JsonObject folder : content.records(email, "folder").values()) {
            // The first folder whose passback name matches wins; null means none, which the tests
            // use to check a folder is gone.
            if (name.equals(folder.getAsJsonObject("passback").get("folderName").getAsString())) {
                return folder;
            }
        }
        return null;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // A null intent is let through, so Robolectric starts the screen with its default intent.
        assertTrue(intent == null || type.getName().equals(intent.getComponent().getClassName()));
        // setup() takes the activity through create, start and resume and makes it visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        // Runs work the new screen posted while starting, before the caller looks at its views.
        PairedTv.idle();
        return controller.get();
    }

    /** Signs up, then makes the account's first profile as the sign-in does. */
    private String signUpWithProfile() throws Exception {
        String email = "folders" + (++serial) + "@mail.test";
        CloudAccount.signUp(app, cloud, email);
        JSONObject profile = new JSONObject().put("name", "Ann").put("avatar", "");
        // The profile id is the current time in milliseconds; call() waits for onUploadDir and
        // fails the test unless it reports success.
        call(r -> CloudDataManager.getInstance().uploadRole(app, String.valueOf(System.currentTimeMillis()), profile,
                "role", new DataCallback<Object>() {
                    @Override
                    public void onUploadDir(boolean success, int errorCode) {
                        r.set(success);
                    }
                }));
        return email;
    }

    /**
     * Gives a cloud call a holder into which its callback puts the reply.
     */
    private interface Step {
        void run(AtomicReference<Boolean> result);
    }

    private static void call(Step step) throws InterruptedException {
        AtomicReference<Boolean> result = new AtomicReference<>();
        step.run(result);
        // A null holder means no reply yet; a reply of false passes this check and then fails the
        // next one.
        assertTrue("no reply from the cloud", waitFor(() -> result.get() != null));
        assertTrue(result.get());
    }

    private PopupWindow menu() throws InterruptedException {
        PopupWindow[] menu = new PopupWindow[1];
        // Only the latest popup counts, and only while it is showing, so an earlier menu that was
        // dismissed is not taken.
        assertTrue(waitFor(() -> (menu[0] = shadowOf(app).getLatestPopupWindow()) != null && menu[0].isShowing()));
        return menu[0];
    }

    private static boolean shown(View view, String text) {
        // View.isShown also checks the ancestors, so text inside a hidden parent does not count.
        if (view == null || !view.isShown()) {
            return false;
        }
        // A match on part of the text is enough, since a list row may show more than the title.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shown(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View withText(View view, String text) {
        // Unlike shown(), this needs the whole text to match and does not look at visibility; the
        // first match found, depth first, is returned.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

package com.aldenex.remote.multi.activity.search;

import static com.aldenex.remote.multi.PairedTv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.aldenex.remote.multi.PairedTv;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.U6MainActivity;
import com.aldenex.remote.multi.activity.SearchActivity;
import com.aldenex.remote.multi.activity.SearchResultActivity;
import com.aldenex.remote.multi.activity.U6CreateDirActivity;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import account.AccountApi;
import account.ActivityLauncher;
import account.CloudDataManager;
import app.account.FolderListFragment;
import app.account.HomePagerFragment;
import app.util.PrefsUtils;
import callback.AccountCallback;
import callback.DataCallback;
import standin.cloud.ContentService;
import standin.cloud.StandInCloud;

/**
 * Content search and favourites folders from the launcher against the cloud stand-in, with no TV: the home header's
 * search refuses an empty term (SearchActivity), and a signed-in account creates a folder from home page 2
 * (FolderListFragment, U6CreateDirActivity) that the stand-in keeps and the page lists. The HiCloud sign-in runs on
 * the JDK's own TLS, so Conscrypt stays out.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SearchAndFavoritesTest {
    private static final String PASSWORD = "Passw0rd!23";
    private static StandInCloud cloud;
    private static int serial;

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private ContentService content;
    private String email;

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud = StandInCloud.start();
    }

    @AfterClass
    public static void stopCloud() {
        StandInCloud.stop();
    }

    @Before
    public void setUp() throws Exception {
        // a new EventBus each test, as PairedTv does: the default one outlives a test in this process
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        content = ContentService.of(cloud);
    }

    @After
    public void tearDown() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) {
                screens.get(i).pause().stop().destroy();
            }
        }
        PairedTv.idle();
        AccountApi.cancelTokenRefresh();
        AccountApi.clearAccountData(app);
        PrefsUtils.putString(app, "account_role_id", "");
    }

    @Test
    public void aSignedInUserCreatesAFolderFromHomePageTwo() throws Exception {
        email = signUpWithProfile();
        U6MainActivity launcher = start(U6MainActivity.class, null);

        View add = folderPage(launcher).getView().findViewById(R.id.fl_add);
        add.performClick();
        U6CreateDirActivity create = start(U6CreateDirActivity.class, next(U6CreateDirActivity.class));
        ((EditText) create.findViewById(R.id.name_input)).setText("Weekend");
        create.findViewById(R.id.confirm_button).performClick();
        assertTrue(waitFor(create::isFinishing));
        assertNotNull(folderNamed("Weekend"));

        // the page lists it
        RecyclerView folders = folderPage(launcher).getView().findViewById(R.id.rcv_folder);
        assertTrue(waitFor(() -> PairedTv.child(PairedTv.laidOut(folders), R.id.tv_title, "Weekend") != null));
    }

    @Test
    public void anEmptySearchTermIsNotSent() throws Exception {
        U6MainActivity launcher = start(U6MainActivity.class, null);
        int before = content.searches().size();
        // what the home header's search label does (it is enabled once a TV is found): with no TV, or one below
        // 8.0, it opens SearchActivity
        ActivityLauncher.openSearch(launcher);
        SearchActivity search = start(SearchActivity.class, next(SearchActivity.class));
        EditText input = search.findViewById(R.id.edit_search);
        assertEquals(View.VISIBLE, input.getVisibility());

        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // a refused term sends nothing: give a request the time it would take
        for (int i = 0; i < 25; i++) {
            PairedTv.idle();
            Thread.sleep(20);
        }
        assertEquals(before, content.searches().size());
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
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private JsonObject folderNamed(String name) {
        for (JsonObject folder : content.records(email, "folder").values()) {
            if (name.equals(folder.getAsJsonObject("passback").get("folderName").getAsString())) {
                return folder;
            }
        }
        return null;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        assertTrue(intent == null || type.getName().equals(intent.getComponent().getClassName()));
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        PairedTv.idle();
        return controller.get();
    }

    /** Signs up as AccountSignInTest does, then makes the account's first profile as the sign-in does. */
    private String signUpWithProfile() throws Exception {
        String email = "folders" + (++serial) + "@mail.test";
        call(r -> AccountApi.signInAnonymously(app, new AccountCallback() {
            @Override
            public void onAnonymousSignIn(boolean success, int errorCode) {
                r.set(success);
            }
        }));
        String anonymousToken = PrefsUtils.getString2(app, "account_token_annoymous", "");
        call(r -> AccountApi.sendAuthCode(app, anonymousToken, email, new AccountCallback() {
            @Override
            public void onSmsSent(boolean success, int errorCode) {
                r.set(success);
            }
        }, false));
        String code = cloud.issuedCode(email);
        call(r -> AccountApi.signInByCode(app, email, code, PASSWORD, "Ann", "Lee", "1", new AccountCallback() {
            @Override
            public void onSignInStatus(boolean success, int errorCode) {
                r.set(success);
            }
        }, false, "", ""));
        JSONObject profile = new JSONObject().put("name", "Ann").put("avatar", "");
        call(r -> CloudDataManager.getInstance().uploadRole(app, String.valueOf(System.currentTimeMillis()), profile,
                "role", new DataCallback<Object>() {
                    @Override
                    public void onUploadDir(boolean success, int errorCode) {
                        r.set(success);
                    }
                }));
        return email;
    }

    private interface Step {
        void run(AtomicReference<Boolean> result);
    }

    private static void call(Step step) throws InterruptedException {
        AtomicReference<Boolean> result = new AtomicReference<>();
        step.run(result);
        assertTrue("no reply from the cloud", waitFor(() -> result.get() != null));
        assertTrue(result.get());
    }
}

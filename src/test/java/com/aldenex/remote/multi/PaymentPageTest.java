/*
 * Runs the profile tab's payment row under Robolectric against a StandInCloud started fresh for
 * each test, checking both the page address and what the cloud returns for it. setUp starts the
 * cloud, and tearDown closes every recorded screen, cancels the token refresh, clears the account
 * and stops the cloud, so each test begins signed out. The helpers are used in order: openProfile
 * reaches the profile fragment, loadedUrl builds the payment activity from an intent and reads its
 * WebView's address, and fetch requests that address over HTTP.
 */
package com.aldenex.remote.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import account.AccountApi;
import app.account.AccountFragment;
import app.util.PrefsUtils;
import standin.cloud.StandInCloud;

/**
 * The payment row of the profile tab against the cloud stand-in: a signed-in account (whose country the cloud offers
 * payment in) opens the payment page with its own token, and the page the WebView asks for shows the account
 * unpaid; signed out, the tab asks to sign in and a page opened without a token is the cloud's sign-in page.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PaymentPageTest {

    private Context context;
    private StandInCloud cloud;
    /**
     * Every activity controller that openProfile or loadedUrl builds is added here, so tearDown
     * can close it even when an assertion fails partway.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        cloud = StandInCloud.start();
    }

    @After
    public void tearDown() {
        // Runs in reverse, so the payment page, built last, is torn down before the home screen;
        // screens already destroyed are skipped.
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) {
                screens.get(i).pause().stop().destroy();
            }
        }
        // The token refresh timer and the stored account would otherwise carry over to the next
        // test, and the signed-out test relies on an empty account_token.
        AccountApi.cancelTokenRefresh();
        AccountApi.clearAccountData(context);
        StandInCloud.stop();
    }

    @Test
    public void signedInThePaymentRowOpensThePageWithTheAccountsToken() throws Exception {
        // Sign-up must come before openProfile so the tab starts signed in, and the token it
        // stores is the one the payment URL must carry.
        CloudAccount.signUp(context, cloud, "payer@mail.test");
        String token = PrefsUtils.getString2(context, "account_token", "");
        AccountFragment profile = openProfile();
        View payment = profile.getView().findViewById(R.id.paymentSetting);
        // The row becomes visible only after the tab has seen the account, so this polls for up to
        // 10 seconds instead of asserting at once.
        assertTrue(waitFor(() -> payment.getVisibility() == View.VISIBLE));

        payment.performClick();
        // The click only queues the intent; loadedUrl then builds the activity from it, so the
        // test uses whatever extras the row put there.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PaymentHtmlActivity.class.getName(), page.getComponent().getClassName());
        String url = loadedUrl(page);

        // For example, with the token abc the expected address is the cloud base followed by
        // maccount/web/v4.2/account/app/paymentLink?appToken=abc.
        assertEquals(cloud.base() + "maccount/web/v4.2/account/app/paymentLink?appToken=" + token, url);
        assertTrue(fetch(url).contains("unpaid"));
    }

    @Test
    public void signedOutTheTabAsksToSignInAndAPageWithoutTokenIsRefused() throws Exception {
        AccountFragment profile = openProfile();
        assertEquals(View.VISIBLE, profile.getView().findViewById(R.id.accountFragmentLoginPromptLayout).getVisibility());

        // the row hands over the stored account token, which is empty while signed out
        String url = loadedUrl(new Intent(context, PaymentHtmlActivity.class)
                .putExtra("appToken", PrefsUtils.getString2(context, "account_token", "")));

        // With an empty token the query ends in a bare appToken= with no value.
        assertTrue(url.endsWith("appToken="));
        String reply = fetch(url);
        assertTrue(reply.contains("Sign in"));
        assertTrue(!reply.contains("unpaid"));
    }

    private AccountFragment openProfile() {
        // setup() runs the activity through create, start and resume; idle() then runs the
        // main-looper work those steps posted.
        ActivityController<U6MainActivity> home = Robolectric.buildActivity(U6MainActivity.class).setup();
        screens.add(home);
        idle();
        home.get().findViewById(R.id.profileLayout).performClick();
        idle();
        // The fragment manager can hold other tabs' fragments, so only the visible AccountFragment
        // counts as the opened profile.
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof AccountFragment && f.isVisible()) {
                return (AccountFragment) f;
            }
        }
        throw new AssertionError("the profile tab did not open");
    }

    // The address the payment page's WebView loads (Robolectric's WebView records it instead of fetching it).
    private String loadedUrl(Intent intent) {
        ActivityController<PaymentHtmlActivity> page = Robolectric.buildActivity(PaymentHtmlActivity.class, intent).setup();
        screens.add(page);
        WebView web = page.get().findViewById(R.id.webView);
        return shadowOf(web).getLastLoadedUrl();
    }

    // What the WebView would get for that address.
    private static String fetch(String url) throws Exception {
        // getInputStream throws for an HTTP error status, so a refused request fails the test
        // instead of returning a page.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    private static void idle() {
        // Advances the paused main looper's clock by one second and runs every task that falls due
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return PairedTv.waitFor(condition, 10000);
    }
}

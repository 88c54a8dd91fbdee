/*
 * Drives AccountApi's sign-up, password sign-in, registration check and sign-out against one
 * StandInCloud that the whole class shares. Each request goes through CloudAccount.call, which
 * starts it, waits for the callback and returns the array that callback filled. Results are
 * checked on both sides: the token and login name saved through PrefsUtils, and the account or
 * token as the cloud itself holds it. Accounts persist in the shared cloud, so each test takes a
 * fresh email address.
 */
package account;

import static com.aldenex.remote.multi.CloudAccount.PASSWORD;
import static com.aldenex.remote.multi.CloudAccount.call;
import static com.aldenex.remote.multi.CloudAccount.mailedCode;
import static com.aldenex.remote.multi.CloudAccount.signInByCode;
import static com.aldenex.remote.multi.CloudAccount.signInAnonymously;
import static com.aldenex.remote.multi.CloudAccount.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;


import app.util.PrefsUtils;
import callback.AccountCallback;
import standin.cloud.StandInCloud;

/**
 * Signing up, in and out through AccountApi against the cloud stand-in: the anonymous HiCloud
 * sign-in, the verification code the cloud mails, the password sign-in and its refusal. The HiCloud
 * sign-in goes over HTTPS, which runs on the JDK's own TLS, so Conscrypt stays out.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AccountSignInTest {

    /**
     * Started once in startCloud and stopped in stopCloud, so accounts made by one test are still
     * in the cloud for the next.
     */
    private static StandInCloud cloud;
    /**
     * Static because JUnit makes a new instance for each test, so the count carries on from test
     * to test.
     */
    private static int serial;

    private Context context;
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
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        email = "user" + (++serial) + "@mail.test";
    }

    @After
    public void tearDown() {
        // Stops any token refresh a sign-in scheduled, so it does not carry on into the next test.
        AccountApi.cancelTokenRefresh();
    }

    @Test
    public void signUpWithTheIssuedCode() {
        signUp(context, cloud, email);
        String token = PrefsUtils.getString2(context, "account_token", "");
        assertTrue(cloud.isTokenValid(token));
        assertEquals(email, PrefsUtils.getString2(context, "loginName", ""));
        assertEquals("Ann", cloud.account(email).firstName);
        // The cloud keeps the password only as AccountApi's MD5-Base64 form, so the check hashes
        // PASSWORD the same way.
        assertEquals(AccountApi.md5Base64(PASSWORD), cloud.account(email).passwordMd5);
    }

    @Test
    public void signUpWithAWrongCodeIsRefused() {
        // mailedCode makes the cloud issue a code for the email. The test then picks one that
        // cannot match it: if the mailed code is "000000" it sends "111111", otherwise "000000".
        String wrong = mailedCode(context, cloud, email).equals("000000") ? "111111" : "000000";
        Object[] result = signInByCode(context, email, wrong);
        assertEquals(false, result[0]);
        assertEquals(StandInCloud.ERR_CODE_REFUSED, result[1]);
        assertNull(cloud.account(email));
    }

    @Test
    public void registrationCheckTellsANewEmailFromAnAccountWithAPassword() {
        signInAnonymously(context);
        // The array is {success, registered, passwordSet}. Before sign-up the request succeeds but
        // the email is neither registered nor given a password.
        assertEquals("[true, false, false]", java.util.Arrays.toString(checkRegistration()));
        signUp(context, cloud, email);
        assertEquals("[true, true, true]", java.util.Arrays.toString(checkRegistration()));
    }

    @Test
    public void signInWithTheRightPassword() {
        signUp(context, cloud, email);
        // Clears the token and login name that signUp saved, so whatever token is found afterwards
        // can only come from the password sign-in.
        AccountApi.clearAccountData(context);
        Object[] result = signIn(PASSWORD);
        assertEquals(true, result[0]);
        assertTrue(cloud.isTokenValid(PrefsUtils.getString2(context, "account_token", "")));
        assertEquals(email, PrefsUtils.getString2(context, "loginName", ""));
    }

    @Test
    public void aWrongPasswordIsRefused() {
        signUp(context, cloud, email);
        AccountApi.clearAccountData(context);
        Object[] result = signIn("Wrong0pass!");
        assertEquals(false, result[0]);
        assertEquals(StandInCloud.ERR_PASSWORD, result[1]);
        // The data was cleared beforehand, so an empty token shows the refused sign-in wrote none.
        assertEquals("", PrefsUtils.getString2(context, "account_token", ""));
    }

    @Test
    public void signOutEndsTheSession() {
        signUp(context, cloud, email);
        String token = PrefsUtils.getString2(context, "account_token", "");
        Object[] result = call(r -> AccountApi.signOut(context, new AccountCallback() {
            @Override
            public void onSignOutResult(boolean success, int errorCode) {
                r.set(new Object[]{success, errorCode});
            }
        }));
        assertEquals(true, result[0]);
        // The cloud no longer accepts the old token, and both saved values are cleared locally.
        assertFalse(cloud.isTokenValid(token));
        assertEquals("", PrefsUtils.getString2(context, "account_token", ""));
        assertEquals("", PrefsUtils.getString2(context, "loginName", ""));
    }

    // ---- the steps the screens take

    // What the sign-in screen asks first: is the email registered, and does it have a password.
    private Object[] checkRegistration() {
        return call(r -> AccountApi.checkRegistration(context, email, new AccountCallback() {
            @Override
            public void onCheckRegistration(boolean success, int errorCode, boolean registered, boolean passwordSet) {
                r.set(new Object[]{success, registered, passwordSet});
            }
        }));
    }

    private Object[] signIn(String password) {
        // A password sign-in is signInByCode with an empty code. Its result arrives through
        // onSignInStatusMessage, not the onSignInStatus that CloudAccount's code sign-in listens
        // to, and the array is {success, errorCode}.
        return call(r -> AccountApi.signInByCode(context, email, "", password, "", "", "9", new AccountCallback() {
            @Override
            public void onSignInStatusMessage(boolean success, int errorCode, String errorDesc) {
                r.set(new Object[]{success, errorCode});
            }
        }, false, "", ""));
    }
}

package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.concurrent.atomic.AtomicReference;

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

    private static final String PASSWORD = "Passw0rd!23";
    private static StandInCloud cloud;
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
        AccountApi.cancelTokenRefresh();
    }

    @Test
    public void signUpWithTheIssuedCode() {
        signUp();
        String token = PrefsUtils.getString2(context, "account_token", "");
        assertTrue(cloud.isTokenValid(token));
        assertEquals(email, PrefsUtils.getString2(context, "loginName", ""));
        assertEquals("Ann", cloud.account(email).firstName);
        assertEquals(AccountApi.md5Base64(PASSWORD), cloud.account(email).passwordMd5);
    }

    @Test
    public void signUpWithAWrongCodeIsRefused() {
        String anonymous = anonymousToken();
        Object[] sent = call(r -> AccountApi.sendAuthCode(context, anonymous, email, new AccountCallback() {
            @Override
            public void onSmsSent(boolean success, int errorCode) {
                r.set(new Object[]{success});
            }
        }, false));
        assertEquals(true, sent[0]);
        String wrong = cloud.issuedCode(email).equals("000000") ? "111111" : "000000";
        Object[] result = call(r -> AccountApi.signInByCode(context, email, wrong, PASSWORD, "Ann", "Lee", "1",
                new AccountCallback() {
                    @Override
                    public void onSignInStatus(boolean success, int errorCode) {
                        r.set(new Object[]{success, errorCode});
                    }
                }, false, "", ""));
        assertEquals(false, result[0]);
        assertEquals(StandInCloud.ERR_CODE, result[1]);
        assertNull(cloud.account(email));
    }

    @Test
    public void registrationCheckTellsANewEmailFromAnAccountWithAPassword() {
        anonymousToken();
        assertEquals("[true, false, false]", java.util.Arrays.toString(checkRegistration()));
        signUp();
        assertEquals("[true, true, true]", java.util.Arrays.toString(checkRegistration()));
    }

    @Test
    public void signInWithTheRightPassword() {
        signUp();
        AccountApi.clearAccountData(context);
        Object[] result = signIn(PASSWORD);
        assertEquals(true, result[0]);
        assertTrue(cloud.isTokenValid(PrefsUtils.getString2(context, "account_token", "")));
        assertEquals(email, PrefsUtils.getString2(context, "loginName", ""));
    }

    @Test
    public void aWrongPasswordIsRefused() {
        signUp();
        AccountApi.clearAccountData(context);
        Object[] result = signIn("Wrong0pass!");
        assertEquals(false, result[0]);
        assertEquals(StandInCloud.ERR_PASSWORD, result[1]);
        assertEquals("", PrefsUtils.getString2(context, "account_token", ""));
    }

    @Test
    public void signOutEndsTheSession() {
        signUp();
        String token = PrefsUtils.getString2(context, "account_token", "");
        Object[] result = call(r -> AccountApi.signOut(context, new AccountCallback() {
            @Override
            public void onSignOutResult(boolean success, int errorCode) {
                r.set(new Object[]{success, errorCode});
            }
        }));
        assertEquals(true, result[0]);
        assertFalse(cloud.isTokenValid(token));
        assertEquals("", PrefsUtils.getString2(context, "account_token", ""));
        assertEquals("", PrefsUtils.getString2(context, "loginName", ""));
    }

    // ---- the steps the screens take

    private String anonymousToken() {
        Object[] result = call(r -> AccountApi.signInAnonymously(context, new AccountCallback() {
            @Override
            public void onAnonymousSignIn(boolean success, int errorCode) {
                r.set(new Object[]{success, errorCode});
            }
        }));
        assertEquals(true, result[0]);
        return PrefsUtils.getString2(context, "account_token_annoymous", "");
    }

    private void signUp() {
        String anonymous = anonymousToken();
        Object[] sent = call(r -> AccountApi.sendAuthCode(context, anonymous, email, new AccountCallback() {
            @Override
            public void onSmsSent(boolean success, int errorCode) {
                r.set(new Object[]{success});
            }
        }, false));
        assertEquals(true, sent[0]);
        String code = cloud.issuedCode(email);
        assertNotNull(code);
        Object[] result = call(r -> AccountApi.signInByCode(context, email, code, PASSWORD, "Ann", "Lee", "1",
                new AccountCallback() {
                    @Override
                    public void onSignInStatus(boolean success, int errorCode) {
                        r.set(new Object[]{success, errorCode});
                    }
                }, false, "", ""));
        assertEquals(true, result[0]);
    }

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
        return call(r -> AccountApi.signInByCode(context, email, "", password, "", "", "9", new AccountCallback() {
            @Override
            public void onSignInStatusMessage(boolean success, int errorCode, String errorDesc) {
                r.set(new Object[]{success, errorCode});
            }
        }, false, "", ""));
    }

    private interface Step {
        void run(AtomicReference<Object[]> result);
    }

    // Runs one request and waits (at most 10 s) for its callback, letting the main looper run.
    private static Object[] call(Step step) {
        AtomicReference<Object[]> result = new AtomicReference<>();
        step.run(result);
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        assertNotNull("no reply from the cloud", result.get());
        return result.get();
    }
}

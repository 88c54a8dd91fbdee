package com.aldenex.remote.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

import account.AccountApi;
import app.util.PrefsUtils;
import callback.AccountCallback;
import standin.cloud.StandInCloud;

/** An account of the stand-in cloud, made through AccountApi as the sign-up screens make it, for the cloud tests. */
public final class CloudAccount {
    public static final String PASSWORD = "Passw0rd!23";

    private CloudAccount() {
    }

    public interface Step {
        void run(AtomicReference<Object[]> result);
    }

    /** Runs one request and waits (at most 10 s) for its callback, letting the main looper run: what it was given. */
    public static Object[] call(Step step) {
        AtomicReference<Object[]> result = new AtomicReference<>();
        step.run(result);
        try {
            PairedTv.waitFor(() -> result.get() != null, 10000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        assertNotNull("no reply from the cloud", result.get());
        return result.get();
    }

    /** What the app does at its first start: the phone gets its device serial and an anonymous token. */
    public static String signInAnonymously(Context context) {
        Object[] result = call(r -> AccountApi.signInAnonymously(context, new AccountCallback() {
            @Override
            public void onAnonymousSignIn(boolean success, int errorCode) {
                r.set(new Object[]{success, errorCode});
            }
        }));
        assertEquals(true, result[0]);
        return PrefsUtils.getString2(context, "account_token_annoymous", "");
    }

    /** The anonymous sign-in, then the code that the cloud mails to the address: that code. */
    public static String mailedCode(Context context, StandInCloud cloud, String email) {
        String anonymous = signInAnonymously(context);
        Object[] sent = call(r -> AccountApi.sendAuthCode(context, anonymous, email, new AccountCallback() {
            @Override
            public void onSmsSent(boolean success, int errorCode) {
                r.set(new Object[]{success});
            }
        }, false));
        assertEquals(true, sent[0]);
        String code = cloud.issuedCode(email);
        assertNotNull(code);
        return code;
    }

    /** The code sign-in that makes the account, with PASSWORD: {success, error code}. */
    public static Object[] signInByCode(Context context, String email, String code) {
        return call(r -> AccountApi.signInByCode(context, email, code, PASSWORD, "Ann", "Lee", "1",
                new AccountCallback() {
                    @Override
                    public void onSignInStatus(boolean success, int errorCode) {
                        r.set(new Object[]{success, errorCode});
                    }
                }, false, "", ""));
    }

    /** Signs up and in as the sign-up screens do. */
    public static void signUp(Context context, StandInCloud cloud, String email) {
        assertEquals(true, signInByCode(context, email, mailedCode(context, cloud, email))[0]);
    }
}

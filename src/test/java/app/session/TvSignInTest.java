package app.session;

import static com.aldenex.remote.multi.PairedTv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.aldenex.remote.multi.CloudAccount;
import com.aldenex.remote.multi.PairedTv;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multicomm.sdk.comm.SdkConnectManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import account.AccountApi;
import app.dialog.MessageDialog;
import app.util.PrefsUtils;
import standin.cloud.StandInCloud;
import standin.tv.LoginEachOtherFeature;

/**
 * Signing the TV and the phone in to one account (LoginEachOtherHandler over MQTT, the stand-in TV's
 * LoginEachOtherFeature, the cloud's sign_in_for_tv and get_signinfo). The TV is an 8.0 model, so the launcher asks
 * it about signing in on each connect. The phone pairs first (Conscrypt on), then the cloud starts and the phone
 * signs up. The phone runs in the TV's country (GBR), as the handler offers the TV sign-in only there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class TvSignInTest {
    private static final String EMAIL = "tvsignin@mail.test";
    private StandInCloud cloud;
    private final PairedTv paired = new PairedTv();

    @Before
    public void setUp() throws Exception {
        System.setProperty("tv.model", "8.0");
        paired.open();
        cloud = StandInCloud.start();
    }

    @After
    public void tearDown() throws Exception {
        AccountApi.cancelTokenRefresh();
        AccountApi.clearAccountData(paired.app);
        paired.close();
        StandInCloud.stop();
        System.clearProperty("tv.model");
    }

    @Test
    public void theTvTakesThePhonesAccountAndASignedOutPhoneTakesTheTvs() throws Exception {
        CloudAccount.signUp(paired.app, cloud, EMAIL);
        assertEquals("GBR", PrefsUtils.getString2(paired.app, "registState", ""));
        LoginEachOtherFeature tvSide = LoginEachOtherFeature.of(paired.tv);
        assertFalse(tvSide.signedIn());

        // on connect the launcher asks the TV, which is signed out: the phone offers to sign it in
        Dialog offer = reconnectForOffer(R.string.sign_to_tv_summary);
        offer.findViewById(R.id.remove).performClick();
        // the cloud signs the TV in with the phone's token, and the TV is told
        assertTrue(waitFor(tvSide::signedIn));
        assertFalse(offer.isShowing());

        // the phone signs out; on the next connect the signed-in TV is found and the phone offers to take its account
        AccountApi.clearAccountData(paired.app);
        offer = reconnectForOffer(R.string.sign_to_mobile_summary);
        offer.findViewById(R.id.remove).performClick();
        assertTrue(waitFor(() -> !PrefsUtils.getString2(paired.app, "account_token", "").isEmpty()));
        assertEquals(EMAIL, PrefsUtils.getString2(paired.app, "loginName", ""));
        assertTrue(cloud.isTokenValid(PrefsUtils.getString2(paired.app, "account_token", "")));
    }

    /** The phone connects to the TV again, as the device list's connect does: the offer the launcher then shows. */
    private Dialog reconnectForOffer(int summary) throws InterruptedException {
        SdkConnectManager.getInstance().connectTv(SdkManager.getInstance().getConnectedDevice());
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(paired.app.getString(summary),
                ((android.widget.TextView) offer.findViewById(R.id.message)).getText().toString());
        return offer;
    }
}

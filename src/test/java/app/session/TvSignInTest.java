package app.session;

import static com.aldenex.remote.multi.PairedTv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.aldenex.remote.multi.CloudAccount;
import com.aldenex.remote.multi.PairedTv;
import com.aldenex.remote.multi.R;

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
 * Signing the paired TV in to the phone's account (LoginEachOtherHandler over MQTT, the stand-in TV's
 * LoginEachOtherFeature, the cloud's sign_in_for_tv). The phone pairs first (Conscrypt on), then the cloud
 * starts and the phone signs up. The phone runs in the TV's country (GBR), as the handler offers the TV
 * sign-in only there. The launcher asks the TV on connect only for 7.0 models and the stand-in TV reports a
 * 6.0 model, so the test asks as the handler does past that check (no stored answer for the TV).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class TvSignInTest {
    private static final String EMAIL = "tvsignin@mail.test";
    private StandInCloud cloud;
    private final PairedTv paired = new PairedTv();

    @Before
    public void setUp() throws Exception {
        paired.open();
        cloud = StandInCloud.start();
    }

    @After
    public void tearDown() throws Exception {
        AccountApi.cancelTokenRefresh();
        AccountApi.clearAccountData(paired.app);
        paired.close();
        StandInCloud.stop();
    }

    @Test
    public void theTvIsSignedInToThePhonesAccount() throws Exception {
        CloudAccount.signUp(paired.app, cloud, EMAIL);
        assertEquals("GBR", PrefsUtils.getString2(paired.app, "registState", ""));
        LoginEachOtherFeature tvSide = LoginEachOtherFeature.of(paired.tv);
        assertFalse(tvSide.signedIn());

        LoginEachOtherHandler.getInstance().handleInfoResult(null);
        // the TV answers that it is signed out: the phone offers to sign it in
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(paired.app.getString(R.string.sign_to_tv_summary),
                ((android.widget.TextView) offer.findViewById(R.id.message)).getText().toString());
        offer.findViewById(R.id.remove).performClick();

        // the cloud signs the TV in with the phone's token, and the TV is told
        assertTrue(waitFor(tvSide::signedIn));
        assertFalse(offer.isShowing());
    }
}

/*
 * Robolectric tests that drive the account screens against StandInCloud, a local server started
 * once for the class and stopped after it. Each test signs up a fresh address through
 * CloudAccount.signUp, builds the screen under test, clicks its views and checks both what the
 * screen shows or returns and what the cloud now stores. Requests run on their own threads, so
 * every step that waits on a reply polls through waitFor. waitFor drains the main looper until the
 * condition holds or ten seconds pass. setUp gives each test a new event bus, a unique email and a
 * running launcher, and tearDown undoes the session so nothing carries into the next test.
 */
package account;

import static com.aldenex.remote.multi.CloudAccount.PASSWORD;
import static com.aldenex.remote.multi.CloudAccount.call;
import static com.aldenex.remote.multi.CloudAccount.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.remote.multi.PairedTv;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.U6MainActivity;
import com.aldenex.remote.multi.activity.personal.DeleteEmailActivity;
import com.aldenex.remote.multi.activity.personal.EditProfileActivity2;
import com.aldenex.remote.multi.activity.personal.KidsBedTimeActivity;
import com.aldenex.remote.multi.activity.personal.KidsScreenTimeActivity;
import com.aldenex.remote.multi.activity.personal.KidsSettingsActivity;
import com.aldenex.remote.multi.activity.personal.KidsUsageAllContentActivity;
import com.aldenex.remote.multi.activity.personal.KidsUsageTimeActivity;
import com.aldenex.remote.multi.activity.personal.SwitchProfileActivity;
import com.aldenex.remote.multi.activity.personal.U6ChangeNameActivity;
import com.aldenex.remote.multi.activity.personal.ForgetActivity;
import com.aldenex.remote.multi.activity.personal.U6AccountInfoActivity;
import com.aldenex.remote.multi.view.EditPassDialog;
import com.aldenex.remote.multi.view.U6EditCodeView;
import com.aldenex.remote.multi.activity.personal.U6LoginActivity;
import com.aldenex.remote.multi.view.U6EditInputView;
import com.aldenex.remote.multi.view.U6EditPassInputView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import app.session.KidsSettingsStore;
import app.util.PrefsUtils;
import callback.AccountCallback;
import callback.DataCallback;
import login.ForgotPasswordFragment;
import login.PasswordLoginFragment;
import standin.cloud.KidsControlService;
import standin.cloud.StandInCloud;
import util.coded.IntegerCodedValue;

/**
 * The account screens against the cloud stand-in: the sign-in form of U6LoginActivity, the name
 * screen, changing the password and deleting the account from U6AccountInfoActivity, switching
 * profiles, the first profile made after sign-in and editing it, and the kids controls (screen time, bedtime, the
 * usage chart).
 * Signing up itself is AccountSignInTest's; here it is only the way to have an account.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AccountScreensTest {

    /**
     * Differs from CloudAccount.PASSWORD, so changeThePassword can tell which of the two the cloud
     * accepts after the change.
     */
    private static final String NEW_PASSWORD = "N3wPassw0rd!";
    /**
     * Static because one server serves the whole class; the kids test replaces it after stopping
     * it.
     */
    private static StandInCloud cloud;
    private static int serial;

    private Context context;
    /**
     * The launcher running under each test; tearDown destroys it, and
     * aSignedInUserGetsAProfileAndEditsItsNameAndPicture swaps in a new one.
     */
    private ActivityController<U6MainActivity> home;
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
        // Called before any screen is built, so every screen of this test registers on the bus set
        // up here.
        PairedTv.newEventBus();
        context = RuntimeEnvironment.getApplication();
        email = "screens" + (++serial) + "@mail.test";
        // the app always starts at the launcher, which the other screens rely on (the top context)
        home = Robolectric.buildActivity(U6MainActivity.class).setup();
        // Runs what the launcher posted to the main looper during setup before the test body
        // starts.
        idle();
    }

    @After
    public void tearDown() {
        // Drives the launcher through pause, stop and destroy in the order Android would.
        home.pause().stop().destroy();
        // Stops the token refresh and wipes the stored account data so the next test starts signed
        // out.
        AccountApi.cancelTokenRefresh();
        AccountApi.clearAccountData(context);
        // The current profile id is set by switchProfile and by the launcher's first profile, so
        // it is blanked here explicitly.
        PrefsUtils.putString(context, "account_role_id", "");
    }

    @Test
    public void signInThroughTheForm() {
        // signUp leaves the app signed in; clearing the account data signs it out while the
        // account stays in the cloud.
        signUp(context, cloud, email);
        AccountApi.clearAccountData(context);
        U6LoginActivity activity = Robolectric.buildActivity(U6LoginActivity.class).setup().get();
        idle();

        // an empty email is caught by the form: nothing is sent and the field shows the error
        ForgotPasswordFragment form = (ForgotPasswordFragment) inFrame(activity);
        U6EditInputView emailInput = form.getView().findViewById(R.id.account_input);
        View next = form.getView().findViewById(R.id.login_btn);
        // performClick calls the listener even on a view that is not clickable, so the click below
        // still reaches the form's check.
        assertFalse(next.isClickable());
        next.performClick();
        idle();
        assertTrue(shows(emailInput, activity.getString(R.string.input_error)));
        assertTrue(inFrame(activity) instanceof ForgotPasswordFragment);

        emailInput.setEditText(email);
        // Entering an email is what makes the button clickable.
        assertTrue(next.isClickable());
        next.performClick();
        // The email step hands over to the password step in the same frame.
        assertTrue(waitFor(() -> inFrame(activity) instanceof PasswordLoginFragment));

        // a wrong password is refused: no session, the password step stays
        Fragment step = inFrame(activity);
        U6EditPassInputView passwordInput = step.getView().findViewById(R.id.input_view);
        View login = step.getView().findViewById(R.id.login_btn);
        passwordInput.setEditText("Wrong0pass!");
        login.performClick();
        // The progress dialog shown while the sign-in request runs; its closing marks the reply.
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertTrue(waitFor(() -> !progress.isShowing()));
        // An empty token means no session was saved.
        assertEquals("", PrefsUtils.getString2(context, "account_token", ""));
        assertFalse(activity.isFinishing());
        assertTrue(inFrame(activity) instanceof PasswordLoginFragment);

        passwordInput.setEditText(PASSWORD);
        login.performClick();
        // On success the screen finishes with result 1005. The saved token is one the cloud
        // accepts, and the email is stored as loginName.
        assertTrue(waitFor(activity::isFinishing));
        assertEquals(1005, shadowOf(activity).getResultCode());
        assertTrue(cloud.isTokenValid(PrefsUtils.getString2(context, "account_token", "")));
        assertEquals(email, PrefsUtils.getString2(context, "loginName", ""));
    }

    @Test
    public void changeTheName() {
        signUp(context, cloud, email);
        U6ChangeNameActivity activity = Robolectric.buildActivity(U6ChangeNameActivity.class).setup().get();
        idle();
        // The first-name field starts with the first name signUp gave the account, read back from
        // the cloud.
        assertEquals("Ann", ((U6EditInputView) activity.findViewById(R.id.first_name)).getEdit());
        ((U6EditInputView) activity.findViewById(R.id.first_name)).setEditText("Beth");
        ((U6EditInputView) activity.findViewById(R.id.last_name)).setEditText("Moss");
        activity.findViewById(R.id.button_save).performClick();

        // Saving finishes the screen with result 1009, and by then the cloud holds both new names.
        assertTrue(waitFor(activity::isFinishing));
        assertEquals(1009, shadowOf(activity).getResultCode());
        assertEquals("Beth", cloud.account(email).firstName);
        assertEquals("Moss", cloud.account(email).lastName);
    }

    @Test
    public void changeThePassword() {
        signUp(context, cloud, email);
        ActivityController<U6AccountInfoActivity> info = Robolectric.buildActivity(U6AccountInfoActivity.class).setup();
        // The account screen loads the account from the cloud; the stored email appears once that
        // reply is handled.
        assertTrue(waitFor(() -> email.equals(PrefsUtils.getString2(context, "account_email", ""))));

        // the password row opens the change-password screen with the account's email
        info.get().findViewById(R.id.custom_setting_pass).performClick();
        // Robolectric records the launch instead of starting it, so the intent is taken and the
        // screen is built from it by hand.
        Intent open = shadowOf(info.get()).getNextStartedActivityForResult().intent;
        assertEquals(ForgetActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<ForgetActivity> change = Robolectric.buildActivity(ForgetActivity.class, open).setup();
        ForgetActivity screen = change.get();
        U6EditCodeView code = screen.findViewById(R.id.inputCode);
        code.findViewById(R.id.send_code).performClick();
        // Sending the code makes the cloud issue one for this email; the test reads it from the
        // cloud directly.
        assertTrue(waitFor(() -> cloud.issuedCode(email) != null));
        U6EditInputView codeInput = code.findViewById(R.id.edit_code);
        ((U6EditPassInputView) screen.findViewById(R.id.edtPassword)).setEditText(NEW_PASSWORD);
        ((U6EditInputView) screen.findViewById(R.id.edtPasswordVerify)).setEditText(NEW_PASSWORD);
        View submit = screen.findViewById(R.id.btnSubmit);
        // a wrong code is marked on the code field and the screen stays
        codeInput.setEditText(cloud.issuedCode(email).equals("000000") ? "111111" : "000000");
        submit.performClick();
        assertTrue(waitFor(() -> shows(code, screen.getString(R.string.incorrect_code))));
        assertFalse(screen.isFinishing());
        codeInput.setEditText(cloud.issuedCode(email));
        // With the right code and matching password fields filled in, submit is clickable.
        assertTrue(submit.isClickable());
        submit.performClick();
        assertTrue(waitFor(screen::isFinishing));
        // A successful change finishes the screen with result 1003.
        assertEquals(1003, shadowOf(screen).getResultCode());
        change.pause().stop().destroy();

        // the account screen passes the result on and closes
        shadowOf(info.get()).receiveResult(open, 1003, shadowOf(screen).getResultIntent());
        assertTrue(info.get().isFinishing());
        info.pause().stop().destroy();

        // the new password signs in, the old one is refused
        assertEquals(StandInCloud.ERR_PASSWORD, signInWith(PASSWORD)[1]);
        assertEquals(0, signInWith(NEW_PASSWORD)[1]);
    }

    @Test
    public void deleteTheAccount() {
        signUp(context, cloud, email);
        ActivityController<U6AccountInfoActivity> info = Robolectric.buildActivity(U6AccountInfoActivity.class).setup();
        assertTrue(waitFor(() -> email.equals(PrefsUtils.getString2(context, "account_email", ""))));

        // no subscription and no waiting period: the delete dialog asks for the password
        info.get().findViewById(R.id.subscription_button).performClick();
        // The dialog opens after a reply from the cloud, so it is waited for rather than read at
        // once.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof EditPassDialog));
        EditPassDialog dialog = (EditPassDialog) ShadowDialog.getLatestDialog();
        View delete = dialog.findViewById(R.id.popup_dialog_button);

        // a wrong password is refused: the account stays
        dialog.passInput.setEditText("Wrong0pass!");
        assertTrue(delete.isClickable());
        delete.performClick();
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        // The latest dialog is now the progress dialog, not the password dialog, so its closing
        // marks the reply.
        assertNotEquals(dialog, progress);
        assertTrue(waitFor(() -> !progress.isShowing()));
        // The password dialog stays open for another try.
        assertTrue(dialog.isShowing());
        assertFalse(info.get().isFinishing());
        assertNotNull(cloud.account(email));

        dialog.passInput.setEditText(PASSWORD);
        delete.performClick();
        assertTrue(waitFor(info.get()::isFinishing));
        // Deletion finishes the screen with result 1002 and sets delete_account_result to true in
        // the result intent.
        assertEquals(1002, shadowOf(info.get()).getResultCode());
        assertTrue(shadowOf(info.get()).getResultIntent().getBooleanExtra("delete_account_result", false));
        info.pause().stop().destroy();

        // the cloud no longer knows the account
        assertEquals(null, cloud.account(email));
        // Signing in now fails with ERR_NOT_REGISTERED rather than a password error.
        assertEquals(StandInCloud.ERR_NOT_REGISTERED, signInWith(PASSWORD)[1]);
    }

    @Test
    public void deleteTheAccountOnThePasswordScreen() {
        signUp(context, cloud, email);
        ActivityController<DeleteEmailActivity> screen = Robolectric.buildActivity(DeleteEmailActivity.class).setup();
        DeleteEmailActivity delete = screen.get();
        ((U6EditInputView) delete.findViewById(R.id.account_email)).setEditText(PASSWORD);
        delete.findViewById(R.id.account_confirm_button).performClick();
        // the screen hears the deletion's result, closes and tells DeleteActivity
        assertTrue(waitFor(delete::isFinishing));
        assertEquals(1002, shadowOf(delete).getResultCode());
        screen.pause().stop().destroy();
        assertEquals(null, cloud.account(email));
    }

    @Test
    public void switchProfile() throws Exception {
        signUp(context, cloud, email);
        // Two profiles of type role are uploaded, and the first is made the current one.
        uploadRole("r-ann", "role", "Ann");
        uploadRole("r-tom", "role", "Tom");
        PrefsUtils.putString(context, "account_role_id", "r-ann");
        // call returns only after the callback has set its result, so the role query has finished
        // before the screen is built.
        call(r -> CloudDataManager.getInstance().queryAllRoles(context, new DataCallback<Object>() {
            @Override
            public void onRoles(boolean success, int resultCode, int count, org.json.JSONArray dataArray) {
                r.set(new Object[]{success, count});
            }
        }));

        SwitchProfileActivity activity = Robolectric.buildActivity(SwitchProfileActivity.class).setup().get();
        // The first RecyclerView in the screen's view tree holds the profiles.
        RecyclerView list = findFirst(activity.getWindow().getDecorView(), RecyclerView.class);
        // the screen lays its list out: both profiles stand in it as rows
        assertTrue(waitFor(() -> list.getChildCount() == 2));
        // Rows are matched by the name they show, not by position.
        clickProfileNamed(list, "Tom");

        // Picking a profile closes the screen and stores the picked profile's id and name as
        // current.
        assertTrue(activity.isFinishing());
        assertEquals("r-tom", PrefsUtils.getString2(context, "account_role_id", ""));
        assertEquals("Tom", PrefsUtils.getString2(context, "account_role_name", ""));
    }

    @Test
    public void aSignedInUserGetsAProfileAndEditsItsNameAndPicture() throws Exception {
        signUp(context, cloud, email);
        // the app opened signed in: the launcher makes the account's first profile with the cloud's first picture
        home.pause().stop().destroy();
        home = Robolectric.buildActivity(U6MainActivity.class).setup();
        assertTrue(waitFor(() -> !PrefsUtils.getString2(context, "account_role_id", "").isEmpty()));
        String roleId = PrefsUtils.getString2(context, "account_role_id", "");
        // The launcher stores the profile's picture as an address ending in role1.png.
        assertTrue(profile(roleId).get("avatar").getAsString().endsWith("/picture/role1.png"));

        // the edit screen: the next picture and a new name are saved to the cloud
        EditProfileActivity2 edit = Robolectric.buildActivity(EditProfileActivity2.class).setup().get();
        // edited is null until the screen has loaded the profile it edits.
        assertTrue(waitFor(() -> edited(edit) != null));
        // role_next moves to the next picture, so saving stores role2.png in place of role1.png.
        edit.findViewById(R.id.role_next).performClick();
        ((TextView) edit.findViewById(R.id.role_name)).setText("Kim");
        edit.findViewById(R.id.edit_save_button).performClick();
        assertTrue(waitFor(edit::isFinishing));
        assertEquals("Kim", profile(roleId).get("name").getAsString());
        assertTrue(profile(roleId).get("avatar").getAsString().endsWith("/picture/role2.png"));
    }

    /** The passback (name, picture) of the account's profile in the cloud. */
    private JsonObject profile(String roleId) {
        // Looks the profile up in the account's records under type role and its id; passback holds
        // the name and avatar the app sent.
        return cloud.account(email).records.get("role").get(roleId).getAsJsonObject("passback");
    }

    /** The profile the edit screen edits, once it has read the launcher's profile list (after its 3003). */
    private static Object edited(EditProfileActivity2 edit) {
        try {
            // currentProfile is private, so it is read by reflection.
            Field current = EditProfileActivity2.class.getDeclaredField("currentProfile");
            current.setAccessible(true);
            return current.get(edit);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test at once, since the exception leaves
            // waitFor's condition.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void setAKidsScreenTimeAndBedtimeAndSeeTheUsage() throws Exception {
        signUp(context, cloud, email);
        // A single kidsrole profile, so the kids settings list has exactly one entry.
        uploadRole("r-kid", "kidsrole", "Kim");
        openKidsSettings();

        // screen time: 2 hours
        KidsScreenTimeActivity screen = Robolectric.buildActivity(KidsScreenTimeActivity.class).setup().get();
        // The event carries the index of the entry "2" in allTimeSteps, not the hours.
        int twoHours = java.util.Arrays.asList(KidsSettingsStore.allTimeSteps).indexOf("2");
        // The screen takes the picked step from event 12015, with the index as its value.
        EventBus.getDefault().post(new IntegerCodedValue(12015, twoHours));
        idle();
        screen.findViewById(R.id.view_bottom_confirm_button).performClick();
        assertTrue(waitFor(screen::isFinishing));
        // Two hours is stored as 7200 seconds (2 × 3600) in the profile's timer.
        assertEquals(7200, timer().get("screenTime").getAsInt());

        // bedtime: other sleep and wake times than the defaults
        KidsBedTimeActivity bed = Robolectric.buildActivity(KidsBedTimeActivity.class).setup().get();
        // Picker positions 3 and 5; the test checks only that sleep and wake move off their
        // defaults, not which times they become.
        EventBus.getDefault().post(new IntegerCodedValue(12017, 3));
        EventBus.getDefault().post(new IntegerCodedValue(12016, 5));
        idle();
        String sleep = ((TextView) bed.findViewById(R.id.kids_bed_time_section_sleep_time_view)).getText().toString();
        bed.findViewById(R.id.view_bottom_confirm_button).performClick();
        assertTrue(waitFor(bed::isFinishing));
        assertNotEquals("21:00", timer().get("sleepTime").getAsString());
        assertNotEquals("08:00", timer().get("wakeTime").getAsString());
        // Saving the bedtime keeps the screen time set before.
        assertEquals(7200, timer().get("screenTime").getAsInt());
        assertFalse(sleep.isEmpty());

        // usage the TV reported today is charted on the last bar
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // Records 5400 seconds of usage for today.
        KidsControlService.of(cloud).recordUsage(customerId(), "r-kid", today, 5400);
        KidsUsageTimeActivity usage = Robolectric.buildActivity(KidsUsageTimeActivity.class).setup().get();
        BarChart chart = usage.findViewById(R.id.data_view);
        assertTrue(waitFor(() -> chart.getData() != null));
        BarData data = chart.getData();
        // Index 6 is today's bar with 5400, and index 0, the oldest day shown, has none.
        assertEquals(5400f, data.getDataSetByIndex(0).getEntryForIndex(6).getY(), 0f);
        assertEquals(0f, data.getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);
        // 5400 s is 1 hour 30 minutes, so the total reads "1", the hour word in lower case, " 30",
        // then the minutes word.
        assertEquals("1" + usage.getString(R.string.kids_usage_hour).toLowerCase() + " 30"
                + usage.getString(R.string.kids_usage_minutes), ((TextView) usage.findViewById(R.id.txt_total_time)).getText().toString());

        // an app used yesterday and today: the today tab lists today's time, the total tab the sum, on every visit
        String yesterday = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 86400000L));
        // 300 s yesterday and 120 s today for the same app: today's list shows 120 and the total
        // shows 300 + 120 = 420.
        KidsControlService.of(cloud).recordAppUsage(customerId(), "r-kid", yesterday, "tube", 300);
        KidsControlService.of(cloud).recordAppUsage(customerId(), "r-kid", today, "tube", 120);
        KidsUsageTimeActivity week = Robolectric.buildActivity(KidsUsageTimeActivity.class).setup().get();
        assertTrue(waitFor(() -> ((BarChart) week.findViewById(R.id.data_view)).getData() != null));
        // If the lists were appended to on each opening, the second visit would read doubled
        // times; both visits must read the same numbers.
        for (int visit = 0; visit < 2; visit++) {
            week.findViewById(R.id.btn_settings).performClick();
            Intent opened = shadowOf(week).getNextStartedActivity();
            // The details screen is built from the intent the settings button started, and the
            // store's lists are read after its setup.
            Robolectric.buildActivity(KidsUsageAllContentActivity.class, opened).setup();
            assertEquals(120, KidsSettingsStore.getInstance().getPendingUsageDetails().get(0).getUseTime());
            assertEquals(420, KidsSettingsStore.getInstance().getUsageDetails().get(0).getUseTime());
        }

        // a save while the cloud is out of reach: the screen stays open for another try
        KidsScreenTimeActivity offline = Robolectric.buildActivity(KidsScreenTimeActivity.class).setup().get();
        // Stopping the server makes the save request fail.
        StandInCloud.stop();
        try {
            offline.findViewById(R.id.view_bottom_confirm_button).performClick();
            // The progress dialog closes once the request fails.
            assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
            assertFalse(offline.isFinishing());
        } finally {
            // Restarts the server and keeps the new instance, so later tests in the class still
            // have a cloud.
            cloud = StandInCloud.start();
        }
    }

    // ---- steps

    // signs in with the password as PasswordLoginFragment does; {success, error code}
    private Object[] signInWith(String password) {
        return call(r -> AccountApi.signInByCode(context, email, "", password, "", "", "9", new AccountCallback() {
            @Override
            public void onSignInStatusMessage(boolean success, int errorCode, String errorDesc) {
                // Only success and the error code are kept; the description is dropped.
                r.set(new Object[]{success, errorCode});
            }
        }, false, "", ""));
    }

    private void openKidsSettings() {
        KidsSettingsActivity settings = Robolectric.buildActivity(KidsSettingsActivity.class).setup().get();
        // Waits until the settings screen has loaded the settings and exactly one profile. That
        // profile is then made current for the screens opened next.
        assertTrue(waitFor(() -> KidsSettingsStore.getInstance().getSettings() != null
                && KidsSettingsStore.getInstance().getProfiles() != null
                && KidsSettingsStore.getInstance().getProfiles().size() == 1));
        KidsSettingsStore.getInstance().setCurrentIndex(0);
        assertNotNull(settings);
    }

    private JsonObject timer() throws Exception {
        JsonObject stored = KidsControlService.of(cloud).settingsOf(customerId());
        assertNotNull(stored);
        // The cloud keeps each profile's settings as a JSON string inside profileSettings, so the
        // first profile's string is parsed again to reach timer.
        String profile = stored.getAsJsonArray("profileSettings").get(0).getAsJsonObject().get("settings").getAsString();
        return JsonParser.parseString(profile).getAsJsonObject().getAsJsonObject("timer");
    }

    private int customerId() {
        // Returns -1 when no customer id is stored.
        return PrefsUtils.getInt2(context, "customer_id", -1);
    }

    private void uploadRole(String id, String type, String name) throws Exception {
        JSONObject passback = new JSONObject();
        passback.put("name", name);
        passback.put("avatar", "");
        Object[] result = call(r -> CloudDataManager.getInstance().uploadRole(context, id, passback, type, new DataCallback<Object>() {
            @Override
            public void onUploadRole(boolean success, int resultCode) {
                r.set(new Object[]{success});
            }
        }));
        // Fails the test if the upload was refused.
        assertEquals(true, result[0]);
    }

    private void clickProfileNamed(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (shows(item, name)) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(item);
                // Takes the first view with a click listener in the row, searched depth first.
                View avatar = findClickable(holder.itemView);
                assertNotNull(avatar);
                avatar.performClick();
                // Lets the click's follow-up work on the main looper run before the caller checks
                // the result.
                idle();
                return;
            }
        }
        // Reached only when no row in the list shows the name.
        throw new AssertionError("no profile " + name);
    }

    // ---- view helpers

    private static Fragment inFrame(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static boolean shows(View view, String text) {
        // A hidden view counts as not showing, and neither does anything under it; a match needs
        // the whole text equal.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View findClickable(View view) {
        // Searches depth first, parent before children, so the row itself wins if it has a
        // listener.
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findFirst(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- waiting

    private static void idle() {
        // Runs every task queued on the paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Requests go to the stand-in on their own threads; the app's callbacks come through the main looper.
    private static boolean waitFor(BooleanSupplier condition) {
        // Gives up after 10 seconds, checking about every 10 ms; a false result fails the caller's
        // assertTrue.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and reports the wait as failed.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}

/*
 * Shows one child profile's name, avatar and timer settings, and lets the parent turn the time
 * limit on or off. beforeInitView loads the profile, the shared kids settings and the parsed
 * per-profile timer JSON at the store's current index, and initView then draws them through
 * refreshTimerUi. A switch tap edits the timer JSON, writes it back into the settings list and
 * uploads it; the upload callback posts event 12018, which this screen receives to reload from the
 * store and redraw. The screen-time and bed-time rows open their editors only while the timer's
 * timeSwitch is 1.
 */
package com.aldenex.remote.multi.activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsavo.baselibrary.view.CustomTitleView;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.bean.account.KidsSettingsBean;
import com.aldenex.remote.multi.bean.account.KidsSettingsProfileBean;
import com.aldenex.remote.multi.bean.account.ProfileBean;

import account.ActivityLauncher;
import account.CloudDataManager;

import app.common.ImageLoader;
import app.dialog.IconMessageDialog;
import app.logreport.ReportHelper;
import app.session.KidsSettingsStore;
import app.util.DialogHelper;
import app.util.LocaleChannels;
import app.util.Logger;
import app.util.SnackbarHelper;

import org.greenrobot.eventbus.EventBus;

import callback.DataCallback;

import util.coded.IntegerCodedValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageKidProfileActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout usageReportLayout;
    private RelativeLayout screenTimeLayout;
    private RelativeLayout bedTimeLayout;
    private ImageView iconUsageReport;
    private ImageView timeSwitchIcon;
    private ImageView iconScreenTime;
    private ImageView iconBedTime;
    private CustomTitleView titleView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView screenTimeText;
    private TextView usageReportText;
    private TextView bedTimeText;
    private TextView bedTimeLabel;
    /**
     * Null when profileIndex is -1. In that case initView shows an empty name and the placeholder
     * avatar.
     */
    private ProfileBean profile;
    private KidsSettingsBean kidsSettings;
    private KidsSettingsProfileBean kidsProfileSettings;
    /**
     * Parsed copy of the profile's settings string. Code here reads and writes only its "timer"
     * object, using the keys timeSwitch, screenTime, sleepTime and wakeTime.
     */
    private JSONObject timerSettings;
    /**
     * Labels for the screen-time steps, rebuilt by refreshTimerUi. Index 0 is always the no-limit
     * label.
     */
    private ArrayList<String> timeOptions = new ArrayList<>();
    /**
     * Position of the selected profile in the store's lists, or -1 when none is selected. A value
     * of -1 also makes the switch tap do nothing.
     */
    private int profileIndex = -1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerEventBus call at the end of initView.
        unregisterEventBus();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void bindClickListeners() {
        usageReportLayout.setOnClickListener(this);
        screenTimeLayout.setOnClickListener(this);
        bedTimeLayout.setOnClickListener(this);
        timeSwitchIcon.setOnClickListener(this);
    }

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
        // The index and the data must be loaded before initView, because initView reads profile
        // and timerSettings to draw the screen.
        profileIndex = KidsSettingsStore.getInstance().getCurrentIndex();
        loadProfileData();
    }

    private void loadProfileData() {
        // The same index selects both the profile and its settings, so both lists must share order
        // and the index must be valid in both unless it is -1, which selects neither.
        profile = profileIndex == -1 ? null : KidsSettingsStore.getInstance().getProfiles().get(profileIndex);
        kidsSettings = KidsSettingsStore.getInstance().getSettings();
        kidsProfileSettings = profileIndex == -1 ? null : kidsSettings.getProfileSettings().get(profileIndex);
        try {
            // With no profile settings, the empty string fails to parse. The error is logged and
            // timerSettings stays as it was, or gets an empty timer if it has none yet.
            timerSettings = new JSONObject(kidsProfileSettings != null ? kidsProfileSettings.getSettings() : "");
        } catch (JSONException e) {
            Logger.error("JSONException");
            if (timerSettings == null) {
                timerSettings = new JSONObject(Collections.singletonMap("timer", new JSONObject()));
            }
        }
    }

    private void refreshTimerUi() {
        // A timeSwitch of 1 means on. A missing key reads as 0, so the switch shows off and the
        // rows are dimmed.
        int timeSwitchValue = timerSettings.optJSONObject("timer").optInt("timeSwitch");
        if (1 == timeSwitchValue) {
            timeSwitchIcon.setImageResource(R.drawable.icon_switch_on);
            setItemsEnabled(true);
        } else {
            timeSwitchIcon.setImageResource(R.drawable.icon_switch_off);
            setItemsEnabled(false);
        }
        // A screenTime of 0, or a missing one, means no limit. Any other value is compared with
        // each step value times 3600, so a step string of "0.5" matches 1800.
        long mSeconds = timerSettings.optJSONObject("timer").optLong("screenTime");
        if (mSeconds != 0) {
            timeOptions = new ArrayList<>();
            String min = getString(R.string.usage_mins).toLowerCase();
            String hour = getString(R.string.usage_hrs);
            timeOptions.add(getString(R.string.time_no_limit));
            // The list is built as the no-limit label, then the low steps with the minute unit,
            // then the high steps with the hour unit. allTimeSteps[i] must therefore line up with
            // timeOptions[i]. Index 0 is skipped because it pairs with the no-limit entry.
            for (String lowTimeStep : KidsSettingsStore.lowTimeSteps) {
                timeOptions.add(lowTimeStep + " " + min);
            }
            for (String highTimeStep : KidsSettingsStore.highTimeSteps) {
                timeOptions.add(highTimeStep + " " + hour);
            }
            for (int i = 1; i < KidsSettingsStore.allTimeSteps.length; i++) {
                // The float product is truncated to long before the exact comparison. If no step
                // matches, screenTimeText keeps the text it already had.
                if (mSeconds == (long) (3600 * Float.parseFloat(KidsSettingsStore.allTimeSteps[i]))) {
                    screenTimeText.setText(timeOptions.get(i));
                    break;
                }
            }
        } else {
            screenTimeText.setText(getString(R.string.time_no_limit));
        }
        String bedTime = timerSettings.optJSONObject("timer").optString("sleepTime");
        String wakeTime = timerSettings.optJSONObject("timer").optString("wakeTime");
        // Missing times fall back to 21:00 and 08:00. For example, a stored sleepTime of "22:00"
        // with no wakeTime shows "22:00-08:00".
        if (TextUtils.isEmpty(bedTime)) {
            bedTime = "21:00";
        }
        if (TextUtils.isEmpty(wakeTime)) {
            wakeTime = "08:00";
        }
        // If either time is stored as "-1", the no-limit label is shown. onClick later compares
        // against this label to decide whether to show the bed-time dialog.
        if (TextUtils.equals(bedTime, "-1") || TextUtils.equals(wakeTime, "-1")) {
            bedTimeText.setText(getString(R.string.time_no_limit));
        } else {
            bedTimeText.setText(bedTime + "-" + wakeTime);
        }
    }

    /**
     * Only the alpha changes, 1 for enabled and 0.3 for disabled. The rows stay clickable, and
     * onClick checks timeSwitch itself.
     */
    private void setItemsEnabled(boolean enabled) {
        if (enabled) {
            screenTimeText.setAlpha(1f);
            usageReportText.setAlpha(1f);
            iconBedTime.setAlpha(1f);
            bedTimeText.setAlpha(1f);
            bedTimeLabel.setAlpha(1f);
            iconScreenTime.setAlpha(1f);
        } else {
            screenTimeText.setAlpha(0.3f);
            usageReportText.setAlpha(0.3f);
            iconScreenTime.setAlpha(0.3f);
            bedTimeText.setAlpha(0.3f);
            bedTimeLabel.setAlpha(0.3f);
            iconBedTime.setAlpha(0.3f);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.manage_kid_profile_activity);
        titleView = findViewById(R.id.help_content);
        titleView.setContentTitle(getString(R.string.manage_kid_profile));

        avatarView = findViewById(R.id.avatar_view);
        nameView = findViewById(R.id.name_view);
        // A profile without passback data gets an empty name and an empty image URL, which leaves
        // the launcher icon as the placeholder.
        if (profile == null || profile.getPassback() == null) {
            nameView.setText("");
            ImageLoader.getInstance().loadCircleImage(context, "", avatarView, R.drawable.icon_launcher);
        } else {
            nameView.setText(profile.getPassback().optString("name"));
            ImageLoader.getInstance().loadCircleImage(context, profile.getPassback().optString("avatar"), avatarView, R.drawable.icon_launcher);
        }

        usageReportLayout = findViewById(R.id.relative_usage_report);
        screenTimeLayout = findViewById(R.id.relative_screen_time);
        bedTimeLayout = findViewById(R.id.relative_bed_time);
        iconUsageReport = findViewById(R.id.icon_usage_report);
        timeSwitchIcon = findViewById(R.id.time_switch_icon);
        iconScreenTime = findViewById(R.id.icon_screen_time);
        iconBedTime = findViewById(R.id.icon_bed_time);
        // Domestic locales get the plain arrow drawable; all other locales get the _ar variant.
        boolean isDomestic = LocaleChannels.isDomesticLocale();
        iconUsageReport.setImageResource(isDomestic ? R.drawable.icon_right_arrow_black : R.drawable.icon_right_arrow_black_ar);
        iconScreenTime.setImageResource(isDomestic ? R.drawable.icon_right_arrow_black : R.drawable.icon_right_arrow_black_ar);
        iconBedTime.setImageResource(isDomestic ? R.drawable.icon_right_arrow_black : R.drawable.icon_right_arrow_black_ar);

        screenTimeText = findViewById(R.id.text_screen_time);
        usageReportText = findViewById(R.id.text_usage_report);
        bedTimeText = findViewById(R.id.text_bed_time);
        bedTimeLabel = findViewById(R.id.label_bed_time);
        // refreshTimerUi needs every view found above. Listeners are bound only after this first
        // draw.
        refreshTimerUi();
        bindClickListeners();
        registerEventBus();
    }

    @Override
    public void onTypeEvent(IntegerCodedValue codedValue) {
        Logger.info("type == " + codedValue.getCode());
        // This screen's own upload callback also posts 12018. Reloading re-reads the store at the
        // same profileIndex.
        if (codedValue.getCode() == 12018) {
            loadProfileData();
            refreshTimerUi();
        }
    }

    /**
     * Shown when bed time is set to no limit. The positive button opens the bed-time editor, and
     * both buttons dismiss the dialog.
     */
    private void showBedTimeDialog() {
        IconMessageDialog dialog = new IconMessageDialog(context);
        dialog.setData(getResources().getString(R.string.cancel), getResources().getString(R.string.bed_time_schedule_disabled), false,
                getResources().getString(R.string.settings), getResources().getString(R.string.go_to_set));
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openKidsBedTime(context);
                dialog.dismiss();
            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_usage_report:
                // Each row sends a report with its own label and the same "9" argument before
                // navigating.
                ReportHelper.sendPaymentReport(context, "usage report", "9");
                ActivityLauncher.openKidsUsageTime(context);
                break;
            case R.id.relative_screen_time:
                // The screen-time and bed-time rows do nothing while the time limit is off.
                if (1 == timerSettings.optJSONObject("timer").optInt("timeSwitch")) {
                    ReportHelper.sendPaymentReport(context, "screen time", "9");
                    ActivityLauncher.openKidsScreenTime(context);
                }
                break;
            case R.id.relative_bed_time:
                if (1 == timerSettings.optJSONObject("timer").optInt("timeSwitch")) {
                    ReportHelper.sendPaymentReport(context, "bed time", "9");
                    // This compares the displayed text, so it relies on refreshTimerUi having
                    // shown the no-limit label for a "-1" time.
                    if (TextUtils.equals(bedTimeText.getText(), getString(R.string.time_no_limit))) {
                        showBedTimeDialog();
                    } else {
                        ActivityLauncher.openKidsBedTime(context);
                    }
                }
                break;
            case R.id.time_switch_icon:
                // Without a selected profile there is no profile settings entry to write.
                if (profileIndex == -1) {
                    break;
                }
                // The progress dialog stays up until the upload callback dismisses it on the UI
                // thread.
                DialogHelper.showProgress(context);
                int timeSwitch = timerSettings.optJSONObject("timer").optInt("timeSwitch");
                // The icon and rows change immediately, before the upload result is known. Turning
                // on also sets view restrictions to 1; turning off leaves them as they are.
                if (1 == timeSwitch) {
                    timeSwitch = 0;
                    timeSwitchIcon.setImageResource(R.drawable.icon_switch_off);
                    ReportHelper.sendPaymentReport(context, "timelimit off", "9");
                    setItemsEnabled(false);
                } else {
                    timeSwitch = 1;
                    kidsSettings.setViewRestrictions(1);
                    timeSwitchIcon.setImageResource(R.drawable.icon_switch_on);
                    ReportHelper.sendPaymentReport(context, "timelimit on", "9");
                    setItemsEnabled(true);
                }
                try {
                    timerSettings.optJSONObject("timer").put("timeSwitch", timeSwitch);
                } catch (JSONException e) {
                    Logger.error("JSONException");
                }
                // The edited JSON is serialized back into the profile settings and put at the same
                // index, so the list sent below carries the change.
                kidsProfileSettings.setSettings(timerSettings.toString());
                List<KidsSettingsProfileBean> beans = kidsSettings.getProfileSettings();
                beans.set(profileIndex, kidsProfileSettings);
                kidsSettings.setProfileSettings(beans);
                // Uploads both the view-restriction value and the whole profile-settings list, not
                // only this profile's entry.
                CloudDataManager.getInstance().uploadKidsSettings(context, new DataCallback<KidsSettingsProfileBean>() {
                    @Override
                    public void onKidsSettingsUploaded(boolean success, int target, List<KidsSettingsProfileBean> recordInfos) {
                        // The store is only updated on success. The progress dialog is dismissed
                        // and 12018 posted either way, on the UI thread, so the screen is redrawn
                        // from the store in both cases; a failure also shows the network error.
                        super.onKidsSettingsUploaded(success, target, recordInfos);
                        if (success) {
                            KidsSettingsStore.getInstance().applyViewRestrictions(target);
                            KidsSettingsStore.getInstance().applyProfileSettings(recordInfos);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogHelper.dismissDialog();
                                if (!success) {
                                    SnackbarHelper.getInstance().showErrorSnackbar(ManageKidProfileActivity.this, getString(R.string.kids_notifications_network_error));
                                }
                                EventBus.getDefault().post(new IntegerCodedValue(12018));
                            }
                        });
                    }
                }, kidsSettings.getViewRestrictions(), kidsSettings.getProfileSettings());

                break;
        }
    }
}

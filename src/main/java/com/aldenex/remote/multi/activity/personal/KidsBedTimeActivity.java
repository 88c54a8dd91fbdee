/*
 * Edits the sleep and wake times stored for the profile selected in KidsSettingsStore, then
 * uploads them with the rest of the kids settings. beforeInitView builds parallel label and value
 * lists of half-hour slots, reads the profile's settings JSON from the store and resolves the
 * stored times to list indices through loadTimes. initView then shows the matching labels and
 * wires the two pickers. Codes 12017 and 12016 arriving through EventBus carry an index, which
 * setSleepTime and setWakeTime apply. saveSettings writes both values into the timer object of
 * settingsJson, replaces this profile's entry in the shared settings list and uploads that list,
 * closing the screen on success.
 */
package com.aldenex.remote.multi.activity.personal;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.bean.account.KidsSettingsBean;
import com.aldenex.remote.multi.bean.account.KidsSettingsProfileBean;
import com.aldenex.remote.multi.bean.account.ProfileBean;

import app.dialog.IconMessageDialog;
import app.popup.StringListPopup;
import app.session.KidsSettingsStore;
import app.util.CollectionUtil;
import app.util.DialogHelper;
import app.util.LocaleChannels;
import app.util.Logger;
import app.util.SnackbarHelper;

import account.CloudDataManager;

import org.greenrobot.eventbus.EventBus;

import callback.DataCallback;

import util.coded.IntegerCodedValue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KidsBedTimeActivity extends BaseActivity {

    private TextView sleepLabelView;
    private TextView sleepTimeView;
    private TextView wakeLabelView;
    private TextView wakeTimeView;
    private TextView titleView;

    /**
     * Each tap that opens a popup builds a new one; the field keeps the latest so that a second
     * tap can dismiss the one showing.
     */
    private StringListPopup sleepPicker;
    private StringListPopup wakePicker;

    private Button saveButton;
    private ProfileBean profile;
    private KidsSettingsBean kidsSettings;
    private KidsSettingsProfileBean profileSettings;
    private JSONObject settingsJson;

    /**
     * Parallel lists of 49 entries. Index 0 holds a fixed label with value "-1". Then index 1+2h
     * is h:00 and 2+2h is h:30, for h from 0 to 23. So 21:00 sits at 43 and 08:00 at 17.
     */
    private ArrayList<String> timeLabels = new ArrayList<>();
    private ArrayList<String> timeValues = new ArrayList<>();
    /**
     * Indices into both lists; they stay -1 until loadTimes resolves them, and 0 selects the "-1"
     * entry.
     */
    private int sleepIndex = -1;
    private int wakeIndex = -1;
    /**
     * Labels of the current picks; initSleepPicker and initWakePicker look these up to find and
     * show the matching row.
     */
    private String sleepTime = "";
    private String wakeTime = "";
    /**
     * Position of the current profile in both the store's profile list and kidsSettings' profile
     * settings list, read once in beforeInitView.
     */
    private int profileIndex = -1;

    /**
     * Validates the two picks, writes their values into the timer object of settingsJson and
     * uploads all profile settings. Both indices must be in range for timeValues, and settingsJson
     * must hold a "timer" object, since optJSONObject returns null when the key is missing.
     */
    private void saveSettings() {
        String sleepVal = timeValues.get(sleepIndex);
        String wakeVal = timeValues.get(wakeIndex);
        // Equal sleep and wake values are rejected unless the index is 0. For example, 21:00 for
        // both (index 43 twice) shows the error and uploads nothing, while 0 for both passes with
        // "-1" twice.
        if (TextUtils.equals(sleepVal, wakeVal)
                && sleepIndex != 0
                && wakeIndex != 0) {
            SnackbarHelper.getInstance().showErrorSnackbar(this, getString(2131624204));
            return;
        }

        // This progress dialog is dismissed only inside the upload callback's UI runnable, after
        // either outcome.
        DialogHelper.showProgress(context);

        // A JSONException is only logged; the upload still goes ahead with whatever the timer
        // object holds.
        try {
            settingsJson.optJSONObject("timer").put("sleepTime", sleepVal);
            settingsJson.optJSONObject("timer").put("wakeTime", wakeVal);
        } catch (JSONException e) {
            Logger.error("JSONException");
        }

        // A profile with no saved settings gets a new entry keyed by the profile's role id, or an
        // empty id when no profile was loaded.
        if (profileSettings == null) {
            profileSettings = new KidsSettingsProfileBean();
            profileSettings.setProfileId(profile != null ? profile.getRoleId() : "");
        }
        profileSettings.setSettings(settingsJson.toString());
        List<KidsSettingsProfileBean> userProfs = kidsSettings.getProfileSettings();
        // Replaces this profile's slot in the list held by kidsSettings, so profileIndex must be
        // within that list; the upload sends the whole list, not just this entry.
        userProfs.set(profileIndex, profileSettings);
        kidsSettings.setProfileSettings(userProfs);
        // The callback receives a success flag, a code handed to applyViewRestrictions and the
        // returned profile settings; these reach KidsSettingsStore only on success.
        CloudDataManager.getInstance().uploadKidsSettings(context, new DataCallback<KidsSettingsProfileBean>() {

            @Override
            public void onKidsSettingsUploaded(boolean success, int wdirCode, List<KidsSettingsProfileBean> bodyObj) {
                super.onKidsSettingsUploaded(success, wdirCode, bodyObj);
                Logger.info("success == " + success);
                if (success) {
                    KidsSettingsStore.getInstance().applyViewRestrictions(wdirCode);
                    KidsSettingsStore.getInstance().applyProfileSettings(bodyObj);
                }

                // Recomputes indices and labels from settingsJson, which already holds the values
                // just sent, whether or not the upload succeeded.
                loadTimes();

                // After a success the screen closes and code 12018 is posted; a failure shows the
                // network error and leaves the screen open for another try.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissDialog();
                        if (!success) {
                            SnackbarHelper.getInstance().showErrorSnackbar(KidsBedTimeActivity.this, getString(R.string.kids_notifications_network_error));
                            return;
                        }
                        EventBus.getDefault().post(new IntegerCodedValue(12018));
                        finish();
                    }
                });

            }
        }, kidsSettings.getViewRestrictions(), kidsSettings.getProfileSettings());
    }

    /**
     * Resolves the stored sleepTime and wakeTime strings to indices in timeValues, then sets the
     * matching labels. Empty values default to 21:00 and 08:00.
     */
    private void loadTimes() {
        String sleep = settingsJson.optJSONObject("timer")
                .optString("sleepTime");
        String wake = settingsJson.optJSONObject("timer")
                .optString("wakeTime");

        if (TextUtils.isEmpty(sleep)) {
            sleep = "21:00";
        }

        if (TextUtils.isEmpty(wake)) {
            wake = "08:00";
        }

        // One "-1" is enough to move both picks to the first entry. A saved pair of "-1" and
        // "08:00" therefore reloads as 0 and 0.
        if (TextUtils.equals(sleep, "-1") || TextUtils.equals(wake, "-1")) {
            sleepIndex = 0;
            wakeIndex = 0;
        } else {

            // The match is on the exact string. "07:30" finds index 16, while "7:30" finds nothing
            // and leaves the index as it was; on the first load it is then still -1 and takes the
            // fallback below.
            int mSup = timeValues.size();
            for (int i = 0; i < mSup; i++) {
                if (TextUtils.equals(sleep, timeValues.get(i))) {
                    sleepIndex = i;
                    break;
                }
            }

            for (int i = 0; i < mSup; i++) {
                if (TextUtils.equals(wake, timeValues.get(i))) {
                    wakeIndex = i;
                    break;
                }
            }
        }

        // Fall back to the 21:00 entry
        if (sleepIndex == -1) {
            sleepIndex = 43;
        }

        sleepTime = timeLabels.get(sleepIndex);

        // Fall back to the 08:00 entry
        if (wakeIndex == -1) {
            wakeIndex = 17;
        }

        wakeTime = timeLabels.get(wakeIndex);
    }

    /**
     * Applies a sleep pick by index, as delivered with event code 12017. An index outside
     * timeLabels blanks the text and makes taps do nothing. Otherwise the label is shown, and a
     * tap opens a popup with that index preselected.
     */
    private void setSleepTime(final int index, final boolean needShowWarningMsg) {
        sleepIndex = index;

        if (CollectionUtil.isEmptyList(timeLabels) || timeLabels.size() <= index) {
            sleepTimeView.setText("");
            sleepTimeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } else {
            String time = timeLabels.get(index);
            if (!TextUtils.isEmpty(time)) {
                sleepTime = time;
            } else {
                sleepTime = "";
            }
            sleepTimeView.setText(sleepTime);
            sleepTimeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap while this popup is open only closes it.
                    if (sleepPicker != null && sleepPicker.isPopupShowing()) {
                        sleepPicker.dismiss();
                        return;
                    }

                    setSleepIcon(2131493102);
                    sleepPicker = new StringListPopup(context, timeLabels.size(),
                            1);
                    sleepPicker.setItemsWithSelection(timeLabels, index);
                    sleepPicker.setTargetView(sleepTimeView);
                    sleepPicker.showBelow(sleepTimeView);
                }
            });

            // Picking the first entry with needShowWarningMsg set asks for confirmation; the
            // dialog's own call passes false, so the dialog does not reopen.
            if (needShowWarningMsg && sleepIndex == 0) {
                showConfirmDialog(true);
            }
        }

        // Each call adds another watcher to the same view; every one of them only refreshes the
        // save button.
        sleepTimeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int cout, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int cout) {
                updateSaveButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sets up the sleep row from the sleepTime label that loadTimes computed, finding its index by
     * label text. Unlike the popup in setSleepTime, the one opened here has no preselected row.
     */
    private void initSleepPicker() {
        setSleepIcon(2131493099);
        sleepLabelView.setText(getResources().getString(2131624202));
        int stepCount = timeLabels.size();
        String timeStr;
        for (int i = 0; i < stepCount; i++) {
            timeStr = timeLabels.get(i);
            if (timeStr.equals(sleepTime)) {
                sleepIndex = i;
                sleepTimeView.setText(timeStr);
                break;
            }
        }

        sleepTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sleepPicker != null && sleepPicker.isPopupShowing()) {
                    sleepPicker.dismiss();
                    return;
                }

                setSleepIcon(2131493102);
                sleepPicker = new StringListPopup(context, timeLabels.size(),
                        1);
                sleepPicker.setItems(timeLabels);
                sleepPicker.setTargetView(sleepTimeView);
                sleepPicker.showBelow(sleepTimeView);
            }
        });

        sleepTimeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int cout, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int cout) {
                updateSaveButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Same steps as initSleepPicker, applied to the wake row and passing 2 instead of 1 as the
     * popup's third argument.
     */
    private void initWakePicker() {
        setWakeIcon(2131493099);
        wakeLabelView.setText(getResources().getString(2131624203));
        int stepCount = timeLabels.size();
        String timeStr;
        for (int i = 0; i < stepCount; i++) {
            timeStr = timeLabels.get(i);
            if (timeStr.equals(wakeTime)) {
                wakeIndex = i;
                wakeTimeView.setText(timeStr);
                break;
            }
        }

        wakeTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wakePicker != null && wakePicker.isPopupShowing()) {
                    wakePicker.dismiss();
                    return;
                }

                setWakeIcon(2131493102);
                wakePicker = new StringListPopup(context, timeLabels.size(),
                        2);
                wakePicker.setItems(timeLabels);
                wakePicker.setTargetView(wakeTimeView);
                wakePicker.showBelow(wakeTimeView);
            }
        });

        wakeTimeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int cout, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int cout) {
                updateSaveButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Mirror of setSleepTime for the wake row, driven by event code 12016. Picking index 0 with
     * the warning flag opens the dialog with isWake false, and its confirm then resets the sleep
     * row to 0.
     */
    private void setWakeTime(final int index, final boolean needShowWarningMsg) {
        wakeIndex = index;

        if (CollectionUtil.isEmptyList(timeLabels) || timeLabels.size() <= index) {
            wakeTimeView.setText("");
            wakeTimeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } else {
            String time = timeLabels.get(index);
            if (!TextUtils.isEmpty(time)) {
                wakeTime = time;
            } else {
                wakeTime = "";
            }
            wakeTimeView.setText(wakeTime);
            wakeTimeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (wakePicker != null && wakePicker.isPopupShowing()) {
                        wakePicker.dismiss();
                        return;
                    }

                    setWakeIcon(2131493102);
                    wakePicker = new StringListPopup(context, timeLabels.size(),
                            2);
                    wakePicker.setItemsWithSelection(timeLabels, index);
                    wakePicker.setTargetView(wakeTimeView);
                    wakePicker.showBelow(wakeTimeView);
                }
            });

            if (needShowWarningMsg && wakeIndex == 0) {
                showConfirmDialog(false);
            }
        }

        wakeTimeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int cout, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int cout) {
                updateSaveButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Save is enabled only while both rows show text, so a row blanked by an out-of-range index
     * disables it.
     */
    private void updateSaveButton() {
        if (TextUtils.isEmpty(sleepTimeView.getText().toString())
                || TextUtils.isEmpty(wakeTimeView.getText().toString())) {
            setSaveEnabled(false);
        } else {
            setSaveEnabled(true);
        }
    }

    /**
     * Domestic locales place the icon left of the text and others place it right, both at the
     * drawable's intrinsic bounds.
     */
    private void setSleepIcon(int resId) {
        if (LocaleChannels.isDomesticLocale()) {
            Drawable drawable = context.getDrawable(resId);
            sleepTimeView.setCompoundDrawablesWithIntrinsicBounds(drawable,
                    null, null, null);
        } else {
            Drawable drawable = context.getDrawable(resId);
            sleepTimeView.setCompoundDrawablesWithIntrinsicBounds(null,
                    null, drawable, null);
        }
    }

    private void setWakeIcon(int resId) {
        if (LocaleChannels.isDomesticLocale()) {
            Drawable drawable = context.getDrawable(resId);
            wakeTimeView.setCompoundDrawablesWithIntrinsicBounds(drawable,
                    null, null, null);
        } else {
            Drawable drawable = context.getDrawable(resId);
            wakeTimeView.setCompoundDrawablesWithIntrinsicBounds(null,
                    null, drawable, null);
        }
    }

    /**
     * Disabling only stops clicks and dims the button to 30% opacity; the button stays visible.
     */
    private void setSaveEnabled(boolean enabled) {
        saveButton.setClickable(enabled);
        saveButton.setAlpha(enabled ? 1.0f : 0.3f);
    }

    // On confirm, the other time is set to the first entry as well and the settings are saved.
    private void showConfirmDialog(final boolean isWake) {
        // isWake names the row to reset, not the one just picked, so a sleep pick of index 0 calls
        // this with true. If the user cancels, 0 stays on one row only, and a later save stores
        // "-1" beside a real time.
        final IconMessageDialog dialog = new IconMessageDialog(context);
        dialog.setData(
                getResources().getString(2131624206),
                getResources().getString(2131624207),
                true,
                getResources().getString(2131624192),
                getResources().getString(2131624363));
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isWake) {
                    // Passing false keeps this reset from opening the dialog again.
                    setWakeTime(0, false);
                } else {
                    setSleepTime(0, false);
                }
                // Both rows are now at 0, so the equal-value check in saveSettings passes and
                // "-1", "-1" is uploaded.
                saveSettings();
                dialog.dismiss();
            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Builds the time lists and loads the profile state. It must finish before initView, because
     * the pickers look up the labels that loadTimes sets.
     */
    @Override
    protected void beforeInitView() {
        super.beforeInitView();

        timeLabels.add(getString(2131623963));
        timeValues.add("-1");
        // Hours under 10 get a leading zero, so values read "09:30" and not "9:30"; stored strings
        // need that form to match.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                timeLabels.add("0" + i + ":00");
                timeLabels.add("0" + i + ":30");
                timeValues.add("0" + i + ":00");
                timeValues.add("0" + i + ":30");
            } else {
                timeLabels.add(i + ":00");
                timeLabels.add(i + ":30");
                timeValues.add(i + ":00");
                timeValues.add(i + ":30");
            }
        }

        // One store index selects both the profile and its settings entry, so the two store lists
        // must line up.
        profileIndex = KidsSettingsStore.getInstance().getCurrentIndex();
        profile = KidsSettingsStore.getInstance().getProfiles().get(profileIndex);
        kidsSettings = KidsSettingsStore.getInstance().getSettings();
        profileSettings = kidsSettings.getProfileSettings().get(profileIndex);
        // A profile without saved settings passes an empty string, and fillTimerDefaults returns
        // the JSON that loadTimes reads.
        settingsJson = KidsSettingsStore.getInstance().fillTimerDefaults(
                profileSettings != null ? profileSettings.getSettings() : "");

        loadTimes();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_kids_bed_time_layout);

        titleView = findViewById(R.id.kids_section_title_view);
        // The title is formatted with the "name" field of the profile's passback, or an empty
        // string when there is no profile or no passback.
        titleView.setText(getResources().getString(2131624021,
                (profile != null && profile.getPassback() != null) ?
                        profile.getPassback().optString("name") : ""));
        sleepLabelView = (TextView) findViewById(R.id.kids_bed_time_section_sleep_label_view);
        sleepTimeView = (TextView) findViewById(R.id.kids_bed_time_section_sleep_time_view);
        wakeLabelView = (TextView) findViewById(R.id.kids_bed_time_section_wake_label_view);
        wakeTimeView = (TextView) findViewById(R.id.kids_bed_time_section_wake_time_view);
        saveButton = (Button) findViewById(R.id.view_bottom_confirm_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSettings();
            }
        });

        // The pickers set the row text first, and updateSaveButton then reads it to set the
        // initial enabled state.
        initSleepPicker();
        initWakePicker();
        updateSaveButton();
        // Pairs with unregisterEventBus in onDestroy.
        registerEventBus();
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    /**
     * Code 10000 resets both row icons. Codes 12017 and 12016 carry a timeLabels index in the
     * event value for the sleep and wake rows, with the warning dialog enabled.
     */
    @Override
    public void onTypeEvent(IntegerCodedValue event) {
        switch (event.getCode()) {
            case 10000:
                setSleepIcon(2131493099);
                setWakeIcon(2131493099);
                break;
            case 12017:
                setSleepTime(event.getValue(), true);
                break;
            case 12016:
                setWakeTime(event.getValue(), true);
                break;
            default:
                break;
        }
    }

}

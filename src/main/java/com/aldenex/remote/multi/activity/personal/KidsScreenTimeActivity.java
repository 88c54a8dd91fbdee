/*
 * Edits the screen time value stored for the profile selected in KidsSettingsStore, then uploads
 * it with the other kids settings. beforeInitView builds picker labels from the store's low and
 * high time steps, loads the profile's settings JSON and, in loadScreenTime, maps the stored
 * seconds to a step index. initView shows the matching label, and code 12015 arriving through
 * EventBus carries a new index for setScreenTimeIndex. The save button converts the chosen step
 * from hours to seconds, writes it into the timer object and uploads the whole profile settings
 * list, closing the screen on success.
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

public class KidsScreenTimeActivity extends BaseActivity {

    private TextView screenTimeView;
    private TextView titleView;

    private StringListPopup screenTimePicker;

    private Button saveButton;
    private ProfileBean profile;
    private KidsSettingsBean kidsSettings;
    private KidsSettingsProfileBean profileSettings;
    private JSONObject settingsJson;

    /**
     * Index 0 is a fixed label, followed by one label per lowTimeSteps entry and then one per
     * highTimeSteps entry.
     */
    private ArrayList<String> timeLabels = new ArrayList<>();
    /**
     * This index is used for both timeLabels and KidsSettingsStore.allTimeSteps, so those two must
     * line up entry for entry; -1 means no step matched.
     */
    private int selScreenTimeIndex = -1;
    private String selScreenTimeLabel = "";
    private int profileIndex = -1;

    /**
     * Finds the step whose hour count times 3600 equals the stored screenTime seconds; a step of
     * "1.5" would match 5400. optLong gives 0 when the key is missing, and with no match the index
     * and label keep their earlier values.
     */
    private void loadScreenTime() {
        long seconds = this.settingsJson.optJSONObject("timer").
                optLong("screenTime");
        int mInf = KidsSettingsStore.allTimeSteps.length;
        for (int i = 0; i < mInf; i++) {
            // The product is truncated to a long before the comparison, and the first matching
            // step wins.
            if (seconds == (long) (60 * 60 * Float.parseFloat(KidsSettingsStore.allTimeSteps[i]))) {
                selScreenTimeIndex = i;
                break;
            }
        }

        if (selScreenTimeIndex != -1) {
            selScreenTimeLabel = timeLabels.get(selScreenTimeIndex);
        }
    }

    /**
     * Applies a pick from event code 12015. An index past timeLabels blanks the text and disables
     * taps. Otherwise the label is shown, and the next popup preselects that index.
     */
    private void setScreenTimeIndex(final int index) {
        selScreenTimeIndex = index;

        if (CollectionUtil.isEmptyList(timeLabels) || timeLabels.size() <= index) {
            screenTimeView.setText("");
            screenTimeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } else {
            String time = timeLabels.get(index);
            if (!TextUtils.isEmpty(time)) {
                selScreenTimeLabel = time;
            } else {
                selScreenTimeLabel = "";
            }
            screenTimeView.setText(selScreenTimeLabel);
            screenTimeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap while the popup is open only closes it.
                    if (screenTimePicker != null && screenTimePicker.isPopupShowing()) {
                        screenTimePicker.dismiss();
                        return;
                    }

                    setScreenTimeIcon(2131493102);
                    screenTimePicker = new StringListPopup(context, timeLabels.size(),
                            0);
                    screenTimePicker.setItemsWithSelection(timeLabels, index);
                    screenTimePicker.setTargetView(screenTimeView);
                    screenTimePicker.showBelow(screenTimeView);
                }
            });
        }

        // A new watcher is added on each call; each one only refreshes the save button.
        screenTimeView.addTextChangedListener(new TextWatcher() {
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
     * Shows the label that loadScreenTime found. If it matches no label, the index resets to -1
     * and the text is cleared, which leaves save disabled once updateSaveButton runs.
     */
    private void initScreenTimePicker() {
        setScreenTimeIcon(2131493099);
        int stepCount = timeLabels.size();
        String timeStr;
        boolean isExist = false;
        for (int i = 0; i < stepCount; i++) {
            timeStr = timeLabels.get(i);
            if (timeStr.equals(selScreenTimeLabel)) {
                selScreenTimeIndex = i;
                screenTimeView.setText(timeStr);
                isExist = true;
                break;
            }
        }

        if (!isExist) {
            selScreenTimeIndex = -1;
            screenTimeView.setText("");
        }

        screenTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (screenTimePicker != null && screenTimePicker.isPopupShowing()) {
                    screenTimePicker.dismiss();
                    return;
                }

                setScreenTimeIcon(2131493102);
                screenTimePicker = new StringListPopup(context, timeLabels.size(),
                        0);
                // No row is preselected here, unlike the popup built in setScreenTimeIndex.
                screenTimePicker.setItems(timeLabels);
                screenTimePicker.setTargetView(screenTimeView);
                screenTimePicker.showBelow(screenTimeView);
            }
        });

        screenTimeView.addTextChangedListener(new TextWatcher() {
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
     * Save is usable only while the row shows text.
     */
    private void updateSaveButton() {
        if (TextUtils.isEmpty(screenTimeView.getText().toString())) {
            setSaveEnabled(false);
        } else {
            setSaveEnabled(true);
        }
    }

    /**
     * Domestic locales put the icon left of the text and others put it right.
     */
    private void setScreenTimeIcon(int resId) {
        if (LocaleChannels.isDomesticLocale()) {
            Drawable drawable = context.getDrawable(resId);
            screenTimeView.setCompoundDrawablesWithIntrinsicBounds(drawable,
                    null, null, null);
        } else {
            Drawable drawable = context.getDrawable(resId);
            screenTimeView.setCompoundDrawablesWithIntrinsicBounds(null,
                    null, drawable, null);
        }
    }

    /**
     * Disabling only stops clicks and dims the button to 30% opacity.
     */
    private void setSaveEnabled(boolean enabled) {
        saveButton.setClickable(enabled);
        saveButton.setAlpha(enabled ? 1.0f : 0.3f);
    }

    @Override
    protected void beforeInitView() {
        super.beforeInitView();

        // Each label is the step text, a space and a unit word: the lowercased hour string for low
        // steps and the hours string for high steps.
        String hour = getString(2131624111).toLowerCase();
        String hours = getString(2131624189);

        timeLabels.add(getString(2131623963));
        for (int i = 0, infi = KidsSettingsStore.lowTimeSteps.length;
                i < infi; i++) {

            StringBuilder builder = new StringBuilder();
            builder.append(KidsSettingsStore.lowTimeSteps[i]).append(" ").append(hour);
            timeLabels.add(builder.toString());
        }

        for (int i = 0, infi = KidsSettingsStore.highTimeSteps.length;
                i < infi; i++) {
            StringBuilder builder = new StringBuilder();
            builder.append(KidsSettingsStore.highTimeSteps[i]).append(" ").append(hours);
            timeLabels.add(builder.toString());
        }

        // One store index selects both the profile and its settings entry.
        profileIndex = KidsSettingsStore.getInstance().getCurrentIndex();
        profile = KidsSettingsStore.getInstance().getProfiles().get(profileIndex);
        kidsSettings = KidsSettingsStore.getInstance().getSettings();
        profileSettings = kidsSettings.getProfileSettings().get(profileIndex);
        // An empty string is passed when the profile has no settings; loadScreenTime then reads
        // the timer object from the returned JSON.
        settingsJson = KidsSettingsStore.getInstance().fillTimerDefaults(
                profileSettings != null ? profileSettings.getSettings() : "");

        loadScreenTime();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_kids_screen_time_layout);

        titleView = findViewById(R.id.kids_section_title_view);
        // The title uses the passback "name", or an empty string when there is no profile or no
        // passback.
        titleView.setText(getResources().getString(2131624020,
                (profile != null && profile.getPassback() != null) ?
                        profile.getPassback().optString("name") : ""));
        screenTimeView = (TextView) findViewById(2131230940);

        saveButton = (Button) findViewById(R.id.view_bottom_confirm_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog stays up until the upload callback dismisses it on the UI
                // thread.
                DialogHelper.showProgress(context);

                // An index of -1 saves 0 seconds; otherwise the step in hours becomes seconds, so
                // "2" gives 7200.
                long seconds = 0;
                if (selScreenTimeIndex != -1) {
                    seconds = (long) (60 * 60 * Float.parseFloat(
                            KidsSettingsStore.allTimeSteps[selScreenTimeIndex]));
                }

                // A JSONException is only logged, and the upload continues.
                try {
                    settingsJson.optJSONObject(
                            "timer").put(
                            "screenTime", seconds);
                } catch (JSONException e) {
                    Logger.error("JSONException");
                }

                // A profile with no saved settings gets a new entry keyed by its role id, or an
                // empty id when no profile was loaded.
                if (profileSettings == null) {
                    profileSettings = new KidsSettingsProfileBean();
                    profileSettings.setProfileId(profile != null ? profile.getRoleId() : "");
                }
                profileSettings.setSettings(settingsJson.toString());
                // This profile's slot in the shared list is replaced, and the whole list is
                // uploaded together with the view restrictions.
                List<KidsSettingsProfileBean> userProfs = kidsSettings.getProfileSettings();
                userProfs.set(profileIndex, profileSettings);
                kidsSettings.setProfileSettings(userProfs);
                CloudDataManager.getInstance().uploadKidsSettings(context, new DataCallback<KidsSettingsProfileBean>() {
                    @Override
                    public void onKidsSettingsUploaded(boolean success, int wdirCode, List<KidsSettingsProfileBean> bodyObj) {
                        super.onKidsSettingsUploaded(success, wdirCode, bodyObj);
                        // The store is updated from the response only on success.
                        if (success) {
                            KidsSettingsStore.getInstance().applyViewRestrictions(wdirCode);
                            KidsSettingsStore.getInstance().applyProfileSettings(bodyObj);
                        }
                        // Reloads from the local settingsJson. After a success the screen closes
                        // and 12018 is posted; a failure shows the network error and leaves the
                        // screen open for another try.
                        loadScreenTime();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogHelper.dismissDialog();
                                if (!success) {
                                    SnackbarHelper.getInstance().showErrorSnackbar(KidsScreenTimeActivity.this, getString(R.string.kids_notifications_network_error));
                                    return;
                                }
                                EventBus.getDefault().post(new IntegerCodedValue(12018));
                                finish();
                            }
                        });

                    }
                }, kidsSettings.getViewRestrictions(), kidsSettings.getProfileSettings());
            }
        });

        // The picker fills the row text before updateSaveButton reads it to set the first enabled
        // state.
        initScreenTimePicker();
        updateSaveButton();
        registerEventBus();
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    /**
     * Code 10000 resets the row icon; 12015 carries a timeLabels index in the event value.
     */
    @Override
    public void onTypeEvent(IntegerCodedValue event) {
        switch (event.getCode()) {
            case 10000:
                setScreenTimeIcon(2131493099);
                break;
            case 12015:
                setScreenTimeIndex(event.getValue());
                break;
            default:
                break;
        }
    }

}

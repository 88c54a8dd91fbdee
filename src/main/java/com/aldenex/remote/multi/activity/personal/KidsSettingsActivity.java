/*
 * Shows the account's kids profiles and a switch that turns view restrictions on or off for them.
 * On start it asks the cloud for all roles and keeps those whose typeCode is "kidsrole". It then
 * fetches the stored kids settings and lays each profile's saved settings over a default timer,
 * saving the merged result and the profile list in the shared KidsSettingsStore singleton.
 * profileSettings and profileJsons mirror the store as index-aligned lists that loadLocalProfiles
 * rebuilds; the restriction toggle and the icon refresh read them. After each restriction upload
 * the screen reloads from the store, so the icon shows the stored state whether or not the upload
 * succeeded.
 */
package com.aldenex.remote.multi.activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsavo.baselibrary.view.CustomTitleView;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.bean.account.KidsSettingsBean;
import com.aldenex.remote.multi.bean.account.KidsSettingsProfileBean;
import com.aldenex.remote.multi.bean.account.ProfileBean;

import account.CloudDataManager;

import callback.DataCallback;
import app.dialog.DismissableLayoutDialog;
import app.list.ProfileAvatarAdapter;
import app.session.KidsSettingsStore;
import app.logreport.ReportHelper;
import app.util.DialogHelper;
import app.util.Logger;

import util.coded.IntegerCodedValue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KidsSettingsActivity extends BaseActivity {
    private CustomTitleView titleView;
    private RecyclerView profileList;
    private ProfileAvatarAdapter profileAdapter;
    /**
     * Index-aligned with profileJsons: loadLocalProfiles fills both from the store in the same
     * order, and the restriction click handler reads entry i of each together.
     */
    private List<KidsSettingsProfileBean> profileSettings = new ArrayList<>();
    /**
     * Parsed settings of each profile with timer defaults filled in; the restriction toggle edits
     * the timer objects held here directly before it uploads them.
     */
    private List<JSONObject> profileJsons = new ArrayList<>();
    private ImageView helpButton;
    private DismissableLayoutDialog helpDialog;
    private ImageView restrictionIcon;

    /**
     * Receives the account's roles from queryAllRoles. Only entries with typeCode "kidsrole"
     * become profiles, and an entry without recordInfo is still added, but with no role id, type
     * or passback set.
     */
    private DataCallback roleListener = new DataCallback(){
        @Override
        public void onRoles(boolean result, int status, int totalNum, JSONArray profileArr) {
            super.onRoles(result, status, totalNum, profileArr);
            // If the activity is closing when the response arrives, nothing is stored and the
            // progress dialog is not dismissed here.
            if(isFinishing()){
                return;
            }
            ArrayList<ProfileBean> profiles = new ArrayList<>();
            if(profileArr != null && profileArr.length() > 0){
                int profileCnt = profileArr.length();
                for(int i=0; i<profileCnt; i++){
                    try{
                        JSONObject profileJson = (JSONObject) profileArr.get(i);
                        if(profileJson != null && TextUtils.equals(profileJson.optString("typeCode"), "kidsrole")){
                            ProfileBean profile = new ProfileBean();
                            if(profileJson.optJSONObject("recordInfo") != null){
                                profile.setRoleId(profileJson.optString("uniqueId"));
                                profile.setTypeCode(profileJson.optString("typeCode"));
                                JSONObject passBackJson = profileJson.optJSONObject("recordInfo").optJSONObject("passback");
                                profile.setPassback(passBackJson);
                            }
                            profiles.add(profile);
                        }
                    }catch (JSONException e){
                        Logger.error("JSONException");
                    }
                }
            }
            if(profiles.size() > 0){
                loadProfiles(profiles);
            }else{
                // With no kids profiles, stored settings are cleared only when the query
                // succeeded, so a failed request keeps whatever the store already held.
                if(result){
                    KidsSettingsStore.getInstance().setSettings(null);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissDialog();
                    }
                });
            }
        }
    };

    /**
     * Builds one settings entry per profile, in profile order: the default timer, unless a stored
     * entry has the same profile id. Stored entries whose ids match no profile are dropped. The
     * merged result and the profiles go into the store before the local lists are rebuilt and the
     * list and icon are refreshed on the UI thread.
     */
    private void loadProfiles(ArrayList<ProfileBean> profiles){
        CloudDataManager.getInstance().queryKidsSettings(context, new DataCallback() {
            @Override
            public void onKidsSettings(boolean result, int status, KidsSettingsBean kidsSettings) {
                super.onKidsSettings(result, status, kidsSettings);

                List<KidsSettingsProfileBean> newProfileSettings = new ArrayList<>();
                List<JSONObject> newProfileJsons = new ArrayList<>();
                // A missing response is treated as an empty settings bean, so every profile gets
                // the defaults.
                if(null == kidsSettings) kidsSettings = new KidsSettingsBean();
                List<KidsSettingsProfileBean> dataSettings = new ArrayList<>();
                if(kidsSettings.getProfileSettings() != null){
                    dataSettings = kidsSettings.getProfileSettings();
                }

                int profileCnt = profiles.size();
                for(int i=0; i<profileCnt; i++){
                    KidsSettingsProfileBean profileSettingBean = new KidsSettingsProfileBean();
                    JSONObject settingsJson = null;
                    try{
                        // Default used when no stored entry matches; a profile with no saved
                        // settings ends up with timeSwitch 0 and the 08:00 to 21:00 window.
                        settingsJson = new JSONObject("{\"timer\":{\"screenTime\":3600,\"wakeTime\":\"08:00\",\"timeSwitch\":0,\"sleepTime\":\"21:00\"}}");
                    }catch (JSONException e){
                        Logger.error("JSONException");
                    }
                    ProfileBean profile = profiles.get(i);
                    String profileId = profile.getRoleId();
                    profileSettingBean.setProfileId(profileId);

                    // stored settings of the same profile replace the defaults
                    int dataSettingsCnt = dataSettings.size();
                    // If several stored entries carry this id, the last one in the list wins,
                    // because each match overwrites settingsJson.
                    for(int j=0; j<dataSettingsCnt; j++){
                        KidsSettingsProfileBean profileSettings = dataSettings.get(j);
                        if (profileSettings != null && TextUtils.equals(profileId, profileSettings.getProfileId())){
                            if(TextUtils.equals(profileId, profileSettings.getProfileId())){
                                settingsJson = KidsSettingsStore.getInstance().fillTimerDefaults(profileSettings.getSettings());
                            }
                        }
                    }
                    newProfileJsons.add(settingsJson);
                    // Only the string form is kept in the bean; loadLocalProfiles parses it again
                    // later.
                    profileSettingBean.setSettings(settingsJson != null ? settingsJson.toString() : "");
                    newProfileSettings.add(profileSettingBean);
                }
                kidsSettings.setProfileSettings(newProfileSettings);
                // Applied after merging so that, when view restrictions are 0, the saved timers
                // end up switched off even if the server copy had them on.
                kidsSettings = resetTimeSwitches(kidsSettings);
                KidsSettingsStore.getInstance().setSettings(kidsSettings);
                KidsSettingsStore.getInstance().setProfiles(profiles);

                // Rebuilds profileSettings and profileJsons from what was just stored, before the
                // UI runnable below calls updateRestrictionIcon, which reads them.
                loadLocalProfiles();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissDialog();
                        if (profiles != null && profiles.size() > 0) {
                            profileAdapter.setItems(profiles);
                        }
                        updateRestrictionIcon();
                    }
                });


            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Orientation 1 is LinearLayoutManager.VERTICAL, so the profiles stack from top to bottom.
        linearLayoutManager.setOrientation(1);
        profileList.setLayoutManager(linearLayoutManager);
        profileList.setAdapter(profileAdapter);
    }

    // without view restrictions every profile timer is switched off
    private KidsSettingsBean resetTimeSwitches(KidsSettingsBean settings){

        // Any non-zero value counts as restrictions on and leaves every timer unchanged. At 0,
        // each profile's timeSwitch is set in place, so a timer with timeSwitch 1 becomes
        // timeSwitch 0, and the same bean is returned.
        int viewRestriction = settings.getViewRestrictions();
        if(0 != viewRestriction){
            return settings;
        }

        List<KidsSettingsProfileBean> profileSettings = settings.getProfileSettings();
        int profileCnt = profileSettings.size();
        for(int i=0; i<profileCnt;i++){
            KidsSettingsProfileBean profileSetting = profileSettings.get(i);
            if(null != profileSetting){
                JSONObject settingsJson = null;
                try{
                    settingsJson = new JSONObject(profileSetting.getSettings());
                    JSONObject timerSettings = settingsJson.optJSONObject("timer");
                    timerSettings.put("timeSwitch", 0);
                }catch (JSONException e){
                    Logger.error("JSONException");
                }
                // If the stored string could not be parsed, the setting is replaced by an empty
                // string rather than kept.
                String settingsString = settingsJson != null ? settingsJson.toString() : "";
                profileSetting.setSettings(settingsString);
                profileSettings.set(i, profileSetting);
            }
        }
        settings.setProfileSettings(profileSettings);

        return settings;
    }

    /**
     * The role query's answer arrives in roleListener. An IntegerCodedValue with code 3003 is also
     * posted on the default EventBus for any subscriber.
     */
    private void requestProfiles(){
        CloudDataManager.getInstance().queryAllRoles(context, roleListener);
        IntegerCodedValue settingsEvent = new IntegerCodedValue(3003);
        org.greenrobot.eventbus.EventBus.getDefault().post(settingsEvent);
    }

    /**
     * Copies the store's profile settings into profileSettings and rebuilds profileJsons with
     * timer defaults filled in, one entry per setting, so the indexes match. Does nothing while
     * the store has no settings. A null list leaves profileJsons empty, and a null entry is parsed
     * from an empty string.
     */
    private void loadLocalProfiles(){
        if(KidsSettingsStore.getInstance().getSettings() == null){
            return;
        }
        profileSettings = KidsSettingsStore.getInstance().getSettings().getProfileSettings();
        profileJsons.clear();

        if(profileSettings != null && profileSettings.size() > 0){
            int profileCnt = profileSettings.size();
            for (int i=0; i<profileCnt; i++){
                KidsSettingsProfileBean profileSettingBean = profileSettings.get(i);
                String settings = profileSettingBean != null ? profileSettingBean.getSettings() : "";
                JSONObject settingsJson = KidsSettingsStore.getInstance().fillTimerDefaults(settings);
                profileJsons.add(settingsJson);
            }
        }
    }

  @Override
    protected void onDestroy() {
        // Pairs with registerEventBus in initView so that onTypeEvent stops being delivered once
        // the activity is destroyed.
        unregisterEventBus();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void beforeInitView() {
        super.beforeInitView();

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_kids_settings);

        titleView = findViewById(R.id.titleView);
        titleView.setContentTitle(getString(R.string.settings_kids_settings));

        profileList = findViewById(R.id.list_profiles);
        // Starts with no items; loadProfiles supplies them once the profiles arrive.
        profileAdapter = new ProfileAvatarAdapter(context, null);
        initRecyclerView();

        helpButton = findViewById(R.id.btn_help);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHelpDialog();
            }
        });
        restrictionIcon = findViewById(R.id.img_restriction_icon);
        // Runs before any data has loaded. With no stored settings the icon keeps its layout
        // state; otherwise the still-empty profileSettings hides it.
        updateRestrictionIcon();
        restrictionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs loaded settings and parsed profile JSON, since the off branch reads
                // profileJsons by the same index as profileSettings.
                if(KidsSettingsStore.getInstance().getSettings() == null || profileJsons == null || profileJsons.size() <= 0){
                    return;
                }
                DialogHelper.showProgress(context);
                // toggles view restrictions; switching them off also disables every profile timer
                int setting = 0;
                // Turning restrictions on uploads the current settings unchanged; only the off
                // branch builds a new list.
                List<KidsSettingsProfileBean> uploadSettings = profileSettings;
                int viewRestrictions = KidsSettingsStore.getInstance().getSettings().getViewRestrictions();
                // Only a stored value of 1 counts as on, and any other value is switched to 1 on
                // this tap. The icon changes at once, before the upload answers.
                if(1 == viewRestrictions){
                    restrictionIcon.setImageResource(R.drawable.icon_kids_settings_restriction_off_selected);
                    int profileCnt = profileSettings.size();
                    uploadSettings = new ArrayList<>();
                    for(int i=0; i<profileCnt; i++){
                        KidsSettingsProfileBean profileSettingBean = profileSettings.get(i);
                        try {
                            JSONObject timerSettings = profileJsons.get(i).optJSONObject("timer");
                            // Edits the cached JSON in place. If the upload fails,
                            // loadLocalProfiles in the callback rebuilds profileJsons from the
                            // store, and this change is dropped.
                            timerSettings.put("timeSwitch", 0);
                        }catch (JSONException e){
                            Logger.error("JSONException");
                        }
                        KidsSettingsProfileBean uploadBean = new KidsSettingsProfileBean();
                        uploadBean.setProfileId(profileSettingBean.getProfileId());
                        uploadBean.setSettings(profileJsons.get(i).toString());
                        uploadSettings.add(uploadBean);
                    }
                    ReportHelper.sendPaymentReport(context, "viewing off", "9");
                }else{
                    restrictionIcon.setImageResource(R.drawable.icon_kids_settings_restriction_on_selected);
                    setting = 1;
                    ReportHelper.sendPaymentReport(context, "viewing on", "9");
                }

                // The callback's setting argument shadows the local one, so the store receives the
                // value the callback reports.
                CloudDataManager.getInstance().uploadKidsSettings(context, new DataCallback<KidsSettingsProfileBean>() {
                    @Override
                    public void onKidsSettingsUploaded(boolean result, int setting, List<KidsSettingsProfileBean> profileSettings) {
                        super.onKidsSettingsUploaded(result, setting, profileSettings);
                        if(result){
                            KidsSettingsStore.getInstance().applyViewRestrictions(setting);
                            KidsSettingsStore.getInstance().applyProfileSettings(profileSettings);
                        }
                        // Runs whether or not the upload succeeded. After a failure the store
                        // still holds the old state, so reloading and refreshing puts back the
                        // icon that was set above.
                        loadLocalProfiles();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogHelper.dismissDialog();
                                updateRestrictionIcon();
                            }
                        });

                    }
                }, setting, uploadSettings);

            }
        });
        registerEventBus();
        DialogHelper.showProgress(context);
        requestProfiles();
    }

    @Override
    public void onTypeEvent(IntegerCodedValue event) {
        Logger.info("type == " + event.getCode());
        // Only code 12018 triggers a reload from the store; other codes are just logged.
        if(event.getCode() == 12018){
            loadLocalProfiles();
            updateRestrictionIcon();
        }
    }

    /**
     * Leaves the icon untouched while the store has no settings. With no profile settings it is
     * made INVISIBLE, which keeps its space in the layout.
     */
    private void updateRestrictionIcon(){
        if(KidsSettingsStore.getInstance().getSettings() == null){
            return;
        }
        if(profileSettings != null && profileSettings.size() > 0){
            restrictionIcon.setVisibility(View.VISIBLE);
            int viewRestrictions = KidsSettingsStore.getInstance().getSettings().getViewRestrictions();
            if(1 == viewRestrictions){
                restrictionIcon.setImageResource(R.drawable.icon_kids_settings_restriction_on_selected);
            }else{
                restrictionIcon.setImageResource(R.drawable.icon_kids_settings_restriction_off_selected);
            }
        }else{
            restrictionIcon.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Creates a new dialog on every tap, replacing the dialog previously held in the field.
     */
    private void showHelpDialog(){
        helpDialog = new DismissableLayoutDialog(context);
        helpDialog.show();
    }
}

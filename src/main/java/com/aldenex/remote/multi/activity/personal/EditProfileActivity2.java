/*
 * Edits the current role's display name and avatar. onStart reads two cached files on a pool
 * thread: ROLES_INFO_2401 with the role records and ROLE_INFOS_2401 with avatar settings. Back on
 * the UI thread it picks the role matching the stored "account_role_id" as currentProfile, builds
 * the avatar list for a horizontal carousel and queries role icons. Carousel snaps, centre
 * changes, adapter taps and the prev/next buttons all move selectedIndex, which save reads. Save
 * writes the stripped name and the chosen avatar into currentProfile's passback and uploads it;
 * events 1055 and 1056 reload parts of this state from the files.
 */
package com.aldenex.remote.multi.activity.personal;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import account.CloudDataManager;

import callback.DataCallback;

import carousel.CarouselSnapHelper;

import com.mig35.carousellayoutmanager.CarouselLayoutManager;
import com.mig35.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.mig35.carousellayoutmanager.CenterScrollListener;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.bean.RoleIconBean;
import com.aldenex.remote.multi.bean.SupportInfoBean;
import com.aldenex.remote.multi.bean.account.ProfileBean;

import app.common.AppInfo;

import util.coded.IntegerCodedValue;

import app.list.ProfileAdapter;

import app.common.JsonUtils;
import app.util2.ThreadPool;

import app.util.CollectionUtil;
import app.util.DialogHelper;
import app.util.FileUtil2;
import app.util.LocaleChannels;
import app.util.Logger;
import app.util.PrefsUtils;
import app.util.SnackbarHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileActivity2 extends BaseActivity {

    private RecyclerView roleList;
    private ProfileAdapter profileAdapter;
    private EditText nameInput;

    private Button saveButton;
    /**
     * Index into profiles that save reads; written by the centre-change, snap, adapter-select and
     * prev/next paths, and starts at 0.
     */
    private int selectedIndex = 0;
    /**
     * Null until applyProfiles runs; the prev/next buttons and save check it for emptiness before
     * indexing.
     */
    private List<ProfileBean> profiles;
    private ImageView prevButton;
    private ImageView nextButton;
    /**
     * Role record whose uniqueId equals the stored "account_role_id". It stays null when no record
     * matches, and save then closes the screen without uploading.
     */
    private ProfileBean currentProfile;
    /**
     * Shared by queryRoleIcons in loadRoles and uploadRole in save, so each override handles the
     * reply of one call.
     */
    private DataCallback roleCallback = new DataCallback() {

        // On success IntegerCodedValue(3000) is passed to EventBus.getDefault().post before finishing. On
        // failure the snackbar shows and the progress dialog from save is dismissed so the user
        // can retry.
        @Override
        public void onUploadRole(boolean result, int code) {
            super.onUploadRole(result, code);
            if (isFinishing()) {
                return;
            }
            if (result) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new IntegerCodedValue(3000));
                finish();
            }else {
                SnackbarHelper.getInstance().showErrorSnackbar(EditProfileActivity2.this, getResources().getString(2131624373));
                DialogHelper.dismissDialog();
            }
        }

        @Override
        public void onRoleIcons(boolean result, int code, JSONArray response) {
            // Only dismisses the progress dialog that loadRoles opened before queryRoleIcons; the
            // avatar list comes from the cached files.
            super.onRoleIcons(result, code, response);
            if (isFinishing()) {
                return;
            }
            DialogHelper.dismissDialog();

        }
    };

    /**
     * @Description: 去除特殊字符
     * @Param: [str]
     * @Return: java.lang.String
     */
    private String stripSpecialChars(String str) {
        // Although named regEx, the string is used as a plain set of characters: each one is
        // removed from str with a literal replace, so "Ann(1)!" becomes "Ann1". Repeated
        // characters in the set are harmless, and the result can be empty, which save checks.
        String regEx = "%\u2013`~!@#$^&*()=|{}\u2019:;\u2019,\\[\\].<>/?~\uff01@#\uffe5\u2026\u2026&*\uff08\uff09\u2014\u2014|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f";
        for (int i = 0; i < regEx.length(); i++) {
            str = str.replace(String.valueOf(regEx.charAt(i)), "");
        }
        return str;
    }

    /**
     * The first argument holds avatar settings and the second the role records. It returns early
     * when the settings are empty. The settings are read as a PageParamsFVBean; if that gives
     * null, they are read as a JSON array of records and each record's passback "avatar" becomes
     * one ProfileBean.
     */
    private void loadProfiles(String roleInfo, String rolesInfo) {
        if (TextUtils.isEmpty(roleInfo)) {
            return;
        }
        SupportInfoBean.PageParamsFVBean pageParams = JsonUtils.fromJson(roleInfo, SupportInfoBean.PageParamsFVBean.class);
        JSONArray roleObj = null;
        try {
            roleObj = new JSONArray(rolesInfo);
        } catch (JSONException e) {
            Logger.error("JSONException");
        }
        // The current role counts as a kids role when its record has recordInfo and typeCode
        // "kidsrole". The loop does not stop at a match, so the last matching record decides.
        boolean isKid = false;
        if (roleObj != null) {

            for (int i = 0, count = roleObj.length(); i < count; i++) {
                try {
                    JSONObject jsonObj = (JSONObject) roleObj.get(i);
                    if (jsonObj != null && jsonObj.optJSONObject("recordInfo") != null) {
                        if (TextUtils.equals(PrefsUtils.getString2(context, "account_role_id", ""), jsonObj.optString("uniqueId"))) {
                            isKid = TextUtils.equals(jsonObj.optString("typeCode"), "kidsrole");
                        }

                    }
                } catch (JSONException e) {
                    Logger.error("JSONException");
                }
            }
        }
        List<ProfileBean> list = new ArrayList<>();
        if (pageParams != null) {
            List<RoleIconBean> listIcons = pageParams.getRoleIcon();
            // Kids roles get a separate icon list in place of the default one.
            if (isKid) {
                listIcons = pageParams.getRoleIconForKids();
            }
            for (int i = 0, count = listIcons.size(); i < count; i++) {
                list.add(new ProfileBean(listIcons.get(i).getUrl()));
            }

        } else {

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(roleInfo);
            } catch (JSONException e) {
                Logger.error("JSONException");
            }
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0, count = jsonArray.length(); i < count; i++) {
                    JSONObject jsonObj = null;
                    try {
                        jsonObj = (JSONObject) jsonArray.get(i);
                    } catch (JSONException e) {
                        Logger.error("JSONException");
                    }
                    list.add(jsonObj != null ? new ProfileBean(jsonObj.optJSONObject("passback").optString("avatar")) : null);
                }
            }
        }

        // An empty result leaves the adapter and profiles as they were.
        if (!CollectionUtil.isEmptyList(list)) {
            applyProfiles(list);
        }
    }

    /**
     * Wires the carousel so the layout manager's centre item, the snap helper and adapter taps all
     * keep selectedIndex and the adapter's highlight in step. The state listener reads prevButton
     * and nextButton when it fires; initView calls this before those fields are assigned, so it
     * depends on that callback arriving after initView.
     */
    private void setupCarousel() {
        CarouselLayoutManager layoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL);
        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
        layoutManager.addOnItemSelectionListener(new CarouselLayoutManager.OnCenterItemSelectionListener() {

            @Override
            public void onCenterItemChanged(int position) {
                selectedIndex = position;
                profileAdapter.selectPosition(selectedIndex);
            }
        });

        roleList.setLayoutManager(layoutManager);
        roleList.addOnScrollListener(new CenterScrollListener());
        roleList.setHasFixedSize(true);
        CarouselSnapHelper.attach(new CarouselSnapHelper.CarouselSnapListener() {

            @Override
            public void onItemSnapped(RecyclerView recyclerView, CarouselLayoutManager layoutManager, View viewSnapped) {
                // The index comes from whichever child view the snap helper settled on, which can
                // differ from the last centre-change value.
                selectedIndex = roleList.getChildAdapterPosition(viewSnapped);
                profileAdapter.selectPosition(selectedIndex);
            }
        }, roleList, layoutManager);


        roleList.setAdapter(profileAdapter);

        profileAdapter.setSelectListener(new ProfileAdapter.SelectListener() {

            @Override
            public void onSelect(ProfileBean item, int position) {
                // A tap only scrolls; the centre and snap listeners then update the adapter's
                // highlight.
                selectedIndex = position;
                roleList.scrollToPosition(selectedIndex);
            }
        });
        profileAdapter.setStateListener(new ProfileAdapter.StateListener() {

            @Override
            public void onStateChanged(boolean hasPre, boolean hasNext) {
                prevButton.setVisibility(hasPre ? View.VISIBLE : View.GONE);
                nextButton.setVisibility(hasNext ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Keeps items as profiles and gives them to the adapter; the cast holds for the ArrayList
     * built in loadProfiles. The highlighted avatar is chosen by the stored "account_role_url".
     * The name input is reset to the stored "account_role_name", so a reload after event 1055
     * replaces any typed name.
     */
    private void applyProfiles(List<ProfileBean> items) {

        if (!CollectionUtil.isEmptyList(items)) {
            List<ProfileBean> roleItems = new ArrayList<>();
            profiles = items;
            profileAdapter.setItems((ArrayList<ProfileBean>) items);
            profileAdapter.selectByAvatar(PrefsUtils.getString2(context, "account_role_url", ""));
            nameInput.setText(PrefsUtils.getString2(context, "account_role_name", ""));
            updateSaveState();
        }
    }

    /**
     * File reads run on the pool thread and all view and adapter work is posted back with
     * runOnUiThread. Because onStart calls this, the whole load, progress dialog and icon query
     * repeat each time the screen returns to the foreground.
     */
    private void loadRoles() {

        ThreadPool.getInstance().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        FileUtil2.getInstance();
                        String roleInfo = FileUtil2.readFileToString(FileUtil2.getFilesFilePath(AppInfo.getInstance().getTopContext(), "ROLES_INFO_2401") + "/" + "ROLES_INFO_2401");
                        FileUtil2.getInstance();
                        String roleInfo2 = FileUtil2.readFileToString(FileUtil2.getFilesFilePath(AppInfo.getInstance().getTopContext(), "ROLE_INFOS_2401") + "/" + "ROLE_INFOS_2401");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (!TextUtils.isEmpty(roleInfo)) {
                                    JSONArray roleObj = null;
                                    try {
                                        roleObj = new JSONArray(roleInfo);
                                    } catch (JSONException e) {
                                        Logger.error("JSONException");
                                    }
                                    Logger.info("info == " + roleInfo);
                                    // find the profile of the currently active role
                                    if (roleObj != null && roleObj.length() > 0) {
                                        for (int i = 0, count = roleObj.length(); i < count; i++) {
                                            ProfileBean bean = new ProfileBean();
                                            JSONObject jsonObj = null;
                                            try {
                                                jsonObj = (JSONObject) roleObj.get(i);
                                            } catch (JSONException e) {
                                                Logger.error("JSONException");
                                            }
                                            if (jsonObj != null && jsonObj.optJSONObject("recordInfo") != null) {
                                                bean.setRoleId(jsonObj.optString("uniqueId"));
                                                bean.setTypeCode(jsonObj.optString("typeCode"));
                                                bean.setPassback(jsonObj.optJSONObject("recordInfo").optJSONObject("passback"));
                                            }
                                            // The first record whose uniqueId equals the stored
                                            // role id wins and the search stops there.
                                            if (TextUtils.equals(PrefsUtils.getString2(context, "account_role_id", ""), bean.getRoleId())) {
                                                currentProfile = bean;
                                                Logger.info("mProfileBean == " + currentProfile.toString() + ",roleId == " + PrefsUtils.getString2(context, "account_role_id", ""));
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Note the order: the ROLE_INFOS_2401 text is passed as avatar
                                // settings and the ROLES_INFO_2401 text as role records.
                                loadProfiles(roleInfo2, roleInfo);
                                // This dialog is dismissed by roleCallback.onRoleIcons or by event
                                // 1056.
                                DialogHelper.showProgressMessage(context, getString(R.string.loading));
                                CloudDataManager.getInstance().queryRoleIcons(context, roleCallback);
                                org.greenrobot.eventbus.EventBus.getDefault().post(new IntegerCodedValue(3003));
                            }
                        });

                    }
                }
        );


    }

    /**
     * The button is enabled for any non-empty text, even text made only of characters that
     * stripSpecialChars removes; save then returns without doing anything.
     */
    private void updateSaveState() {
        if (TextUtils.isEmpty(nameInput.getText())) {
            setSaveEnabled(false);
        } else {
            setSaveEnabled(true);

        }
    }

    /**
     * Disabled means not clickable and drawn at 30% opacity.
     */
    private void setSaveEnabled(boolean enable) {
        saveButton.setClickable(enable);
        saveButton.setAlpha(enable ? 1.0f : 0.3f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus at the end of initView.
        unregisterEventBus();
    }

    @Override
    protected void onStart() {
        super.onStart();

        loadRoles();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_edit_profile);

        roleList = (RecyclerView) findViewById(R.id.role_list);
        profileAdapter = new ProfileAdapter();
        setupCarousel();
        prevButton = (ImageView) findViewById(R.id.role_prev);
        nextButton = (ImageView) findViewById(R.id.role_next);
        // In the domestic locale the two arrow images are swapped between the buttons; the click
        // handlers stay the same.
        nextButton.setImageResource(LocaleChannels.isDomesticLocale() ? R.mipmap.international_prev_icon : R.mipmap.international_next_icon);
        prevButton.setImageResource(LocaleChannels.isDomesticLocale() ? R.mipmap.international_next_icon : R.mipmap.international_prev_icon);
        prevButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Steps from the adapter's highlighted position, not from selectedIndex. At the
                // first item 0 - 1 = -1 fails the check, so nothing happens.
                int index = profileAdapter.getSelectedPosition() - 1;
                if (index >= 0 && !CollectionUtil.isEmptyList(profiles) && index < profiles.size()) {
                    selectedIndex = index;
                    roleList.scrollToPosition(selectedIndex);
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // At the last item, with 5 profiles, 4 + 1 = 5 fails the size check, so nothing
                // happens.
                int index = profileAdapter.getSelectedPosition() + 1;
                if (index >= 0 && !CollectionUtil.isEmptyList(profiles) && index < profiles.size()) {
                    selectedIndex = index;
                    roleList.scrollToPosition(selectedIndex);
                }
            }
        });

        nameInput = (EditText) findViewById(R.id.role_name);
        // Only onTextChanged is used, so the save button follows each edit.
        nameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSaveState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        saveButton = (Button) findViewById(R.id.edit_save_button);
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString();
                name = stripSpecialChars(name);
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                if (CollectionUtil.isEmptyList(profiles)) {
                    return;
                }
                // Counts as unchanged when the stripped name equals the stored name and the
                // selected avatar equals the stored avatar URL. For example, stored "Ann" and
                // typed "Ann!" strip to the same name, so with the same avatar the screen just
                // closes without uploading.
                if (PrefsUtils.getString2(context, "account_role_name", "").equals(name) &&
                        profiles.get(selectedIndex).getPassback() != null && TextUtils.equals(PrefsUtils.getString2(context, "account_role_url", ""), profiles.get(selectedIndex).getPassback().optString("avatar"))) {
                    finish();
                    return;
                }
                // The new name and avatar are written into currentProfile's own passback object,
                // which is then uploaded with the stored role id and the record's typeCode.
                // roleCallback finishes on success or dismisses the dialog on failure.
                if (currentProfile != null && currentProfile.getPassback() != null) {
                    DialogHelper.showProgress(context);
                    try {
                        currentProfile.getPassback().put("name", name);
                        currentProfile.getPassback().put("avatar", profiles.get(selectedIndex).getPassback().optString("avatar"));
                    } catch (JSONException e) {
                        Logger.error("JSONException");
                    }
                    CloudDataManager.getInstance().uploadRole(context, PrefsUtils.getString2(context, "account_role_id", ""), currentProfile.getPassback(), currentProfile.getTypeCode(), roleCallback);
                } else {
                    finish();
                }

            }
        });
        // Registered last, after all views exist; onDestroy unregisters.
        registerEventBus();
    }


    /**
     * Code 1055 rebuilds the avatar list from the files, and 1056 re-picks currentProfile and
     * closes any progress dialog; other codes are only logged.
     */
    @Override
    public void onTypeEvent(IntegerCodedValue value) {

        Logger.info("type == " + value.getCode());

        switch (value.getCode()) {

            case 1055:

                ThreadPool.getInstance().execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                FileUtil2.getInstance();
                                String roleInfo = FileUtil2.readFileToString(FileUtil2.getFilesFilePath(AppInfo.getInstance().getTopContext(), "ROLES_INFO_2401") + "/" + "ROLES_INFO_2401");
                                FileUtil2.getInstance();
                                String roleInfo2 = FileUtil2.readFileToString(FileUtil2.getFilesFilePath(AppInfo.getInstance().getTopContext(), "ROLE_INFOS_2401") + "/" + "ROLE_INFOS_2401");

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // loadProfiles also returns on empty settings, so an empty
                                        // file leaves the current list untouched either way.
                                        if (!TextUtils.isEmpty(roleInfo2)) {
                                            loadProfiles(roleInfo2, roleInfo);
                                        }
                                    }
                                });

                            }
                        }
                );

                break;
            case 1056:
                ThreadPool.getInstance().execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                FileUtil2.getInstance();
                                String roleInfo = FileUtil2.readFileToString(FileUtil2.getFilesFilePath(AppInfo.getInstance().getTopContext(), "ROLES_INFO_2401") + "/" + "ROLES_INFO_2401");

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The dialog is dismissed even when the file is empty or
                                        // holds no matching role, and then currentProfile keeps
                                        // its earlier value.
                                        DialogHelper.dismissDialog();
                                        if (!TextUtils.isEmpty(roleInfo)) {
                                            JSONArray roleObj = null;
                                            try {
                                                roleObj = new JSONArray(roleInfo);
                                            } catch (JSONException e) {
                                                Logger.error("JSONException");
                                            }
                                            if (roleObj != null && roleObj.length() > 0) {
                                                for (int i = 0, count = roleObj.length(); i < count; i++) {
                                                    ProfileBean bean = new ProfileBean();
                                                    JSONObject jsonObj = null;
                                                    try {
                                                        jsonObj = (JSONObject) roleObj.get(i);
                                                    } catch (JSONException e) {
                                                        Logger.error("JSONException");
                                                    }
                                                    if (jsonObj != null && jsonObj.optJSONObject("recordInfo") != null) {
                                                        bean.setRoleId(jsonObj.optString("uniqueId"));
                                                        bean.setTypeCode(jsonObj.optString("typeCode"));
                                                        bean.setPassback(jsonObj.optJSONObject("recordInfo").optJSONObject("passback"));
                                                    }
                                                    if (TextUtils.equals(PrefsUtils.getString2(context, "account_role_id", ""), bean.getRoleId())) {
                                                        currentProfile = bean;
                                                        break;
                                                    }
                                                }
                                            }


                                        }
                                    }
                                });

                            }
                        }
                );
                break;

        }


    }
}

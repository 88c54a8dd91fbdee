/*
 * Builds the account tab. initViews binds its rows, onClick routes their taps, and refreshAll
 * redraws the header, name, profile rows, counters and payment row from stored preferences and
 * local files. Nearly all state lives in PrefsUtils keys such as account_token and
 * account_role_id, which the fragment only reads, apart from caching account_pay_support. The
 * current device picks the branch: no device, or one that passes isModelAtLeast60, takes the
 * role-based path, and any other device takes the plain login path. File reads run on ThreadPool
 * and their results are applied through postToUi, so view changes happen on the UI thread.
 */
package app.account;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.bean.MessageBean;
import com.aldenex.remote.multi.bean.account.ProfileBean;
import com.aldenex.remote.multi.bean.fav.FolderBean;
import com.aldenex.remote.multi.view.U6CustomSettingView;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;

import app.common.AppInfo;
import app.common.ImageLoader;
import app.devicesearch.DeviceSearchManager;
import app.logreport.ReportHelper;
import app.repository.LocalDataStore;
import app.repository.ResultCallback;
import app.util.CollectionUtil;
import app.util.DialogHelper;
import app.util.FileUtil2;
import app.util.Logger;
import app.util.PrefsUtils;
import app.util2.DeviceProfile;
import app.common.JsonUtils;
import app.util2.ThreadPool;

import account.ActivityLauncher;
import account.StateHolder;
import account.SubscriptionManager;

import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;

import org.greenrobot.eventbus.EventBus;
import base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Covers the account screen when no account_token is stored; refreshAll switches it between
     * VISIBLE and GONE.
     */
    private FrameLayout loginPromptLayout;
    private TextView titleText;
    private Button signInButton;
    private ImageView avatarView;
    /**
     * Made visible only on the role-based path of updateHeader.
     */
    private ImageView avatarBadge;
    private TextView userNameText;
    /**
     * Shown only on the role-based path, and only when the stored role list has two or more
     * entries.
     */
    private TextView switchProfileText;
    private U6CustomSettingView favoritesSetting;
    private U6CustomSettingView messagesSetting;
    private U6CustomSettingView paymentSetting;
    private U6CustomSettingView subscriptionsSetting;
    private U6CustomSettingView connectTvSetting;
    private U6CustomSettingView accountInfoSetting;
    /**
     * Shown only when some stored role has the typeCode kidsrole.
     */
    private U6CustomSettingView kidsRoleSetting;
    private U6CustomSettingView supportSetting;
    private Button signOutButton;

    @Override
    protected int getLayoutId() {
        return R.layout.account_fragment;
    }

    @Override
    protected void initViews(View view) {
        loginPromptLayout = view.findViewById(R.id.accountFragmentLoginPromptLayout);
        titleText = view.findViewById(R.id.textviewTitle);
        titleText.setText(getResources().getString(R.string.account));
        // Registering a listener makes the prompt layout clickable, so taps on it are consumed and
        // don't reach the rows underneath.
        loginPromptLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        signInButton = view.findViewById(R.id.makeSetupButton);
        // The label joins two string resources with " / ", so one button serves both sign-in and
        // sign-up.
        signInButton.setText(getString(R.string.signIn) + " / " + getString(R.string.signUp));
        signInButton.setOnClickListener(this);
        avatarView = view.findViewById(R.id.ivAvatar);
        avatarBadge = view.findViewById(R.id.ivAvatarKids);
        userNameText = view.findViewById(R.id.tvName);
        switchProfileText = view.findViewById(R.id.tvSwitchProfile);
        switchProfileText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        favoritesSetting = view.findViewById(R.id.favoritesSetting);
        messagesSetting = view.findViewById(R.id.messagesSetting);
        paymentSetting = view.findViewById(R.id.paymentSetting);
        subscriptionsSetting = view.findViewById(R.id.subscriptionsSetting);
        connectTvSetting = view.findViewById(R.id.connectTvSetting);
        accountInfoSetting = view.findViewById(R.id.accountInfoSetting);
        kidsRoleSetting = view.findViewById(R.id.kidsSetting);
        supportSetting = view.findViewById(R.id.supportSetting);
        signOutButton = view.findViewById(R.id.log_out_button);

        avatarView.setOnClickListener(this);
        switchProfileText.setOnClickListener(this);
        signOutButton.setOnClickListener(this);
        favoritesSetting.setOnClickListener(this);
        messagesSetting.setOnClickListener(this);
        paymentSetting.setOnClickListener(this);
        subscriptionsSetting.setOnClickListener(this);
        accountInfoSetting.setOnClickListener(this);
        kidsRoleSetting.setOnClickListener(this);
        connectTvSetting.setOnClickListener(this);
        supportSetting.setOnClickListener(this);

        // Runs last, after every field above is assigned, because refreshAll and its helpers touch
        // all of these views.
        refreshAll();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.makeSetupButton:
                // Sends the click report first, then opens the login screen with the flag set to
                // false.
                ReportHelper.sendAccountClickReport(rootView.getContext(), R.string.sign_in_up);
                ActivityLauncher.openLoginWithPassInfo(rootView.getContext(), false);
                break;
            case R.id.log_out_button:
                ReportHelper.sendPaymentReport(rootView.getContext(), "sign out", "5");
                // Nothing is cleared here; sign-out only posts the coded event 3002 on the
                // EventBus for a subscriber to act on.
                EventBus.getDefault().post(new IntegerCodedValue(3002));
                break;
            case R.id.ivAvatar:
                DeviceBean deviceBean = DeviceSearchManager.getInstance().getCurrentDevice();
                // Avatar taps do something only on the role-based path; on other devices this case
                // falls through to break.
                if (deviceBean == null || DeviceProfile.getInstance().isModelAtLeast60(deviceBean.getTransport_protocol())) {
                    // With no stored role id, the editor is not opened. A progress dialog is shown
                    // and event 3003 is posted instead. refreshAll later dismisses a dialog once
                    // account_role_url is set.
                    if (TextUtils.isEmpty(PrefsUtils.getString2(rootView.getContext(), "account_role_id", ""))) {
                        DialogHelper.showProgress(rootView.getContext());
                        EventBus.getDefault().post(new IntegerCodedValue(3003));
                    } else {
                        ActivityLauncher.openEditProfile(rootView.getContext());
                    }
                }
                break;
            case R.id.tvSwitchProfile:
                ReportHelper.sendPaymentReport(rootView.getContext(), "switch profile", "5");
                // Same role-id check as the avatar tap, but it is not gated by the current device.
                if (TextUtils.isEmpty(PrefsUtils.getString2(rootView.getContext(), "account_role_id", ""))) {
                    DialogHelper.showProgress(rootView.getContext());
                    EventBus.getDefault().post(new IntegerCodedValue(3003));
                } else {
                    ActivityLauncher.openSwitchProfile(rootView.getContext());
                }
                break;
            case R.id.favoritesSetting:
                ReportHelper.sendPaymentReport(rootView.getContext(), "favorites", "5");
                // Favorites opens no screen directly; it posts StringCodedValue 1058 for another
                // component to handle.
                EventBus.getDefault().post(new StringCodedValue(1058));
                break;
            case R.id.paymentSetting:
                ReportHelper.sendPaymentReport(rootView.getContext(), "payment", "5");
                // The payment page receives the stored account token, or an empty string when none
                // is saved.
                ActivityLauncher.openPaymentHtml(rootView.getContext(), PrefsUtils.getString2(rootView.getContext(), "account_token", ""));
                break;
            case R.id.messagesSetting:
                ReportHelper.sendPaymentReport(rootView.getContext(), "notification", "5");
                ActivityLauncher.openNotify(rootView.getContext());
                break;
            case R.id.subscriptionsSetting:
                // This case only sends the report; there is no navigation after it.
                ReportHelper.sendPaymentReport(rootView.getContext(), "subscriptions", "5");
                break;
            case R.id.connectTvSetting:
                ActivityLauncher.openScreensaver(rootView.getContext());
                break;
            case R.id.accountInfoSetting:
                ReportHelper.sendPaymentReport(rootView.getContext(), "account information", "5");
                ActivityLauncher.openAccountInfo(rootView.getContext());
                break;
            case R.id.supportSetting:
                ReportHelper.sendPaymentReport(rootView.getContext(), "support", "5");
                ActivityLauncher.openSupportScreen(rootView.getContext());
                break;
            case R.id.kidsSetting:
                // This report uses getContext() rather than the root view's context and passes the
                // code "9".
                ReportHelper.sendHomeTouchTextReport(getContext(), "9");
                ActivityLauncher.openKidsSettings(rootView.getContext());
                break;
            default:
                break;
        }
    }

    private void showLoginPrompt() {
        loginPromptLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the whole screen from stored state. It is called from initViews and is public so it
     * can be called again. It does nothing until rootView exists.
     */
    public void refreshAll() {
        if (rootView == null) {
            return;
        }
        String account_token = PrefsUtils.getString2(rootView.getContext(), "account_token", "");
        // An empty token means signed out: the prompt is shown and every row below keeps its
        // previous state, because the method returns here.
        if (TextUtils.isEmpty(account_token)) {
            showLoginPrompt();
            return;
        }
        loginPromptLayout.setVisibility(View.GONE);
        updateHeader();
        updateUserName();
        updateProfileVisibility();
        updateFavoritesCount();
        updateMessagesCount();
        // Closes a DialogHelper dialog, such as the progress dialog from onClick, but only once a
        // role avatar URL is stored and StateHolder is not enabled.
        if (!TextUtils.isEmpty(PrefsUtils.getString2(rootView.getContext(), "account_role_url", ""))
                && !StateHolder.getInstance().isEnabled()) {
            DialogHelper.dismissDialog();
        }
        updatePaymentVisibility();
        // These two rows are hidden on every refresh, even though updateMessagesCount above has
        // already started filling the message count.
        messagesSetting.setVisibility(View.GONE);
        subscriptionsSetting.setVisibility(View.GONE);
        // The connect-TV row follows the stored connect_tv_model flag, which defaults to false, so
        // the row is hidden.
        if (PrefsUtils.getBoolean2(rootView.getContext(), "connect_tv_model", false)) {
            connectTvSetting.setVisibility(View.VISIBLE);
        } else {
            connectTvSetting.setVisibility(View.GONE);
        }
    }

    /**
     * account_pay_support acts as a three-state cache: "-1" (the default) means unknown, "1" means
     * show the row and "0" means hide it.
     */
    private void updatePaymentVisibility() {
        String paySupport = PrefsUtils.getString2(getContext(), "account_pay_support", "-1");
        String registState = PrefsUtils.getString2(getContext(), "registState", "");
        // The server is asked only while the value is unknown and a registState is stored. For
        // example, "-1" with an empty registState skips the query and falls to the last branch,
        // which hides the row.
        if (paySupport.equals("-1") && !TextUtils.isEmpty(registState)) {
            SubscriptionManager.getInstance().checkPaySupport(getContext(), new SubscriptionManager.PaySupportCallback() {
                @Override
                public void onResult(boolean isSuccess, int state, boolean isSupport) {
                    Logger.info("IMPORTANT_HTTP_RESPONSE_INFOgetPaySupportApp: isSupport" + isSupport);
                    // On a failed check, nothing is cached and the row keeps its current
                    // visibility, so the next refresh asks again.
                    if (isSuccess) {
                        // Caching the answer as "1" or "0" means later refreshes take the cheap
                        // branches below without a network call.
                        PrefsUtils.putString(getContext(), "account_pay_support", isSupport ? "1" : "0");
                        if (isSupport) {
                            paymentSetting.setVisibility(View.VISIBLE);
                        } else {
                            paymentSetting.setVisibility(View.GONE);
                        }
                    }
                }
            }, registState);
        } else if (paySupport.equals("1")) {
            paymentSetting.setVisibility(View.VISIBLE);
        } else {
            paymentSetting.setVisibility(View.GONE);
        }
    }

    /**
     * Decides whether the switch-profile link and the kids row appear, using the role list saved
     * in a local file. On devices that don't take the role-based path, both are hidden at once.
     */
    private void updateProfileVisibility() {
        DeviceBean deviceBean = DeviceSearchManager.getInstance().getCurrentDevice();
        if (deviceBean == null || DeviceProfile.getInstance().isModelAtLeast60(deviceBean.getTransport_protocol())) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {

                    // The file is read on a pool thread so disk access stays off the UI thread.
                    String roleDirPath = FileUtil2.getFilesFilePath(AppInfo.getInstance().getTopContext(), "ROLES_INFO_2401");
                    final String rolesJson = FileUtil2.readFileToString(roleDirPath + "/" + "ROLES_INFO_2401");

                    // Parsing and all view changes happen in this posted runnable on the UI
                    // thread.
                    postToUi(new Runnable() {
                        @Override
                        public void run() {

                            List<ProfileBean> profileBeans = new ArrayList<>();
                            // A missing or empty file hides both the switch-profile link and the
                            // kids row.
                            if (TextUtils.isEmpty(rolesJson)) {
                                switchProfileText.setVisibility(View.GONE);
                                kidsRoleSetting.setVisibility(View.GONE);
                            } else {
                                JSONArray array = null;
                                // When the JSON can't be parsed, array stays null, the list below
                                // stays empty, and both views end up GONE.
                                try {
                                    array = new JSONArray(rolesJson);
                                } catch (JSONException e) {
                                    Logger.error("JSONException");
                                }
                                if (array != null && array.length() > 0) {
                                    int len = array.length();
                                    for (int i = 0; i < len; i++) {
                                        ProfileBean bean = new ProfileBean();
                                        JSONObject jsonObject = null;
                                        try {
                                            jsonObject = (JSONObject) array.get(i);
                                        } catch (JSONException e) {
                                            Logger.error("JSONException");
                                        }
                                        // An entry without recordInfo is still added as a blank
                                        // bean. It counts toward the two-profile threshold, but
                                        // its null typeCode can never match kidsrole.
                                        if (jsonObject != null
                                                && jsonObject.optJSONObject("recordInfo") != null) {
                                            bean.setRoleId(jsonObject.optString("uniqueId"));
                                            bean.setTypeCode(jsonObject.optString("typeCode"));
                                            bean.setPassback(
                                                    jsonObject
                                                            .optJSONObject("recordInfo")
                                                            .optJSONObject("passback"));
                                        }

                                        profileBeans.add(bean);
                                    }
                                }

                                // Example: a file with one role hides the link, and a file with
                                // two roles shows it.
                                if (CollectionUtil.isEmptyList(profileBeans)
                                        || profileBeans.size() == 1) {
                                    switchProfileText.setVisibility(View.GONE);
                                } else {
                                    switchProfileText.setVisibility(View.VISIBLE);
                                }
                                boolean hasKidRole = false;
                                if (profileBeans.size() > 0) {
                                    for (int i = 0, size = profileBeans.size(); i < size; i++) {
                                        ProfileBean profileBean = profileBeans.get(i);
                                        if (TextUtils.equals(
                                                profileBean.getTypeCode(), "kidsrole")) {
                                            hasKidRole = true;
                                            break;
                                        }
                                    }
                                }
                                kidsRoleSetting.setVisibility(hasKidRole ? View.VISIBLE : View.GONE);
                            }
                        }
                    });
                }
            });
        } else {
            // On this path the role file is not read at all.
            switchProfileText.setVisibility(View.GONE);
            kidsRoleSetting.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the avatar source by device. The role-based path shows the badge and loads
     * account_role_url; any other device hides the badge and loads account_header_url. Both pass
     * the same portrait drawable to the image loader.
     */
    public void updateHeader() {
        if (rootView == null) {
            return;
        }
        DeviceBean deviceBean = DeviceSearchManager.getInstance().getCurrentDevice();
        if (deviceBean == null || DeviceProfile.getInstance().isModelAtLeast60(deviceBean.getTransport_protocol())) {
            avatarBadge.setVisibility(View.VISIBLE);
            String headerAvatarUrl = PrefsUtils.getString2(rootView.getContext(), "account_role_url", "");
            ImageLoader.getInstance().loadCircleImage(rootView.getContext(), headerAvatarUrl, avatarView, R.drawable.ic_account_header_portrait);
        } else {
            avatarBadge.setVisibility(View.GONE);
            // Hides the profile rows as well, matching the else branch of updateProfileVisibility,
            // so the header path and the profile path agree.
            switchProfileText.setVisibility(View.GONE);
            kidsRoleSetting.setVisibility(View.GONE);
            String headerAvatarUrl = PrefsUtils.getString2(rootView.getContext(), "account_header_url", "");
            ImageLoader.getInstance().loadCircleImage(rootView.getContext(), headerAvatarUrl, avatarView, R.drawable.ic_account_header_portrait);
        }
    }

    public void updateUserName() {
        if (rootView == null) {
            return;
        }
        userNameText.setText(getDisplayName());
    }

    /**
     * On the role-based path, a stored role name wins. Without one, the name is first name plus
     * last name, falling back to loginName when there is no first name. For example, first_name
     * "X" and last_name "Y" give "X Y", and "X" with no last name gives "X". Other devices use
     * first_name alone, or loginName when that is empty. The result can be an empty string.
     */
    private String getDisplayName() {
        String userName = "";
        DeviceBean deviceBean = DeviceSearchManager.getInstance().getCurrentDevice();
        if (deviceBean == null || DeviceProfile.getInstance().isModelAtLeast60(deviceBean.getTransport_protocol())) {
            userName = PrefsUtils.getString2(rootView.getContext(), "account_role_name", "");
            if (TextUtils.isEmpty(userName)) {
                userName = PrefsUtils.getString2(rootView.getContext(), "loginName", "");
                String firstName = PrefsUtils.getString2(rootView.getContext(), "first_name", "");
                String lastName = PrefsUtils.getString2(rootView.getContext(), "last_name", "");
                if (!TextUtils.isEmpty(firstName)) {
                    userName = firstName + (TextUtils.isEmpty(lastName) ? "" : " " + lastName);
                }
            }
        } else {
            userName = PrefsUtils.getString2(rootView.getContext(), "loginName", "");
            String firstName = PrefsUtils.getString2(rootView.getContext(), "first_name", "");
            if (!TextUtils.isEmpty(firstName)) {
                userName = firstName;
            }
        }
        return userName;
    }

    /**
     * Shows how many folders are saved in the ROLE_DIRS file next to the favorites row. The file
     * is read on a pool thread and the result is applied on the UI thread.
     */
    public void updateFavoritesCount() {
        if (rootView == null) {
            return;
        }
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileUtil2.getInstance();
                String rolePath = FileUtil2.getFilesFilePath(
                        AppInfo.getInstance().getTopContext(), "ROLE_DIRS");

                final String rolesJson = FileUtil2.readFileToString(rolePath + "/" + "ROLE_DIRS");
                postToUi(new Runnable() {
                    @Override
                    public void run() {
                        List<FolderBean> folderBeans = new ArrayList<>();
                        // The count is the number of parsed folder entries; three folders, for
                        // example, display "3". A missing file, empty text, or an empty or null
                        // parsed list hides the value.
                        if (!TextUtils.isEmpty(rolesJson)) {
                            ArrayList<FolderBean> list =
                                    JsonUtils.fromJsonType(
                                            rolesJson,
                                            new TypeToken<List<FolderBean>>() {}.getType());
                            if (CollectionUtil.isEmptyList(list)) {
                                favoritesSetting.setValueVisible(false);
                            } else {
                                favoritesSetting.setValueVisible(true);
                                favoritesSetting.setTextNum(list.size() + "");
                            }
                        } else {
                            favoritesSetting.setValueVisible(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks LocalDataStore for messages, passing 0 as the first argument, and shows the returned
     * count on the messages row.
     */
    public void updateMessagesCount() {
        if (rootView == null) {
            return;
        }
        LocalDataStore.getInstance()
                .getMessagesByRead(
                        0,
                        new ResultCallback<List<MessageBean>>() {
                            @Override
                            public void onResult(final List<MessageBean> messages) {
                                // The callback's thread isn't fixed here, so the result is posted
                                // to the UI thread before any view is touched.
                                postToUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        postToUi(new Runnable() {
                                            @Override
                                            public void run() {
                                                Logger.info(
                                                        "result === "
                                                                + CollectionUtil.isEmptyList(
                                                                        messages));
                                                if (CollectionUtil.isEmptyList(messages)) {
                                                    messagesSetting.setValueVisible(false);
                                                } else {
                                                    messagesSetting.setValueVisible(true);
                                                    messagesSetting.setTextNum(
                                                            messages.size() + "");
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        });


        // This event is posted right after the query starts; it doesn't wait for the message
        // result.
        EventBus.getDefault().post(new StringCodedValue(1059));
    }
}

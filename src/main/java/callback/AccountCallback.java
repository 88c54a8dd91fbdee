package callback;

import android.content.Context;

import com.aldenex.remote.multi.bean.account.U6SmsBean;

import java.util.List;

/**
 * Replies of the account calls (AccountApi, CloudApi): each request reports through the one method
 * for its kind of result; a caller overrides only the ones it waits for.
 */
public abstract class AccountCallback {
    /** Sign-in result, with what names the request that asked for it. */
    public void onDispatch(Context context, boolean success, int errorCode, String token, int what, AccountCallback cb,
                           boolean isMobile, String loginNameExt, String mobileStateCode, String newPassword) {
    }

    /** Device serial result, with what names the request to go on with. */
    public void onDevSerial(Context context, String serial, boolean success, String errorDesc, int what, AccountCallback cb,
                            boolean isMobile, String loginNameExt, String mobileStateCode) {
    }

    public void onSuccess(String response) {
    }

    public void onError(int errorCode) {
    }

    public void onAccountState(boolean success, int errorCode) {
    }

    public void onAccountInfo(boolean success, int errorCode, int emailChecked) {
    }

    public void onActiveTime(boolean success, int period) {
    }

    public void onAnonymousSignIn(boolean success, int errorCode) {
    }

    public void onDeleteAccountWithPassword(boolean success, int errorCode) {
    }

    public void onCheckRegistration(boolean success, int errorCode, boolean registered, boolean passwordSet) {
    }

    public void onDeleteAccount(boolean success, int errorCode) {
    }

    public void onHeaderIcon(boolean success, int errorCode, String profile) {
    }

    public void onLoginByPassword(boolean success, int errorCode) {
    }

    public void onQueryAccount(boolean success, int errorCode) {
    }

    public void onRegister(boolean success, int errorCode) {
    }

    public void onResetPassword(boolean success, int errorCode) {
    }

    public void onSignInStatus(boolean success, int errorCode) {
    }

    public void onSignInStatusMessage(boolean success, int errorCode, String errorDesc) {
    }

    public void onSignOutResult(boolean success, int errorCode) {
    }

    public void onSmsSent(boolean success, int errorCode) {
    }

    public void onSupportedSms(boolean success, int errorCode, List<U6SmsBean.SmsListBean> smsList) {
    }

    public void onSwitchProfile(boolean success, int errorCode, String profileName) {
    }

    public void onUpdateName(boolean success, int errorCode) {
    }

    public void onVerifyBinding(boolean success, int errorCode) {
    }
}

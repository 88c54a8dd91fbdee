/*
 * Gathers the app's screen navigation into static helpers: each one takes a Context, returns at
 * once when it is null, builds an explicit or implicit Intent, attaches extras under string keys
 * the target screen reads, and starts it. Helpers that cast the Context to Activity call
 * startActivityForResult with a fixed request code, so their caller must be an Activity and must
 * match that code in onActivityResult. A few helpers do extra work first: posting an EventBus
 * event, choosing a search screen by the connected device, sending an app-store report, or storing
 * a list in a static field that the launched screen reads back through getFteAacrList.
 */
package account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.aldenex.remote.multi.PaymentHtmlActivity;
import com.aldenex.remote.multi.VidaaApplication;
import com.aldenex.remote.multi.activity.FavoriteActivity;
import com.aldenex.remote.multi.activity.FavoriteDirActivity;
import com.aldenex.remote.multi.activity.SearchActivity;
import com.aldenex.remote.multi.activity.SearchResultActivity;
import com.aldenex.remote.multi.activity.U6CreateDirActivity;
import com.aldenex.remote.multi.activity.U6DeviceActivity;
import com.aldenex.remote.multi.activity.U6FavDirRenameActivity;
import com.aldenex.remote.multi.activity.U6FteSecurityActivity;
import com.aldenex.remote.multi.activity.U6NeedHelpActivity;
import com.aldenex.remote.multi.activity.U6SecurityActivity;
import com.aldenex.remote.multi.activity.apps.AllAppActivity;
import com.aldenex.remote.multi.activity.apps.AppDetailActivity;
import com.aldenex.remote.multi.activity.apps.AppDetailImageActivity;
import com.aldenex.remote.multi.activity.apps.AppEditActivity;
import com.aldenex.remote.multi.activity.apps.AppSearchActivity;
import com.aldenex.remote.multi.activity.apps.AppSeeAllActivity;
import com.aldenex.remote.multi.activity.apps.AppStoreActivity;
import com.aldenex.remote.multi.activity.media.U6MusicActivity;
import com.aldenex.remote.multi.activity.media.PhotoAllActivity;
import com.aldenex.remote.multi.activity.media.VideoDirActivity;
import com.aldenex.remote.multi.activity.media.U6VideoPlayActivity;
import com.aldenex.remote.multi.activity.notification.NotifyActivity;
import com.aldenex.remote.multi.activity.notification.NotifyHtmlActivity;
import com.aldenex.remote.multi.activity.notification.NotifyPicActivity;
import com.aldenex.remote.multi.activity.personal.DeleteEmailActivity;
import com.aldenex.remote.multi.activity.personal.EditProfileActivity2;
import com.aldenex.remote.multi.activity.personal.ForgetActivity;
import com.aldenex.remote.multi.activity.personal.KidsBedTimeActivity;
import com.aldenex.remote.multi.activity.personal.KidsScreenTimeActivity;
import com.aldenex.remote.multi.activity.personal.KidsSettingsActivity;
import com.aldenex.remote.multi.activity.personal.KidsUsageAllContentActivity;
import com.aldenex.remote.multi.activity.personal.KidsUsageTimeActivity;
import com.aldenex.remote.multi.activity.personal.LogReportActivity;
import com.aldenex.remote.multi.activity.personal.ManageKidProfileActivity;
import com.aldenex.remote.multi.activity.personal.PrivacyActivity;
import com.aldenex.remote.multi.activity.personal.SourceLicenseActivity;
import com.aldenex.remote.multi.activity.personal.SupportActivity;
import com.aldenex.remote.multi.activity.personal.SwitchProfileActivity;
import com.aldenex.remote.multi.activity.personal.U6AccountInfoActivity;
import com.aldenex.remote.multi.activity.personal.U6ChangeNameActivity;
import com.aldenex.remote.multi.activity.personal.U6LoginActivity;
import com.aldenex.remote.multi.activity.personal.U6RegisterActivity;
import com.aldenex.remote.multi.activity.personal.U6VerifyActivity;
import com.aldenex.remote.multi.activity.personal.U6VerifyMobileActivity;
import com.aldenex.remote.multi.activity.remote.U6InputActivity;
import com.aldenex.remote.multi.activity.remote.U6RemoteActivity;
import com.aldenex.remote.multi.activity.remote.mouse.MouseActivity;
import com.aldenex.remote.multi.activity.screensaver.ScreensaverActivity;
import com.aldenex.remote.multi.activity.search.SearchSeeAllActivity;
import com.aldenex.remote.multi.activity.search.SearchStoreMainActivity;
import com.aldenex.remote.multi.activity.search.SearchStoreResultActivity;
import com.aldenex.remote.multi.mfte.activity.FTESet26CSPActivity;
import com.aldenex.remote.multi.mfte.activity.U6FTESet11Activity;
import com.aldenex.remote.multi.mfte.activity.U6FTESet12ImportSettingsActivity;
import com.aldenex.remote.multi.mfte.activity.U6FTESet12WifiActivity;
import com.aldenex.remote.multi.mfte.activity.U6FTESet21LocationActivity;
import com.aldenex.remote.multi.mfte.activity.U6FTESet22UlaAcrActivity;
import com.aldenex.remote.multi.mfte.activity.U6FTESet22UlaActivity;
import com.aldenex.remote.multi.mfte.activity.U6FTESet23LinkActivity;
import com.aldenex.remote.multi.mfte.activity.U6FTESet24VoiceActivity;
import com.aldenex.remote.multi.mfte.activity.U6FTESet25NameActivity;
import com.aldenex.remote.multi.mfte.activity.U6FTESet25NameCreateActivity;
import com.aldenex.remote.multi.mfte.activity.U6FTESet262GuideActivity;
import com.aldenex.remote.multi.mfte.activity.U6FTESet26FinishActivity;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.FteAacrBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import util.coded.IntegerCodedValue;
import app.common.AppInfo;
import app.util2.DeviceProfile;
import app.devicesearch.DeviceSearchManager;
import app.logreport.ReportHelper;
import app.session.SessionState;
import app.util.Logger;

/**
 * Has no instance state; the only shared state is the static list below, and every method is
 * static.
 */
public class ActivityLauncher {

    /**
     * Shared between openUlaAcr, which replaces it, and getFteAacrList, which hands it out; it
     * starts as an empty list, so a read before any openUlaAcr call gets an empty list rather than
     * null.
     */
    private static ArrayList<FteAacrBean> fteAacrList = new ArrayList<>();

    public static void openWifiSetup(Context activity, String func){
        // Every helper opens with this guard, so a null Context makes the call do nothing instead
        // of throwing.
        if(activity == null){
            return;
        }

        Intent intent = new Intent(activity, U6FTESet12WifiActivity.class);
        // "info" is the common key most screens here use for the caller's string argument.
        intent.putExtra("info", func);
        activity.startActivity(intent);
    }

    public static void openFavorites(Context activity, String func){
        if(activity == null){
            return;
        }

        Intent myIntent = new Intent(activity, FavoriteActivity.class);
        myIntent.putExtra("info", func);
        activity.startActivity(myIntent);
    }

    public static void openFavoriteDir(Context activity, String func){
        if(activity == null){
            return;
        }
        // The cast below means the Context must be an Activity; the result returns under request
        // code 10000, the same code openCreateDir uses, and the two zero arguments to
        // overridePendingTransition show the screen with no enter or exit animation.
        Intent myIntent = new Intent(activity, FavoriteDirActivity.class);
        myIntent.putExtra("info", func);
        ((Activity) activity).startActivityForResult(myIntent, 10000);
        ((Activity) activity).overridePendingTransition(0, 0);
    }

    public static void openFavDirRename(Context activity, String func){
        if(activity == null){
            return;
        }

        Intent myIntent = new Intent(activity, U6FavDirRenameActivity.class);
        myIntent.putExtra("info", func);
        activity.startActivity(myIntent);
    }

    public static void openKidsBedTime(Context activity){
        if(activity == null){
            return;
        }

        activity.startActivity(new Intent(activity, KidsBedTimeActivity.class));
    }

    public static void openKidsScreenTime(Context activity){
        if(activity == null){
            return;
        }

        activity.startActivity(new Intent(activity, KidsScreenTimeActivity.class));
    }

    public static void openKidsSettings(Context activity){
        if(activity == null){
            return;
        }

        activity.startActivity(new Intent(activity, KidsSettingsActivity.class));
    }

    public static void openKidsUsageAllContent(Context activity){
        if(activity == null){
            return;
        }

        activity.startActivity(new Intent(activity, KidsUsageAllContentActivity.class));
    }

    public static void openKidsUsageTime(Context activity){
        if(activity == null){
            return;
        }

        activity.startActivity(new Intent(activity, KidsUsageTimeActivity.class));
    }

    public static void openDeleteEmail(Context activity){
        if(activity == null){
            return;
        }

        // Needs an Activity Context for the cast; the result comes back under request code 1002.
        Intent myIntent = new Intent(activity, DeleteEmailActivity.class);
        ((Activity)activity).startActivityForResult(myIntent, 1002);
    }

    public static void openLogReport(Context activity){
        if(activity == null){
            return;
        }

        activity.startActivity(new Intent(activity, LogReportActivity.class));
    }

    public static void openLogin(Context activity, String func){
        if(activity == null){
            return;
        }

        // Opened for a result under request code 1005, the same code openLoginWithPassInfo uses,
        // so both return to the same branch of the caller's onActivityResult.
        Intent myIntent = new Intent(activity, U6LoginActivity.class);
        myIntent.putExtra("info", func);
        ((Activity)activity).startActivityForResult(myIntent, 1005);
    }

    public static void openLoginWithPassInfo(Context activity, boolean passInfo){
        if(activity == null){
            return;
        }

        Intent myIntent = new Intent(activity, U6LoginActivity.class);
        // Unlike openLogin, this sends a boolean under "passInfo" and no "info" string.
        myIntent.putExtra("passInfo", passInfo);
        ((Activity)activity).startActivityForResult(myIntent, 1005);
    }

    public static void openManageKidProfile(Context activity){
        if(activity == null){
            return;
        }

        activity.startActivity(new Intent(activity, ManageKidProfileActivity.class));
    }

    public static void openMouse(Context activity){
        if(activity == null){
            return;
        }

        // Posts the same coded value as openInput to the default EventBus, so subscribers are told
        // before the mouse screen is launched.
        EventBus.getDefault().post(new IntegerCodedValue(12012));
        Intent myIntent = new Intent(activity, MouseActivity.class);
        activity.startActivity(myIntent);
    }

    public static void openSupportWeb(Context activity){
        if(activity == null){
            return;
        }

        // An implicit view Intent with a web URI, so the system chooses the app that opens the
        // support page rather than a screen in this app.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse("https://www.support-portal.example/support");
        intent.setData(content_url);
        activity.startActivity(intent);
    }

    public static void openNotify(Context activity){
        if(activity == null){
            return;
        }

        activity.startActivity(new Intent(activity, NotifyActivity.class));
    }

    public static void openNotifyHtml(Context activity, String title, String url){
        if(activity == null){
            return;
        }

        Intent intent = new Intent();
        intent.setClass(activity, NotifyHtmlActivity.class);
        // The target reads the title and URL under these two keys; openNotifyPic uses the same
        // keys plus an orientation.
        intent.putExtra("notify_title", title);
        intent.putExtra("notify_url", url);
        activity.startActivity(intent);
    }

    public static void openNotifyPic(Context activity, String title, String url, int orientation){
        if(activity == null){
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, NotifyPicActivity.class);
        intent.putExtra("notify_title", title);
        intent.putExtra("notify_url", url);
        intent.putExtra("notify_orientation", orientation);
        // With FLAG_ACTIVITY_NEW_TASK the Context may be a non-Activity one such as the
        // application context; setFlags also replaces any flags set earlier on this Intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void openPaymentHtml(Context activity, String url){
        if(activity == null){
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, PaymentHtmlActivity.class);
        // The url argument is stored under the key "appToken", so the payment screen must read it
        // from that key.
        intent.putExtra("appToken", url);
        activity.startActivity(intent);
    }

    public static void openPrivacy(Context activity, boolean type){
        if(activity == null){
            return;
        }

        Intent intent = new Intent(activity, PrivacyActivity.class);
        // The boolean is passed through as "is_privacy_policy" and selects between the screen's
        // two modes.
        intent.putExtra("is_privacy_policy", type);
        activity.startActivity(intent);
    }

    public static void openSwitchProfile(Context activity){
        if(activity == null){
            return;
        }

        // Needs an Activity Context; the result returns under request code 1010.
        Intent intent = new Intent(activity, SwitchProfileActivity.class);
        ((Activity) activity).startActivityForResult(intent, 1010);
    }

    public static void openForget(Context activity, boolean forgetCode, boolean addEmail, String email){
        if(activity == null){
            return;
        }

        // All three arguments go in as extras, and the result returns under request code 1008.
        Intent intent = new Intent(activity, ForgetActivity.class);
        intent.putExtra("forget_code", forgetCode);
        intent.putExtra("add_email", addEmail);
        intent.putExtra("email_name", email);
        ((Activity) activity).startActivityForResult(intent, 1008);
    }

    public static void openScreensaver(Context activity){
        if(activity == null){
            return;
        }

        activity.startActivity(new Intent(activity, ScreensaverActivity.class));
    }

    public static void openSearch(Context activity){
        if(activity == null){
            return;
        }
        // The current device is refreshed on each call; the newer store search screen opens only
        // when a device exists and its transport protocol passes isModelAtLeast80, so with no
        // device connected currentDev is null and the older SearchActivity opens.
        DeviceBean currentDev =   DeviceSearchManager.getInstance().refreshCurrentDevice();
        if(currentDev != null && DeviceProfile.getInstance().isModelAtLeast80(currentDev.getTransport_protocol())){
            Intent intent = new Intent(activity, SearchStoreMainActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, SearchActivity.class);
            activity.startActivity(intent);
        }
    }

    public static void openSearchFromFavorite(Context activity, String id, String folderName){
        if(activity == null){
            return;
        }
        DeviceBean currentDev =   DeviceSearchManager.getInstance().refreshCurrentDevice();
        // Same device test as openSearch, so the favorites path reaches the same screen the plain
        // search would.
        if(currentDev != null && DeviceProfile.getInstance().isModelAtLeast80(currentDev.getTransport_protocol())){
            Intent intent = new Intent(activity, SearchStoreMainActivity.class);
            // Both branches attach the same three extras, so whichever screen opens learns it came
            // from favorites and which folder id and name it concerns.
            String info = "FROM_FAVORITE_ACTIVITY";
            intent.putExtra("info", info);
            intent.putExtra("folderId", id);
            intent.putExtra("folderName", folderName);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, SearchActivity.class);
            String info = "FROM_FAVORITE_ACTIVITY";
            intent.putExtra("info", info);
            intent.putExtra("folderId", id);
            intent.putExtra("folderName", folderName);
            activity.startActivity(intent);
        }
    }

    /**
     * Returns the stored list itself, not a copy: callers see whatever openUlaAcr last stored, and
     * changes they make show up for every other reader.
     */
    public static ArrayList<FteAacrBean> getFteAacrList() {
        return fteAacrList;
    }

    public static void openSearchResult(Context activity, String searchKey, String func, String id, String folderName){
        if(activity == null){
            return;
        }

        // Forwards the search key, caller info and folder id and name as four separate extras.
        Intent intent = new Intent(activity, SearchResultActivity.class);
        intent.putExtra("search_key", searchKey);
        intent.putExtra("info", func);
        intent.putExtra("folderId", id);
        intent.putExtra("folderName", folderName);
        activity.startActivity(intent);
    }

    /**
     * Only the activity is null-checked; intent is dereferenced by putExtra, so it must not be
     * null. It adds one boolean under key, sets resultCode with that intent, and finishes, so the
     * previous screen's onActivityResult receives both.
     */
    public static void setResultAndFinish(Activity activity, Intent intent, String key, int resultCode, boolean value){
        if(activity == null){
            return;
        }

        intent.putExtra(key, value);
        activity.setResult(resultCode, intent);
        activity.finish();
    }

    public static void openSearchSeeAll(Context activity, String key, boolean value){
        if(activity == null){
            return;
        }
        Intent intent = new Intent(activity, SearchSeeAllActivity.class);
        intent.putExtra("title", key);
        // The boolean is stored under "from", while the key argument becomes the screen's "title".
        intent.putExtra("from", value);
        activity.startActivity(intent);
    }

    public static void openAccountInfo(Context activity){
        if(activity == null){
            return;
        }

        // Needs an Activity Context; the result returns under request code 1007.
        Intent intent = new Intent(activity, U6AccountInfoActivity.class);
        ((Activity) activity).startActivityForResult(intent, 1007);
    }

    public static void openSearchStoreResult(Context activity, String func, String id, String folderName){
        if(activity == null){
            return;
        }

        // Same folder extras as openSearchResult but without a search key.
        Intent intent = new Intent(activity, SearchStoreResultActivity.class);
        intent.putExtra("info", func);
        intent.putExtra("folderId", id);
        intent.putExtra("folderName", folderName);
        activity.startActivity(intent);
    }

    public static void openAppDetail(Context activity){
        if(activity == null){
            return;
        }
        // Sends report type "2" with the token SessionState already holds; openAppStore generates
        // that token before its own report, so store and detail reports opened in that order share
        // one token.
        ReportHelper.sendAppStoreReport(activity, "2", SessionState.getInstance().getToken());
        activity.startActivity(new Intent(activity, AppDetailActivity.class));
    }

    public static void openWifiSettings(Context activity){
        if(activity == null){
            return;
        }

        // An implicit system action that opens the device's Wi-Fi settings, not a screen of this
        // app.
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    public static void openAppDetailImages(Context activity, ArrayList<String> list, int position){
        if(activity == null){
            return;
        }

        Intent intent = new Intent(activity, AppDetailImageActivity.class);
        // An ArrayList matches the Serializable overload of putExtra, so the target reads the list
        // with getSerializableExtra; position goes under its own key.
        intent.putExtra("info", list);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    public static void openSourceLicense(Context activity){
        if(activity == null){
            return;
        }

        activity.startActivity(new Intent(activity, SourceLicenseActivity.class));
    }

    public static void openAppStoreRate(Context activity){
        if(activity == null){
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Tries the Play Store app first by restricting the Intent to its package; resolveActivity
        // returns null when that app is missing or disabled, and the call then falls back to the
        // web page in openGooglePlayRate.
        intent.setData(Uri.parse("market://details?id=" + VidaaApplication.packageName));
        intent.setPackage("com.android.vending");
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            openGooglePlayRate(activity);
        }
    }

    public static void openSupportScreen(Context activity){
        if(activity == null){
            return;
        }

        activity.startActivity(new Intent(activity, SupportActivity.class));
    }

    public static void openAppSearch(Context activity){
        if(activity == null){
            return;
        }

        activity.startActivity(new Intent(activity, AppSearchActivity.class));
    }

    public static void openChangeName(Context activity){
        if(activity == null){
            return;
        }

        // Needs an Activity Context; the result returns under request code 1009.
        Intent intent = new Intent(activity, U6ChangeNameActivity.class);
        ((Activity) activity).startActivityForResult(intent, 1009);
    }

    public static void openAppSeeAll(Context activity, String key){
        if(activity == null){
            return;
        }

        Intent intent = new Intent(activity, AppSeeAllActivity.class);
        // The key argument is shown through the "title" extra.
        intent.putExtra("title", key);
        activity.startActivity(intent);
    }

    public static void openDevice(Context activity){
        if(activity == null){
            return;
        }

        activity.startActivity(new Intent(activity, U6DeviceActivity.class));
    }

    public static void openAppStore(Context activity) {
        if(activity == null){
            return;
        }
        // A fresh token is generated before the report, so this report of type "1" and any later
        // openAppDetail report of type "2" carry the same token.
        SessionState.getInstance().generateToken();

        ReportHelper.sendAppStoreReport(activity, "1", SessionState.getInstance().getToken());
        Intent intent = new Intent(activity, AppStoreActivity.class);
        activity.startActivity(intent);
    }

    public static void openDeviceWithInfo(Context activity, String func){
        if(activity == null){
            return;
        }

        Intent intent = new Intent(activity, U6DeviceActivity.class);
        // Same screen as openDevice, plus the caller's string under "info".
        intent.putExtra("info", func);
        activity.startActivity(intent);
    }

    /**
     * Called only as the fallback of openAppStoreRate; it opens the store listing as a web URL.
     */
    private static void openGooglePlayRate(Context activity) {
        if(activity == null){
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+ VidaaApplication.packageName));
        // When no app can handle the web URL, nothing is started and the case is only logged.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Logger.info("Rate NO BROWSER");
        }
    }

    public static void openFteSecurity(Context activity) {
        if(activity == null){
            return;
        }

        activity.startActivity(new Intent(activity, U6FteSecurityActivity.class));
    }

    public static void openCreateDir(Context activity, String func){
        if(activity == null){
            return;
        }

        // Needs an Activity Context; the result returns under request code 10000, shared with
        // openFavoriteDir.
        Intent myIntent = new Intent(activity, U6CreateDirActivity.class);
        myIntent.putExtra("info", func);
        ((Activity) activity).startActivityForResult(myIntent, 10000);
    }

    public static void openInput(Context activity, String func){
        if(activity == null){
            return;
        }

        // Posts the same coded value as openMouse, then switches AppInfo's debug setting on before
        // the input screen opens.
        EventBus.getDefault().post(new IntegerCodedValue(12012));
        AppInfo.getInstance().setDebug(true);
        Intent myIntent = new Intent(activity, U6InputActivity.class);
        // The text is passed as "input_text", not under the usual "info" key.
        myIntent.putExtra("input_text", func);
        activity.startActivity(myIntent);
    }

    public static void openAppEdit(Context activity){
        if(activity == null){
            return;
        }

        activity.startActivity(new Intent(activity, AppEditActivity.class));
    }

    public static void openMusic(Context activity){
        if(activity == null){
            return;
        }

        activity.startActivity(new Intent(activity, U6MusicActivity.class));
    }

    public static void openEditProfile(Context activity){
        if(activity == null){
            return;
        }

        // Needs an Activity Context; the result returns under request code 1011.
        Intent intent = new Intent(activity, EditProfileActivity2.class);
        ((Activity) activity).startActivityForResult(intent, 1011);
    }

    public static void openNeedHelp(Context activity){
        if(activity == null){
            return;
        }

        activity.startActivity(new Intent(activity, U6NeedHelpActivity.class));
    }

    public static void openUlaAcr(Context activity, ArrayList<Integer> list, ArrayList<FteAacrBean> aacrList, String ulaAcr){
        if(activity == null){
            return;
        }

        Intent myIntent = new Intent(activity, U6FTESet22UlaAcrActivity.class);
        // The integer list travels in the Intent, but aacrList does not: it is stored in the
        // static field, which the screen reads through getFteAacrList.
        myIntent.putExtra("info", list);
        // A null aacrList is replaced by a new empty list, so the static field never becomes null;
        // a non-null list is stored by reference, not copied.
        if (aacrList == null) {
            fteAacrList = new ArrayList<>();
        } else {
            fteAacrList = aacrList;
        }
        // The ulaAcr string becomes the screen's "title".
        myIntent.putExtra("title", ulaAcr);
        activity.startActivity(myIntent);
    }

    public static void openPhotoAll(Context activity){
        if(activity == null){
            return;
        }

        activity.startActivity(new Intent(activity, PhotoAllActivity.class));
    }

    public static void openCsp(Context activity, String func) {
        if(activity == null){
            return;
        }
        Intent intent = new Intent(activity, FTESet26CSPActivity.class);
        intent.putExtra("info", func);
        activity.startActivity(intent);
    }

    public static void openRegister(Context activity, String func) {
        if(activity == null){
            return;
        }

        // Needs an Activity Context; the result returns under request code 1006.
        Intent intent = new Intent(activity, U6RegisterActivity.class);
        intent.putExtra("info", func);
        ((Activity) activity).startActivityForResult(intent, 1006);
    }

    public static void openFteFinish(Context activity, String info){
        if(activity == null){
            return;
        }

        Intent myIntent = new Intent(activity, U6FTESet26FinishActivity.class);
        myIntent.putExtra("info", info);
        activity.startActivity(myIntent);
    }

    public static void openRemote(Context activity){
        if(activity == null){
            return;
        }

        Intent myIntent = new Intent(activity, U6RemoteActivity.class);
        activity.startActivity(myIntent);
    }

    public static void openFteGuide(Context activity, String func, boolean remote){
        if(activity == null){
            return;
        }

        Intent myIntent = new Intent(activity, U6FTESet262GuideActivity.class);
        myIntent.putExtra("info", func);
        // The boolean goes under "from" next to the usual "info" string.
        myIntent.putExtra("from", remote);
        activity.startActivity(myIntent);
    }

    public static void openSecurity(Context activity) {
        if(activity == null){
            return;
        }

        // The flag is set before the screen starts, so a repeated call cannot stack a second
        // security screen. The security screen clears it when it closes; while it is true, calls only
        // log.
        if(!TvStateManager.getInstance().isKeyboardVisible()) {
            TvStateManager.getInstance().setKeyboardVisible(true);
            activity.startActivity(new Intent(activity, U6SecurityActivity.class));
        } else {
            Logger.info("isAuthentication == " + TvStateManager.getInstance().isKeyboardVisible());
        }
    }

    public static void openImportSettings(Context activity, String func, String success){
        if(activity == null){
            return;
        }

        Intent intent = new Intent(activity, U6FTESet12ImportSettingsActivity.class);
        intent.putExtra("info", func);
        // The success string is passed under "content".
        intent.putExtra("content", success);
        activity.startActivity(intent);
    }

    public static void openVerify(Context activity, boolean func, boolean forEmail, boolean addInfo) {
        if(activity == null){
            return;
        }

        // forEmail picks the email or the mobile verify screen; both get the same three extras and
        // return under request code 1004, and forEmail is also sent so the opened screen knows
        // which case it serves.
        Intent intent = new Intent(activity, forEmail? U6VerifyActivity.class: U6VerifyMobileActivity.class);
        intent.putExtra("verify_code", func);
        intent.putExtra("verify_for_email", forEmail);
        intent.putExtra("verify_add_info", addInfo);
        ((Activity) activity).startActivityForResult(intent, 1004);
    }

    public static void openFteLink(Context activity, String func){
        if(activity == null){
            return;
        }

        Intent myIntent = new Intent(activity, U6FTESet23LinkActivity.class);
        myIntent.putExtra("info", func);
        activity.startActivity(myIntent);
    }

    public static void openVideoDir(Context activity){
        if(activity == null){
            return;
        }

        activity.startActivity(new Intent(activity, VideoDirActivity.class));
    }

    public static void openFteLocation(Context activity, String func){
        if(activity == null){
            return;
        }

        Intent myIntent = new Intent(activity, U6FTESet21LocationActivity.class);
        myIntent.putExtra("info", func);
        activity.startActivity(myIntent);
    }

    public static void openVideoPlay(Context activity, int position){
        if(activity == null){
            return;
        }

        // The extra is added before setClass; the order has no effect on the started screen.
        Intent intent = new Intent();
        intent.putExtra("position",position);
        intent.setClass(activity, U6VideoPlayActivity.class);
        activity.startActivity(intent);
    }

    public static void openFteName(Context activity, String func){
        if(activity == null){
            return;
        }

        Intent myIntent = new Intent(activity, U6FTESet25NameActivity.class);
        myIntent.putExtra("info", func);
        activity.startActivity(myIntent);
    }

    public static void openFteNameCreate(Context activity, String func){
        if(activity == null){
            return;
        }

        Intent myIntent = new Intent(activity, U6FTESet25NameCreateActivity.class);
        myIntent.putExtra("info", func);
        activity.startActivity(myIntent);
    }

    public static void openFteUla(Context activity, String func){
        if(activity == null){
            return;
        }

        Intent myIntent = new Intent(activity, U6FTESet22UlaActivity.class);
        myIntent.putExtra("info", func);
        activity.startActivity(myIntent);
    }

    public static void openFte11(Context activity){
        if(activity == null){
            return;
        }

        Intent myIntent = new Intent(activity, U6FTESet11Activity.class);
        activity.startActivity(myIntent);
    }

    public static void openFteVoice(Context activity, String func){
        if(activity == null){
            return;
        }

        Intent myIntent = new Intent(activity, U6FTESet24VoiceActivity.class);
        myIntent.putExtra("info", func);
        activity.startActivity(myIntent);
    }

    public static void openWifiImport(Context activity) {
        if(activity == null){
            return;
        }

        Intent intent = new Intent(activity, U6FTESet12WifiActivity.class);
        // Same screen as openWifiSetup, but with an empty "info" and "from" set to "import", which
        // openWifiSetup never sends, so the screen can tell the two entry paths apart.
        intent.putExtra("info", "");
        intent.putExtra("from", "import");
        activity.startActivity(intent);
    }

    /** Opens the dialer with the number filled in. */
    public static void callPhone(Context activity, String number) {
        if(activity == null){
            return;
        }

        // The number is appended to "tel:" as given, and ACTION_DIAL only fills in the dialer; the
        // user still places the call.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /** Opens a mail app with the address filled in. */
    public static void sendEmail(Context activity, String address) {
        if(activity == null){
            return;
        }

        // ACTION_SENDTO with a "mailto:" URI limits the choice to apps that handle email.
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
    }

    /** The older all-apps screen: the store's apps, or the TV's. */
    public static void openAllApps(Context activity, boolean networkApps) {
        if(activity == null){
            return;
        }

        Intent intent = new Intent(activity, AllAppActivity.class);
        // The boolean is passed as "is_network_all_app" and selects which of the two app lists the
        // screen shows.
        intent.putExtra("is_network_all_app", networkApps);
        activity.startActivity(intent);
    }
}

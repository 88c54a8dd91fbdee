/*
 * Turns app events into analytics reports. Each send helper packs its arguments into one report
 * bean, turning resource ids into English text or decimal strings as needed, and hands the bean to
 * sendReport. sendReport builds the dynamic request configuration from the bean's device fields,
 * the area code, the payload MD5 and the access token. It sends only when the log_report
 * preference is on and the bean carries a usable mdeviceid. The bean is flattened to a string map,
 * and its event code is split into type and position keys before the map goes to the reporter.
 */
package app.logreport;

import android.content.Context;
import android.text.TextUtils;

import com.ju.lib.datareport.ReportFacade;
import com.ju.lib.datareport.ReportManager;
import com.ju.lib.datareport.dynamic.DynamicConfigure;
import com.ju.lib.datareport.dynamic.DynamicRequestInfo;
import com.ixsavo.baselibrary.bean.LogReportBaseBean;
import com.ixsavo.baselibrary.bean.LogReportParam;
import com.ixsavo.baselibrary.bean.logreport.AccountClickReportBean;
import com.ixsavo.baselibrary.bean.logreport.AccountReportBean;
import com.ixsavo.baselibrary.bean.logreport.AppRuntimeLogReportBean;
import com.ixsavo.baselibrary.bean.logreport.AppStoreReportBean;
import com.ixsavo.baselibrary.bean.logreport.FavoriteReportBean;
import com.ixsavo.baselibrary.bean.logreport.HomeTouchBean;
import com.ixsavo.baselibrary.bean.logreport.NetLogReportBean;
import com.ixsavo.baselibrary.bean.logreport.PaymentReportBean;
import com.ixsavo.baselibrary.bean.logreport.PushReportBean;
import com.ixsavo.baselibrary.bean.logreport.RemoteReportBean;
import com.ixsavo.baselibrary.bean.logreport.SearchReportBaseBean;
import com.ixsavo.baselibrary.bean.logreport.SearchTouchReportBean;
import com.ixsavo.baselibrary.bean.logreport.TabLogReportBean;
import com.ixsavo.baselibrary.bean.logreport.VideoReportBean;

import api.Decoder;

import account.CloudApi;

import app.common.DomainManager;
import app.common.JsonUtils;

import app.util.LocaleUtils;
import app.util.Logger;
import app.util.PrefsUtils;

import java.util.HashMap;

public class ReportHelper {
    /**
     * Returns with only a log line when context is null. Otherwise DynamicRequestInfo and
     * DynamicConfigure are built before the switch check, so their lookups, including the access
     * token, run even when reporting is off.
     */
    public static void sendReport(Context context, LogReportBaseBean bean) {
        if (context == null) {
            Logger.info("mContext is null");
            return;
        }
        DynamicRequestInfo dynamicRequestInfo = new DynamicRequestInfo();
        dynamicRequestInfo.setDeviceId(bean.getDeviceid());
        dynamicRequestInfo.setDeviceMsg(bean.getDevicemsg());
        dynamicRequestInfo.setTvVersion(bean.getTvversion());
        dynamicRequestInfo.setBrand(bean.getBrand());
        dynamicRequestInfo.setOs("Linux");
        dynamicRequestInfo.setCapabilityCode(bean.getCapabilitycode());
        dynamicRequestInfo.setChipPlatform(bean.getChipplatform());
        dynamicRequestInfo.setZone(bean.getZone());
        dynamicRequestInfo.setAreaCode(LogReportParam.getInstance().getAreacode());
        dynamicRequestInfo.setMd5(DomainManager.getInstance(context).getPayloadMd5());
        dynamicRequestInfo.setAccessToken(CloudApi.getAccessToken(context));
        DynamicConfigure dynamicConfigure = new DynamicConfigure(dynamicRequestInfo, 1);
        // The preference defaults to false, so nothing is sent until log_report has been stored as
        // true.
        boolean logSwitch = PrefsUtils.getBoolean2(context, "log_report", false);
        if (logSwitch) {
            // An empty mdeviceid or the value "-1" stops the report here, after only a log line.
            if (TextUtils.isEmpty(bean.getMdeviceid()) || "-1".equals(bean.getMdeviceid())) {
                Logger.info("mdeviceid is not right :" + bean.getMdeviceid());
                return;
            }
            ReportManager reportManager = ReportManager.init(context, bean.getMdeviceid(), bean.getAppversioncode())
                    .setDynamicConfigure(dynamicConfigure);
            String appKey = Decoder.firstKey;
            ReportFacade reportFacade = reportManager.getReporter(appKey);
            Logger.info(bean.toString());
            // The bean is flattened into a string map, and eventcode is then split into its first
            // three characters and the rest; for example, 200000 gives eventType 200 and eventPos
            // 000.
            HashMap<String, String> params = JsonUtils.toHashMap(bean);
            // If eventcode is absent from the map, the next line throws a NullPointerException,
            // and a code shorter than three characters throws StringIndexOutOfBoundsException;
            // either way nothing is reported.
            String eventCodeObj = params.get("eventcode");
            String eventType = eventCodeObj.substring(0, 3);
            String eventPos = eventCodeObj.substring(3);
            params.put("eventType", eventType);
            params.put("eventPos", eventPos);
            params.put("appKey", appKey);
            reportFacade.report(params);
        } else {
            // The preference is read a second time only to put its value in the log text.
            Logger.info("u6 :,log switch = " + PrefsUtils.getBoolean2(context, "log_report", false)
            );
        }
    }

    /**
     * Each helper below wraps its arguments in one report bean and passes it to sendReport, so all
     * of them obey the same switch and mdeviceid checks.
     */
    public static void sendAppStoreReport(Context context, String pkg, String type) {
        AppStoreReportBean appStoreReportBean = new AppStoreReportBean(pkg, type);
        sendReport(context, appStoreReportBean);
    }
    /**
     * stringId is sent as its decimal text and is not resolved to a resource string.
     */
    public static void sendAppRuntimeReport(Context context,  int stringId) {
        AppRuntimeLogReportBean appRuntimeLogReportBean = new AppRuntimeLogReportBean(String.valueOf(stringId));
        sendReport(context, appRuntimeLogReportBean);
    }


    /**
     * The resource id is resolved through LocaleUtils.getEnglishString before it is stored.
     */
    public static void sendAccountClickReport(Context context, int stringId) {
        AccountClickReportBean accountClickReportBean = new AccountClickReportBean(LocaleUtils.getEnglishString(context, stringId));
        sendReport(context, accountClickReportBean);
    }
    public static void sendFavoriteReport(Context context, String toast, String type, String name, String uri,String packageno) {
        FavoriteReportBean favoriteReportBean = new FavoriteReportBean(toast, type, name, uri, packageno);
        sendReport(context, favoriteReportBean);
    }
    /**
     * Both stringId and position go through getEnglishString, so position is used as a resource
     * id, not as an index.
     */
    public static void sendHomeTouchReport(Context context, int stringId, int position) {
        HomeTouchBean homeTouchBean = new HomeTouchBean(LocaleUtils.getEnglishString(context, stringId), LocaleUtils.getEnglishString(context, position));
        sendReport(context, homeTouchBean);
    }

    public static void sendTabReport(Context context, String tabId, String name) {
        TabLogReportBean tabLogReportBean = new TabLogReportBean(tabId, name);
        sendReport(context, tabLogReportBean);
    }

    public static void sendHomeTouchTextReport(Context context, String name) {
        HomeTouchBean homeTouchBean = new HomeTouchBean(name);
        sendReport(context, homeTouchBean);
    }

    /**
     * An open switch sends eventcode 200000 and a closed one sends 204000, so sendReport reports
     * eventType 200 or 204, each with eventPos 000.
     */
    public static void sendEventSwitchReport(Context context, boolean isOpen) {
        LogReportBaseBean logReportBaseBean = new LogReportBaseBean();
        String eventCode;
        if(isOpen){
            eventCode="200000";
        }else{
            eventCode="204000";
        }
        logReportBaseBean.setEventcode(eventCode);
        sendReport(context, logReportBaseBean);
    }

    public static void sendNetReport(Context context, long time, int code) {
        // code and time are stored as decimal strings, with code passed first.
        NetLogReportBean netLogReportBean = new NetLogReportBean(String.valueOf(code), String.valueOf(time));
        sendReport(context, netLogReportBean);
    }

    public static void sendPushReport(Context context, String success) {
        PushReportBean pushReportBean = new PushReportBean(success);
        sendReport(context, pushReportBean);
    }

    public static void sendRemoteReport(Context context, String name) {
        RemoteReportBean remoteReportBean = new RemoteReportBean(name);
        sendReport(context, remoteReportBean);
    }

    public static void sendSearchReport(Context context, String times, int stringId) {
        // stringId becomes its decimal text through string concatenation.
        SearchReportBaseBean searchReportBaseBean = new SearchReportBaseBean(times, "" + stringId);
        sendReport(context, searchReportBaseBean);
    }

    public static void sendSearchTouchReport(Context context, String times, int stringIds, String types, String typeNames, String contentIds, String contentProviders, String contentNames,
                                             int stringIdPos, String numberPos, int positionRank) {

        // The three int arguments become decimal text, and the other arguments pass through
        // unchanged.
        SearchTouchReportBean searchTouchReportBean = new SearchTouchReportBean(times, "" + stringIds, types, typeNames, contentIds, contentProviders, contentNames, "" + stringIdPos, numberPos, "" + positionRank);
        sendReport(context, searchTouchReportBean);
    }

    public static void sendAccountReport(Context context, int stringId, int isLogin, String contentId) {
        // The label is resolved to English, and isLogin becomes its decimal text.
        AccountReportBean accountReportBean = new AccountReportBean(LocaleUtils.getEnglishString(context, stringId), isLogin + "", contentId);
        sendReport(context, accountReportBean);
    }

    public static void sendPaymentReport(Context context, String orderId, String productId) {

        PaymentReportBean paymentReportBean = new PaymentReportBean(orderId, productId);
        sendReport(context, paymentReportBean);
    }
    public static void sendVideoReport(Context context, String name, String type, String accesskey, String providerid, String contentid) {
        VideoReportBean videoReportBean = new VideoReportBean(name, type, accesskey, providerid, contentid);
        sendReport(context, videoReportBean);
    }


}

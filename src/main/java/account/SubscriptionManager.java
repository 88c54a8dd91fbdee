/*
 * Wraps two CloudApi requests, one for payment support and one for subscription plans, turning
 * each JSON reply into a call on a small result callback. A lazily created singleton holds the
 * instance.
 */
package account;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.netutil.ApiClient;
import app.util.Logger;
import app.common.JsonUtils;
import com.ixsavo.baselibrary.bean.structure.TileBean;
import com.aldenex.remote.multi.bean.subscription.PaySupportBean;
import com.aldenex.remote.multi.bean.subscription.ValidSubscriptionsBean;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SubscriptionManager {
    private Map<String, SoftReference<Bitmap>> bitmapCache;
    private static SubscriptionManager instance;
    private ArrayList<TileBean> tiles;

    public SubscriptionManager() {
        this.bitmapCache = new HashMap();
        this.tiles = new ArrayList<>();
    }

    /**
     * The check-and-create runs under the class lock, so only one instance is built even on
     * concurrent first calls.
     */
    public static SubscriptionManager getInstance() {
        synchronized (SubscriptionManager.class) {
            if (instance == null) {
                instance = new SubscriptionManager();
            }
        }
        return instance;
    }

    /**
     * Reports (true, 0, true) only when the reply parses, has code 0, message "SUCCESS" and
     * supportsPayment equal to 1; every other outcome, including a network error, reports (false,
     * 1, false). The cateCode is passed through to CloudApi.submitDeviceInfo.
     */
    public void checkPaySupport(Context context, PaySupportCallback callback, final String cateCode) {
        CloudApi.submitDeviceInfo(context, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int i) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFOgetPaySupportApp errorCode:" + i);
                callback.onResult(false, 1, false);
            }

            @Override
            public void onSuccess(String str) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFOgetPaySupportApp:" + str);
                PaySupportBean paySupportApp = JsonUtils.fromJson(str, PaySupportBean.class);
                if (paySupportApp == null || paySupportApp.getCode() != 0 || TextUtils.isEmpty(paySupportApp.getMsg()) || !paySupportApp.getMsg().equals("SUCCESS")) {
                    callback.onResult(false, 1, false);
                } else if (paySupportApp.getSupportsPayment() == 1) {
                    callback.onResult(true, 0, true);
                } else {
                    callback.onResult(false, 1, false);
                }
            }
        }, cateCode);
    }

    /**
     * The first callback argument is false only on a network error and true whenever a reply
     * arrived; the second is 0 with the parsed bean for a reply with code 0 and message "SUCCESS",
     * and 1 with null otherwise.
     */
    public void queryValidSubscriptions(Context context, String deviceId, String packageName, String pinType, final ValidSubscriptionsCallback callback) {
        CloudApi.queryVidaaPlan(context, deviceId, packageName, pinType, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int i) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFOgetValidSubscriptions errorCode:" + i);
                callback.onResult(false, 1, null);
            }

            @Override
            public void onSuccess(String str) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO getValidSubscriptions:" + str);
                ValidSubscriptionsBean playerByBeSubscribeId = JsonUtils.fromJson(str, ValidSubscriptionsBean.class);
                if (playerByBeSubscribeId == null || playerByBeSubscribeId.getCode() != 0 || !playerByBeSubscribeId.getMsg().equals("SUCCESS")) {
                    callback.onResult(true, 1, null);
                } else {
                    callback.onResult(true, 0, playerByBeSubscribeId);
                }
            }
        });
    }

    /**
     * Receives the support flag, a status code (0 for success, 1 otherwise) and the flag repeated,
     * as checkPaySupport passes them.
     */
    public interface PaySupportCallback {
        void onResult(boolean z, int i, boolean z2);
    }

    /**
     * Receives whether a reply arrived, a status code of 0 or 1, and the parsed bean, non-null
     * only for status 0.
     */
    public interface ValidSubscriptionsCallback {
        void onResult(boolean z, int i, ValidSubscriptionsBean validSubscriptionsBean);
    }
}

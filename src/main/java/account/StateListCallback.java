/*
 * Handles the all-areas response requested by StateListFetcher. A response whose status is SUCCESS
 * and whose payload is not empty is cached in preferences and leads on to
 * AccountApi.fetchSupportedSms; anything else reports failure through onSupportedSms.
 */
package account;

import app.common.JsonUtils;
import app.netutil.ApiClient;
import app.util.Logger;
import app.util.PrefsUtils;
import com.aldenex.remote.multi.bean.StateListBean;

class StateListCallback implements ApiClient.ResponseCallback {
    final StateListFetcher fetcher;

    StateListCallback(StateListFetcher fetcher2) {
        fetcher = fetcher2;
    }

    @Override
    public void onError(int i) {
        // Request errors report failure with code 1, whatever the received code was.
        fetcher.callback.onSupportedSms(false, 1, null);
    }

    @Override
    public void onSuccess(String str) {
        Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "getStateList:" + str);
        StateListBean stateListBean = JsonUtils.fromJson(str, StateListBean.class);
        if (stateListBean != null && stateListBean.getStatus() != null && stateListBean.getStatus().equals("SUCCESS")
                && stateListBean.getPayload() != null && stateListBean.getPayload().size() > 0) {
            // Setting this flag makes later CloudApi.getStateList calls skip the area request. The
            // raw response text is kept under state_list_string.
            PrefsUtils.putBoolean(fetcher.context, "state_list", true);
            PrefsUtils.putString(fetcher.context, "state_list_string", str);
            AccountApi.fetchSupportedSms(fetcher.context, fetcher.callback);
            return;
        }
        fetcher.callback.onSupportedSms(false, 1, null);
    }
}

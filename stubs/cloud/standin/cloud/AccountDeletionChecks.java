// Stand-in (test scope) for the cloud's checks before an account is deleted; not the real services.
package standin.cloud;

import com.google.gson.JsonObject;

import java.util.Map;

import signature.SignUtil;

/**
 * The two queries U6AccountInfoActivity makes before it offers to delete the account:
 * "has-valid-subscriptions" (SubscriptionManager.queryValidSubscriptions) answers that a token the
 * cloud issued has no valid subscription, as this stand-in takes no payments (see CloudReports);
 * "acc/acc/get_active_period" (AccountApi.queryActiveTime) gives period 0, as the stand-in keeps no
 * waiting period before a deletion.
 */
public class AccountDeletionChecks implements StandInCloud.Service {

    private final StandInCloud cloud;

    AccountDeletionChecks(StandInCloud cloud) {
        this.cloud = cloud;
    }

    @Override
    public String answer(String path, Map<String, String> p) {
        boolean signed = SignUtil.sign(p, SignUtil.getSignKey()).equals(p.get("sign"));
        if (path.endsWith("/globalpay/tvportal/subscription/has-valid-subscriptions")) {
            JsonObject o = new JsonObject();
            boolean known = signed && cloud.isTokenValid(p.get("token"));
            o.addProperty("code", known ? 0 : 1);
            o.addProperty("msg", known ? "SUCCESS" : "FAILED");
            o.addProperty("hasValidSubscription", false);
            return o.toString();
        }
        if (path.endsWith("/acc/acc/get_active_period")) {
            JsonObject o = new JsonObject();
            o.addProperty("resultCode", signed ? 0 : StandInCloud.ERR_SIGN);
            o.addProperty("errorCode", signed ? 0 : StandInCloud.ERR_SIGN);
            o.addProperty("period", 0);
            return o.toString();
        }
        return null;
    }
}

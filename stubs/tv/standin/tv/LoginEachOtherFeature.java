// Stand-in (test scope) for the TV's side of "login_each_other_info": signing the TV in to the phone's account.
package standin.tv;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.WeakHashMap;

import command.CommandTopics;
import standin.cloud.StandInCloud;

/**
 * The TV's part of app/session/LoginEachOtherHandler's exchange on "login_each_other_info"
 * (fields of the app's LoginEachOtherInfoBean): an "info" request is answered with whether the TV
 * is signed in, its country and device id; a "tv" message with mTvLogin true (sent once the cloud
 * signed the TV in to the phone's account) marks the TV signed in; on a "mobile" request a signed-in TV signs
 * the phone of mMobileDeviceId in to its account at the running stand-in cloud (whose get_signinfo then gives the
 * phone that account) and answers mMobileLogin = whether it did.
 */
public class LoginEachOtherFeature implements StandInTv.Feature {

    private static final String FUNCTION = "login_each_other_info";

    private final StandInTv tv;
    private volatile boolean signedIn;

    private static final Map<StandInTv, LoginEachOtherFeature> byTv = new WeakHashMap<>();

    public LoginEachOtherFeature(StandInTv tv) {
        this.tv = tv;
        synchronized (byTv) {
            byTv.put(tv, this);
        }
    }

    /** The feature of the given TV. */
    public static LoginEachOtherFeature of(StandInTv tv) {
        synchronized (byTv) {
            return byTv.get(tv);
        }
    }

    /** Whether a phone has signed this TV in to its account. */
    public boolean signedIn() {
        return signedIn;
    }

    @Override
    public boolean handle(String phone, String function, String payload) {
        if (!FUNCTION.equals(function)) {
            return false;
        }
        String type = StandInTv.field(payload, "mType");
        JsonObject reply = new JsonObject();
        reply.addProperty("mType", type);
        if ("info".equals(type)) {
            reply.addProperty("mTvLogin", signedIn);
            reply.addProperty("mTvCountry", StandInTv.field(tv.deviceInfoJson(), "country"));
            reply.addProperty("mTvDeviceId", StandInTv.field(tv.deviceInfoJson(), "uuid"));
        } else if ("tv".equals(type)) {
            signedIn = "true".equals(StandInTv.field(payload, "mTvLogin"));
            return true;
        } else if ("mobile".equals(type)) {
            // the TV signs the phone in to its own account at the cloud, from where the phone then takes it
            StandInCloud cloud = StandInCloud.running();
            reply.addProperty("mMobileLogin", signedIn && cloud != null
                    && cloud.signInDevice(StandInTv.field(tv.deviceInfoJson(), "uuid"), StandInTv.field(payload, "mMobileDeviceId")));
        } else {
            return true;
        }
        tv.publish(StandInTv.toPhone(CommandTopics.serviceBroadcastTopic(FUNCTION), phone), reply.toString());
        return true;
    }
}

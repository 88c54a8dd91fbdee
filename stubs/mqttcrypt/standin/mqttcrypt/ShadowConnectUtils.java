package standin.mqttcrypt;

import com.aldenex.remote.multicomm.sdk.ConnectUtils;
import com.aldenex.remote.multicomm.sdk.bean.ConnectAccountBean;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native mqttcrypt library behind ConnectUtils, which does not exist here: a Robolectric
 * shadow that loads no library and holds no secret. Every string it gives is empty (the project's own key
 * stores in res/raw have empty passwords), and the MQTT login is made from the caller's own arguments: the client
 * id joins the phone's id, the TV's brand and the client's name, so the main and the voice client differ.
 */
@Implements(ConnectUtils.class)
public class ShadowConnectUtils {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String getInfo(String paramString) {
        return "";
    }

    @Implementation
    protected static String getUserName() {
        return "";
    }

    @Implementation
    protected static String getUserPass() {
        return "";
    }

    @Implementation
    protected static String getSalt() {
        return "";
    }

    @Implementation
    protected static String getNewClientP12Password() {
        return "";
    }

    @Implementation
    protected static String getNewClientKeyPassword() {
        return "";
    }

    @Implementation
    protected static String getClientKeyPass() {
        return "";
    }

    @Implementation
    protected static ConnectAccountBean getConnectUser(String requestId, String reservation, String userId, String xId, int appVersion) {
        return new ConnectAccountBean(requestId + "$" + reservation + "$" + userId, userId, reservation + xId + appVersion);
    }

    @Implementation
    protected static ConnectAccountBean getConnectUserVidaaApp(String requestId, String userId, String timestamp, long xId, int appVersion) {
        return new ConnectAccountBean(requestId + "$" + userId + "$" + timestamp, userId, timestamp + xId + appVersion);
    }
}

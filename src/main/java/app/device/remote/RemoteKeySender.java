/*
 * Sends remote-control input to the connected TV through SdkMqttPublishManager: key codes, mouse
 * commands, power, and the requests made after connecting. Mouse offsets become relative-move
 * strings made of REL_ followed by four-digit lowercase hex values, with negative offsets written
 * as 16-bit two's complement. initDeviceMsg copies the connected device's details into CloudApi
 * before requesting capability, the source list and the app version.
 */
package app.device.remote;

import android.text.TextUtils;

import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;

import app.util.Logger;

import account.CloudApi;

public class RemoteKeySender {

    /**
     * Created on the first getInstance call, inside a block locked on the class.
     */
    private static RemoteKeySender instance;

    public RemoteKeySender() {

    }

    public static RemoteKeySender getInstance() {
        synchronized (RemoteKeySender.class) {
            if (instance == null) {
                instance = new RemoteKeySender();
            }
        }

        return instance;
    }

    public void sendKey2(String code) {
        SdkMqttPublishManager.getInstance().sendKey(code);
    }

    public void sendMouseCmd2(String cmd) {
        SdkMqttPublishManager.getInstance().sendMouseCmd(cmd);
    }

    public void sendSingleMouse(int yOffset) {
        sendMouseCmd2(buildSingleRelCode(yOffset));
    }

    public void sendMouseMove(int xOffset, int yOffset) {
        sendMouseCmd2(buildPairRelCode(xOffset, yOffset));
    }

    public void sendPower2() {
        SdkMqttPublishManager.getInstance().sendPower();
    }

    public void initDeviceMsg() {
        DeviceBean deviceBean = SdkManager.getInstance().getConnectedDevice();
        if (deviceBean != null) {
            // Each field is copied only when non-empty, so earlier CloudApi values survive gaps in
            // the device record.
            if (!TextUtils.isEmpty(deviceBean.getCountry())) {
                CloudApi.locale = deviceBean.getCountry();
            }

            if (!TextUtils.isEmpty(deviceBean.getModel_name())) {
                CloudApi.model = deviceBean.getModel_name();
            }

            if (!TextUtils.isEmpty(deviceBean.getLanguage())) {
                CloudApi.defaultLanguage = deviceBean.getLanguage();
            }

            if (!TextUtils.isEmpty(deviceBean.getTv_version())) {
                CloudApi.remark = deviceBean.getTv_version();
            }
        }

        Logger.info("devcapability initDeviceMsg === " + CloudApi.model);
        SdkMqttPublishManager.getInstance().initCapability();
        SdkMqttPublishManager.getInstance().getSourceList();
        SdkMqttPublishManager.getInstance().getAppVersion();
    }


    private String buildSingleRelCode(int code) {
        // Masking keeps the low 16 bits, so a negative offset becomes its two's complement: -5
        // becomes 0xfffb and gives "REL_fffb".
        int value = (code & 0x0000FFFF);
        String hexValue = Integer.toHexString(value);
        StringBuilder valueBuilder = new StringBuilder();
        int valueLen = hexValue.length();
        // Left-pads to four hex digits, so an offset of 20 becomes "0014".
        for (int i = 0; i < 4 - valueLen; i++) {
            valueBuilder.append("0");
        }
        valueBuilder.append(hexValue);
        String strYOffset = valueBuilder.toString();
        String relKeyStr = "REL_" + strYOffset;
        // The masked value is never negative, so only masked values 0 to 3 produce an empty string
        // instead of a command.
        if (Math.abs(value) > 3) {
            return relKeyStr;
        }
        return "";
    }

    private String buildPairRelCode(int code1, int code2) {
        if (code1 >= 0 && code2 >= 0) {
            return "REL_" + padHex4(Integer.toHexString(Math.abs(code1))) + "_" + padHex4(Integer.toHexString(Math.abs(code2))) + "_0000";
        } else if (code1 < 0 && code2 >= 0) {
            // A negative offset is written as 65536 minus its magnitude, without padding: (-3, 5)
            // gives "REL_fffd_0005_0000".
            return "REL_" + Integer.toHexString(65536 - Math.abs(code1)) + "_" + padHex4(Integer.toHexString(Math.abs(code2))) + "_0000";
        } else if (code1 < 0 && code2 < 0) {
            return "REL_" + Integer.toHexString(65536 - Math.abs(code1)) + "_" + Integer.toHexString(65536 - Math.abs(code2)) + "_0000";
        } else if (code1 >= 0 && code2 < 0) {
            return "REL_" + padHex4(Integer.toHexString(Math.abs(code1))) + "_" + Integer.toHexString(65536 - Math.abs(code2)) + "_0000";
        }
        return "";
    }

    private String padHex4(String hex) {
        // Hex strings of four or more digits are returned unchanged.
        if (hex.length() == 1) {
            return "000" + hex;
        } else if (hex.length() == 2) {
            return "00" + hex;
        } else if (hex.length() == 3) {
            return "0" + hex;
        } else {
            return hex;
        }
    }
}

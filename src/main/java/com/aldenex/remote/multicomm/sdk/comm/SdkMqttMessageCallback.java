/*
 * Receives events pushed over MQTT by the connected TV. Most methods pass the event's payload on
 * as a string, some only signal that an event happened, and a few carry a success or on/off flag.
 * Any parsing of the strings is left to the implementer.
 */
package com.aldenex.remote.multicomm.sdk.comm;

/**
 * 回调数据事件
 */
public interface SdkMqttMessageCallback {

    void initSuccess();

    void sourceList(String sourceBeanString);

    void capability(String stateBeanString);

    void platformCapability(String connectBeanString);

    void tvState(String TVStateBeanString);

    void volumeChange(String volumeBeanString);

    void sourceChange();

    void tvSleep();

    void appList(String appListBeanString);

    void appListIcon(String appListIconBeanString);

    void appListVerChange(String appListVerBeanString);

    /**
     * Carries a code and its message text as two separate strings rather than one payload.
     */
    void messages(String code, String msg);

    void closeInput();

    void authentication();

    void authenticationCodeToast();

    void authenticationClose();

    /**
     * A single flag reports whether authentication succeeded; no payload comes with it.
     */
    void authenticationResult(boolean isSuccess);

    void fteFinish();

    void hotelModeChange(boolean isOn);

    void bwsInputData(String imgData);

    void deviceInfo(String deviceBeanString);

    void textInputData(String inputData);

    void vkbInputData(String inputData);

    void tvInfo(String tvInfoBeanString);

    /**
     * 登陆互传信息
     *
     * @param state 状态
     */
    void loginEachOtherInfo(String state);


    /**
     * 语音助手类型
     *
     * @param type 类型
     */
    void voiceType(String type);


    /**
     * FTE传递的数据
     *
     * @param fteInfo 下发当前不同的状态
     */
    void fteState(String fteInfo);

    void fteConfigData(String fteConfigData);

    /**
     * fte连接电视结果
     *
     * @param isSuccess 是否成功
     * @param msg       错误提示
     */
    void fteConnectResult(boolean isSuccess, String msg);

    /**
     * 关闭FTE
     */
    void fteClose();
}

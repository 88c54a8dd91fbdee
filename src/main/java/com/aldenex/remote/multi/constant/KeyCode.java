package com.aldenex.remote.multi.constant;

/**
 * Key names the legacy remote views send to the TV; the values are the key names the current
 * code publishes on the "sendkey" topic (SdkMqttPublishManager, U6RemoteMenuView).
 */
public class KeyCode {
    public static final String KEY_UP = "KEY_UP";
    public static final String KEY_DOWN = "KEY_DOWN";
    public static final String KEY_LEFT = "KEY_LEFT";
    public static final String KEY_RIGHT = "KEY_RIGHT";
    public static final String KEY_OK = "KEY_OK";
    public static final String KEY_HOME = "KEY_HOME";
    public static final String KEY_MENU = "KEY_MENU";
    public static final String KEY_MUTE = "KEY_MUTE";
    public static final String KEY_RETURN = "KEY_RETURNS";
}

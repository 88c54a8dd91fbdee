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
    public static final String KEY_VOLUME_UP = "KEY_VOLUMEUP";
    public static final String KEY_VOLUME_DOWN = "KEY_VOLUMEDOWN";
    public static final String KEY_VOICE = "KEY_VOICEDOWN";
    // The text-input screen's keys, as the current input screen sends them on the input topic.
    public static final String KEY_DEL = "BACKSPACE";
    public static final String KEY_ENTER = "ENTER";
    public static final String KEY_SPACE = "SPACE";
    // Statistics names of the volume keys: the key names the TV is sent.
    public static final String STAT_VOLUME_UP = KEY_VOLUME_UP;
    public static final String STAT_VOLUME_DOWN = KEY_VOLUME_DOWN;
}

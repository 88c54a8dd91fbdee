package com.aldenex.remote.multi.bean.screensaver;

/**
 * Reply of the record delete that follows a screensaver file delete; errorCode "0" is success.
 */
public class ScreenSaverDelete2 {
    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }
}

package com.ju.lib.utils.base;

/**
 * Checked error of the ju utility pieces: an error code and a message.
 */
public class JuPlatException extends Exception {
    private final int errorCode;

    public JuPlatException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

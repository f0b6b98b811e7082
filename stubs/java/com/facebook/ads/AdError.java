package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network's error, which no registry serves: the code and
 * message that a failed load hands to its listener.
 */
public class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

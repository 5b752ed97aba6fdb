// Stand-in for the AMap SDKs' AMapException, which can't be had here: an error code (0 = none)
// carried by search and location results, and thrown by requests that are refused.
package com.amap.api.services.core;

public class AMapException extends Exception {

    private final int errorCode;

    public AMapException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

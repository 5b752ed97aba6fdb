// Stand-in for the iFlytek speech SDK's ErrorCode, which can't be had here: the success code.
package com.iflytek.cloud;

public final class ErrorCode {

    public static final int SUCCESS = 0;

    private ErrorCode() {
    }
}

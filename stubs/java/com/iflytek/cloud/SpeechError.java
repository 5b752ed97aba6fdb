// Stand-in for the iFlytek speech SDK's SpeechError, which can't be had here: an error code and
// description; the stand-in synthesizer never fails, so it completes with none.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

// Stand-in for the iFlytek speech SDK's InitListener, which can't be had here: hears the result
// code of creating a synthesizer.
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}

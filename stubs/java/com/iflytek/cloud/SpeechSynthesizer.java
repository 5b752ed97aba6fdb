// Stand-in for the iFlytek speech SDK's SpeechSynthesizer, which can't be had here: speaks
// nothing, and logs each text it is given (tag SpeechSynthesizer). Creating one reports success to
// the InitListener; speaking a text reports its begin, full buffer and progress, and completion to
// the listener, on the main looper; stopping before that drops the report.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<String, String>();
    private Runnable speaking;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        stopSpeaking();
        Log.i("SpeechSynthesizer", String.valueOf(text));
        final int end = text == null ? 0 : text.length();
        speaking = new Runnable() {
            @Override
            public void run() {
                speaking = null;
                if (listener != null) {
                    listener.onSpeakBegin();
                    listener.onBufferProgress(100, 0, end, null);
                    listener.onSpeakProgress(100, 0, end);
                    listener.onCompleted(null);
                }
            }
        };
        handler.post(speaking);
        return ErrorCode.SUCCESS;
    }

    public void stopSpeaking() {
        if (speaking != null) {
            handler.removeCallbacks(speaking);
            speaking = null;
        }
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}

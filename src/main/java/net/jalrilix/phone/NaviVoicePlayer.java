/*
 * Speaks navigation prompts through an iFlytek speech synthesizer. The class acts as listener for
 * AMap navigation events, for synthesizer start-up and for speech progress. Navigation callbacks
 * pass either SDK guidance text or a fixed prompt to speak(), which starts synthesis only while
 * the idle flag is set. The synthesizer callbacks clear that flag when speech begins and set it
 * again on completion, so prompts that arrive mid-utterance are dropped, not queued. getInstance()
 * creates one shared instance lazily, and release() frees the synthesizer, which speak() then
 * rebuilds.
 */
package net.jalrilix.phone;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import net.jalrilix.phone.util.Logger;

/**
 * 负责播放科大信飞TTS导航语音。
 */
public class NaviVoicePlayer implements AMapNaviListener, InitListener, SynthesizerListener{

    /**
     * Shared instance assigned by getInstance(). The field is public, so code may also read it
     * directly, and volatile makes the assignment visible to other threads.
     */
    public static volatile NaviVoicePlayer instance;
    private final Context context;
    private SpeechSynthesizer synthesizer;
    /**
     * Gate for speak(). onSpeakBegin() sets it to false; onCompleted() and enable() set it back to
     * true.
     */
    private boolean idle = true;

    /**
     * Package-private, so code outside this package can get an instance only through
     * getInstance(). Passing this as InitListener routes the engine's start-up code to onInit().
     */
    NaviVoicePlayer(Context context){
        super();
        this.context = context;
        synthesizer = SpeechSynthesizer.createSynthesizer(this.context, this);
        applyParameters();
    }

    /**
     * The method is synchronized on the class and the inner block locks the same monitor, so at
     * most one instance is created. The first caller's context is kept for the instance's
     * lifetime; contexts passed in later calls are ignored.
     */
    public static final synchronized NaviVoicePlayer getInstance(Context context){
        if (null == instance){
            synchronized (NaviVoicePlayer.class){
                if (null == instance){
                    instance = new NaviVoicePlayer(context);
                }
            }
        }

        return instance;
    }

    /**
     * Reads voice name, speed, volume and pitch from string resources. Prefixing "" leaves each
     * string unchanged. It is called after each creation in this class, both in the constructor
     * and in speak().
     */
    private final void applyParameters(){
        synthesizer.setParameter(SpeechConstant.VOICE_NAME, context.getString(R.string.mcook_speech_voice_name));
        synthesizer.setParameter(SpeechConstant.SPEED, "" + context.getString(R.string.mcook_speech_speed));
        synthesizer.setParameter(SpeechConstant.VOLUME, "" + context.getString(R.string.mcook_speech_volume));
        synthesizer.setParameter(SpeechConstant.PITCH, "" + context.getString(R.string.mcook_speech_pitch));
    }

    /**
     * Does nothing after release() has cleared the synthesizer. It does not change idle.
     */
    public void stop(){
        if (null != synthesizer){
            synthesizer.stopSpeaking();
        }
    }

    /**
     * When idle is false the text is simply discarded. For example, a reroute prompt that arrives
     * while the arrival prompt is still playing is never played. A null synthesizer, left by
     * release(), is rebuilt with its parameters before speaking. Passing this as the listener is
     * what lets onSpeakBegin() and onCompleted() toggle idle.
     */
    public void speak(String text){
        if (idle){
            if (null == synthesizer){
                synthesizer = SpeechSynthesizer.createSynthesizer(context, this);
                applyParameters();
            }
            synthesizer.startSpeaking(text, this);
        }
    }

    /**
     * Forces idle back to true, so the next speak() plays even if onCompleted() never arrives.
     */
    public void enable(){
        idle = true;
    }

    /**
     * Destroys the synthesizer and clears the field, so a later speak() creates a new one. The
     * shared instance is left as it is.
     */
    public final void release(){
        if (null != synthesizer){
            synthesizer.destroy();
            synthesizer = null;
        }
    }

    @Override
    public void onArriveDestination(){
        // 到达目的地回调
        speak("\u5230\u8fbe\u76ee\u7684\u5730");
    }

    @Override
    public void onArrivedWayPoint(int i){
        // 途径点到达回调
    }

    @Override
    public void onBufferProgress(int i, int i1, int i2, String s){
        // 科大信飞TTS回调
    }

    @Override
    public void onCalculateRouteFailure(int i){
        // 算路失败回调
        speak("\u8def\u5f84\u8ba1\u7b97\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u8f93\u5165\u53c2\u6570");
    }

    /**
     * Fixed prompts go through speak() like any other text, so this notice is lost if another
     * prompt is still playing.
     */
    @Override
    public void onCalculateRouteSuccess(){
        // 算路成功回调
        speak("\u8def\u5f84\u8ba1\u7b97\u5c31\u7eea");
    }

    @Override
    public void onCompleted(SpeechError speechError){
        // Sets idle whatever speechError holds, so a failed utterance also lets the next prompt
        // through.
        idle = true;
    }

    @Override
    public void onEndEmulatorNavi(){
        // 结束模拟导航
        speak("\u5bfc\u822a\u7ed3\u675f");
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle){
//        无操作，事件回调接口
    }

    @Override
    public void onGetNavigationText(int i, String s){
        // 播报类型和播报文字回调
        speak(s);
    }

    @Override
    public void onGpsOpenStatus(boolean b){
        // GPS开关状态回调
    }

    @Override
    public void onInit(int i){
        Logger.debug("yq", "InitListener init() code = " + i);
        // On a non-success code it shows a short toast with the code appended. The synthesizer
        // field is left set, so later speak() calls still go to it.
        if (i != ErrorCode.SUCCESS) {
            Toast.makeText(context, "\u521d\u59cb\u5316\u5931\u8d25,\u9519\u8bef\u7801\uff1a" + i, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onInitNaviFailure(){
        // 初始化失败回调
    }

    @Override
    public void onInitNaviSuccess(){
        // 初始化成功回调
    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation){
        // 定位结果回调
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo){
        // 导航信息回调
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo){
        // 导航信息回调
    }

    @Override
    public void onReCalculateRouteForTrafficJam(){
        // 前方路线拥堵回调
        speak("\u524d\u65b9\u8def\u7ebf\u62e5\u5835\uff0c\u8def\u7ebf\u91cd\u65b0\u89c4\u5212");
    }

    @Override
    public void onReCalculateRouteForYaw(){
        // 重新规划路线回调
        speak("\u60a8\u5df2\u504f\u79bb\u8def\u7ebf\uff0c\u8def\u7ebf\u91cd\u65b0\u89c4\u5212");
    }

    @Override
    public void onSpeakBegin(){
        // 播报开始信飞TTS回调
        idle = false;
    }

    @Override
    public void onSpeakPaused(){
        // 播报暂停信飞TTS回调
    }

    @Override
    public void onSpeakProgress(int i, int i1, int i2){
        // 播报进度回调
    }

    @Override
    public void onSpeakResumed(){
        // 播报恢复信飞TTS回调
    }

    @Override
    public void onStartNavi(int i){
        // 开始导航回调
    }

    @Override
    public void onTrafficStatusUpdate(){
        // 交通信息播报回调
    }
}

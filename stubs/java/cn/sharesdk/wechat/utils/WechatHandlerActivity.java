// Stand-in for ShareSDK's WechatHandlerActivity, which can't be had here: the activity WeChat
// calls back into. No WeChat client is here to send requests, so the two handlers are only there
// to be overridden.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}

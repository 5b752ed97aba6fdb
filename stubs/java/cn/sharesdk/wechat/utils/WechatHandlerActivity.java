// Stand-in for ShareSDK's WechatHandlerActivity, which can't be had here: the activity WeChat
// calls back into. No WeChat client is here; whoever stands in for it starts the activity with
// EXTRA_COMMAND (COMMAND_GET_MESSAGE: WeChat asks the app for a message; COMMAND_SHOW_MESSAGE:
// WeChat hands on a message the app sent, with its EXTRA_EXT_INFO). onCreate passes the request to
// the matching handler and finishes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    public static final String EXTRA_COMMAND = "wechat_command";
    public static final String EXTRA_EXT_INFO = "wechat_ext_info";
    public static final int COMMAND_GET_MESSAGE = 1;
    public static final int COMMAND_SHOW_MESSAGE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        switch (intent.getIntExtra(EXTRA_COMMAND, 0)) {
            case COMMAND_GET_MESSAGE:
                onGetMessageFromWXReq(new WXMediaMessage());
                break;
            case COMMAND_SHOW_MESSAGE:
                WXAppExtendObject object = new WXAppExtendObject();
                object.extInfo = intent.getStringExtra(EXTRA_EXT_INFO);
                onShowMessageFromWXReq(new WXMediaMessage(object));
                break;
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}

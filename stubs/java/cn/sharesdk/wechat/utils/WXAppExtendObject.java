// Stand-in for ShareSDK's WeChat WXAppExtendObject, which can't be had here: app-defined info
// carried in a WXMediaMessage.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}

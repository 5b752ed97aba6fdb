// Stand-in for ShareSDK's WeChat WXMediaMessage, which can't be had here: a message from WeChat
// and the media object it carries.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    /** The kinds of media a message can carry. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}

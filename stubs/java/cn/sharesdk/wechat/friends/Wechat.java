// Stand-in for ShareSDK's Wechat platform, which can't be had here: only its name, which
// ShareSDK.getPlatform and OnekeyShare.setPlatform take.
package cn.sharesdk.wechat.friends;

public final class Wechat {

    public static final String NAME = "Wechat";

    private Wechat() {
    }
}

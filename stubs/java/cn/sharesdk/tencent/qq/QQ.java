// Stand-in for ShareSDK's QQ platform, which can't be had here: only its name, which
// ShareSDK.getPlatform and OnekeyShare.setPlatform take.
package cn.sharesdk.tencent.qq;

public final class QQ {

    public static final String NAME = "QQ";

    private QQ() {
    }
}

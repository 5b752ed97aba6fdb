// Stand-in for ShareSDK's Renren platform, which can't be had here: only its name, which
// ShareSDK.getPlatform and OnekeyShare.setPlatform take.
package cn.sharesdk.renren;

public final class Renren {

    public static final String NAME = "Renren";

    private Renren() {
    }
}

// Stand-in for ShareSDK's ShortMessage platform, which can't be had here: only its name, which
// ShareSDK.getPlatform and OnekeyShare.setPlatform take.
package cn.sharesdk.system.text;

public final class ShortMessage {

    public static final String NAME = "ShortMessage";

    private ShortMessage() {
    }
}

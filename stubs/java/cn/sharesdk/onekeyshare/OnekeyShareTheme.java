// Stand-in for ShareSDK's OnekeyShareTheme, which can't be had here: the share dialog's looks.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC,
    SKYBLUE
}

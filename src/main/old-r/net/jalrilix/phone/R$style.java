/*
 * Maps style names to ids in the 0x7f0f range, rising by one in ASCII name order. Capitals sort
 * below lowercase, so all the capitalised styles come before the two umeng_ entries at 0x0015 and
 * 0x0016.
 */
package net.jalrilix.phone;

public final class R$style {
    public static final int AppBaseTheme = 0x7f0f0000;

    public static final int AppTheme = 0x7f0f0001;

    public static final int CaptureTheme = 0x7f0f0002;

    public static final int DialogActivity = 0x7f0f0003;

    public static final int MD = 0x7f0f0004;

    public static final int NoTitleBar_Fullscreen = 0x7f0f0005;

    public static final int NoTitleBar_Transparent = 0x7f0f0006;

    public static final int ResultButton = 0x7f0f0007;

    public static final int ShareButton = 0x7f0f0008;

    public static final int SwitchButtonStyle = 0x7f0f0009;

    public static final int TagGroup = 0x7f0f000a;

    /**
     * Each name is a flat identifier. TagGroup_Beauty_Red_Inverse is its own field at 0x000d, not
     * something nested under TagGroup at 0x000a. Likewise Widget (0x0012) and
     * Widget_IconPageIndicator (0x0013) are separate ids.
     */
    public static final int TagGroup_Beauty_Gray = 0x7f0f000b;

    public static final int TagGroup_Beauty_Red = 0x7f0f000c;

    public static final int TagGroup_Beauty_Red_Inverse = 0x7f0f000d;

    public static final int TagGroup_Large = 0x7f0f000e;

    public static final int TagGroup_Small = 0x7f0f000f;

    public static final int TextAppearance_TabPageIndicator = 0x7f0f0010;

    public static final int Theme_PageIndicatorDefaults = 0x7f0f0011;

    public static final int Widget = 0x7f0f0012;

    public static final int Widget_IconPageIndicator = 0x7f0f0013;

    public static final int Widget_TabPageIndicator = 0x7f0f0014;

    public static final int umeng_fb_image_dialog_anim = 0x7f0f0015;

    public static final int umeng_fb_speech_dialog_style = 0x7f0f0016;
}

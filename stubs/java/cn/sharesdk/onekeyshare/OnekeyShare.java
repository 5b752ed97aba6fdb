// Stand-in for ShareSDK's OnekeyShare, which can't be had here: collects the share request. show
// shares it straight to the platform set; with none set it lists the platforms not hidden and the
// custom entries in a plain dialog, and a pick shares to that platform or runs the entry's
// listener.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Every share from this object hands over the same params, and custom entries sit after the
 * platforms in the dialog, with their labels and listeners kept as parallel lists. For example,
 * with Renren hidden three platforms remain, so which 3 runs the first custom listener.
 */
public class OnekeyShare {

    private static final List<String> PLATFORMS = Arrays.asList(Wechat.NAME, QQ.NAME, ShortMessage.NAME, Renren.NAME);

    private final Platform.ShareParams params = new Platform.ShareParams();
    private final Set<String> hidden = new HashSet<String>();
    private final List<String> customLabels = new ArrayList<String>();
    private final List<View.OnClickListener> customListeners = new ArrayList<View.OnClickListener>();
    private String platform;
    /**
     * The fields silent, dialogMode, ssoDisabled, qqAuthSupport and theme are stored but never
     * read in this stub, so they change nothing, unlike ShareSDK, where they shape the share
     * screens.
     */
    private boolean silent;
    private boolean dialogMode;
    private boolean ssoDisabled;
    private boolean qqAuthSupport;
    private OnekeyShareTheme theme = OnekeyShareTheme.CLASSIC;

    public void setTitle(String title) {
        params.set("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.set("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.set("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setComment(String comment) {
        params.setComment(comment);
    }

    public void setSite(String site) {
        params.set("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.set("siteUrl", siteUrl);
    }

    public void setLatitude(float latitude) {
        params.set("latitude", latitude);
    }

    public void setLongitude(float longitude) {
        params.set("longitude", longitude);
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setShareFromQQAuthSupport(boolean support) {
        this.qqAuthSupport = support;
    }

    public void setTheme(OnekeyShareTheme theme) {
        this.theme = theme;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setDialogMode() {
        this.dialogMode = true;
    }

    public void disableSSOWhenAuthorize() {
        this.ssoDisabled = true;
    }

    /**
     * This stub ignores both bitmaps, so a custom entry shows as its label alone, whereas ShareSDK
     * shows the logo.
     */
    public void setCustomerLogo(Bitmap enableLogo, Bitmap disableLogo, String label, View.OnClickListener listener) {
        customLabels.add(label);
        customListeners.add(listener);
    }

    public void addHiddenPlatform(String platform) {
        hidden.add(platform);
    }

    public void show(Context context) {
        if (platform != null) {
            ShareSDK.getPlatform(platform).share(params);
            return;
        }
        final List<String> names = new ArrayList<String>();
        for (String name : PLATFORMS) {
            if (!hidden.contains(name)) {
                names.add(name);
            }
        }
        final int platformCount = names.size();
        names.addAll(customLabels);
        new AlertDialog.Builder(context)
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which < platformCount) {
                            ShareSDK.getPlatform(names.get(which)).share(params);
                        } else {
                            customListeners.get(which - platformCount).onClick(null);
                        }
                    }
                })
                .show();
    }
}

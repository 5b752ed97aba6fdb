/*
 * Stand-in for the DragTopLayout library's AttachUtil, which no registry serves with the API this
 * app calls. Own code, written from the app's callers: tells whether a scrolling view inside a
 * DragTopLayout shows its top, so that a drag may move the layout's top view instead.
 */
package github.chenupt.dragtoplayout;

import android.webkit.WebView;
import android.widget.ScrollView;

public class AttachUtil {

    private AttachUtil() {
    }

    public static boolean isScrollViewAttach(ScrollView scrollView) {
        return scrollView.getScrollY() == 0;
    }

    public static boolean isWebViewAttach(WebView webView) {
        return webView.getScrollY() == 0;
    }
}

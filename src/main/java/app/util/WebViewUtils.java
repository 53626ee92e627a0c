package app.util;

import android.webkit.WebView;

public class WebViewUtils {

    /**
     * Shows an HTML text (not a URL) in the WebView.
     */
    public static void loadContent(WebView webView, String html) {
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}

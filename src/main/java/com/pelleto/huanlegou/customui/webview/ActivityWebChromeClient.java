package com.pelleto.huanlegou.customui.webview;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client bound to an activity: the page title becomes the activity title.
 */
public class ActivityWebChromeClient extends WebChromeClient {
    private Activity activity;

    public ActivityWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.setTitle(title);
    }
}

package com.solnevan.whatsappweb.activity;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the title of the loaded page in the main screen's toolbar.
 */
class TitleChromeClient extends WebChromeClient {

    final MainActivity activity;

    TitleChromeClient(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        // Null or empty titles are ignored, so the toolbar keeps the last non-empty title.
        if (!TextUtils.isEmpty(title)) {
            MainActivity.toolbarTitle.setText(title);
        }
    }
}

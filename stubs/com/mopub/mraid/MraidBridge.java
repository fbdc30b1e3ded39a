package com.mopub.mraid;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Stand-in for the ad SDK's MRAID bridge: reports a failed command and its message to the ad's
 * page with a javascript: call on the bridge's WebView.
 */
class MraidBridge {
    private final WebView webView;

    MraidBridge(WebView webView) {
        this.webView = webView;
    }

    void fireErrorEvent(MraidJavascriptCommand command, String message) {
        webView.loadUrl("javascript:window.mraidbridge.notifyErrorEvent("
                + JSONObject.quote(command.toJavascriptString()) + ", "
                + JSONObject.quote(message) + ")");
    }
}

/*
 * Checks that a forwarded EXPAND failure ends up as JavaScript loaded into the bridge's WebView,
 * naming both the quoted command and the quoted error message.
 */
package com.mopub.mraid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MraidFailureTest {
    @Test
    public void failureReachesTheBridgeWithCommandAndMessage() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        new CommandFailureForwarder(new MraidBridge(webView), MraidJavascriptCommand.EXPAND)
                .onFailure(new MraidCommandException("not allowed"));
        // The test reads the error event from the WebView's last loaded URL.
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:") && url.contains("\"expand\"")
                && url.contains("\"not allowed\""));
    }
}

/*
 * Callback for a message posted from web content, with its origin, frame flag and reply channel.
 */
package app.webmsg;

import app.webkit.WebMessageCallback;

import android.net.Uri;
import android.webkit.WebView;

import org.json.JSONException;

public interface WebMessageListener {
    void onWebMessage(WebView webView, WebMessagePayload webMessagePayload, Uri uri, boolean isMainFrame, WebMessageCallback webMessageReplyProxy) throws JSONException;
}

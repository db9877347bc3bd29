package app.executor;

import android.webkit.WebView;
import android.webkit.WebViewRenderProcess;
import android.webkit.WebViewRenderProcessClient;

/**
 * The render-process client of the hidden WebView. An unresponsive renderer is left to the
 * system; a renderer that is gone reaches the client's onRenderProcessGone.
 */
public final class RenderProcessClient extends WebViewRenderProcessClient {
    public final ServiceWebViewClient client;

    public RenderProcessClient(ServiceWebViewClient client) {
        this.client = client;
    }

    /**
     * Both callbacks are empty, so an unresponsive renderer is neither terminated nor reported by
     * this client.
     */
    @Override
    public void onRenderProcessUnresponsive(WebView view, WebViewRenderProcess renderer) {
    }

    @Override
    public void onRenderProcessResponsive(WebView view, WebViewRenderProcess renderer) {
    }
}

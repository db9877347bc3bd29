/*
 * Registers web message listeners on a WebView through the support-library provider boundary, and
 * reads the loaded WebView package through reflection. addListener checks the feature flag, wraps
 * the boundary, and passes the origin rules and listener to it.
 */
package app.webmsg;

import app.webkit.ListenerOptions;
import app.webkit.FeatureFlags;
import app.webkit.WebViewFactoryProvider;

import app.common.FailureCounter;

import app.ads.ConfigProxyHandler;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.util.Set;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public abstract class WebViewCompat {
    public static final int MODE;

    public static void addListener(WebView webView, String str, Set<String> allowedOriginRules, WebMessageListener listener) {
        // Fails early when the framework or the WebView APK lacks web message listeners, before
        // any provider is created.
        if (!FeatureFlags.WEB_MESSAGE_LISTENER.isSupported()) {
            throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
        }
        FailureCounter provider = getProvider(webView);
        // The boundary takes the allowed origin rules as a String array, so the set is copied into
        // one.
        String[] strArr = (String[]) allowedOriginRules.toArray(new String[0]);
        ListenerOptions options = new ListenerOptions();
        options.listener = listener;
        ((WebViewProviderBoundaryInterface) provider.value).addWebMessageListener(str, strArr, new ConfigProxyHandler(options));
    }

    public static PackageInfo loadPackageInfo() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Calls the static getLoadedPackageInfo on WebViewFactory by reflection; lookup or
        // invocation failures propagate as the declared checked exceptions.
        return (PackageInfo) Class.forName("android.webkit.WebViewFactory").getMethod("getLoadedPackageInfo", new Class[0]).invoke(null, new Object[0]);
    }

    public static FailureCounter getProvider(WebView webView) {
        WebViewProviderBoundaryInterface boundary = WebViewFactoryProvider.INSTANCE.createWebView(webView);
        // The boundary travels in this wrapper's value field, which addListener casts back.
        FailureCounter provider = new FailureCounter(3, false);
        provider.value = boundary;
        return provider;
    }

    static {
        MODE = 0;
        Uri.parse("*");
        Uri.parse("");
    }
}

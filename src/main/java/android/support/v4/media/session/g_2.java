package android.support.v4.media.session;

/**
 * The app's ids of the ads that follow an app-open close, as BannerLoadCallback reads them: c the
 * Unity Ads placement, d the in-house SDK's code seat (empty until set).
 */
public final class g_2 {
    public static String c = "";
    public static String d = "";

    private g_2() {
    }
}

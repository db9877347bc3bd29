package android.support.v4.media.session;

/**
 * The app's ids of the ads that follow an app-open close, as BannerLoadCallback reads them:
 * unityPlacementId the Unity Ads placement, codeSeatId the in-house SDK's code seat (empty until
 * set).
 */
public final class AppOpenAdIds {
    /**
     * Both ids start empty and stay so until the app assigns them.
     */
    public static String unityPlacementId = "";
    public static String codeSeatId = "";

    private AppOpenAdIds() {
    }
}

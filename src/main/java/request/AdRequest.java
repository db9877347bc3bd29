package request;

/**
 * An ad request's options, as TSplashView takes and returns them.
 */
public final class AdRequest {
}

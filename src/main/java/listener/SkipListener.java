package listener;

/**
 * The splash ad's skip listener, as TSplashView takes it.
 */
public interface SkipListener {
}

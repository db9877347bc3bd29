package provider;

/**
 * Builds the cloud-config request body.
 */
public interface DbManager {
    String buildConfigJson();
}

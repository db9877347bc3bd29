/*
 * Makes sure the RSA pair under ALIAS exists in the Android keystore, generating it on first
 * check. The keystore name and alias are shared with RsaCrypter, which does the actual encryption.
 */
package app.keystore;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyPairGenerator;
import java.security.KeyStore;

import app.athena.Logger2;

/**
 * The RSA key pair in the Android keystore that SecureStore encrypts the VAID with.
 */
public final class KeystoreManager {
    public static final String KEYSTORE = "AndroidKeyStore";
    public static final String ALIAS = "athena_vaid";
    /**
     * Created lazily; getInstance's class lock keeps it to one instance.
     */
    private static KeystoreManager instance;

    public static synchronized KeystoreManager getInstance() {
        if (instance == null) {
            instance = new KeystoreManager();
        }
        return instance;
    }

    /**
     * Creates the key pair on first use; false when the keystore cannot give it.
     */
    public synchronized boolean isKeyAvailable() {
        try {
            final KeyStore keyStore = KeyStore.getInstance(KEYSTORE);
            // The store must be loaded before containsAlias; null loads the platform store.
            keyStore.load(null);
            if (!keyStore.containsAlias(ALIAS)) {
                final KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, KEYSTORE);
                // The pair is allowed both purposes with PKCS1 padding only, which must match
                // RsaCrypter's transformation or its cipher init fails.
                generator.initialize(new KeyGenParameterSpec.Builder(ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                        .build());
                generator.generateKeyPair();
            }
            // Checks the alias again instead of assuming generation succeeded.
            return keyStore.containsAlias(ALIAS);
        } catch (Exception e) {
            Logger2.log("keystore: " + e);
            // Any keystore failure becomes false after logging, so this method never throws.
            return false;
        }
    }
}

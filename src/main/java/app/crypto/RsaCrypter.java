/*
 * Encrypts and decrypts short strings with the RSA pair stored under KeystoreManager.ALIAS.
 * Encryption needs only the public key from the certificate, while decryption uses the private
 * key, which stays inside the keystore.
 */
package app.crypto;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;

import app.keystore.KeystoreManager;

/**
 * RSA with the key pair KeystoreManager keeps in the Android keystore.
 */
public final class RsaCrypter {
    /**
     * Must match the PKCS1 padding the key was generated with; the keystore rejects other paddings
     * for this key.
     */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public byte[] encrypt(final String text) throws Exception {
        return run(Cipher.ENCRYPT_MODE, keyStore().getCertificate(KeystoreManager.ALIAS).getPublicKey(), text.getBytes(StandardCharsets.UTF_8));
    }

    public byte[] decrypt(final byte[] data) throws Exception {
        // AndroidKeyStore entries take no password, hence null.
        return run(Cipher.DECRYPT_MODE, keyStore().getKey(KeystoreManager.ALIAS, null), data);
    }

    private static KeyStore keyStore() throws Exception {
        final KeyStore keyStore = KeyStore.getInstance(KeystoreManager.KEYSTORE);
        // A KeyStore must be loaded before any lookup; null loads the platform store.
        keyStore.load(null);
        return keyStore;
    }

    private static byte[] run(final int mode, final Key key, final byte[] data) throws Exception {
        // A new Cipher for each call, because Cipher instances are not safe to share across
        // threads.
        final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }
}

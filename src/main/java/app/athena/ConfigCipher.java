package app.athena;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads and writes ConfigHolder's remote_config.cfg encrypted with its key: AES-GCM, a fresh 12-byte
 * IV first, then the ciphertext.
 */
final class ConfigCipher {
    private static final int IV_SIZE = 12;

    static void write(final File file, final String text, final byte[] key) throws Exception {
        final byte[] iv = new byte[IV_SIZE];
        // A fresh IV for each write; GCM must never reuse an IV with the same key.
        new SecureRandom().nextBytes(iv);
        final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // 128-bit tag; the key must be 16, 24 or 32 bytes.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        final byte[] data = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(iv);
            out.write(data);
        }
    }

    /**
     * Null when the file does not exist; a wrong key or a damaged file throws.
     */
    static String read(final File file, final byte[] key) throws Exception {
        if (!file.exists()) {
            return null;
        }
        final byte[] all = Files.readAllBytes(file.toPath());
        final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The first 12 bytes are the IV; a file shorter than that throws.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, all, 0, IV_SIZE));
        // doFinal checks the tag, so altered data throws instead of returning text.
        final byte[] text = cipher.doFinal(Arrays.copyOfRange(all, IV_SIZE, all.length));
        return new String(text, StandardCharsets.UTF_8);
    }
}

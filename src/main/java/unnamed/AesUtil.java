/*
 * Both directions build their cipher through one helper, so text encrypted here decrypts only with
 * the same key1 and key2. encrypt turns every failure into null, while decrypt throws.
 */
package unnamed;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric side of the latest-package protocol: AES/CBC/PKCS5Padding with key1 as the key and
 * key2 as the IV, Base64 without line breaks.
 */
public class AesUtil {

    /**
     * A fresh random string of 32 characters; callers take its first 16 as a key.
     */
    public static String randomKey() {
        // The UUID's hex digits are ASCII, so its first 16 characters are 16 UTF-8 bytes, the size
        // of an AES-128 key or an IV.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Returns null when the text cannot be encrypted.
     */
    public static String encrypt(String key1, String key2, String text) {
        try {
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key1, key2).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e("AesUtil", "encrypt exception: " + e.toString());
            return null;
        }
    }

    /**
     * Malformed Base64, a wrong key or IV, or bad padding is thrown to the caller, unlike encrypt.
     */
    public static String decrypt(String key1, String key2, String text) throws Exception {
        byte[] bytes = cipher(Cipher.DECRYPT_MODE, key1, key2).doFinal(Base64.decode(text, Base64.NO_WRAP));
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key1, String key2) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // init throws unless key1 is 16, 24 or 32 UTF-8 bytes and key2 is exactly 16, the AES
        // block size.
        cipher.init(mode, new SecretKeySpec(key1.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(key2.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}

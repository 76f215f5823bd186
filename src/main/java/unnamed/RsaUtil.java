/*
 * The key from parseKey feeds encrypt and decrypt, which convert between UTF-8 text and Base64.
 * Unlike AesUtil.encrypt, every failure here is thrown to the caller.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Public-key side of the latest-package protocol: RSA/ECB/PKCS1Padding with the server's public
 * key, Base64 without line breaks.
 */
public class RsaUtil {

    /**
     * Reads an X.509 RSA public key given in Base64.
     */
    public static PublicKey parseKey(String key) throws Exception {
        byte[] encoded = Base64.decode(key, Base64.NO_WRAP);
        // The bytes must be a DER SubjectPublicKeyInfo; anything else makes generatePublic throw
        // InvalidKeySpecException.
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    /**
     * Encrypts for the server, which alone can decrypt with its private key.
     */
    public static String encrypt(String text, Key key) throws Exception {
        // PKCS#1 v1.5 padding takes 11 bytes, so a 2048-bit key encrypts at most 256 - 11 = 245
        // UTF-8 bytes; longer text throws.
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Decrypts what the server encrypted with its private key.
     */
    public static String decrypt(String text, Key key) throws Exception {
        byte[] bytes = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, Key key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        return cipher;
    }
}

/*
 * Decrypts one RSA block sent as Base64 and reads the plaintext as UTF-8. The private key is
 * rebuilt from StringUtil.privateKey on every call, so a change to that field applies to the next
 * decode.
 */
package com.telrilin.sdk.utils.encrypt;

import android.util.Base64;

import com.telrilin.sdk.utils.string.StringUtil;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {
    static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Decrypts Base64 text with StringUtil.privateKey (Base64 PKCS#8). Gives "" when it cannot,
     * as while the key is hidden.
     */
    public static String rsaDecode(String encoded) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(StringUtil.privateKey, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key);
            // A ciphertext made with another key, or one that is not a single key-sized block,
            // makes doFinal throw, and that also ends in the empty string.
            return new String(cipher.doFinal(Base64.decode(encoded, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}

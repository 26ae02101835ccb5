/*
 * Encrypts short strings with the RSA public key held in publicKey, decoding the key from Base64
 * on every call; the cipher settings come from RSAUtils.TRANSFORMATION.
 */
package com.telrilin.sdk.utils.encrypt;

import android.util.Base64;

import com.sdk.cn.StringCipher;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAServiceUtils {

    /** Base64 X.509 public key that matches StringUtil.privateKey; hidden like it. */
    public static String publicKey = StringCipher.decrypt("");

    /**
     * Encrypts the text's UTF-8 bytes with publicKey, as Base64. Gives "" when it cannot, as while
     * the key is hidden.
     */
    public static String rsaEncode(String text) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance(RSAUtils.TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}

// Stand-in for the Tuya SDK's AESUtil (com.tuya.smart.android.common.utils): hands on to
// javax.crypto. The cipher text is Base64 on one line.
package com.tuya.smart.android.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts text with a key and an algorithm name such as "AES".
 */
public class AESUtil {
    private String algo = "AES";
    private byte[] keyValue;

    public void setALGO(String algo) {
        this.algo = algo;
    }

    public void setKeyValue(byte[] keyValue) {
        this.keyValue = keyValue;
    }

    /** UTF-8 text in, Base64 cipher text (no line breaks) out. */
    public String encrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance(algo);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyValue, algo));
        return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /** Base64 cipher text from encrypt in, the text out. */
    public String decrypt(String encryptedData) throws Exception {
        Cipher cipher = Cipher.getInstance(algo);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyValue, algo));
        return new String(cipher.doFinal(Base64.decode(encryptedData, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}

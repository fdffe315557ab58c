/*
 * Pairs a log type with a message and turns them into encrypted strings for upload: getSercetLog
 * encrypts the formatted line, getSercetObjectLog the message alone, and both return an empty
 * string if encryption throws.
 */
package com.tuya.smart.android.common.log;

import com.tuya.smart.android.common.utils.AESUtil;

public class LogBean {
    private final String type;
    private final String message;

    public LogBean(String type, String message) {
        this.type = type;
        this.message = message;
    }

    private String formatLog() {
        StringBuilder builder = new StringBuilder();
        // For type "net" and message "ok" this gives net|||, a tab, ok|||, then a newline.
        builder.append(type).append("|||\t").append(message).append("|||\n");
        return builder.toString();
    }

    public String getSercetLog() {
        AESUtil aes = new AESUtil();
        aes.setALGO("AES");
        // The same fixed key that LogUpload.getDecrypt uses, so text encrypted here can be
        // decrypted there.
        byte[] key = "AES_KEY_16_BYTES".getBytes();
        aes.setKeyValue(key);
        try {
            String encrypt = aes.encrypt(formatLog());
            return encrypt;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    public String getSercetObjectLog() {
        AESUtil aes = new AESUtil();
        aes.setALGO("AES");
        byte[] key = "AES_KEY_16_BYTES".getBytes();
        aes.setKeyValue(key);
        try {
            String encrypt = aes.encrypt(message);
            return encrypt;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }
}

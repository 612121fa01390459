/*
 * Static AES helpers using ECB mode with PKCS5 padding, where the bytes of a String key become the
 * raw key. Each call builds a fresh Cipher, so the methods share no state. The variants differ
 * only in their input and output forms: raw bytes, single-line Base64 text, or a String. Every
 * method catches any exception, prints it and returns null, so callers must check for null.
 * Loading the class first loads a native library, which supplies getLocalKey.
 */
package com.dorletix.android.common.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * 得到 key
     */
    public static native String getLocalKey();

    static {
        // If this load fails, the class cannot initialize and none of its methods can be used.
        System.loadLibrary("sjbaes");
    }

    /**
     * 加密
     */
    public static byte[] encrypt(byte[] content, String key) {
        try {
            // key.getBytes() must be 16, 24 or 32 bytes long; any other length makes init throw,
            // and the method returns null.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            return cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encryptToBase64(String content, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);//"算法/模式/补码方式"
            // Plaintext is encoded as UTF-8, while the decrypt methods build their Strings with
            // the platform default charset, which is UTF-8 on Android.
            byte[] byteContent = content.getBytes("utf-8");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);//使用加密模式初始化 密钥
            byte[] result = cipher.doFinal(byteContent);

            // NO_WRAP keeps the Base64 output on one line, and Base64.DEFAULT in decryptFromBase64
            // also accepts this unwrapped form.
            byte[] base64 = Base64.encode(result, Base64.NO_WRAP);
            return new String(base64);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解密
     */
    public static byte[] decrypt(byte[] content, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            // A wrong key or damaged input usually fails the padding check and returns null, but
            // ECB has no integrity check, so a wrong key can also yield garbage bytes.
            return cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decryptToString(byte[] content, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] temp = cipher.doFinal(content);
            return new String(temp);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decryptFromBase64(String content, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

            byte[] base64 = Base64.decode(content.getBytes(), Base64.DEFAULT);
            byte[] result = cipher.doFinal(base64);
            return new String(result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}

/*
 * Derives names and numbers from strings and files using MD5. md5Hex gives the 32-character
 * lowercase hex digest, and md5Short keeps its middle 16 characters. hashToInt and stableHash turn
 * a hex string into a non-negative int. fileMd5 streams a file through MD5 and formats the result
 * with toHex in uppercase. The url helpers and aliases all end in md5Hex.
 */
package com.dorletix.android.common.utils;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileNameUtils {

    public static String md5Short(String str) {
        if(str == null || str.length() == 0)
            return null;

        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            md5.update(str.getBytes());
            byte[] md5Bytes = md5.digest();

            int j = md5Bytes.length;
            StringBuffer hexValue = new StringBuffer("");
            for (int i = 0; i < j; i++) {
                // Masking turns the signed byte into 0..255, and a value below 16 gets a leading
                // zero, e.g. 0x0a becomes "0a" and -1 becomes "ff".
                int val = md5Bytes[i] & 0xff;
                if (val < 16)
                    hexValue.append("0");
                hexValue.append(Integer.toHexString(val));
            }
            // Characters 8 to 23 of the 32-character digest, i.e. its middle 16 hex digits.
            return hexValue.toString().substring(8, 24);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String md5Hex(String str) {
        if(str == null || str.length() == 0)
            return null;

        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes());
            byte[] md5Bytes = md5.digest();

            int j = md5Bytes.length;
            StringBuffer hexValue = new StringBuffer("");
            for (int i = 0; i < j; i++) {
                int val = md5Bytes[i] & 0xff;
                if (val < 16)
                    hexValue.append("0");
                hexValue.append(Integer.toHexString(val));
            }
            return hexValue.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int hashToInt(String hash) {
        if(hash==null)return 0;
        // Dashes are stripped first, so UUID-style strings parse. Any other non-hex character
        // makes parseLong throw NumberFormatException.
        hash=hash.replaceAll("-","");
        if(hash.length()==0)return 0;
        if(hash.length()>=8)
        {
            // At most 7 hex digits are kept, so the value is at most 0xFFFFFFF and fits a
            // non-negative int. Example: "...abcdef12" becomes "bcdef12", which is 198045458.
            hash=hash.substring(hash.length()-7);
        }
        long value=Long.parseLong(hash,16);
        return (int)value;
    }

    public static int stableHash(String str1,String str2)
    {
        // When str1 is null or empty, str2 is hashed instead. If both are empty, md5Hex returns
        // null and the result is 0.
        if (!TextUtils.isEmpty(str1)) {
            return Math.abs(hashToInt(md5Hex(str1)));
        } else {
            return Math.abs(hashToInt(md5Hex(str2)));
        }
    }
    private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * Produces uppercase hex, two characters per byte, e.g. 0x3C becomes "3C". md5Hex produces
     * lowercase.
     */
    public static String toHex(byte[] buffer) {
        StringBuilder sb = new StringBuilder(buffer.length * 2);
        for (int i = 0; i < buffer.length; i++) {
            sb.append(hexDigits[(buffer[i] & 0xf0) >>> 4]); // 取字节中高 4 位的数字转换,
            // >>>,
            // 为无符号右移，高位补 0
            sb.append(hexDigits[buffer[i] & 0x0f]); // 取字节中低 4
            // 位的数
            // 字转换
        }
        return sb.toString();
    }

    /**
     * 计算文件 MD5
     */
    public static String fileMd5(String filename) {
        MessageDigest messagedigest;
        InputStream in = null;
        int len;
        byte[] buffer = new byte[1024 * 100];
        try {
            in = new FileInputStream(filename);
            messagedigest = MessageDigest.getInstance("MD5");

            // Reads in 100 KB chunks until read returns 0 or -1, so a file of any size is hashed
            // without loading it whole.
            while ((len = in.read(buffer)) > 0) {
                messagedigest.update(buffer, 0, len);
            }
            in.close();
            return toHex(messagedigest.digest());
        } catch (Exception e) {
            // On any failure, such as a missing file, the filename itself is returned instead of a
            // digest.
            return filename;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static String md5(String str) {
        return md5Hex(str);
    }

    public static String getFileMd5(String filename) {
        return fileMd5(filename);
    }

    /**
     * A cache file name for a url: its MD5 hex.
     */
    public static String toFileName(String url) {
        return md5Hex(url);
    }

    public static String fromUrl(String url) {
        return toFileName(url);
    }

    public static String getFileName(String url) {
        return toFileName(url);
    }
}

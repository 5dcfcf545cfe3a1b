/*
 * Hashes text with MD5 and writes the digest as lower-case hex.
 */
package cn.com.ralvazo.scorpioyoung.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * The MD5 of the UTF-8 bytes of str, as 32 lower-case hex characters.
     */
    public static String getMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns a negative byte into 0 to 255, so -1 prints as ff rather than
                // ffffffff; %02x pads 10 to 0a, which keeps 16 bytes at 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this turns a checked exception that
            // should not occur into an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}

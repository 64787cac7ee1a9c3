/*
 * Hashes text to a lower-case hex MD5 string.
 */
package com.caltezo.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * MD5 of the UTF-8 bytes of text, as 32 lower-case hex digits.
     */
    public static String MD5(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder builder = new StringBuilder();
        for (byte b : digest) {
            // b & 0xff turns the signed byte into 0..255, so -1 prints "ff", not "ffffffff". %02x
            // pads it, so 10 prints "0a".
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}

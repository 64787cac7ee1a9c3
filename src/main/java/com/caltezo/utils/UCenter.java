package com.caltezo.utils;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Seals a value for the user centre: "expiry:text" encrypted with AES/CBC/PKCS5Padding, where
 * expiry is the server time plus the seconds the value stays good. The server opens it with the
 * same key and refuses it once its own clock has passed the expiry.
 */
public class UCenter {

    private static final String KEY = "norlero-ucenter-key";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static UCenter instance;

    private UCenter() {
    }

    public static UCenter getInstance(Context context) {
        if (instance == null) {
            instance = new UCenter();
        }
        return instance;
    }

    /**
     * @param text          the value to seal
     * @param expirySeconds how long it stays good, counted from serverTime
     * @param serverTime    the server's time in seconds
     * @return the Base64 text (no line breaks) of the ciphertext
     */
    public String encode(String text, int expirySeconds, long serverTime) {
        String plain = (serverTime + expirySeconds) + ":" + text;
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(KEY.getBytes(UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Encrypts strings for the request sign header with one Cipher per instance. The constructor
 * derives the key and picks the cipher once, and each encrypt call re-initialises that same
 * cipher, so the same plain text always gives the same output. Calls on one instance must not
 * overlap, since Cipher keeps state between init and doFinal.
 */
package com.caltezo.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding for the request sign header: the key is the SHA-256 of the passphrase,
 * the IV is 16 zero bytes, the result is Base64 without line breaks.
 */
public class AESCrypt {

    private static final String PASSPHRASE = "norlero-sign-key";

    private final Cipher cipher;
    private final SecretKeySpec key;
    private final IvParameterSpec iv = new IvParameterSpec(new byte[16]);

    public AESCrypt() throws NoSuchAlgorithmException, NoSuchPaddingException, UnsupportedEncodingException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // A SHA-256 digest is 32 bytes, so this is a 256-bit AES key whatever the passphrase's
        // length.
        key = new SecretKeySpec(digest.digest(PASSPHRASE.getBytes("UTF-8")), "AES");
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    }

    public String encrypt(String plainText) throws InvalidKeyException, InvalidAlgorithmParameterException,
            UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException {
        // Re-initialising before each doFinal restarts CBC chaining from the IV, so earlier calls
        // do not change the result.
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));
        // NO_WRAP keeps the text on one line, as a header value may not hold line breaks.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}

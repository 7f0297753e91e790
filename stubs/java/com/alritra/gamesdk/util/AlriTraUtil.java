/*
 * Stand-in for the maker's game SDK (can't be had here): its text encoding for the game, DES
 * (ECB, PKCS5 padding) over the UTF-8 text with a key this stand-in holds, then Base64.
 */
package com.alritra.gamesdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class AlriTraUtil {
    private static final byte[] KEY = "sTaNd1n!".getBytes(StandardCharsets.US_ASCII);

    /**
     * Null when the text is null or the cipher fails.
     */
    public static String desEncodeString(String text) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            SDKLog.e(e.getMessage(), e);
            return null;
        }
    }
}

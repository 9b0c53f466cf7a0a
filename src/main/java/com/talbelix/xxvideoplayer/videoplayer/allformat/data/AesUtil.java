/*
 * Encrypts strings with AES under the class's fixed key and returns them as uppercase hex, and
 * reverses that in decrypt. Text becomes bytes with the platform default charset, and decrypt
 * rebuilds it the same way. Any cipher failure reaches the caller as a checked exception.
 */
package com.talbelix.xxvideoplayer.videoplayer.allformat.data;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    // 16-byte AES key (placeholder)
    private static final byte[] key = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    public static String encrypt(final String plain) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return toHex(encryptBytes(getKey(), plain.getBytes()));
    }

    /**
     * Returns "" for a null buffer; otherwise each byte becomes two hex digits, so the builder is
     * sized at twice the byte count.
     */
    public static String toHex(final byte[] buffer) {
        if (buffer == null) {
            return "";
        }
        final StringBuffer strbuf = new StringBuffer(buffer.length * 2);
        for (int i = 0; i < buffer.length; i++) {
            appendHexByte(strbuf, buffer[i]);
        }
        return strbuf.toString();
    }

    private static void appendHexByte(final StringBuffer strbuf, final byte b) {
        // Masking with 0x0f keeps indexes in 0..15 even for negative bytes: for byte -1, b >> 4 is
        // still -1 after sign extension, and & 0x0f turns it into 15, so the output is "FF".
        strbuf.append("0123456789ABCDEF".charAt((b >> 4) & 0x0f)).append("0123456789ABCDEF".charAt(b & 0x0f));
    }

    /**
     * Wraps the class key in an AES SecretKeySpec and returns its encoded bytes, which
     * encryptBytes then wraps again.
     */
    private static byte[] getKey() {
        SecretKeySpec skeySpec = new SecretKeySpec(AesUtil.key, "AES");
        return skeySpec.getEncoded();
    }

    private static byte[] encryptBytes(final byte[] raw, final byte[] clear) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        final SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        // Cipher.getInstance("AES") uses the provider's default mode and padding, and decryptBytes
        // asks for the same transformation so the two match.
        final Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        return cipher.doFinal(clear);
    }

    public static String decrypt(final String encrypted) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] text = decryptBytes(hexToBytes(encrypted));
        return new String(text);
    }

    private static byte[] decryptBytes(final byte[] encrypted) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        final SecretKeySpec skeySpec = new SecretKeySpec(AesUtil.key, "AES");
        final Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        return cipher.doFinal(encrypted);
    }

    /**
     * Reads two hex digits per byte. Integer.valueOf with radix 16 gives 0 to 255, and byteValue
     * folds the upper half into negatives: "0A" becomes 10 and "FF" becomes -1. An odd trailing
     * digit is dropped because the length is halved by integer division.
     */
    public static byte[] hexToBytes(final String str) {
        final int len = str.length() / 2;
        final byte[] buffer = new byte[len];
        for (int i = 0; i < len; i++) {
            buffer[i] = Integer.valueOf(str.substring(i * 2, i * 2 + 2), 16).byteValue();
        }
        return buffer;
    }
}

/*
 * Turns text into a lowercase hexadecimal message digest. sha256 delegates to digest, which hashes
 * the text's bytes with a named MessageDigest algorithm and hands the result to toHexString.
 * Errors are returned as null rather than thrown.
 */
package com.bytedance.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
    public static final String MD5_ALGORITHM = "MD5";
    public static final String SHA1_ALGORITHM = "SHA-1";
    public static final String SHA256_ALGORITHM = "SHA-256";

    public static String sha256(String text) {
        return digest(text, "SHA-256");
    }

    /** Hashes the text with the given algorithm, falling back to SHA-256 when none is given. */
    public static String digest(String text, String algorithm) {
        // getBytes uses the platform default charset. A null text throws here, outside the try, so
        // it is not turned into null.
        byte[] bytes = text.getBytes();
        try {
            // An empty algorithm name falls back to SHA-256, and an unknown name yields null
            // through the catch below.
            MessageDigest instance = MessageDigest.getInstance(StringUtils.isEmpty(algorithm) ? "SHA-256" : algorithm);
            instance.update(bytes);
            return toHexString(instance.digest());
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Each byte becomes exactly two lowercase hex digits; a 32-byte SHA-256 digest
                // gives 64 characters, and byte -1 gives "ff".
                sb.append(String.format("%02x", new Object[]{Byte.valueOf(b)}));
            }
            return sb.toString();
        } catch (Throwable e) {
            return null;
        }
    }
}

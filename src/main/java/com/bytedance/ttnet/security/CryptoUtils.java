/*
 * Wraps RSA and AES operations from the standard Java crypto API for raw bytes and Base64 text.
 * Both RSA methods rebuild the same embedded X.509 public key on every call and use
 * RSA/ECB/PKCS1Padding: one decrypts Base64 input and the other encrypts raw bytes. The AES method
 * instead takes a caller-supplied key and puts its random IV in front of the output. No state is
 * kept between calls.
 */
package com.bytedance.ttnet.security;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    /**
     * Base64 text of an X.509-encoded RSA public key, decoded again by each RSA method on every
     * call.
     */
    private static final String PUBLIC_KEY_BASE64 ="MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDQwuhlG2hSvAH1pxaCawFQTHQPEa+MLm0muwhkPd6hCTxmodQOCTbwWzaZazk8GDtV4AwBAM8jIeHP7z9bYxmZeT/lKjgvbplEWURevOQ4O6rYahjL8i4vyf431ocW+POx+kQbJ8Tr4EAuqjEUmP2nw6WUQ6/hMjQv/CS6SfqpEQIDAQAB";

    /**
     * Decrypts with the public key, so it only recovers data produced with the matching private
     * key. The decrypted bytes become a String in the platform default charset, and bad Base64,
     * key or padding errors propagate as a Throwable.
     */
    public static String rsaPublicDecrypt(String encrypted) throws Throwable{
        byte[] publickeyBytes = Base64.decode(PUBLIC_KEY_BASE64,Base64.DEFAULT);
        X509EncodedKeySpec pkcs8KeySpec = new X509EncodedKeySpec(publickeyBytes);
        KeyFactory keyf = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyf.generatePublic(pkcs8KeySpec);;

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);

        byte[] output = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
        return new String(output);
    }

    /**
     * Encrypts src with the public key; with PKCS#1 padding, src must be at least 11 bytes shorter
     * than the key's modulus, or doFinal throws.
     */
    public static byte[] encode(byte[] src) throws Throwable{
        byte[] publickeyBytes = Base64.decode(PUBLIC_KEY_BASE64,Base64.DEFAULT);
        X509EncodedKeySpec pkcs8KeySpec = new X509EncodedKeySpec(publickeyBytes);
        KeyFactory keyf = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyf.generatePublic(pkcs8KeySpec);;

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        return cipher.doFinal(src);
    }

    /**
     * Encrypts the UTF-8 bytes of src with AES/CBC; the result is the 16-byte IV followed by the cipher text.
     */
    public static byte[] aesEncrypt(byte[] key, String src) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // No IV is passed, so the provider generates a random one, which is read back below with
        // getIV.
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

        byte[] cipherText = cipher.doFinal(src.getBytes("UTF-8"));

        // The IV goes first so the output is self-contained, for example 5 bytes of text pad to
        // one 16-byte block, giving 32 bytes in all. The key must be 16, 24 or 32 bytes long or
        // init throws.
        byte[] iv = new byte[16];
        System.arraycopy(cipher.getIV(), 0, iv, 0, 16);
        byte[] res = new byte[16+cipherText.length];
        System.arraycopy(iv, 0, res, 0, 16);
        System.arraycopy(cipherText, 0, res, 16, cipherText.length);

        return res;
    }
}

/*
 * Computes a file's MD5 digest by streaming it through a DigestInputStream, then renders the 16
 * bytes as an uppercase hex string. getFileMd5 chains digestFile into bytes2HexString. A null
 * file, a read failure or a missing algorithm therefore ends as an empty string rather than an
 * exception.
 */
package com.lemon.faceu.upgrade;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Uppercase table, so hex output uses A to F and never a to f. A comparison against a
     * lowercase hash must normalise case.
     */
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private Md5Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static String getFileMd5(File file) {
        if (!PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, 3258, new Class[]{File.class}, String.class)) {
            return bytes2HexString(digestFile(file));
        } else {
            return (String) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, 3258, new Class[]{File.class}, String.class);
        }
    }

    /**
     * Returns null for a null file, a file that cannot be opened, a read error or a missing MD5
     * algorithm. Otherwise it returns the raw 16-byte digest.
     */
    public static byte[] digestFile(File file) {
        if (!PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, 3259, new Class[]{File.class}, byte[].class)) {
            if (file == null) {
                return null;
            } else {
                DigestInputStream dis = null;

                byte[] digest;
                try {
                    FileInputStream fis = new FileInputStream(file);
                    MessageDigest md = MessageDigest.getInstance("MD5");
                    dis = new DigestInputStream(fis, md);
                    // A fixed 262144-byte buffer bounds memory whatever the file size. The bytes
                    // read are never used, only their effect on the digest.
                    byte[] buffer = new byte[256 * 1024];

                    // Reading through the stream feeds the digest.
                    while (dis.read(buffer) > 0) {
                        ;
                    }

                    // digest() also resets the MessageDigest, so it is called once, after the
                    // whole file has been read.
                    md = dis.getMessageDigest();
                    digest = md.digest();
                } catch (NoSuchAlgorithmException | IOException e) {
                    return null;
                } finally {
                    // Closing dis also closes the wrapped FileInputStream. A failure to close is
                    // ignored, so a digest already computed is still returned.
                    if (dis != null) {
                        try {
                            dis.close();
                        } catch (IOException ignored) {
                            ;
                        }
                    }

                }

                return digest;
            }
        } else {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, 3259, new Class[]{File.class}, byte[].class);
        }
    }

    /**
     * Each byte becomes two characters, high nibble first, so the output is twice the input length
     * and null or empty input gives an empty string. For byte 0xA7 (-89), the shift gives -6
     * because of sign extension, and the mask with 15 turns that into 10, which is A. The low
     * nibble gives 7, so the pair is A7.
     */
    private static String bytes2HexString(byte[] bytes) {
        if (!PatchProxy.isSupport(new Object[]{bytes}, null, changeQuickRedirect, true, 3260, new Class[]{byte[].class}, String.class)) {
            if (bytes == null) {
                return "";
            } else {
                int len = bytes.length;
                if (len <= 0) {
                    return "";
                } else {
                    char[] ret = new char[len << 1];
                    int i = 0;

                    for (int j = 0; i < len; ++i) {
                        ret[j++] = HEX_DIGITS[bytes[i] >> 4 & 15];
                        ret[j++] = HEX_DIGITS[bytes[i] & 15];
                    }

                    return new String(ret);
                }
            }
        } else {
            return (String) PatchProxy.accessDispatch(new Object[]{bytes}, null, changeQuickRedirect, true, 3260, new Class[]{byte[].class}, String.class);
        }
    }
}

/*
 * Static string helpers: digit extraction and phone grouping, URL and Base64 encoding, MD5 hex
 * digests, width-aware truncation where CJK ideographs count double, query-string parsing, and a
 * family of join overloads. Most methods first ask PatchProxy, with changeQuickRedirect and a
 * description of their arguments and return type, whether to dispatch elsewhere, and return that
 * result instead of running their body. The join overloads funnel into a few workers: whole-array
 * calls pass the full range to a range version, and Iterable and List calls go through the
 * Iterator versions. The array range versions size their buffer with newBuilder. No state is kept
 * between calls, so methods can be called in any order.
 */
package com.lemon.faceu.sdk.utils;

import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DigestUtils {
    static final String TAG = "StringUtils";
    /**
     * Shared redirect handle passed to every PatchProxy check below; nothing in this class assigns
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Returned by arrayToString for a null array, so callers get "" there rather than the null
     * that join(Object[], char) gives.
     */
    public static final String EMPTY = "";
    private static final int INITIAL_CAPACITY = 256;

    /**
     * Keeps only the chars Character.isDigit accepts, in order, so "+86 138-1234" becomes
     * "861381234". isDigit also accepts non-ASCII digits such as full-width ones, and those are
     * kept as they are. A null phone throws NullPointerException at phone.length().
     */
    public static String extractDigits(String phone) {
        // When PatchProxy.isSupport returns true for these arguments, the value from
        // accessDispatch is returned and nothing below runs; the same guard opens every method in
        // this class except the last four.
        if (PatchProxy.isSupport(new Object[]{phone}, null, changeQuickRedirect, true, 3215, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{phone}, null, changeQuickRedirect, true, 3215, new Class[]{String.class}, String.class);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < phone.length(); i++) {
            if (Character.isDigit(phone.charAt(i))) {
                sb.append(phone.charAt(i));
            }
        }
        return sb.toString();
    }

    /**
     * Strips everything but digits through extractDigits, then puts a space before the digits at
     * index 3 and 7: "138-1234-5678" becomes "13812345678" and then "138 1234 5678". Fewer than
     * four digits get no space, and digits past the eleventh follow the last group with no further
     * break.
     */
    public static String groupDigits(String digits) {
        if (PatchProxy.isSupport(new Object[]{digits}, null, changeQuickRedirect, true, 3216, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{digits}, null, changeQuickRedirect, true, 3216, new Class[]{String.class}, String.class);
        }
        String digitsOnly = extractDigits(digits);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digitsOnly.length(); i++) {
            // Indexes count digits of digitsOnly, not output chars, so the space already added at
            // 3 does not shift the second break.
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digitsOnly.charAt(i));
        }
        return sb.toString();
    }

    /**
     * Form-encodes src as UTF-8 through URLEncoder, so "a b&c" becomes "a+b%26c": a space turns
     * into "+" and reserved chars into %XX of their UTF-8 bytes.
     */
    public static String urlEncode(String src) {
        if (PatchProxy.isSupport(new Object[]{src}, null, changeQuickRedirect, true, 3217, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{src}, null, changeQuickRedirect, true, 3217, new Class[]{String.class}, String.class);
        }
        // Input that StringUtils.isEmpty reports as empty comes back as is, without reaching the
        // encoder.
        if (StringUtils.isEmpty(src)) {
            return src;
        }
        try {
            return URLEncoder.encode(src, "utf-8");
        } catch (UnsupportedEncodingException err) {
            // When the charset is rejected the error is logged and the unencoded input is
            // returned, so the result alone does not tell a caller that encoding failed.
            Logger2.error("StringUtils", "URLEncode fail, throw : %s", err.getMessage());
            return src;
        }
    }

    /**
     * Flag 2 is Base64.NO_WRAP, so the output is one line with no trailing newline: "abc" gives
     * "YWJj".
     */
    public static String encodeBase64Default(String src) {
        if (PatchProxy.isSupport(new Object[]{src}, null, changeQuickRedirect, true, 3218, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{src}, null, changeQuickRedirect, true, 3218, new Class[]{String.class}, String.class);
        }
        return encodeBase64(src, 2);
    }

    /**
     * base64SetFlag goes straight to android.util.Base64.encodeToString, so it takes that class's
     * flag bits (NO_WRAP, URL_SAFE, NO_PADDING and so on), combined with |.
     */
    public static String encodeBase64(String src, int base64SetFlag) {
        if (PatchProxy.isSupport(new Object[]{src, new Integer(base64SetFlag)}, null, changeQuickRedirect, true, 3219, new Class[]{String.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{src, new Integer(base64SetFlag)}, null, changeQuickRedirect, true, 3219, new Class[]{String.class, Integer.TYPE}, String.class);
        }
        byte[] arr;
        // Empty input skips encoding and is returned as is, not as an encoded empty string.
        if (StringUtils.isEmpty(src)) {
            return src;
        }
        try {
            arr = src.getBytes("utf-8");
        } catch (UnsupportedEncodingException err) {
            // The fallback encodes with the platform default charset and logs, so for non-ASCII
            // text the Base64 output then reflects those bytes instead of UTF-8.
            arr = src.getBytes();
            Logger2.error("StringUtils", "getBytes fail, throw : %s", err.getMessage());
        }
        return Base64.encodeToString(arr, base64SetFlag);
    }

    /**
     * Same output as encodeBase64Default: encodeBase64 with NO_WRAP.
     */
    public static String encodeBase64NoWrap(String src) throws UnsupportedEncodingException, IllegalArgumentException {
        if (PatchProxy.isSupport(new Object[]{src}, null, changeQuickRedirect, true, 3220, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{src}, null, changeQuickRedirect, true, 3220, new Class[]{String.class}, String.class);
        }
        return encodeBase64(src, 2);
    }

    /**
     * Decodes with the given android.util.Base64 flags and reads the bytes as UTF-8, so "YWJj"
     * gives "abc". Empty input gives "" rather than the input itself. Malformed Base64 makes
     * Base64.decode throw IllegalArgumentException, which reaches the caller.
     */
    public static String decodeBase64(String src, int base64SetFlag) throws UnsupportedEncodingException, IllegalArgumentException {
        if (PatchProxy.isSupport(new Object[]{src, new Integer(base64SetFlag)}, null, changeQuickRedirect, true, 3221, new Class[]{String.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{src, new Integer(base64SetFlag)}, null, changeQuickRedirect, true, 3221, new Class[]{String.class, Integer.TYPE}, String.class);
        }
        // The isEmpty test comes first, so an empty input never reaches Base64.decode.
        return StringUtils.isEmpty(src) ? "" : new String(Base64.decode(src, base64SetFlag), "utf-8");
    }

    /**
     * Returns the MD5 digest of bytes as lowercase hex, two chars per digest byte with the high
     * nibble first; an empty array still hashes to a full-length string.
     */
    public static String md5Hex(byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, null, changeQuickRedirect, true, 3222, new Class[]{byte[].class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bytes}, null, changeQuickRedirect, true, 3222, new Class[]{byte[].class}, String.class);
        }
        String retStr = null;
        // Lowercase table indexed by a 4-bit value from 0 to 15.
        char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        try {
            // getInstance, update and digest all sit inside the try, so any exception, including
            // NoSuchAlgorithmException when MD5 is unavailable, leaves retStr null.
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.update(bytes);
            byte[] v = algorithm.digest();
            // MD5 yields 16 bytes, so buf holds 32 chars.
            char[] buf = new char[v.length * 2];
            int k = 0;
            byte[] digestBytes = v;
            int length = v.length;

            for (int i = 0; i < length; ++i) {
                byte b = digestBytes[i];
                // b is sign-extended to int before >>>, but & 15 keeps only the high nibble: byte
                // 0xAF (-81) becomes 0xFFFFFFAF, >>> 4 gives 0x0FFFFFFA, & 15 gives 10, so 'a';
                // then b & 15 gives 15, so 'f'.
                buf[k++] = HEX_DIGITS[b >>> 4 & 15];
                buf[k++] = HEX_DIGITS[b & 15];
            }

            retStr = new String(buf);
        } catch (Exception e) {
            // any failure yields null
        }

        return retStr;
    }

    // CJK ideographs count as two width units, everything else as one
    public static String truncateByWidth(String str, int width) {
        // Walks str from the start and keeps chars while budget remains: "ab中c" with width 3 keeps
        // a (2 left) and b (1 left), then stops at 中 because it needs 2, returning "ab". The
        // result is always a prefix of str whose width never exceeds the budget; a width of 0 or
        // less returns "".
        if (PatchProxy.isSupport(new Object[]{str, new Integer(width)}, null, changeQuickRedirect, true, 3223, new Class[]{String.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, new Integer(width)}, null, changeQuickRedirect, true, 3223, new Class[]{String.class, Integer.TYPE}, String.class);
        } else {
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < str.length() && width > 0; ++i) {
                char c = str.charAt(i);
                // 19968 is U+4E00, so this tests the range U+4E00 to U+9FA5 named in the comment
                // above; surrogate halves and all other chars count one unit each.
                if (c >= 19968 && c <= '\u9fa5') {
                    // Breaking here, rather than skipping the ideograph, keeps the result a
                    // prefix; a narrow char after it is not taken even though one unit is left.
                    if (width < 2) {
                        break;
                    }

                    sb.append(c);
                    width -= 2;
                } else {
                    sb.append(c);
                    --width;
                }
            }

            return sb.toString();
        }
    }

    /**
     * Sums the same units truncateByWidth spends: "a中b" is 1 + 2 + 1 = 4, so truncateByWidth(s,
     * getWidth(s)) returns s whole. A null str throws NullPointerException.
     */
    public static int getWidth(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 3224, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 3224, new Class[]{String.class}, Integer.TYPE)).intValue();
        } else {
            int width = 0;

            for (int i = 0; i < str.length(); ++i) {
                char c = str.charAt(i);
                if (c >= 19968 && c <= '\u9fa5') {
                    width += 2;
                } else {
                    ++width;
                }
            }

            return width;
        }
    }

    /**
     * Null-tolerant equality: two nulls are equal, one null against a non-null is not, and
     * otherwise String.equals decides.
     */
    public static boolean isEqual(String str1, String str2) {
        if (PatchProxy.isSupport(new Object[]{str1, str2}, null, changeQuickRedirect, true, 3225, new Class[]{String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str1, str2}, null, changeQuickRedirect, true, 3225, new Class[]{String.class, String.class}, Boolean.TYPE)).booleanValue();
        } else if (str1 != null && str2 != null) {
            return str1.equals(str2);
        } else {
            // Reached only when at least one side is null, so the reference compare is true just
            // for two nulls.
            return str1 == str2;
        }
    }

    /**
     * Splits on "&" and then each piece on "="; nothing is URL-decoded, and a later duplicate key
     * overwrites an earlier one. "a=1&b&c=2=3" gives {a=1, b="", c=2}, since pieces past a second
     * "=" are dropped. A null src gives an empty map, never null.
     */
    public static Map<String, String> parseQuery(String src) {
        if (PatchProxy.isSupport(new Object[]{src}, null, changeQuickRedirect, true, 3226, new Class[]{String.class}, Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{src}, null, changeQuickRedirect, true, 3226, new Class[]{String.class}, Map.class);
        } else {
            Map<String, String> resMap = new HashMap();
            if (src == null) {
                return resMap;
            } else {
                // The regexes are one-char classes; String.split drops trailing empty strings, so
                // "a=1&" yields one piece, while "&a" keeps a leading empty piece.
                String[] kvs = src.split("[&]");
                String[] items = kvs;
                int count = kvs.length;

                for (int i = 0; i < count; ++i) {
                    String kv = items[i];
                    String[] kvArr = kv.split("[=]");
                    // "=x" splits to ["", "x"] and so stores key "" with value "x"; "a=" splits to
                    // ["a"] because the trailing empty is dropped, and lands in the branch below
                    // with value "".
                    if (kvArr.length > 1) {
                        resMap.put(kvArr[0], kvArr[1]);
                    } else if (!"".equals(kvArr[0])) {
                        resMap.put(kvArr[0], "");
                    }
                }

                return resMap;
            }
        }
    }

    /**
     * Concatenates the elements' strings with no separator, because the null separator becomes ""
     * in join(Object[], String, int, int); null elements add nothing, so join("a", null, 3) gives
     * "a3".
     */
    @SafeVarargs
    public static <T> String join(T... elements) {
        if (PatchProxy.isSupport(new Object[]{elements}, null, changeQuickRedirect, true, 3227, new Class[]{Object[].class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{elements}, null, changeQuickRedirect, true, 3227, new Class[]{Object[].class}, String.class);
        } else {
            return join(elements, (String) null);
        }
    }

    /**
     * Joins every element with separator; null elements add nothing but still get separators, so
     * ["a", null, "c"] with ',' gives "a,,c". A null array gives null and an empty one gives "".
     */
    public static String join(Object[] array, char separator) {
        if (PatchProxy.isSupport(new Object[]{array, new Character(separator)}, null, changeQuickRedirect, true, 3228, new Class[]{Object[].class, Character.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{array, new Character(separator)}, null, changeQuickRedirect, true, 3228, new Class[]{Object[].class, Character.TYPE}, String.class);
        } else if (array == null) {
            return null;
        } else {
            return join(array, separator, 0, array.length);
        }
    }

    /**
     * This and each primitive overload down to the double one do the same: a null array gives
     * null, otherwise the whole range 0 to length goes to the matching range version, so {1, 2, 3}
     * with ',' gives "1,2,3".
     */
    public static String join(long[] array, char separator) {
        if (PatchProxy.isSupport(new Object[]{array, new Character(separator)}, null, changeQuickRedirect, true, 3229, new Class[]{long[].class, Character.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{array, new Character(separator)}, null, changeQuickRedirect, true, 3229, new Class[]{long[].class, Character.TYPE}, String.class);
        } else if (array == null) {
            return null;
        } else {
            return join(array, separator, 0, array.length);
        }
    }

    public static String join(int[] array, char separator) {
        if (PatchProxy.isSupport(new Object[]{array, new Character(separator)}, null, changeQuickRedirect, true, 3230, new Class[]{int[].class, Character.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{array, new Character(separator)}, null, changeQuickRedirect, true, 3230, new Class[]{int[].class, Character.TYPE}, String.class);
        } else if (array == null) {
            return null;
        } else {
            return join(array, separator, 0, array.length);
        }
    }

    public static String join(short[] array, char separator) {
        if (PatchProxy.isSupport(new Object[]{array, new Character(separator)}, null, changeQuickRedirect, true, 3231, new Class[]{short[].class, Character.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{array, new Character(separator)}, null, changeQuickRedirect, true, 3231, new Class[]{short[].class, Character.TYPE}, String.class);
        } else if (array == null) {
            return null;
        } else {
            return join(array, separator, 0, array.length);
        }
    }

    /**
     * Bytes come out as signed decimal numbers: {(byte) 0xFF, 16} with ',' gives "-1,16".
     */
    public static String join(byte[] array, char separator) {
        if (PatchProxy.isSupport(new Object[]{array, new Character(separator)}, null, changeQuickRedirect, true, 3232, new Class[]{byte[].class, Character.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{array, new Character(separator)}, null, changeQuickRedirect, true, 3232, new Class[]{byte[].class, Character.TYPE}, String.class);
        } else if (array == null) {
            return null;
        } else {
            return join(array, separator, 0, array.length);
        }
    }

    /**
     * chars come out as characters, not codes: {'a', 'b'} with '-' gives "a-b".
     */
    public static String join(char[] array, char separator) {
        if (PatchProxy.isSupport(new Object[]{array, new Character(separator)}, null, changeQuickRedirect, true, 3233, new Class[]{char[].class, Character.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{array, new Character(separator)}, null, changeQuickRedirect, true, 3233, new Class[]{char[].class, Character.TYPE}, String.class);
        } else if (array == null) {
            return null;
        } else {
            return join(array, separator, 0, array.length);
        }
    }

    /**
     * floats use their Float.toString form, so {1f, 0.5f} with ',' gives "1.0,0.5".
     */
    public static String join(float[] array, char separator) {
        if (PatchProxy.isSupport(new Object[]{array, new Character(separator)}, null, changeQuickRedirect, true, 3234, new Class[]{float[].class, Character.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{array, new Character(separator)}, null, changeQuickRedirect, true, 3234, new Class[]{float[].class, Character.TYPE}, String.class);
        } else if (array == null) {
            return null;
        } else {
            return join(array, separator, 0, array.length);
        }
    }

    public static String join(double[] array, char separator) {
        if (PatchProxy.isSupport(new Object[]{array, new Character(separator)}, null, changeQuickRedirect, true, 3235, new Class[]{double[].class, Character.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{array, new Character(separator)}, null, changeQuickRedirect, true, 3235, new Class[]{double[].class, Character.TYPE}, String.class);
        } else if (array == null) {
            return null;
        } else {
            return join(array, separator, 0, array.length);
        }
    }

    /**
     * Joins array[startIndex] up to but not including array[endIndex], with separator before each
     * element after the first: {"a","b","c","d"} from 1 to 3 with ',' gives "b,c". An empty or
     * reversed range gives "" without reading the array; indexes outside the array throw
     * ArrayIndexOutOfBoundsException.
     */
    public static String join(Object[] array, char separator, int startIndex, int endIndex) {
        if (PatchProxy.isSupport(new Object[]{array, new Character(separator), new Integer(startIndex), new Integer(endIndex)}, null, changeQuickRedirect, true, 3236, new Class[]{Object[].class, Character.TYPE, Integer.TYPE, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{array, new Character(separator), new Integer(startIndex), new Integer(endIndex)}, null, changeQuickRedirect, true, 3236, new Class[]{Object[].class, Character.TYPE, Integer.TYPE, Integer.TYPE}, String.class);
        } else if (array == null) {
            return null;
        } else {
            int len = endIndex - startIndex;
            if (len <= 0) {
                return "";
            } else {
                // The capacity is only a first guess of 16 chars per element; StringBuilder grows
                // past it as needed.
                StringBuilder builder = newBuilder(len);
                int i = startIndex;

                while (i < endIndex) {
                    // Testing i > startIndex, rather than i > 0, places the separator correctly
                    // when the range does not start at 0.
                    if (i > startIndex) {
                        builder.append(separator);
                    }

                    // A null element contributes nothing, leaving two adjacent separators.
                    if (array[i] != null) {
                        builder.append(array[i]);
                    }

                    ++i;
                }

                return builder.toString();
            }
        }
    }

    /**
     * Range join for long values with the same bounds rules as the Object version; values are
     * appended as decimal numbers and need no null check, since primitives can't be null.
     */
    public static String join(long[] array, char separator, int startIndex, int endIndex) {
        if (PatchProxy.isSupport(new Object[]{array, new Character(separator), new Integer(startIndex), new Integer(endIndex)}, null, changeQuickRedirect, true, 3237, new Class[]{long[].class, Character.TYPE, Integer.TYPE, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{array, new Character(separator), new Integer(startIndex), new Integer(endIndex)}, null, changeQuickRedirect, true, 3237, new Class[]{long[].class, Character.TYPE, Integer.TYPE, Integer.TYPE}, String.class);
        } else if (array == null) {
            return null;
        } else {
            int len = endIndex - startIndex;
            if (len <= 0) {
                return "";
            } else {
                StringBuilder builder = newBuilder(len);
                int i = startIndex;

                while (i < endIndex) {
                    if (i > startIndex) {
                        builder.append(separator);
                    }

                    builder.append(array[i]);
                    ++i;
                }

                return builder.toString();
            }
        }
    }

    /**
     * int range join; same rules as the long version.
     */
    public static String join(int[] array, char separator, int startIndex, int endIndex) {
        if (PatchProxy.isSupport(new Object[]{array, new Character(separator), new Integer(startIndex), new Integer(endIndex)}, null, changeQuickRedirect, true, 3238, new Class[]{int[].class, Character.TYPE, Integer.TYPE, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{array, new Character(separator), new Integer(startIndex), new Integer(endIndex)}, null, changeQuickRedirect, true, 3238, new Class[]{int[].class, Character.TYPE, Integer.TYPE, Integer.TYPE}, String.class);
        } else if (array == null) {
            return null;
        } else {
            int len = endIndex - startIndex;
            if (len <= 0) {
                return "";
            } else {
                StringBuilder builder = newBuilder(len);
                int i = startIndex;

                while (i < endIndex) {
                    if (i > startIndex) {
                        builder.append(separator);
                    }

                    builder.append(array[i]);
                    ++i;
                }

                return builder.toString();
            }
        }
    }

    /**
     * Range join for bytes; each is appended as a signed decimal, as in the whole-array byte
     * version.
     */
    public static String join(byte[] array, char separator, int startIndex, int endIndex) {
        if (PatchProxy.isSupport(new Object[]{array, new Character(separator), new Integer(startIndex), new Integer(endIndex)}, null, changeQuickRedirect, true, 3239, new Class[]{byte[].class, Character.TYPE, Integer.TYPE, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{array, new Character(separator), new Integer(startIndex), new Integer(endIndex)}, null, changeQuickRedirect, true, 3239, new Class[]{byte[].class, Character.TYPE, Integer.TYPE, Integer.TYPE}, String.class);
        } else if (array == null) {
            return null;
        } else {
            int len = endIndex - startIndex;
            if (len <= 0) {
                return "";
            } else {
                StringBuilder builder = newBuilder(len);
                int i = startIndex;

                while (i < endIndex) {
                    if (i > startIndex) {
                        builder.append(separator);
                    }

                    builder.append(array[i]);
                    ++i;
                }

                return builder.toString();
            }
        }
    }

    /**
     * short values are appended as signed decimals, like bytes, under the same bounds rules.
     */
    public static String join(short[] array, char separator, int startIndex, int endIndex) {
        if (PatchProxy.isSupport(new Object[]{array, new Character(separator), new Integer(startIndex), new Integer(endIndex)}, null, changeQuickRedirect, true, 3240, new Class[]{short[].class, Character.TYPE, Integer.TYPE, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{array, new Character(separator), new Integer(startIndex), new Integer(endIndex)}, null, changeQuickRedirect, true, 3240, new Class[]{short[].class, Character.TYPE, Integer.TYPE, Integer.TYPE}, String.class);
        } else if (array == null) {
            return null;
        } else {
            int len = endIndex - startIndex;
            if (len <= 0) {
                return "";
            } else {
                StringBuilder builder = newBuilder(len);
                int i = startIndex;

                while (i < endIndex) {
                    if (i > startIndex) {
                        builder.append(separator);
                    }

                    builder.append(array[i]);
                    ++i;
                }

                return builder.toString();
            }
        }
    }

    /**
     * char elements join as text: {'x', 'y', 'z'} from 0 to 2 with ',' gives "x,y".
     */
    public static String join(char[] array, char separator, int startIndex, int endIndex) {
        if (PatchProxy.isSupport(new Object[]{array, new Character(separator), new Integer(startIndex), new Integer(endIndex)}, null, changeQuickRedirect, true, 3241, new Class[]{char[].class, Character.TYPE, Integer.TYPE, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{array, new Character(separator), new Integer(startIndex), new Integer(endIndex)}, null, changeQuickRedirect, true, 3241, new Class[]{char[].class, Character.TYPE, Integer.TYPE, Integer.TYPE}, String.class);
        } else if (array == null) {
            return null;
        } else {
            int len = endIndex - startIndex;
            if (len <= 0) {
                return "";
            } else {
                StringBuilder builder = newBuilder(len);
                int i = startIndex;

                while (i < endIndex) {
                    if (i > startIndex) {
                        builder.append(separator);
                    }

                    builder.append(array[i]);
                    ++i;
                }

                return builder.toString();
            }
        }
    }

    /**
     * double elements use their Double.toString form: {0.1, 2} from 0 to 2 with ';' gives
     * "0.1;2.0".
     */
    public static String join(double[] array, char separator, int startIndex, int endIndex) {
        if (PatchProxy.isSupport(new Object[]{array, new Character(separator), new Integer(startIndex), new Integer(endIndex)}, null, changeQuickRedirect, true, 3242, new Class[]{double[].class, Character.TYPE, Integer.TYPE, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{array, new Character(separator), new Integer(startIndex), new Integer(endIndex)}, null, changeQuickRedirect, true, 3242, new Class[]{double[].class, Character.TYPE, Integer.TYPE, Integer.TYPE}, String.class);
        } else if (array == null) {
            return null;
        } else {
            int len = endIndex - startIndex;
            if (len <= 0) {
                return "";
            } else {
                StringBuilder builder = newBuilder(len);
                int i = startIndex;

                while (i < endIndex) {
                    if (i > startIndex) {
                        builder.append(separator);
                    }

                    builder.append(array[i]);
                    ++i;
                }

                return builder.toString();
            }
        }
    }

    /**
     * float range join; same rules, each value in its Float.toString form.
     */
    public static String join(float[] array, char separator, int startIndex, int endIndex) {
        if (PatchProxy.isSupport(new Object[]{array, new Character(separator), new Integer(startIndex), new Integer(endIndex)}, null, changeQuickRedirect, true, 3243, new Class[]{float[].class, Character.TYPE, Integer.TYPE, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{array, new Character(separator), new Integer(startIndex), new Integer(endIndex)}, null, changeQuickRedirect, true, 3243, new Class[]{float[].class, Character.TYPE, Integer.TYPE, Integer.TYPE}, String.class);
        } else if (array == null) {
            return null;
        } else {
            int len = endIndex - startIndex;
            if (len <= 0) {
                return "";
            } else {
                StringBuilder builder = newBuilder(len);
                int i = startIndex;

                while (i < endIndex) {
                    if (i > startIndex) {
                        builder.append(separator);
                    }

                    builder.append(array[i]);
                    ++i;
                }

                return builder.toString();
            }
        }
    }

    /**
     * Whole-array version with a String separator; a null separator is treated as "" by the range
     * version, so the elements run together.
     */
    public static String join(Object[] array, String separator) {
        if (PatchProxy.isSupport(new Object[]{array, separator}, null, changeQuickRedirect, true, 3244, new Class[]{Object[].class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{array, separator}, null, changeQuickRedirect, true, 3244, new Class[]{Object[].class, String.class}, String.class);
        } else if (array == null) {
            return null;
        } else {
            return join(array, separator, 0, array.length);
        }
    }

    public static String join(Object[] array, String separator, int startIndex, int endIndex) {
        if (PatchProxy.isSupport(new Object[]{array, separator, new Integer(startIndex), new Integer(endIndex)}, null, changeQuickRedirect, true, 3245, new Class[]{Object[].class, String.class, Integer.TYPE, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{array, separator, new Integer(startIndex), new Integer(endIndex)}, null, changeQuickRedirect, true, 3245, new Class[]{Object[].class, String.class, Integer.TYPE, Integer.TYPE}, String.class);
        } else if (array == null) {
            return null;
        } else {
            // Replacing null with "" matters: StringBuilder.append((String) null) would otherwise
            // put the text "null" between elements.
            if (separator == null) {
                separator = "";
            }

            int len = endIndex - startIndex;
            if (len <= 0) {
                return "";
            } else {
                StringBuilder builder = newBuilder(len);
                int i = startIndex;

                while (i < endIndex) {
                    if (i > startIndex) {
                        builder.append(separator);
                    }

                    if (array[i] != null) {
                        builder.append(array[i]);
                    }

                    ++i;
                }

                return builder.toString();
            }
        }
    }

    /**
     * Consumes the iterator. An exhausted iterator gives ""; a single element gives its toString
     * directly, or "" if it is null, without allocating a buffer. Otherwise separator goes before
     * each later element and null elements add nothing: [null, "b", "c"] with ',' gives ",b,c".
     */
    public static String join(Iterator<?> iterator, char separator) {
        if (PatchProxy.isSupport(new Object[]{iterator, new Character(separator)}, null, changeQuickRedirect, true, 3246, new Class[]{Iterator.class, Character.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{iterator, new Character(separator)}, null, changeQuickRedirect, true, 3246, new Class[]{Iterator.class, Character.TYPE}, String.class);
        } else if (iterator == null) {
            return null;
        } else if (!iterator.hasNext()) {
            return "";
        } else {
            Object first = iterator.next();
            if (!iterator.hasNext()) {
                return first == null ? "" : first.toString();
            } else {
                // 256 is a starting capacity only; the buffer grows as needed.
                StringBuilder buf = new StringBuilder(256);
                if (first != null) {
                    buf.append(first);
                }

                while (iterator.hasNext()) {
                    buf.append(separator);
                    Object obj = iterator.next();
                    if (obj != null) {
                        buf.append(obj);
                    }
                }

                return buf.toString();
            }
        }
    }

    /**
     * Same walk as the char version, but a null separator is simply skipped, so [a, b] with null
     * gives "ab".
     */
    public static String join(Iterator<?> iterator, String separator) {
        if (PatchProxy.isSupport(new Object[]{iterator, separator}, null, changeQuickRedirect, true, 3247, new Class[]{Iterator.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{iterator, separator}, null, changeQuickRedirect, true, 3247, new Class[]{Iterator.class, String.class}, String.class);
        } else if (iterator == null) {
            return null;
        } else if (!iterator.hasNext()) {
            return "";
        } else {
            Object first = iterator.next();
            if (!iterator.hasNext()) {
                return first == null ? "" : first.toString();
            } else {
                StringBuilder buf = new StringBuilder(256);
                if (first != null) {
                    buf.append(first);
                }

                while (iterator.hasNext()) {
                    if (separator != null) {
                        buf.append(separator);
                    }

                    Object obj = iterator.next();
                    if (obj != null) {
                        buf.append(obj);
                    }
                }

                return buf.toString();
            }
        }
    }

    /**
     * Joins via iterable.iterator(), so any Iterable, such as a Set, is joined in its own
     * iteration order; a null iterable gives null.
     */
    public static String join(Iterable<?> iterable, char separator) {
        if (PatchProxy.isSupport(new Object[]{iterable, new Character(separator)}, null, changeQuickRedirect, true, 3248, new Class[]{Iterable.class, Character.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{iterable, new Character(separator)}, null, changeQuickRedirect, true, 3248, new Class[]{Iterable.class, Character.TYPE}, String.class);
        } else if (iterable == null) {
            return null;
        } else {
            return join(iterable.iterator(), separator);
        }
    }

    /**
     * String-separator form of the Iterable join; separator handling is as in join(Iterator,
     * String).
     */
    public static String join(Iterable<?> iterable, String separator) {
        if (PatchProxy.isSupport(new Object[]{iterable, separator}, null, changeQuickRedirect, true, 3249, new Class[]{Iterable.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{iterable, separator}, null, changeQuickRedirect, true, 3249, new Class[]{Iterable.class, String.class}, String.class);
        } else if (iterable == null) {
            return null;
        } else {
            return join(iterable.iterator(), separator);
        }
    }

    /**
     * Joins list.subList(startIndex, endIndex). An empty or reversed range returns "" before
     * subList is called, so it does not throw; indexes beyond the list make subList throw
     * IndexOutOfBoundsException.
     */
    public static String join(List<?> list, char separator, int startIndex, int endIndex) {
        if (PatchProxy.isSupport(new Object[]{list, new Character(separator), new Integer(startIndex), new Integer(endIndex)}, null, changeQuickRedirect, true, 3250, new Class[]{List.class, Character.TYPE, Integer.TYPE, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{list, new Character(separator), new Integer(startIndex), new Integer(endIndex)}, null, changeQuickRedirect, true, 3250, new Class[]{List.class, Character.TYPE, Integer.TYPE, Integer.TYPE}, String.class);
        } else if (list == null) {
            return null;
        } else {
            int len = endIndex - startIndex;
            return len <= 0 ? "" : join(list.subList(startIndex, endIndex).iterator(), separator);
        }
    }

    /**
     * Same as the char version with a String separator, which may be null.
     */
    public static String join(List<?> list, String separator, int startIndex, int endIndex) {
        if (PatchProxy.isSupport(new Object[]{list, separator, new Integer(startIndex), new Integer(endIndex)}, null, changeQuickRedirect, true, 3251, new Class[]{List.class, String.class, Integer.TYPE, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{list, separator, new Integer(startIndex), new Integer(endIndex)}, null, changeQuickRedirect, true, 3251, new Class[]{List.class, String.class, Integer.TYPE, Integer.TYPE}, String.class);
        } else if (list == null) {
            return null;
        } else {
            int len = endIndex - startIndex;
            return len <= 0 ? "" : join(list.subList(startIndex, endIndex).iterator(), separator);
        }
    }

    /**
     * Takes an element count and returns a builder with 16 chars of capacity per element, so 3
     * elements start at 48.
     */
    private static StringBuilder newBuilder(int eachLength) {
        if (PatchProxy.isSupport(new Object[]{new Integer(eachLength)}, null, changeQuickRedirect, true, 3252, new Class[]{Integer.TYPE}, StringBuilder.class)) {
            return (StringBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(eachLength)}, null, changeQuickRedirect, true, 3252, new Class[]{Integer.TYPE}, StringBuilder.class);
        } else {
            return new StringBuilder(eachLength * 16);
        }
    }

    /**
     * ASCII-only test: 'é' or a full-width letter returns false, unlike Character.isLetter.
     */
    public static boolean isAsciiLetter(char ch) {
        return 'A' <= ch && ch <= 'Z' || 'a' <= ch && ch <= 'z';
    }

    /**
     * The elements' strings joined by commas, "" for a null array.
     */
    public static String arrayToString(Object[] array) {
        return array == null ? EMPTY : join(array, ',');
    }

    /**
     * Groups a phone number as "138 1234 5678": the spaces already in it are dropped, then one goes
     * after the third and the seventh digit.
     */
    public static String formatPhoneNumber(String phone) {
        // Unlike groupDigits, only spaces are removed, so dashes or other chars remain and count
        // toward the positions below; a null phone throws NullPointerException.
        String digits = stripPhoneFormat(phone);
        StringBuilder builder = new StringBuilder(digits);
        // Inserting at 7 before 3 keeps index 7 relative to the unspaced digits, while inserting
        // at 3 first would shift it by one: "13812345678" becomes "1381234 5678", then "138 1234
        // 5678". Input of 4 to 7 chars gets only the space at 3.
        if (digits.length() > 7) {
            builder.insert(7, ' ');
        }
        if (digits.length() > 3) {
            builder.insert(3, ' ');
        }
        return builder.toString();
    }

    /**
     * Undoes formatPhoneNumber: the number without its spaces.
     */
    public static String stripPhoneFormat(String phone) {
        // Removes every ordinary space char; tabs and other whitespace stay.
        return phone.replace(" ", "");
    }
}

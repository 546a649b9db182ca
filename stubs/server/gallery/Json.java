// Stand-in servers of the gallery and share part: the few JSON pieces its handlers read and write, with the JDK
// alone (the server runs without the app's libraries).
package gallery;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Json {
    private Json() {
    }

    static String quote(String value) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    /** The answer every API of the app's servers gives: ret 0 and the data. */
    static String ok(String data) {
        return "{\"ret\":0,\"errmsg\":\"\",\"data\":" + data + "}";
    }

    static String error(int ret, String message) {
        return "{\"ret\":" + ret + ",\"errmsg\":" + quote(message) + "}";
    }

    /** A string member of the request body: {"key":"value"} or {"key":value}. */
    static String string(String body, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[-0-9.]+)").matcher(body);
        if (!m.find()) {
            return null;
        }
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    /** The strings or numbers of an array member: {"key":["1","2"]}. */
    static List<String> array(String body, String key) {
        List<String> values = new ArrayList<>();
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\\[([^\\]]*)\\]").matcher(body);
        if (m.find()) {
            Matcher item = Pattern.compile("\"?([^\",\\s]+)\"?").matcher(m.group(1));
            while (item.find()) {
                values.add(item.group(1));
            }
        }
        return values;
    }
}

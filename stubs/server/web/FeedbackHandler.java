// Stand-in for the app's feedback server (feedback/1/post_message, not in the tree), for the web, settings, upgrade
// part. POST /feedback/1/post_message with appkey and content (and optional logkey, contact,
// image_uri) keeps the message and answers its id; a request without appkey or content is refused.
package web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FeedbackHandler implements HttpHandler {
    public static final String PATH = "/feedback/1/post_message";

    private final List<Map<String, String>> messages = new CopyOnWriteArrayList<>();

    public List<Map<String, String>> messages() {
        return messages;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = WebParams.read(exchange);
        String appKey = params.get("appkey");
        String content = params.get("content");
        if (appKey == null || appKey.isEmpty() || content == null || content.isEmpty()) {
            WebParams.sendJson(exchange, 200, "{\"message\":\"error\",\"reason\":\"appkey and content are required\"}");
            return;
        }
        messages.add(params);
        WebParams.sendJson(exchange, 200, "{\"message\":\"success\",\"data\":{\"id\":" + messages.size() + "}}");
    }
}

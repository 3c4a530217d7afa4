// Stand-in for the push-sending endpoint (not reachable here): takes the POST of a message,
// records it and answers with a message id, as the legacy send API does; no key, 401.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushServer {
    private final HttpServer server;
    /** The bodies of the messages taken, in order. */
    public final List<String> messages = new CopyOnWriteArrayList<>();

    /** Starts on a free port of 127.0.0.1. */
    public PushServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/fcm/send", this::handle);
        server.start();
    }

    public String sendUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/fcm/send";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
        }
        String key = exchange.getRequestHeaders().getFirst("Authorization");
        int status = 401;
        String answer = "Unauthorized";
        if ("POST".equals(exchange.getRequestMethod()) && key != null && key.startsWith("key=")) {
            messages.add(body.toString("UTF-8"));
            status = 200;
            answer = "{\"message_id\":" + messages.size() + "}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

/*
 * Stand-in for the provider's player API, which is outside this code and not reachable here.
 * It answers player_api.php?username=…&password=…&action=… for get_live_streams and
 * get_vod_streams with the JSON list held in DATA_DIR/<action>.json, refuses a wrong username or
 * password (401), and listens on 127.0.0.1 only.
 * Run: java stubs/provider/PlayerApiServer.java PORT USERNAME PASSWORD DATA_DIR
 */
package provider;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public final class PlayerApiServer {
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1], args[2], Path.of(args[3]));
        System.out.println("Player API at http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server; port 0 takes a free one. */
    public static HttpServer start(int port, String username, String password, Path dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/player_api.php", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                String[] kv = URLDecoder.decode(pair, StandardCharsets.UTF_8).split("=", 2);
                query.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
            String action = query.get("action");
            Path list = dataDir.resolve(action + ".json");
            int status = 200;
            byte[] body;
            if (!username.equals(query.get("username")) || !password.equals(query.get("password"))) {
                status = 401;
                body = "{\"user_info\":{\"auth\":0}}".getBytes(StandardCharsets.UTF_8);
            } else if (("get_live_streams".equals(action) || "get_vod_streams".equals(action)) && Files.exists(list)) {
                body = Files.readAllBytes(list);
            } else {
                status = 404;
                body = "{}".getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}

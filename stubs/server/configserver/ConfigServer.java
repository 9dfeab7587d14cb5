// Replacement for the remote config server (https://server.example:8091), which can't be had here:
// an HTTP server on 127.0.0.1 that answers GET /apk/ads/<appId>/<channel>/config.json with
// <data>/<appId>/<channel>.json, and 404 for anything else.
// Run on its own from the project root: java stubs/server/configserver/ConfigServer.java PORT
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfigServer {
    public static final Path DATA = Paths.get("stubs/server/configserver/data");
    private static final Pattern CONFIG = Pattern.compile("/apk/ads/(\\d+)/(\\d+)/config\\.json");
    private final HttpServer server;

    public ConfigServer(int port, Path data) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, data));
        server.start();
    }

    /** The address to point the app's config setting at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, Path data) throws IOException {
        Matcher m = CONFIG.matcher(exchange.getRequestURI().getPath());
        Path file = m.matches() ? data.resolve(m.group(1)).resolve(m.group(2) + ".json") : null;
        byte[] body = file != null && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("config server at " + new ConfigServer(Integer.parseInt(args[0]), DATA).url());
    }
}

// Stand-in for the app's config host and the IP-location service (neither can be had here).
// It serves the files under its root by their path, and answers /iplocation from the table
// iplocation.json in that root ({"client address": "city"}) with {"ip": ..., "city": ...}.
// Run: java stubs/configserver/configserver/ConfigServer.java [port] [root]
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfigServer {
    private final Path root;
    private final HttpServer server;

    public ConfigServer(int port, Path root) throws IOException {
        this.root = root.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = null;
        if (path.equals("/iplocation")) {
            String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
            String city = cityOf(ip);
            if (city != null) {
                body = "{\"ip\":\"" + ip + "\",\"city\":\"" + city + "\"}";
            }
        } else {
            Path file = root.resolve(path.substring(1)).normalize();
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                body = Files.readString(file);
            }
        }
        System.out.println("config server: " + path + (body == null ? " -> 404" : " -> 200"));
        byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String cityOf(String ip) throws IOException {
        Path table = root.resolve("iplocation.json");
        if (!Files.isRegularFile(table)) {
            return null;
        }
        Matcher m = Pattern.compile("\"" + Pattern.quote(ip) + "\"\\s*:\\s*\"([^\"]*)\"").matcher(Files.readString(table));
        return m.find() ? m.group(1) : null;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path root = args.length > 1 ? Paths.get(args[1]) : Paths.get("stubs/configserver/configserver/files");
        System.out.println("config server on " + new ConfigServer(port, root).baseAddress() + ", root " + root);
    }
}

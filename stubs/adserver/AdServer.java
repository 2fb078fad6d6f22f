/*
 * Stand-in for the ad server and its report, tracking and click endpoints (an ad service, not
 * rebuilt): a local HTTP server that serves the files under stubs/adserver/www, with "{server}" in
 * them replaced by its own base URL, and answers any other request with 200. It prints each
 * request line. Run alone: java stubs/adserver/AdServer.java [port].
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer implements AutoCloseable {
    private final HttpServer server;
    private final File root;
    private final List<String> requests = new CopyOnWriteArrayList<String>();

    public AdServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The request lines received so far, such as "GET /report?...". */
    public List<String> getRequests() {
        return requests;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String line = exchange.getRequestMethod() + " " + exchange.getRequestURI();
        requests.add(line);
        System.out.println("ad server: " + line);
        File file = new File(root, exchange.getRequestURI().getPath());
        byte[] body = new byte[0];
        if (file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
            body = Files.readAllBytes(file.toPath());
            if (file.getName().endsWith(".json") || file.getName().endsWith(".xml")) {
                body = new String(body, StandardCharsets.UTF_8).replace("{server}", getBaseUrl())
                        .getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        AdServer server = new AdServer(new File("stubs/adserver/www"),
                args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("ad server at " + server.getBaseUrl());
    }
}

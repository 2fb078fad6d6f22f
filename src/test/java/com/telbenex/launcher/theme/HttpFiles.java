/*
 * Serves fixed bytes from the JDK's HttpServer on a loopback port chosen by the system. Tests
 * build URLs with url() and stop the server by closing it in try-with-resources.
 */
package com.telbenex.launcher.theme;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * A local HTTP server for the tests: /file answers with the given bytes, anything else with 404.
 */
public final class HttpFiles implements AutoCloseable {
    private final HttpServer server;

    public HttpFiles(byte[] body) throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/file");
            // A length of -1 tells the server that the 404 has no body, while the 200 declares the
            // exact byte count.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            // Closing the exchange ends it even on the 404 path, where no body stream was opened.
            exchange.close();
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        // A delay of 0 stops the server at once without waiting for open exchanges.
        server.stop(0);
    }
}

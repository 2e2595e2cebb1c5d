/*
 * Serves canned HTTP answers to tests. answer() queues status and body pairs per path, the handler
 * serves them and logs each request, url() gives the address to point the code under test at, and
 * stop() releases the port after each test.
 */
package com.elrara.translateespeng;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test helper: an HTTP server on 127.0.0.1 that answers each path with the answers a test gives,
 * in turn, the last one repeating; other paths get 404. It records each request as "path body".
 */
public class LocalServer {
    private final HttpServer server;
    private final Map<String, List<Object[]>> answers = new ConcurrentHashMap<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back; backlog 0 uses the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A path with no queued answers gets a one-entry 404 list, so the size check below
            // never tries to remove from that immutable list.
            List<Object[]> list = answers.getOrDefault(path, List.<Object[]>of(new Object[]{404, "not found"}));
            // With answers A and B queued, requests get A, then B, then B again, because the last
            // entry is read but never removed.
            Object[] answer = list.size() > 1 ? list.remove(0) : list.get(0);
            byte[] body = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders((Integer) answer[0], body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public LocalServer answer(String path, int status, String body) {
        // The CopyOnWriteArrayList tolerates the server thread removing entries while a test adds
        // more.
        answers.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>()).add(new Object[]{status, body});
        // Returns this, so answers for several paths can be chained.
        return this;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }
}

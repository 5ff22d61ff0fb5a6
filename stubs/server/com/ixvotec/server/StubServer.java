package com.ixvotec.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the maker's cloud-config and report servers, on 127.0.0.1.
 * GET /config?lang=xx answers the file xx.json of its folder (404 where there is none);
 * POST /report?table=t keeps and prints the row (t, body).
 * By hand: java -cp target/test-classes com.ixvotec.server.StubServer 8770 stubs/cloud
 */
public class StubServer {
    private final HttpServer http;
    /** Each row received: {table, data}. */
    public final List<String[]> rows = Collections.synchronizedList(new ArrayList<String[]>());

    public StubServer(int port, final File folder) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/config", ex -> {
            File f = new File(folder, param(ex, "lang") + ".json");
            answer(ex, f.isFile() ? 200 : 404, f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0]);
        });
        http.createContext("/report", ex -> {
            String[] row = {param(ex, "table"), new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)};
            rows.add(row);
            System.out.println("report " + row[0] + ": " + row[1]);
            answer(ex, 200, new byte[0]);
        });
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private static String param(HttpExchange ex, String name) {
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static void answer(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("stand-in server at " + server.url());
    }
}

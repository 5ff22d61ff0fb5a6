package com.ixvotec.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the maker's cloud-config and report servers, on 127.0.0.1.
 * GET /config?lang=xx answers the file xx.json of its folder, 404 where there is none;
 * POST /report?table=t keeps and prints the row {t, body}.
 * By hand: java -cp target/test-classes com.ixvotec.server.StubServer 8770 stubs/cloud
 */
public class StubServer {
    private final HttpServer http;
    public final List<String[]> rows = Collections.synchronizedList(new ArrayList<String[]>());

    public StubServer(int port, File folder) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/config", ex -> {
            File f = new File(folder, param(ex) + ".json");
            answer(ex, f.isFile() ? Files.readAllBytes(f.toPath()) : null);
        });
        http.createContext("/report", ex -> {
            String[] row = {param(ex), new String(ex.getRequestBody().readAllBytes(), "UTF-8")};
            rows.add(row);
            System.out.println("report " + row[0] + ": " + row[1]);
            answer(ex, new byte[0]);
        });
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private static String param(HttpExchange ex) {
        String query = ex.getRequestURI().getQuery();
        return query.substring(query.indexOf('=') + 1);
    }

    private static void answer(HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
        if (body != null) {
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("stand-in server at " + new StubServer(Integer.parseInt(args[0]), new File(args[1])).url());
    }
}

/*
 * Stand-in for the hacks server, which can't be had here: plain JDK, serving the hacks of
 * stubs/hacks.tsv. GET /hacks lists them as {"Hacks":[...]}, every value a string; POST /upvote
 * with the form fields id and vote adds the vote to that hack's upvotes, so the next list shows it.
 */
package com.quarilix.lolifehackslovely.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class HacksServer {
    private static final String[] FIELDS = {"id", "categoryname", "contributorid", "upvotes", "downvotes", "status", "hack"};

    private final Map<String, String[]> hacks = new LinkedHashMap<>();
    private final HttpServer server;

    /** Loads stubs/hacks.tsv and serves it on the host and port of address, such as http://127.0.0.1:18642/. */
    public HacksServer(String address) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/hacks.tsv"), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.isEmpty()) {
                String[] hack = line.split("\t");
                hacks.put(hack[0], hack);
            }
        }
        URI uri = URI.create(address);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/hacks", this::list);
        server.createContext("/upvote", this::vote);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void list(HttpExchange exchange) throws IOException {
        StringBuilder json = new StringBuilder("{\"Hacks\":[");
        for (String[] hack : hacks.values()) {
            json.append(json.charAt(json.length() - 1) == '[' ? "{" : ",{");
            for (int i = 0; i < FIELDS.length; i++) {
                json.append(i == 0 ? "" : ",").append('"').append(FIELDS[i]).append("\":\"")
                        .append(hack[i].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
            json.append('}');
        }
        answer(exchange, 200, json.append("]}").toString());
    }

    private synchronized void vote(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        String[] hack = hacks.get(form.get("id"));
        if (!"POST".equals(exchange.getRequestMethod()) || hack == null || form.get("vote") == null) {
            answer(exchange, 400, "no such hack or vote");
            return;
        }
        hack[3] = String.valueOf(Integer.parseInt(hack[3]) + Integer.parseInt(form.get("vote")));
        answer(exchange, 200, hack[3]);
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

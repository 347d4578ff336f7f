// Stand-in for the vendor's OTA server (a server that cannot be had): answers the app's OTA requests on
// loopback from a data folder (factories.json, ota-files.json, files/), counting finished upgrades in memory.
// Replies: {"code":0,"msg":"ok","data":...}; code 1 with a msg on a bad request.
// Run: java -cp <classes>:<gson.jar> com.vellenia.net.server.OtaServer [dataDir] [port]
package com.vellenia.net.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class OtaServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private final File mDir;
    private final JsonArray mFactories;
    private final JsonArray mFiles;
    private final HttpServer mHttp;

    /** Starts serving at once; port 0 picks a free one. */
    public OtaServer(File dataDir, int port) throws IOException {
        mDir = dataDir;
        mFactories = read("factories.json");
        mFiles = read("ota-files.json");
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mHttp.createContext("/sjtyApi/app/ota/factory/list", ex -> reply(ex, () -> factoryList(query(ex).get("productId"))));
        mHttp.createContext("/sjtyApi/app/ota/last", ex -> reply(ex, () -> last(query(ex).get("productId"), query(ex).get("productSub"))));
        mHttp.createContext("/sjtyApi/app/ota/factory/finish", ex -> reply(ex, () -> addFinish(query(ex))));
        mHttp.createContext("/files/", this::file);
        mHttp.start();
    }

    public static void main(String[] args) throws IOException {
        OtaServer s = new OtaServer(new File(args.length > 0 ? args[0] : "stubs/ota-server-data"), args.length > 1 ? Integer.parseInt(args[1]) : 8765);
        System.out.println("OTA server on http://127.0.0.1:" + s.getPort());
    }

    public int getPort() {
        return mHttp.getAddress().getPort();
    }

    public void stop() {
        mHttp.stop(0);
    }

    /** Finished upgrades counted for a target (its otaFinish), -1 if unknown. */
    public synchronized int finishCount(int id) {
        JsonObject f = factory(id);
        return f == null ? -1 : f.get("otaFinish").getAsInt();
    }

    private synchronized JsonElement factoryList(String productId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : mFactories) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            if (!f.get("productId").getAsString().equals(productId)) continue;
            JsonElement file = last(productId, f.get("productSub").getAsString());
            if (file.isJsonObject()) {
                f.add("versionName", file.getAsJsonObject().get("versionName"));
                f.add("versionNo", file.getAsJsonObject().get("versionNo"));
            }
            out.add(f);
        }
        return out;
    }

    /** The highest versionNo published for the product and sub, or null. */
    private JsonElement last(String productId, String productSub) {
        JsonObject best = null;
        for (JsonElement e : mFiles) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("productId").getAsString().equals(productId) && f.get("productSub").getAsString().equals(productSub)
                    && (best == null || f.get("versionNo").getAsInt() > best.get("versionNo").getAsInt())) {
                best = f;
            }
        }
        return best == null ? JsonNull.INSTANCE : best.deepCopy();
    }

    private synchronized JsonElement addFinish(Map<String, String> q) {
        JsonObject f = factory(Integer.parseInt(q.get("id")));
        if (f == null) throw new IllegalArgumentException("no such target: " + q.get("id"));
        f.addProperty("otaFinish", f.get("otaFinish").getAsInt() + Integer.parseInt(q.get("num")));
        return f.deepCopy();
    }

    private JsonObject factory(int id) {
        for (JsonElement e : mFactories) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** Serves a file listed in ota-files.json by its fileUrl, from the data folder. */
    private void file(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        for (JsonElement e : mFiles) {
            if (path.equals(e.getAsJsonObject().get("fileUrl").getAsString())) {
                send(ex, 200, "application/octet-stream", Files.readAllBytes(new File(mDir, path.substring(1)).toPath()));
                return;
            }
        }
        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private interface Answer {
        JsonElement get();
    }

    /** code 0 with the answer as data, or code 1 with the error as msg. */
    private void reply(HttpExchange ex, Answer answer) throws IOException {
        JsonObject r = new JsonObject();
        try {
            JsonElement data = answer.get();
            r.addProperty("code", 0);
            r.addProperty("msg", "ok");
            r.add("data", data);
        } catch (RuntimeException e) {
            r.addProperty("code", 1);
            r.addProperty("msg", String.valueOf(e.getMessage()));
        }
        send(ex, 200, "application/json", GSON.toJson(r).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonArray read(String name) throws IOException {
        try (Reader r = new FileReader(new File(mDir, name), StandardCharsets.UTF_8)) {
            return GSON.fromJson(r, JsonArray.class);
        }
    }
}

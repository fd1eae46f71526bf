package com.brinovio.icoachu.support;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.CacheUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The app's REST server for tests, on 127.0.0.1 (the hosts file that surefire gives the JVM points
 * every *.example host here). Replies are set per method and path prefix; every request is kept.
 */
public final class FakeServer implements AutoCloseable {

    /** One request as the server saw it. */
    public static final class Request {
        public final String method;
        public final String uri;
        public final String body;
        public final Map<String, String> headers;

        Request(String method, String uri, String body, Map<String, String> headers) {
            this.method = method;
            this.uri = uri;
            this.body = body;
            this.headers = headers;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    private final HttpServer server;
    private final Map<String, String> replies = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    private FakeServer(int port) throws IOException {
        resetApp();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /**
     * A fresh server goes with a fresh app: the app's singletons keep the Context of the test that
     * made them, and ButterKnife keeps a click that a test left without running the looper.
     */
    private static void resetApp() {
        // Requests of the test before (a retry among them) must not reach this test's server.
        if (MyAsyncHttpClient.asyncHttpClient != null) {
            MyAsyncHttpClient.asyncHttpClient.cancelAllRequests(true);
        }
        BaseActivity.client.cancelAllRequests(true);
        CacheUtil.instance = null;
        MyAsyncHttpClient.client = null;
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Starts a server on the app's port 58081 (or the given one). */
    public static FakeServer start(int port) throws IOException {
        return new FakeServer(port);
    }

    public static FakeServer start() throws IOException {
        return start(58081);
    }

    /** Answers method (GET, POST, ...) on every path that starts with pathPrefix with json. */
    public FakeServer on(String method, String pathPrefix, String json) {
        replies.put(method + " " + pathPrefix, json);
        return this;
    }

    /** The requests whose path starts with pathPrefix, oldest first. */
    public List<Request> requests(String pathPrefix) {
        List<Request> out = new ArrayList<>();
        synchronized (requests) {
            for (Request r : requests) {
                if (r.uri.startsWith(pathPrefix)) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    /** Runs the main looper until a request to pathPrefix came in; returns the last such one or null. */
    public Request await(String pathPrefix) {
        Screen.await(() -> !requests(pathPrefix).isEmpty(), 10000);
        List<Request> found = requests(pathPrefix);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String uri = exchange.getRequestURI().toString();
        String method = exchange.getRequestMethod();
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
            headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
        }
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String reply = null;
        int best = -1;
        synchronized (replies) {
            for (Map.Entry<String, String> e : replies.entrySet()) {
                String key = e.getKey();
                String prefix = key.substring(key.indexOf(' ') + 1);
                if (key.startsWith(method + " ") && uri.startsWith(prefix) && prefix.length() > best) {
                    best = prefix.length();
                    reply = e.getValue();
                }
            }
        }
        requests.add(new Request(method, uri, body, headers));
        byte[] out = (reply == null ? "{\"code\":404,\"msg\":\"no reply set\"}" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}

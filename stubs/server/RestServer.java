// Stand-in for the app's REST server (hosts *.example, port 58081, paths under /coachStudApp/, replies
// {code, msg, data}): answers each method and path prefix with the JSON given to it, from code or from a
// data file, and keeps every request. Runs bind it on 127.0.0.1; the hosts file points the app's hosts there.
// On the app's REST ports, 58081 and 58080, it speaks https, with the certificate in stubs/server/rest-key.p12
// (names the app's REST hosts; the test JVM trusts it through stubs/server/trust.p12). On other ports, where
// tests start it as the classroom's room server (80) or the search service (8080), it speaks http, as the
// code asks those servers.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class RestServer implements AutoCloseable {

    /** One request as the server saw it. */
    public static class Request {
        public final String method;
        public final String uri;
        public final String body;
        public final Map<String, String> headers;

        protected Request(String method, String uri, String body, Map<String, String> headers) {
            this.method = method;
            this.uri = uri;
            this.body = body;
            this.headers = headers;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    /** The stand-in's key and certificate (names each REST host that the app's URLs give). */
    public static final String KEY_STORE = "stubs/server/rest-key.p12";

    private final HttpServer server;
    private final Map<String, String> replies = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    private RestServer(int port) throws IOException {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port);
        if (port != 58081 && port != 58080) {
            server = HttpServer.create(address, 0);
        } else {
            HttpsServer https = HttpsServer.create(address, 0);
            try {
                https.setHttpsConfigurator(new HttpsConfigurator(ObjectStore.sslContext(new File(KEY_STORE))));
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
            server = https;
        }
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts a server on 127.0.0.1 at the given port (the app's is 58081) with no replies. */
    public static RestServer start(int port) throws IOException {
        return new RestServer(port);
    }

    /** Answers method (GET, POST, ...) on every path that starts with pathPrefix with json. */
    public RestServer on(String method, String pathPrefix, String json) {
        replies.put(method + " " + pathPrefix, json);
        return this;
    }

    /**
     * Adds the replies of a data file: one JSON object whose keys are "METHOD /path-prefix" and whose
     * values are the replies to send.
     */
    public RestServer load(File data) throws IOException {
        String text = new String(readAll(new FileInputStream(data)), StandardCharsets.UTF_8);
        JSONObject all = JSON.parseObject(text, Feature.OrderedField);
        for (Map.Entry<String, Object> e : all.entrySet()) {
            String key = e.getKey().trim();
            int space = key.indexOf(' ');
            on(key.substring(0, space), key.substring(space + 1).trim(), JSON.toJSONString(e.getValue()));
        }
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

    static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = input.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}

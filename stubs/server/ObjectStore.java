// Stand-in for the object store that the app's uploads go to (Aliyun OSS through its Android SDK: endpoint
// oss-cn-hangzhou.aliyuncs.com, bucket hosts <bucket>.oss-cn-hangzhou.aliyuncs.com, public addresses such as
// http://<bucket>.oss.example/<key>). On 127.0.0.1, http at port 80 and https at 443 with the certificate in
// stubs/server/oss-key.p12 (the test JVM trusts it through stubs/server/trust.p12); the hosts file points
// those names here. A PUT keeps the object in memory and is answered as OSS does (200 with the headers ETag
// and x-oss-request-id); a GET gives a kept object back. Plain HTTP/1.1 over sockets, keep-alive.
package server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ObjectStore implements AutoCloseable {

    /** The stand-in's key and certificate (names oss-cn-hangzhou.aliyuncs.com and *.oss-cn-hangzhou.aliyuncs.com). */
    public static final String KEY_STORE = "stubs/server/oss-key.p12";
    public static final String KEY_STORE_PASSWORD = "changeit";

    private final ServerSocket http;
    private final ServerSocket https;
    private final ExecutorService threads = Executors.newCachedThreadPool();
    private final Set<Socket> open = Collections.synchronizedSet(new HashSet<Socket>());
    /** bucket + "/" + key -> content */
    private final Map<String, byte[]> objects = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());

    private ObjectStore(int httpPort, int httpsPort, File keyStore) throws IOException, GeneralSecurityException {
        InetAddress here = InetAddress.getByName("127.0.0.1");
        https = sslContext(keyStore).getServerSocketFactory().createServerSocket(httpsPort, 50, here);
        http = new ServerSocket(httpPort, 50, here);
        for (final ServerSocket server : new ServerSocket[]{http, https}) {
            threads.execute(() -> accept(server));
        }
    }

    /** Starts the store on the object store's own ports, 80 and 443 (binding them needs root). */
    public static ObjectStore start() throws IOException, GeneralSecurityException {
        return new ObjectStore(80, 443, new File(KEY_STORE));
    }

    static SSLContext sslContext(File keyStore) throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, KEY_STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, KEY_STORE_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** The content kept under bucket and key, or null. */
    private byte[] get(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    /** The objects kept in bucket by key, oldest first. */
    public Map<String, byte[]> objects(String bucket) {
        Map<String, byte[]> out = new LinkedHashMap<>();
        synchronized (objects) {
            for (Map.Entry<String, byte[]> e : objects.entrySet()) {
                if (e.getKey().startsWith(bucket + "/")) {
                    out.put(e.getKey().substring(bucket.length() + 1), e.getValue());
                }
            }
        }
        return out;
    }

    private void accept(ServerSocket server) {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                open.add(socket);
                threads.execute(() -> serve(socket));
            } catch (IOException closed) {
                return;
            }
        }
    }

    /** Answers the requests of one connection until the client closes it. */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                String[] request = line.split(" ");
                Map<String, String> headers = new HashMap<>();
                String header;
                while ((header = readLine(in)) != null && !header.isEmpty()) {
                    int colon = header.indexOf(':');
                    headers.put(header.substring(0, colon).trim().toLowerCase(Locale.ROOT), header.substring(colon + 1).trim());
                }
                byte[] body = readBody(in, headers);
                String host = headers.get("host");
                String bucket = host == null ? "" : host.split("[.:]")[0];
                String key = new URI(request[1]).getPath().substring(1);
                answer(out, request[0], bucket, key, body);
            }
        } catch (IOException | URISyntaxException | RuntimeException gone) {
            // the client went away or sent what no OSS client sends
        } finally {
            open.remove(socket);
        }
    }

    private void answer(OutputStream out, String method, String bucket, String key, byte[] body) throws IOException {
        StringBuilder head = new StringBuilder();
        byte[] content = new byte[0];
        byte[] kept = "GET".equals(method) ? get(bucket, key) : null;
        if ("PUT".equals(method) && !key.isEmpty()) {
            objects.put(bucket + "/" + key, body);
            head.append("HTTP/1.1 200 OK\r\nETag: \"").append(md5(body)).append("\"\r\n");
        } else if (kept != null) {
            content = kept;
            head.append("HTTP/1.1 200 OK\r\nETag: \"").append(md5(content)).append("\"\r\n");
        } else {
            content = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuchKey</Code>"
                    + "<Message>The specified key does not exist.</Message></Error>").getBytes(StandardCharsets.UTF_8);
            head.append("HTTP/1.1 404 Not Found\r\nContent-Type: application/xml\r\n");
        }
        SimpleDateFormat date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        date.setTimeZone(TimeZone.getTimeZone("GMT"));
        head.append("Server: AliyunOSS\r\nDate: ").append(date.format(new Date()))
                .append("\r\nx-oss-request-id: ").append(UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT))
                .append("\r\nContent-Length: ").append(content.length).append("\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(content);
        out.flush();
    }

    /** The body as Content-Length or chunked transfer gives it. */
    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            int size;
            while ((size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
                copy(in, body, size);
                readLine(in);
            }
            while (!readLine(in).isEmpty()) {
                // trailer
            }
        } else if (headers.containsKey("content-length")) {
            copy(in, body, Long.parseLong(headers.get("content-length")));
        }
        return body.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, long size) throws IOException {
        byte[] buf = new byte[8192];
        while (size > 0) {
            int n = in.read(buf, 0, (int) Math.min(buf.length, size));
            if (n < 0) {
                throw new IOException("body cut short");
            }
            out.write(buf, 0, n);
            size -= n;
        }
    }

    /** One line without its CRLF, or null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return c < 0 && line.size() == 0 ? null : new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops listening and drops the open connections (a client's pooled connection must not reach a closed store). */
    @Override
    public void close() throws IOException {
        http.close();
        https.close();
        synchronized (open) {
            for (Socket socket : open) {
                socket.close();
            }
        }
        threads.shutdownNow();
    }
}

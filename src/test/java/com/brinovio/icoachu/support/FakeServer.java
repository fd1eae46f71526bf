package com.brinovio.icoachu.support;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.CacheUtil;
import com.loopj.android.http.AsyncHttpClient;

import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;
import server.RestServer;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The app's REST server for tests: the stand-in stubs/server/RestServer on 127.0.0.1 (the hosts file that
 * surefire gives the JVM points every *.example host here), started with a fresh app. Replies are set per
 * method and path prefix; every request is kept.
 */
public final class FakeServer implements AutoCloseable {

    /** One request as the server saw it. */
    public static final class Request extends RestServer.Request {
        Request(RestServer.Request r) {
            // The fields are copied so tests work with this type and never need to name
            // RestServer's.
            super(r.method, r.uri, r.body, r.headers);
        }
    }

    /*
     * loopj 1.4.9 shares one HttpContext among a client's concurrent requests, so a request's proxy-auth
     * step can read another request's connection just as that one is released: "InterruptedIOException:
     * Connection has been shut down", thrown before the request is sent and not retried, so a start-up
     * request now and then never reaches the server. The library's own switch retries it.
     */
    static {
        // This runs once per JVM, when the class loads, and applies to every client.
        AsyncHttpClient.allowRetryExceptionClass(InterruptedIOException.class);
    }

    private final RestServer server;

    private FakeServer(int port) throws IOException {
        // The reset runs before the new server starts, so no request from the previous test's
        // clients reaches it.
        resetApp();
        server = RestServer.start(port);
    }

    /**
     * A fresh server goes with a fresh app: the app's singletons keep the Context of the test that
     * made them, and ButterKnife keeps a click that a test left without running the looper.
     */
    private static void resetApp() {
        cancelRequests();
        // These are cleared so that they are made again, on this test's Context.
        CacheUtil.instance = null;
        MyAsyncHttpClient.client = null;
        // This turns ButterKnife's click debounce back on in case a test left it off by clicking
        // without running the looper.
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
        server.on(method, pathPrefix, json);
        return this;
    }

    /** The requests whose path starts with pathPrefix, oldest first. */
    public List<Request> requests(String pathPrefix) {
        List<Request> out = new ArrayList<>();
        for (RestServer.Request r : server.requests(pathPrefix)) {
            out.add(new Request(r));
        }
        return out;
    }

    /** Runs the main looper until a request to pathPrefix came in; returns the last such one or null. */
    public Request await(String pathPrefix) {
        Screen.await(() -> !requests(pathPrefix).isEmpty(), 10000);
        List<Request> found = requests(pathPrefix);
        // With several matches the newest wins; after 10 s with none, the result is null.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /**
     * Requests of the test before (a retry among them) must not reach this test's server, nor their
     * answers this test's main looper. loopj cancels only the requests made with a Context, so the
     * clients' workers are stopped and awaited too; the main looper's reset after the test drops
     * what they posted.
     */
    private static void cancelRequests() {
        if (MyAsyncHttpClient.asyncHttpClient != null) {
            stop(MyAsyncHttpClient.asyncHttpClient);
        }
        stop(BaseActivity.client);
    }

    private static void stop(AsyncHttpClient client) {
        // cancelAllRequests reaches only requests made with a Context, so the pool is shut down as
        // well.
        client.cancelAllRequests(true);
        ExecutorService workers = client.getThreadPool();
        workers.shutdownNow();
        try {
            // This waits up to 10 s for running workers. On interrupt the flag is set again and
            // the reset still goes on.
            workers.awaitTermination(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // A shut-down pool takes no more work, so the client gets a new one for the next test.
        client.setThreadPool(Executors.newCachedThreadPool());
    }

    @Override
    public void close() {
        // The reset runs on close too, so this test's requests stop before the server goes away.
        resetApp();
        server.close();
    }
}

/*
 * send starts a new thread for each call. That thread opens the URL, writes the body for POST, and
 * reads the whole reply as UTF-8 text. A 200 reply goes to onHttpComplete; a non-200 status, a
 * timeout or an I/O failure goes to onHttpError. setContentType is read on that thread, so it must
 * be called before send to take effect.
 */
package gardavex.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Scanner;

/**
 * Asynchronous HTTP request on HttpURLConnection. The request runs on its own thread, and the
 * events are called on that thread.
 */
public class AsyncHttpURLConnection {
    /**
     * Applied separately to connecting and to reading, so one request can take up to about 16
     * seconds before it times out.
     */
    private static final int HTTP_TIMEOUT_MS = 8000;
    private final String method;
    private final String url;
    private final String message;
    private final AsyncHttpEvents events;
    /**
     * Null selects the form-urlencoded UTF-8 content type.
     */
    private String contentType;

    /**
     * Http requests callbacks.
     */
    public interface AsyncHttpEvents {
        void onHttpError(String errorMessage);

        void onHttpComplete(String response);
    }

    public AsyncHttpURLConnection(String method, String url, String message, AsyncHttpEvents events) {
        this.method = method;
        this.url = url;
        this.message = message;
        this.events = events;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void send() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendHttpMessage();
            }
        }).start();
    }

    private void sendHttpMessage() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // A null message is sent as an empty body.
            byte[] postData = new byte[0];
            if (message != null) {
                postData = message.getBytes("UTF-8");
            }
            connection.setRequestMethod(method);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setConnectTimeout(HTTP_TIMEOUT_MS);
            connection.setReadTimeout(HTTP_TIMEOUT_MS);
            boolean doOutput = false;
            // Only the exact string "POST" writes a body; any other method sends no body even when
            // message is set. Fixed-length mode sends the byte count as Content-Length instead of
            // buffering the whole body.
            if (method.equals("POST")) {
                doOutput = true;
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(postData.length);
            }
            if (contentType == null) {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            } else {
                connection.setRequestProperty("Content-Type", contentType);
            }

            // An empty POST body skips opening the output stream.
            if (doOutput && postData.length > 0) {
                OutputStream outStream = connection.getOutputStream();
                outStream.write(postData);
                outStream.close();
            }

            int responseCode = connection.getResponseCode();
            if (responseCode != 200) {
                // getHeaderField(null) returns the status line, for example "HTTP/1.1 404 Not
                // Found". Only 200 counts as success, so 201 or 204 also reach onHttpError.
                events.onHttpError("Non-200 response to " + method + " to URL: " + url + " : "
                        + connection.getHeaderField(null));
                return;
            }
            InputStream responseStream = connection.getInputStream();
            String response = drainStream(responseStream);
            responseStream.close();
            events.onHttpComplete(response);
        } catch (SocketTimeoutException e) {
            events.onHttpError("HTTP " + method + " to " + url + " timeout");
        } catch (IOException e) {
            events.onHttpError("HTTP " + method + " to " + url + " error: " + e.getMessage());
        } finally {
            // Runs on every path, including the early return after a non-200 reply.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String drainStream(InputStream in) {
        // The "\A" delimiter matches only at the start of the input, so next() returns the whole
        // stream as one token. An empty stream gives "".
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
}

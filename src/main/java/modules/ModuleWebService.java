package modules;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * One form-encoded POST request. read() returns at once; the request runs on its own thread and
 * the listener is called on that thread, so callers post UI work to G.HANDLER themselves.
 * <p>
 * Callbacks, in order: onDataSend(true) once the body is written (onDataSend(false) when the
 * connection or the write fails), then either onDataReceive(body) for an HTTP 2xx reply, or
 * onFail(code) with the HTTP status of any other reply, or NO_RESPONSE (-1) when no reply came
 * (bad URL, unreachable host, timeout).
 */
public class ModuleWebService {

    /**
     * onFail's argument when no HTTP status is available.
     */
    public static final int NO_RESPONSE = -1;

    private String url;
    private List<? extends NameValuePair> arguments = new ArrayList<NameValuePair>();
    private Listener listener;
    private int connectionTimeout = 10000;
    private int socketTimeout = 10000;

    public interface Listener {
        void onDataSend(boolean isSent);

        void onDataReceive(String data);

        void onFail(int responseCode);
    }

    public ModuleWebService url(String url) {
        this.url = url;
        return this;
    }

    public ModuleWebService inputArguments(List<? extends NameValuePair> arguments) {
        this.arguments = arguments;
        return this;
    }

    public ModuleWebService listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public ModuleWebService connectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
        return this;
    }

    public ModuleWebService socketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
        return this;
    }

    public void read() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                request();
            }
        }).start();
    }

    private void request() {
        HttpURLConnection connection = null;
        boolean sent = false;
        int responseCode = NO_RESPONSE;
        String body = null;
        try {
            byte[] form = encode(arguments).getBytes("UTF-8");
            URL target = new URL(redirect(url));
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(target.openConnection());
            connection.setConnectTimeout(connectionTimeout);
            connection.setReadTimeout(socketTimeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setFixedLengthStreamingMode(form.length);
            OutputStream out = connection.getOutputStream();
            out.write(form);
            out.close();
            sent = true;
            if (listener != null) listener.onDataSend(true);

            responseCode = connection.getResponseCode();
            if (responseCode >= 200 && responseCode < 300) {
                body = readAll(connection.getInputStream());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) connection.disconnect();
        }

        if (listener == null) return;
        if (!sent) listener.onDataSend(false);
        if (body != null) {
            listener.onDataReceive(body);
        } else {
            listener.onFail(responseCode);
        }
    }

    private static String encode(List<? extends NameValuePair> pairs) throws IOException {
        StringBuilder form = new StringBuilder();
        if (pairs == null) return "";
        for (NameValuePair pair : pairs) {
            if (pair == null) continue;
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(pair.getName(), "UTF-8"));
            form.append('=');
            form.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
        }
        return form.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            HelperIO.copy(in, bytes);
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * When the system property "ghasedak.server" is set (e.g. "http://127.0.0.1:8123"), replaces
     * the scheme://host[:port] of url by it and keeps path and query; otherwise returns url as is.
     */
    public static String redirect(String url) {
        String server = System.getProperty("ghasedak.server");
        if (url == null || server == null || server.trim().length() == 0) return url;
        server = server.trim();
        while (server.endsWith("/")) server = server.substring(0, server.length() - 1);
        int scheme = url.indexOf("://");
        if (scheme < 0) return url;
        int end = url.length();
        for (char c : new char[]{'/', '?', '#'}) {
            int index = url.indexOf(c, scheme + 3);
            if (index >= 0 && index < end) end = index;
        }
        return server + url.substring(end);
    }
}

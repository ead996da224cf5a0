// Stand-in of the app's server (not the real one), for this machine only: one HTTP server on
// 127.0.0.1 that answers the app's JSON commands (POST /), the qiniu form uploads (multipart
// POST /), the uploaded pictures (GET /images/<key>) and the daily-star page (GET /dailystar).
// Alone: java -cp <class path> standin.server.StandInServer [port, default 8080]
// In tests: StandInServer.startForApp() starts it on a free port and points the app at it.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class StandInServer {

    /** Path of the seed file; relative paths start at the working directory (the project root). */
    public static final String SEED_PROPERTY = "standin.seed";
    public static final String DEFAULT_SEED = "stubs/standin/server/seed.json";

    private static StandInServer current;

    private final HttpServer http;
    private final ExecutorService workers;
    private final String baseUrl;
    private volatile Store store;
    private volatile Protocol protocol;

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        workers = Executors.newFixedThreadPool(4, new WorkerThreads());
        http.setExecutor(workers);
        http.createContext("/", new ApiHandler(this));
        http.createContext("/images/", new ImageHandler(this));
        http.createContext("/dailystar", new DailyStarHandler(this));
        load();
        http.start();
        log("listening at " + baseUrl);
    }

    private void load() {
        Store fresh = new Store(baseUrl);
        File seed = new File(System.getProperty(SEED_PROPERTY, DEFAULT_SEED));
        if (seed.isFile()) {
            try {
                fresh.loadSeed(seed);
                log("seeded from " + seed.getPath());
            } catch (IOException e) {
                log("seed file " + seed.getPath() + " unreadable: " + e);
            }
        } else {
            log("no seed file at " + seed.getAbsolutePath() + ", starting empty");
        }
        store = fresh;
        protocol = new Protocol(fresh);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        log("point the app at it with -Djz.api.url=" + current.baseUrl + " -Djz.upload.url=" + current.baseUrl
                + " -Djz.image.url=" + current.baseUrl + "/images");
    }

    /** Starts the server on the given loopback port (0 = a free one); one server per JVM. */
    public static synchronized StandInServer start(int port) throws IOException {
        if (current == null) {
            current = new StandInServer(port);
        }
        return current;
    }

    /** Starts the server on a free loopback port if it is not running, and returns its base URL. */
    public static synchronized String startOnFreePort() {
        try {
            return start(0).baseUrl;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** startOnFreePort, then sets jz.api.url, jz.upload.url and jz.image.url to this server. */
    public static synchronized String startForApp() {
        String base = startOnFreePort();
        System.setProperty("jz.api.url", base);
        System.setProperty("jz.upload.url", base);
        System.setProperty("jz.image.url", base + "/images");
        return base;
    }

    public static synchronized String baseUrl() {
        return current == null ? null : current.baseUrl;
    }

    /** Drops all state and loads the seed again. */
    public static synchronized void reset() {
        if (current != null) {
            current.load();
            Messages.update = Messages.noUpdate();
        }
    }

    /**
     * Ends every session, as a server does when sessions time out: the keys still open the
     * bodies, so commands get 10001 (not logged in) until the app logs in again with its key.
     */
    public static synchronized void expireSessions() {
        if (current == null) return;
        Store s = current.store;
        synchronized (s) {
            for (Store.Session session : s.sessions) {
                session.loggedIn = false;
            }
        }
    }

    /** The last verify code handed out for the phone number, or null. */
    public static synchronized String lastVerifyCode(String phone) {
        if (current == null) return null;
        Store s = current.store;
        synchronized (s) {
            return s.verifyCodes.get(phone);
        }
    }

    /** What CMD_CHECK_VERSION answers: type 1 optional, 2 forced update. */
    public static void setUpdate(int type, String versionName, String content, String uri, String md5, int size) {
        Messages.update = Messages.versionBody(type, versionName, content, uri, md5, size);
    }

    static void log(String text) {
        System.out.println("[standin] " + text);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : (body.length == 0 ? -1 : body.length));
        if (!head && body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
        }
        ex.close();
    }

    /** POST /: a multipart body is a qiniu form upload, anything else a command packet. */
    static final class ApiHandler implements HttpHandler {
        final StandInServer server;

        ApiHandler(StandInServer server) {
            this.server = server;
        }

        @Override
        public void handle(HttpExchange ex) throws IOException {
            try {
                if (!"POST".equals(ex.getRequestMethod())) {
                    send(ex, 200, "text/plain; charset=utf-8", "stand-in server".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                byte[] body = readAll(ex.getRequestBody());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/form-data")) {
                    String[] reply = new String[1];
                    int status = Uploads.upload(server.store, type, body, reply);
                    ex.getResponseHeaders().set("X-Reqid", "standin-" + System.nanoTime());
                    send(ex, status, "application/json", reply[0].getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String reply = server.protocol.handle(new String(body, StandardCharsets.UTF_8));
                send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                log("bad request: " + e);
                send(ex, 400, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** GET /images/<key>: an uploaded (or seed) picture; any query (?imageView2/...) is ignored. */
    static final class ImageHandler implements HttpHandler {
        final StandInServer server;

        ImageHandler(StandInServer server) {
            this.server = server;
        }

        @Override
        public void handle(HttpExchange ex) throws IOException {
            // The key is the path after /images/ as it stands, and the query is dropped, so the
            // stored bytes always come back unchanged, unlike qiniu, which answers an imageView2
            // query with a processed copy, for example a scaled thumbnail.
            String key = ex.getRequestURI().getPath().substring("/images/".length());
            Store s = server.store;
            byte[] data;
            synchronized (s) {
                data = s.images.get(key);
            }
            if (data == null) {
                send(ex, 404, "text/plain; charset=utf-8", "no such picture".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, Uploads.mimeType(data), data);
            }
        }
    }

    /** GET or HEAD /dailystar?day=yyyyMMdd: the day's star page. */
    static final class DailyStarHandler implements HttpHandler {
        final StandInServer server;

        DailyStarHandler(StandInServer server) {
            this.server = server;
        }

        @Override
        public void handle(HttpExchange ex) throws IOException {
            String day = Store.today();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String part : query.split("&")) {
                    if (part.startsWith("day=")) day = part.substring(4);
                }
            }
            Store s = server.store;
            String page;
            synchronized (s) {
                page = Messages.dailyStarPage(s, day);
            }
            send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    static final class WorkerThreads implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        }
    }
}

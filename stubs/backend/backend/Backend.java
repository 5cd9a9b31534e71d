/*
 * Backend replacement (stub): a stand-in for the servers the app calls, which can't be had here.
 * One HTTPS server (TLS 1.3; okhttp's MockWebServer with a Conscrypt socket factory, since Robolectric
 * makes Conscrypt the first provider JVM-wide) on port 443 of -Dbackend.address (default 127.0.0.1)
 * answers every host the app names. The hosts file beside it (-Djdk.net.hosts.file) points those
 * names at that address; the certificate made at start covers them and is signed by the CA that the
 * trust store (-Djavax.net.ssl.trustStore) holds. Both settings are in surefire's argLine.
 * State is kept in memory (State), seeded from seed.json. Each area of the API is one class that
 * implements Area and is listed in AREAS.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class Backend extends Dispatcher {

    /** One area of the API: register() adds its routes. Write one class per area and list it here. */
    public interface Area { void register(Backend backend); }

    /** Answers one request. */
    public interface Handler { Reply handle(Req req) throws Exception; }

    private static final Area[] AREAS = { new AuthHome(), new Identity(), new PotsMoney(), new Register(), new ManagedSession(), new Payments(), new DeviceSettings(), new Cards(), new BulkStatement() };

    static final Gson GSON = new Gson();
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());
    // Robolectric loads these classes once per sandbox; the server holding port 443 is kept JVM-wide
    // under this key, so a second sandbox closes it and starts its own.
    private static final String RUNNING = "backend.server";
    private static Backend running;

    private final List<Route> routes = new ArrayList<>();
    private final MockWebServer server = new MockWebServer();
    private State state;

    private Backend() { }

    /** Starts the backend once per JVM (again after another sandbox took over) and returns it. */
    public static synchronized Backend start() {
        androidCallbacks();
        if (running != null && System.getProperties().get(RUNNING) == running.server) return running;
        try {
            Object other = System.getProperties().get(RUNNING);
            if (other instanceof Closeable) ((Closeable) other).close();
            Backend backend = new Backend();
            for (Area area : AREAS) area.register(backend);
            backend.state = State.load();
            SERVER_LOG.setLevel(Level.WARNING);
            backend.server.useHttps(certificates().sslSocketFactory(), false);
            backend.server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
            backend.server.setDispatcher(backend);
            backend.server.start(InetAddress.getByName(System.getProperty("backend.address", "127.0.0.1")), 443);
            System.getProperties().put(RUNNING, backend.server);
            return running = backend;
        } catch (Exception e) {
            throw new IllegalStateException("backend: cannot start", e);
        }
    }

    /**
     * Retrofit runs callbacks on the main looper on Android, where the app's callbacks touch views,
     * but on OkHttp's threads on a JVM, which is what it finds (from java.vm.name) under
     * Robolectric. Robolectric is the app's Android here, so Retrofit is given an executor that
     * posts to the main looper of the test that is running.
     */
    private static final java.util.concurrent.Executor MAIN_LOOPER =
            runnable -> new android.os.Handler(android.os.Looper.getMainLooper()).post(runnable);

    private static void androidCallbacks() {
        try {
            java.lang.reflect.Field executor = Class.forName("retrofit2.Platform", true, Backend.class.getClassLoader())
                    .getDeclaredField("callbackExecutor");
            executor.setAccessible(true);
            if (executor.get(null) == MAIN_LOOPER) return;
            java.lang.reflect.Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
            unsafe.putObject(unsafe.staticFieldBase(executor), unsafe.staticFieldOffset(executor), MAIN_LOOPER);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("backend: cannot give Retrofit the main looper", e);
        }
    }

    public synchronized State state() { return state; }

    private volatile long lastRequest;

    /**
     * Lets the calls a test left running come back inside that test: runs the main looper until no
     * request has come for 300 ms (3 s at most), so a late answer is not shown in the next test.
     */
    void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        do {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end && System.currentTimeMillis() - lastRequest < 300);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** Drops all state and loads the seed again. */
    public synchronized void reset() { state = State.load(); }

    /** A route answered without a token. The path is written as in MerchantApiPaths ({name} = a variable);
     *  "//host/path" answers on that host only, for paths that two hosts share. */
    public void open(String method, String path, Handler handler) { routes.add(new Route(method, path, false, handler)); }

    /** A route that needs "Authorization: Bearer <token from login>"; Req.wallet() is that token's wallet. */
    public void auth(String method, String path, Handler handler) { routes.add(new Route(method, path, true, handler)); }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        lastRequest = System.currentTimeMillis();
        HttpUrl url = request.getRequestUrl();
        List<String> path = new ArrayList<>(url.pathSegments());
        if (path.get(path.size() - 1).isEmpty()) path.remove(path.size() - 1);
        Route best = null;
        Map<String, String> vars = null;
        for (Route route : routes) {
            Map<String, String> v = route.match(request.getMethod(), hostOf(request), path);
            if (v != null && (best == null || route.rank > best.rank)) { best = route; vars = v; }
        }
        Reply reply;
        if (best == null) {
            System.out.println("[backend] no route: " + request.getMethod() + " " + url);
            reply = Reply.error(404, "Not found");
        } else {
            Req req = new Req(state, request, url, vars);
            try {
                reply = best.auth && req.wallet() == null ? Reply.error(401, "Unauthorized") : best.handler.handle(req);
            } catch (Exception e) {
                e.printStackTrace();
                reply = Reply.error(500, String.valueOf(e.getMessage()));
            }
        }
        return new MockResponse().setResponseCode(reply.code).setHeader("Content-Type", reply.type).setBody(new okio.Buffer().write(reply.body));
    }

    private static final class Route {
        final String method, host;
        final String[] segments;
        final boolean auth;
        final Handler handler;
        final int rank;   // more literal segments win; a host-bound route wins a tie

        Route(String method, String path, boolean auth, Handler handler) {
            path = path.trim();
            if (path.startsWith("//")) {
                host = path.substring(2, path.indexOf('/', 2));
                path = path.substring(host.length() + 2);
            } else {
                host = null;
            }
            path = path.replaceAll("^/+|/+$", "");
            this.method = method;
            this.segments = path.isEmpty() ? new String[0] : path.split("/");
            this.auth = auth;
            this.handler = handler;
            int literals = 0;
            for (String s : segments) if (!s.startsWith("{")) literals++;
            rank = literals * 2 + (host == null ? 0 : 1);
        }

        Map<String, String> match(String method, String host, List<String> path) {
            if (!this.method.equals(method) || (this.host != null && !this.host.equalsIgnoreCase(host))
                    || segments.length != path.size()) return null;
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < segments.length; i++) {
                if (segments[i].startsWith("{")) vars.put(segments[i].substring(1, segments[i].length() - 1), path.get(i));
                else if (!segments[i].equals(path.get(i))) return null;
            }
            return vars;
        }
    }

    /** The host the client asked for (its Host header); the request URL names the server's own address. */
    static String hostOf(RecordedRequest request) {
        String host = request.getHeader("Host");
        return host == null ? request.getRequestUrl().host() : host.replaceFirst(":\\d+$", "");
    }

    /** A request as a handler sees it. */
    public static final class Req {
        public final String method, host;
        private final State state;
        private final RecordedRequest request;
        private final HttpUrl url;
        private final Map<String, String> vars;
        private final String text;

        Req(State state, RecordedRequest request, HttpUrl url, Map<String, String> vars) {
            this.state = state;
            this.request = request;
            this.url = url;
            this.vars = vars;
            this.method = request.getMethod();
            this.host = hostOf(request);
            this.text = request.getBody().readUtf8();
        }

        public State state() { return state; }
        /** A {name} variable of the route's path. */
        public String path(String name) { return vars.get(name); }
        public String query(String name) { return url.queryParameter(name); }
        public String header(String name) { return request.getHeader(name); }
        public String text() { return text; }
        /** The JSON body as an object ({} when there is none). */
        public JsonObject body() { return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject(); }
        /** The wallet whose token the Authorization header carries, or null. */
        public State.Wallet wallet() { return state.byToken(header("Authorization")); }
    }

    /** A response: the app's BaseModel envelope {status, data, errors}, or any other body. */
    public static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        private Reply(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }

        /** 200 {status: true, data}. */
        public static Reply ok(Object data) {
            Map<String, Object> envelope = new LinkedHashMap<>();
            envelope.put("status", true);
            envelope.put("data", data);
            return json(200, envelope);
        }

        /** code {status: false, errors: message}; ErrorUtils.parseError reads it. */
        public static Reply error(int code, String message) {
            Map<String, Object> envelope = new LinkedHashMap<>();
            envelope.put("status", false);
            envelope.put("errors", message);
            return json(code, envelope);
        }

        /** Any JSON body, sent as it is. */
        public static Reply json(int code, Object body) {
            return new Reply(code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }

        public static Reply bytes(String type, byte[] body) { return new Reply(200, type, body); }
    }

    /** A certificate for every name in the hosts file, signed by the CA in ca.p12 (trusted via trust.p12). */
    private static HandshakeCertificates certificates() throws Exception {
        char[] password = "backend".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Backend.class.getResourceAsStream("/backend/ca.p12")) {
            store.load(in, password);
        }
        X509Certificate caCertificate = (X509Certificate) store.getCertificate("ca");
        HeldCertificate ca = new HeldCertificate(
                new KeyPair(caCertificate.getPublicKey(), (PrivateKey) store.getKey("ca", password)), caCertificate);
        HeldCertificate.Builder certificate = new HeldCertificate.Builder().signedBy(ca);
        try (BufferedReader hosts = new BufferedReader(new InputStreamReader(
                Backend.class.getResourceAsStream("/backend/hosts"), StandardCharsets.UTF_8))) {
            for (String line; (line = hosts.readLine()) != null; ) {
                String[] names = line.replaceAll("#.*", "").trim().split("\\s+");
                for (int i = 1; i < names.length; i++) {
                    if (!names[i].equals("localhost")) certificate.addSubjectAlternativeName(names[i]);
                }
            }
        }
        return new HandshakeCertificates.Builder().heldCertificate(certificate.build(), caCertificate).build();
    }
}

/*
 * A stand-in for the HR web service that the PayLite HRMS app talks to, written for this project.
 * The real service cannot be had here. This is a plain JDK HTTP server (plus HTTPS for the fixed
 * account host app.hrservice.example); the endpoints and the data live in HrService.
 */
package com.project.paylitehrms.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves HrService over plain HTTP on loopback and, when an HTTPS port is given, over TLS with the
 * build-made certificate for app.hrservice.example (classpath resource stub-tls.p12).
 * Every request is logged on stderr in one line.
 */
public final class StubServer {
    private static final char[] STORE_PASS = "changeit".toCharArray();
    private static StubServer current;

    private final HrService service;
    private final String base;
    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);

    /** Starts a server with fresh data from the classpath seed; see {@link #start(int, int, Path)}. */
    public static StubServer start(int httpPort, int httpsPort) {
        return start(httpPort, httpsPort, null);
    }

    /**
     * Stops the server started before (if any) and starts a new one whose data is read afresh from
     * the seed file (null: seed.json on the classpath). httpPort 0 picks a free port; httpsPort 0
     * picks a free port, a negative one serves no HTTPS.
     */
    public static synchronized StubServer start(int httpPort, int httpsPort, Path seed) {
        if (current != null) current.stop();
        try {
            current = new StubServer(httpPort, httpsPort, seed);
        } catch (IOException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException("HR stub server could not start: " + e, e);
        }
        return current;
    }

    private StubServer(int httpPort, int httpsPort, Path seed) throws IOException, java.security.GeneralSecurityException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        String seedText;
        try (InputStream in = seed != null ? Files.newInputStream(seed) : StubServer.class.getResourceAsStream("/seed.json")) {
            seedText = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
        // The base URL handed out by GetUrl. It has a path (/hrms/) because the app appends four paths with a leading
        // slash ("<base>/api/..."), and the JDK server refuses a request target that starts with "//".
        // -Dhrstub.baseUrl overrides it (e.g. http://10.0.2.2:8080/hrms/ for an emulator).
        base = System.getProperty("hrstub.baseUrl", "http://127.0.0.1:" + http.getAddress().getPort() + "/hrms/");
        service = new HrService(seedText, base);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        if (httpsPort < 0) {
            https = null;
        } else {
            https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            https.createContext("/", this::handle);
            https.setExecutor(pool);
            https.start();
        }
        System.err.println("[hr-stub] serving " + baseUrl() + (https != null ? " and https://app.hrservice.example:" + httpsPort() + "/" : ""));
    }

    /** SunJSSE explicitly, so another security provider installed in the JVM (Conscrypt under Robolectric) is not involved. */
    private static SSLContext tls() throws IOException, java.security.GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = StubServer.class.getResourceAsStream("/stub-tls.p12")) {
            if (in == null) throw new IOException("stub-tls.p12 is not on the classpath: build stubs/server with mvn package");
            keys.load(in, STORE_PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, STORE_PASS);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    private void handle(HttpExchange ex) {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getRawPath();
        String line;
        try {
            HrService.Reply reply = service.handle(path, ex.getRequestHeaders(), ex.getRequestBody().readAllBytes());
            ex.getResponseHeaders().set("Content-Type", reply.type());
            ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
            ex.getResponseBody().write(reply.body());
            line = reply.status() + (reply.note().isEmpty() ? "" : " " + reply.note());
        } catch (IOException | RuntimeException e) {
            line = "500 " + e;
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
                // the response was already under way
            }
        } finally {
            ex.close();
        }
        System.err.println("[hr-stub] " + method + " " + path + " " + line);
    }

    /** "http://127.0.0.1:PORT/hrms/" (or -Dhrstub.baseUrl), the base URL the app is given by GetUrl. */
    public String baseUrl() {
        return base;
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    /** The HTTPS port, or -1 without HTTPS. */
    public int httpsPort() {
        return https == null ? -1 : https.getAddress().getPort();
    }

    /** Puts the data back to the seed (the ports stay). */
    public void reset() {
        service.reset();
    }

    public void stop() {
        http.stop(0);
        if (https != null) https.stop(0);
        pool.shutdownNow();
        synchronized (StubServer.class) {
            if (current == this) current = null;
        }
    }

    /** Arguments: [httpPort (default 8080)] [httpsPort (default 443; -1 for none)] [seed.json path]. Blocks. */
    public static void main(String[] args) throws InterruptedException {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int httpsPort = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        Path seed = args.length > 2 ? Path.of(args[2]) : null;
        try {
            start(httpPort, httpsPort, seed);
        } catch (IllegalStateException e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
        Thread.currentThread().join();
    }
}

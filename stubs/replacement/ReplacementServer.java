/*
 * Replacement for the servers this SDK talks to, which can't be had here. It listens on a free port
 * of the loopback address as the JVM's HTTP and HTTPS proxy: CONNECT to a host it serves is answered
 * by itself over TLS, with a certificate for those names (made at build time by keytool, trusted by
 * the test JVM through javax.net.ssl.trustStore), and plain http:// requests are answered directly.
 * The code's own URLs stay as they are written. Each host's requests go to the Handler named for it.
 * For clients that ignore the JVM's proxy setting, it also listens on loopback ports 443 and 8088 over
 * TLS and answers each request for the host its Host header names; the test JVM's jdk.net.hosts.file
 * (set in the pom) points those hosts at this machine. Those ports are bound once for the JVM and
 * answer for the server started last, until it stops.
 */
package replacement;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class ReplacementServer {

    /** Answers one request to a host: path, query parameters and body, and gives the response body. */
    public interface Handler {
        String handle(String path, Map<String, String> query, String body) throws Exception;
    }

    private static final String STORE_PASSWORD = "replacement";

    private final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();
    private final ServerSocket serverSocket;
    private final SSLContext tls;

    /** Where the direct ports hand their connections, kept in a JDK type for all of the JVM's class loaders. */
    private static final String DIRECT_ROUTE = "replacement.direct.route";
    /** The loopback ports answered over TLS for clients that ignore the proxy: 443, and TongDun's 8088. */
    private static final int[] DIRECT_PORTS = {443, 8088};
    private final Consumer<Socket> directRoute = this::serveDirectly;

    private ReplacementServer() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("replacement.keystore", "target/replacement/server.p12"))) {
            store.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, STORE_PASSWORD.toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    /** Starts the replacement on a free loopback port and points this JVM's proxies at it. */
    public static ReplacementServer start() throws Exception {
        final ReplacementServer server = new ReplacementServer();
        String port = String.valueOf(server.port());
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        acceptEach(server.serverSocket, "replacement-server", server::serveConnection);
        directRoute(server.tls).set(server.directRoute);
        return server;
    }

    /** The route of the direct loopback ports, which the first call binds for the JVM. */
    @SuppressWarnings("unchecked")
    private static AtomicReference<Consumer<Socket>> directRoute(SSLContext tls) throws IOException {
        synchronized (System.getProperties()) {
            AtomicReference<Consumer<Socket>> route = (AtomicReference<Consumer<Socket>>) System.getProperties().get(DIRECT_ROUTE);
            if (route != null) {
                return route;
            }
            final AtomicReference<Consumer<Socket>> newRoute = new AtomicReference<Consumer<Socket>>();
            for (int port : DIRECT_PORTS) {
                acceptEach(tls.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getLoopbackAddress()),
                        "replacement-server-" + port, socket -> {
                            Consumer<Socket> serve = newRoute.get();
                            if (serve == null) {
                                close(socket);
                            } else {
                                serve.accept(socket);
                            }
                        });
            }
            System.getProperties().put(DIRECT_ROUTE, newRoute);
            return newRoute;
        }
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private void serveDirectly(Socket socket) {
        try (Socket s = socket) {
            Request request = Request.read(s.getInputStream());
            if (request != null) {
                respond(s.getOutputStream(), request.host, request.target, request);
            }
        } catch (Exception e) {
            System.err.println("replacement: " + e);
        }
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** Serves the host (its name as the code's URLs give it) with the handler. */
    public void serve(String host, Handler handler) {
        handlers.put(host, handler);
    }

    /** Stops answering: a client then meets a closed port, as with a server that is down. */
    public void stop() {
        try {
            directRoute(tls).compareAndSet(directRoute, null);
        } catch (IOException ignored) {
        }
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (String scheme : new String[] {"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
    }

    /** Accepts on the socket until it is closed, serving each connection on a daemon thread of its own. */
    private static void acceptEach(final ServerSocket socket, String name, final Consumer<Socket> serve) {
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    final Socket connection = socket.accept();
                    Thread t = new Thread(() -> serve.accept(connection), "replacement-connection");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, name);
        accept.setDaemon(true);
        accept.start();
    }

    private void serveConnection(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            Request first = Request.read(in);
            if (first == null) {
                return;
            }
            if ("CONNECT".equals(first.method)) {
                String host = first.target.substring(0, first.target.indexOf(':'));
                OutputStream out = s.getOutputStream();
                // Unlike a real proxy, a host without a handler is never tunnelled onward; the
                // client gets 502 instead.
                if (!handlers.containsKey(host)) {
                    out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    return;
                }
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(s, host, s.getPort(), true);
                secure.setUseClientMode(false);
                Request inner = Request.read(secure.getInputStream());
                if (inner != null) {
                    respond(secure.getOutputStream(), host, inner.target, inner);
                }
                secure.close();
            } else {
                // http://host/path through the proxy
                String rest = first.target.substring(first.target.indexOf("://") + 3);
                int slash = rest.indexOf('/');
                String host = slash < 0 ? rest : rest.substring(0, slash);
                if (host.contains(":")) {
                    host = host.substring(0, host.indexOf(':'));
                }
                respond(s.getOutputStream(), host, slash < 0 ? "/" : rest.substring(slash), first);
            }
        } catch (Exception e) {
            System.err.println("replacement: " + e);
        }
    }

    private void respond(OutputStream out, String host, String target, Request request) throws IOException {
        Handler handler = handlers.get(host);
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> query = parseForm(q < 0 ? "" : target.substring(q + 1));
        int status = 200;
        String body;
        try {
            body = handler == null ? "" : handler.handle(path, query, request.body);
            if (handler == null) {
                status = 404;
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = "";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Each connection or tunnel answers one request and then closes, where an HTTP/1.1 server
        // would keep it open for more.
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\n"
                + "Content-Type: application/json; charset=utf-8\r\n"
                + "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    /** name=value&amp;... as decoded form fields; a repeated name keeps its last value. */
    public static Map<String, String> parseForm(String form) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return fields;
    }

    private static final class Request {
        String method;
        String target;
        String host;
        String body = "";

        static Request read(InputStream in) throws IOException {
            String line = readLine(in);
            if (line == null || line.isEmpty()) {
                return null;
            }
            Request r = new Request();
            String[] parts = line.split(" ");
            r.method = parts[0];
            r.target = parts[1];
            Map<String, String> headers = new HashMap<String, String>();
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
            }
            r.host = headers.containsKey("host") ? headers.get("host").replaceAll(":\\d+$", "") : "";
            // A chunked body, sent with no Content-Length, is read as empty here, where an HTTP
            // server would decode it.
            int length = headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0;
            byte[] body = new byte[length];
            for (int read = 0; read < length; ) {
                int n = in.read(body, read, length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            r.body = new String(body, StandardCharsets.UTF_8);
            return r;
        }

        private static String readLine(InputStream in) throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int c = in.read(); c != -1; c = in.read()) {
                if (c == '\n') {
                    return line.toString("UTF-8").replace("\r", "");
                }
                line.write(c);
            }
            return line.size() == 0 ? null : line.toString("UTF-8");
        }
    }
}

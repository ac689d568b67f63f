// Stand-in for the servers the app names (login info, symbol icons, PDF downloads, uploads);
// not those servers; answers from its own data file and folders. It is also the https proxy: each
// CONNECT is joined to its own TLS server, whose self-signed certificate for the app's https hosts
// keytool makes once in target/stub-server.p12 (the client trusts it through javax.net.ssl.trustStore).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private static final String PLIST_HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
            + "<plist version=\"1.0\"><dict>";
    private static final String PLIST_TAIL = "</dict></plist>\n";
    public static final Path KEY_STORE = Path.of("target", "stub-server.p12");
    public static final String KEY_STORE_PASSWORD = "stub-server";

    private final HttpServer server;
    private final HttpsServer tlsServer;
    private final ServerSocket tunnel;
    private final ExecutorService executor;
    private final Path dataDir;
    private final Path uploadDir;

    private StubServer(HttpServer server, HttpsServer tlsServer, ServerSocket tunnel, ExecutorService executor,
            Path dataDir, Path uploadDir) {
        this.server = server;
        this.tlsServer = tlsServer;
        this.tunnel = tunnel;
        this.executor = executor;
        this.dataDir = dataDir;
        this.uploadDir = uploadDir;
    }

    public static StubServer start(int port, Path dataDir, Path uploadDir) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        HttpsServer tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        ServerSocket tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        StubServer stub = new StubServer(server, tlsServer, tunnel, executor, dataDir.toAbsolutePath().normalize(),
                uploadDir.toAbsolutePath().normalize());
        for (HttpServer each : new HttpServer[] {server, tlsServer}) {
            each.createContext("/", stub::handle);
            each.setExecutor(executor);
            // The dispatcher thread inherits daemon status from the thread that starts it.
            Thread starter = new Thread(each::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
        }
        executor.execute(stub::acceptTunnels);
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The port of the https proxy. */
    public int tunnelPort() {
        return tunnel.getLocalPort();
    }

    public void stop() {
        try {
            tunnel.close();
        } catch (IOException ignored) {
            // it is closed either way
        }
        server.stop(0);
        tlsServer.stop(0);
        executor.shutdownNow();
    }

    /** The TLS server's key, made by keytool on first use, for the app's https hosts. */
    private static SSLContext tlsContext() throws Exception {
        synchronized (StubServer.class) {
            if (!Files.exists(KEY_STORE)) {
                Files.createDirectories(KEY_STORE.getParent());
                Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-alias", "stub-server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                        "-dname", "CN=stub-server", "-ext", "SAN=dns:www.service-host.example",
                        "-storetype", "PKCS12", "-keystore", KEY_STORE.toString(),
                        "-storepass", KEY_STORE_PASSWORD, "-keypass", KEY_STORE_PASSWORD).inheritIO().start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
            }
        }
        java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(KEY_STORE)) {
            keys.load(in, KEY_STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, KEY_STORE_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                executor.execute(() -> joinToTlsServer(client));
            } catch (IOException e) {
                return; // closed by stop()
            }
        }
    }

    /** Reads the CONNECT request up to its empty line, answers it, then copies bytes both ways. */
    private void joinToTlsServer(Socket client) {
        try (Socket from = client; Socket to = new Socket(InetAddress.getLoopbackAddress(), tlsServer.getAddress().getPort())) {
            InputStream in = from.getInputStream();
            String end = "\r\n\r\n";
            // The request line and headers are read only to find where they end, so every tunnel
            // joins the local TLS server whatever host it names, unlike a standard https proxy,
            // which tunnels to the host in the CONNECT line.
            for (int matched = 0, b; matched < end.length(); ) {
                if ((b = in.read()) < 0) {
                    return;
                }
                matched = b == end.charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0;
            }
            from.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            executor.execute(() -> {
                try {
                    in.transferTo(to.getOutputStream());
                    to.shutdownOutput();
                } catch (IOException ignored) {
                    // either side closed
                }
            });
            to.getInputStream().transferTo(from.getOutputStream());
        } catch (IOException ignored) {
            // either side closed
        }
    }

    private void handle(HttpExchange ex) {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            List<String[]> query = parseQuery(ex.getRequestURI().getRawQuery());
            if (method.equals("POST") && ex instanceof HttpsExchange && path.equals("/scripts/HTTPPOST_getLoginInfo.php")) {
                // credentials only in a form body, and only over TLS
                List<String[]> form = parseQuery(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                send(ex, 200, "text/xml; charset=utf-8", loginInfo(param(form, "username"), param(form, "password")));
            } else if (method.equals("GET") && path.startsWith("/icons/") && path.endsWith(".png")) {
                icon(ex, URLDecoder.decode(path.substring(7, path.length() - 4), StandardCharsets.UTF_8));
            } else if (method.equals("POST") && path.equals("/scripts/HTTPPOST_ReceiveFile.php")) {
                upload(ex);
            } else if (method.equals("GET") && pdfName(query) != null && param(query, "projectid") != null) {
                pdf(ex, pdfName(query));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            try {
                send(ex, 500, "text/plain", ("Error: " + e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                // headers were already sent; nothing more to say
            }
        } finally {
            ex.close();
        }
    }

    private byte[] loginInfo(String user, String password) throws IOException {
        Map<String, List<String[]>> groups = new LinkedHashMap<>();
        for (String[] row : users()) {
            if (row[0].equals(user) && row[1].equals(password)) {
                groups.computeIfAbsent(row[2], g -> new ArrayList<>()).add(row);
            }
        }
        StringBuilder xml = new StringBuilder(PLIST_HEAD);
        if (groups.isEmpty()) {
            xml.append("<key>Error</key><string>Wrong user name or password</string>");
        } else {
            xml.append("<key>LoginInfo</key><dict><key>NotesSymbols</key><dict>");
            for (Map.Entry<String, List<String[]>> group : groups.entrySet()) {
                xml.append("<key>").append(esc(group.getKey())).append("</key><dict>");
                for (String[] row : group.getValue()) {
                    String icon = "http://www.service-host.example/icons/"
                            + URLEncoder.encode(row[4], StandardCharsets.UTF_8).replace("+", "%20") + ".png";
                    xml.append("<key>").append(esc(row[3])).append("</key><dict>")
                            .append("<key>SymbolID</key><string>").append(esc(row[3])).append("</string>")
                            .append("<key>SymbolName</key><string>").append(esc(row[4])).append("</string>")
                            .append("<key>FormIcon</key><string>").append(esc(icon)).append("</string>")
                            .append("<key>FormURL</key><string>http://www.portal.example/forms/symbolform.php</string>")
                            .append("</dict>");
                }
                xml.append("</dict>");
            }
            xml.append("</dict></dict>");
        }
        return xml.append(PLIST_TAIL).toString().getBytes(StandardCharsets.UTF_8);
    }

    private void icon(HttpExchange ex, String name) throws IOException {
        for (String[] row : users()) {
            if (row[4].equals(name)) {
                BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = img.createGraphics();
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.setColor(Color.decode(row[5]));
                g.fillOval(4, 4, 40, 40);
                g.dispose();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(img, "png", png);
                send(ex, 200, "image/png", png.toByteArray());
                return;
            }
        }
        send(ex, 404, "text/plain", "No such icon".getBytes(StandardCharsets.UTF_8));
    }

    private void pdf(HttpExchange ex, String name) throws IOException {
        Path files = dataDir.resolve("files").toAbsolutePath().normalize();
        Path file = files.resolve(name).normalize();
        if (file.startsWith(files) && Files.isRegularFile(file)
                && file.toRealPath().startsWith(files.toRealPath())) {
            send(ex, 200, "application/pdf", Files.readAllBytes(file));
        } else {
            send(ex, 404, "text/plain", "No such file".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            send(ex, 400, "text/plain", "Missing boundary".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new LinkedHashMap<>();
        String fileName = null;
        byte[] fileData = null;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || next < 0 || headEnd > next) {
                break;
            }
            String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next);
            String name = headerParam(headers, "name");
            String filename = headerParam(headers, "filename");
            if (filename != null) {
                fileName = filename;
                fileData = content;
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
        String sub = fields.getOrDefault("path", "").replaceAll("^[/\\\\]+", "");
        Path target = fileName == null ? null : uploadDir.resolve(sub).resolve(fileName).normalize();
        if (target == null || !target.startsWith(uploadDir) || target.equals(uploadDir)) {
            send(ex, 400, "text/plain", "Bad upload".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Files.createDirectories(target.getParent());
        Files.write(target, fileData);
        send(ex, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
    }

    private List<String[]> users() throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(dataDir.resolve("users.tsv"), StandardCharsets.UTF_8)) {
            String[] cols = line.split("\t");
            if (!line.isBlank() && !line.startsWith("#") && cols.length >= 6) {
                rows.add(cols);
            }
        }
        return rows;
    }

    private static List<String[]> parseQuery(String raw) {
        List<String[]> pairs = new ArrayList<>();
        if (raw != null) {
            for (String part : raw.split("&")) {
                int eq = part.indexOf('=');
                String key = eq < 0 ? part : part.substring(0, eq);
                String value = eq < 0 ? "" : part.substring(eq + 1);
                pairs.add(new String[] {URLDecoder.decode(key, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8)});
            }
        }
        return pairs;
    }

    private static String param(List<String[]> query, String key) {
        for (String[] pair : query) {
            if (pair[0].equals(key)) {
                return pair[1];
            }
        }
        return null;
    }

    private static String pdfName(List<String[]> query) {
        for (String[] pair : query) {
            if (pair[1].toLowerCase(Locale.ROOT).endsWith(".pdf")) {
                return pair[1];
            }
        }
        return null;
    }

    private static String headerParam(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                for (String item : line.split(";")) {
                    String[] kv = item.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].trim().equalsIgnoreCase(key)) {
                        return kv[1].trim().replaceAll("^\"|\"$", "");
                    }
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

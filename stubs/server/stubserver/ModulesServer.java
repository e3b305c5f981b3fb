package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * STAND-IN for the modules web service (https://modules.gallery-service.example/ws_modules.php)
 * and its download host, which can't be had here. HTTPS on 127.0.0.1:443; the host name reaches
 * it through the hosts file stubs/hosts (-Djdk.net.hosts.file), and clients trust it through the
 * truststore that the build makes (-Djavax.net.ssl.trustStore).
 * <p>
 * Each folder under the projects folder (system property modules.projects) is a project, its
 * name the project hash, its files 2ndcanvas_&lt;lang&gt;.sqlite its language databases.
 * A request to /ws_modules.php with header hash gets {"error":0,"value":"","dbs":[urls]} for a
 * project it holds, a non-zero error with its message in value otherwise; a GET of a listed URL
 * returns the file, anything else 404.
 */
public class ModulesServer {

    private static final Pattern HASH = Pattern.compile("[A-Za-z0-9_-]+");
    private static final Pattern DATABASE = Pattern.compile("2ndcanvas_\\w+\\.sqlite");
    private static final Pattern DOWNLOAD = Pattern.compile("/([A-Za-z0-9_-]+)/(2ndcanvas_\\w+\\.sqlite)");

    private static HttpsServer server;

    /**
     * Starts the server once for this JVM.
     */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        File projects = new File(System.getProperty("modules.projects", "stubs/projects"));
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(
                System.getProperty("modules.keystore", "target/tls/server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keyStore, password);
        // Robolectric puts Conscrypt first for the whole JVM; a server on SunJSSE then resets
        // the connections of clients on Conscrypt.
        SSLContext ssl = Security.getProvider("Conscrypt") != null
                ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            try {
                handle(exchange, projects);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    private static void handle(HttpExchange exchange, File projects) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/ws_modules.php")) {
            String hash = exchange.getRequestHeaders().getFirst("hash");
            Map<String, Object> reply = new LinkedHashMap<>();
            List<String> dbs = new ArrayList<>();
            String[] names = hash != null && HASH.matcher(hash).matches()
                    ? new File(projects, hash).list((dir, name) -> DATABASE.matcher(name).matches())
                    : null;
            if (names == null || names.length == 0) {
                reply.put("error", 1);
                reply.put("value", hash == null ? "Missing hash" : "Unknown project: " + hash);
            } else {
                Arrays.sort(names);
                String host = exchange.getRequestHeaders().getFirst("Host");
                for (String name : names) {
                    dbs.add("https://" + host + "/" + hash + "/" + name);
                }
                reply.put("error", 0);
                reply.put("value", "");
            }
            reply.put("dbs", dbs);
            send(exchange, 200, new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Matcher download = DOWNLOAD.matcher(path);
        File file = download.matches()
                ? new File(new File(projects, download.group(1)), download.group(2)) : null;
        if (file != null && file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

// Stand-in for the app's news servers (master, menu, ads structure, lists, articles, comments,
// search, sign-in): one small server on 127.0.0.1, ports 80 (http) and 443 (https), for every host
// name of stubs/hosts, serving the files of stubs/feeds/<host>/<path>.
//  - GET: the file of the path; 404 when there is none. A request with a query string is first
//    answered from the file named by the path, '_' and the query with each character other than
//    a letter, a digit, '.', '-' or '=' made '_' (".../titolo?titolo=roma&start=0" ->
//    ".../titolo_titolo=roma_start=0"), else from the path's own file. Last-Modified is the
//    file's time; If-Modified-Since that is not older gets 304.
//  - POST (and any other method): the file of the path is a template; each {{name}} in it becomes
//    the value of that field in what was sent (the query, a form body, or the "name": value pairs
//    of a JSON body), or nothing. 404 when there is no file. When the path has a rule file
//    (the path's file name + ".rules"), its first line whose "field=value" conditions all hold
//    for what was sent ("*" always holds) names the status and the template, beside the path's
//    file, that answer: "email=a@b.example password=x -> 200 login-ok.json"; no such line: 404.
// Tests call start(); standalone: java stubs/feeds/server/feeds/FeedServer.java (after a build,
// which makes the certificate with stubs/feeds/tls.sh).
package feeds;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class FeedServer {

    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final DateTimeFormatter HTTP_DATE =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);
    private static final Pattern JSON_FIELD =
            Pattern.compile("\"([^\"\\\\]+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([-+.\\w]+))");
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{\\{([^}]+)}}");

    private static boolean started;

    public static void main(String[] args) throws Exception {
        start();
    }

    /** Starts the server once; if the ports are taken (by a server started alone), that one serves. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        Path root = Path.of(System.getProperty("feeds.root", "stubs/feeds")).toAbsolutePath().normalize();
        Path keystore = Path.of(System.getProperty("feeds.keystore", "target/feeds-tls/keystore.p12"));
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keyManagers.getKeyManagers(), null, null);

        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer http = null;
        try {
            http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            for (HttpServer server : new HttpServer[]{http, https}) {
                server.createContext("/", exchange -> answer(root, exchange));
                server.setExecutor(Executors.newCachedThreadPool());
                server.start();
            }
            System.out.println("FeedServer: serving " + root + " on 127.0.0.1:80 and :443");
        } catch (BindException e) {
            if (http != null) {
                http.stop(0);
            }
            System.out.println("FeedServer: ports 80/443 already taken, assuming a FeedServer runs there");
        }
        started = true;
    }

    private static void answer(Path root, HttpExchange exchange) throws IOException {
        try (exchange) {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            Path hostDir = root.resolve(host).normalize();
            Path file = root.resolve(host + exchange.getRequestURI().getPath()).normalize();
            String query = exchange.getRequestURI().getRawQuery();
            if (host.isEmpty() || !hostDir.startsWith(root) || !file.startsWith(hostDir)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String method = exchange.getRequestMethod();
            Path named = file;
            if (method.equals("GET") || method.equals("HEAD")) {
                if (query != null) {
                    Path withQuery = file.resolveSibling(file.getFileName() + "_" + query.replaceAll("[^A-Za-z0-9.=-]", "_"));
                    if (Files.isRegularFile(withQuery)) {
                        file = withQuery;
                    }
                }
                if (!Files.isRegularFile(file)) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                long modified = Files.getLastModifiedTime(file).toMillis() / 1000 * 1000;
                exchange.getResponseHeaders().set("Last-Modified", HTTP_DATE.format(Instant.ofEpochMilli(modified)));
                String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
                if (since != null && parseDate(since) >= modified) {
                    exchange.sendResponseHeaders(304, -1);
                    return;
                }
                send(exchange, 200, named, Files.readAllBytes(file), method.equals("HEAD"));
            } else {
                Map<String, String> fields = new HashMap<>();
                readFields(query, fields);
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                if (body.trim().startsWith("{")) {
                    Matcher m = JSON_FIELD.matcher(body);
                    while (m.find()) {
                        fields.put(m.group(1), m.group(2) != null ? unescape(m.group(2)) : m.group(3));
                    }
                } else {
                    readFields(body, fields);
                }
                int status = 200;
                Path rules = file.resolveSibling(file.getFileName() + ".rules");
                if (Files.isRegularFile(rules)) {
                    String[] answer = ruleAnswer(Files.readAllLines(rules), fields);
                    if (answer != null) {
                        status = Integer.parseInt(answer[0]);
                        file = file.resolveSibling(answer[1]);
                    }
                }
                if (!Files.isRegularFile(file)) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                Matcher m = PLACEHOLDER.matcher(Files.readString(file));
                StringBuilder out = new StringBuilder();
                while (m.find()) {
                    String value = fields.getOrDefault(m.group(1).trim(), "");
                    m.appendReplacement(out, Matcher.quoteReplacement(value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r")));
                }
                m.appendTail(out);
                send(exchange, status, file, out.toString().getBytes(StandardCharsets.UTF_8), false);
            }
        }
    }

    /** The status and template of the first rule ("cond cond -> status template") that holds, or null. */
    private static String[] ruleAnswer(List<String> rules, Map<String, String> fields) {
        for (String line : rules) {
            int arrow = line.indexOf("->");
            if (line.startsWith("#") || arrow < 0) {
                continue;
            }
            boolean holds = true;
            for (String cond : line.substring(0, arrow).trim().split("\\s+")) {
                int eq = cond.indexOf('=');
                holds &= cond.equals("*") || eq > 0 && cond.substring(eq + 1).equals(fields.get(cond.substring(0, eq)));
            }
            if (holds) {
                return line.substring(arrow + 2).trim().split("\\s+");
            }
        }
        return null;
    }

    private static void readFields(String form, Map<String, String> fields) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** The value of a JSON string, from between its quotes. */
    private static String unescape(String json) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c == '\\' && i + 1 < json.length()) {
                c = json.charAt(++i);
                if (c == 'u' && i + 4 < json.length()) {
                    c = (char) Integer.parseInt(json.substring(i + 1, i + 5), 16);
                    i += 4;
                } else if (c == 'n') {
                    c = '\n';
                } else if (c == 't') {
                    c = '\t';
                } else if (c == 'r') {
                    c = '\r';
                }
            }
            out.append(c);
        }
        return out.toString();
    }

    private static long parseDate(String date) {
        try {
            return ZonedDateTime.parse(date, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            return -1;
        }
    }

    /** Sends the body with the status and the type that the path's extension names (JSON by default). */
    private static void send(HttpExchange exchange, int status, Path named, byte[] body, boolean headOnly) throws IOException {
        String name = named.getFileName().toString();
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
        String type;
        switch (ext) {
            case "html": type = "text/html; charset=UTF-8"; break;
            case "xml": type = "text/xml; charset=UTF-8"; break;
            case "css": type = "text/css; charset=UTF-8"; break;
            case "txt": type = "text/plain; charset=UTF-8"; break;
            case "png": type = "image/png"; break;
            case "jpg": type = "image/jpeg"; break;
            default: type = "application/json; charset=UTF-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, headOnly ? -1 : body.length);
        if (!headOnly) {
            exchange.getResponseBody().write(body);
        }
    }
}

// Stand-in for the centre's web server (its PHP pages), which can't be had here.
// It does only what the app calls: keeps posted complaints and contact messages in
// memory and lists them on the USIC and staff pages; the admin login page is a plain
// form, and sign-in itself is not rebuilt. Run: java stubs/UsicServer.java [port]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UsicServer {
    static final String[] COMPLAINT = {"device", "issue", "name", "desgn", "dept", "section", "phn", "email", "brand", "model", "wrnty"};
    static final String[] MESSAGE = {"name", "phn", "email", "msg"};
    static final List<Map<String, String>> complaints = new ArrayList<>();
    static final List<Map<String, String>> messages = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Android/insert.php", ex -> keep(ex, COMPLAINT, complaints, "Complaint registered"));
        server.createContext("/Android/contactinsert.php", ex -> keep(ex, MESSAGE, messages, "Message sent"));
        server.createContext("/usic/usicmob.php", ex -> send(ex, 200, list("USIC")));
        server.createContext("/usic/staffmob.php", ex -> send(ex, 200, list("USIC Staff")));
        server.createContext("/usicadminlogin/moblogin.php", ex -> send(ex, 200, "<html><body><h1>Admin login</h1>"
                + "<form method=\"post\"><input name=\"username\" placeholder=\"Username\">"
                + "<input name=\"password\" type=\"password\" placeholder=\"Password\">"
                + "<button type=\"submit\">Login</button></form></body></html>"));
        server.start();
        System.out.println("UsicServer listening on http://127.0.0.1:" + port);
    }

    static void keep(HttpExchange ex, String[] fields, List<Map<String, String>> store, String answer) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "POST only");
            return;
        }
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        Map<String, String> kept = new LinkedHashMap<>();
        for (String field : fields) {
            kept.put(field, form.getOrDefault(field, ""));
        }
        synchronized (store) {
            store.add(kept);
        }
        send(ex, 200, answer);
    }

    static String list(String title) {
        StringBuilder html = new StringBuilder("<html><body><h1>" + title + "</h1>");
        table(html, "Complaints", COMPLAINT, complaints);
        table(html, "Messages", MESSAGE, messages);
        return html.append("</body></html>").toString();
    }

    static void table(StringBuilder html, String title, String[] fields, List<Map<String, String>> store) {
        html.append("<h2>").append(title).append("</h2><table border=\"1\"><tr>");
        for (String field : fields) {
            html.append("<th>").append(field).append("</th>");
        }
        html.append("</tr>");
        synchronized (store) {
            for (Map<String, String> row : store) {
                html.append("<tr>");
                for (String field : fields) {
                    html.append("<td>").append(escape(row.get(field))).append("</td>");
                }
                html.append("</tr>");
            }
        }
        html.append("</table>");
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

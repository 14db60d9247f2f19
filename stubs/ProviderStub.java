// Provider stub: stands in for the outside servers of the app, an IPTV playlist host and a VEGA
// provider, answering from the files in stubs/data. Run from the project root:
//   java stubs/ProviderStub.java PORT
// IPTV playlists: http://HOST:PORT/playlists/news.m3u and sports.m3u, media files under /media/.
// VEGA provider url: http://HOST:PORT/vega (manifest.json, {scraper}/posts|meta|episodes|stream).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Collectors;

public class ProviderStub {
    static final Path DATA = Path.of("stubs/data");

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/", ProviderStub::handle);
        server.start();
        System.out.println("Provider stub on port " + args[0] + ": /playlists/news.m3u, /playlists/sports.m3u, /vega");
    }

    static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            // Playlist, media and image URLs point back at this server, as the client reached it.
            String host = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            String path = ex.getRequestURI().getPath();
            String name = Path.of(path).getFileName() + "";
            String type = "application/json";
            byte[] body = null;
            try {
                if (path.startsWith("/playlists/")) {
                    body = Files.readString(DATA.resolve(name)).replace("media/", host + "media/").getBytes(StandardCharsets.UTF_8);
                    type = "application/x-mpegurl";
                } else if (path.startsWith("/media/")) {
                    body = Files.readAllBytes(DATA.resolve("media").resolve(name));
                    type = name.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : name.endsWith(".ts") ? "video/mp2t"
                            : name.endsWith(".mp4") ? "video/mp4" : "image/png";
                } else if (path.startsWith("/vega/")) {
                    String json = vega(path.substring(6).split("/"), query(ex.getRequestURI().getRawQuery()), host);
                    if (json != null) body = json.getBytes(StandardCharsets.UTF_8);
                }
            } catch (NoSuchFileException e) {
                body = null;
            }
            int code = body == null ? 404 : 200;
            if (body == null) { body = ("Not found: " + path).getBytes(StandardCharsets.UTF_8); type = "text/plain"; }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, body.length);
            ex.getResponseBody().write(body);
        }
    }

    // The VEGA protocol over stubs/data/vega.tsv; null when the scraper, post or path is unknown.
    static String vega(String[] p, Map<String, String> q, String host) throws IOException {
        List<String[]> rows = Files.readAllLines(DATA.resolve("vega.tsv")).stream()
                .filter(l -> !l.isBlank() && !l.startsWith("#")).map(l -> l.split("\t")).collect(Collectors.toList());
        if (p.length == 1 && p[0].equals("manifest.json"))
            return json(rows(rows, "scraper").stream().map(r -> map("value", r[1], "displayName", r[2])));
        if (p.length != 2 || rows(rows, "scraper").stream().noneMatch(r -> r[1].equals(p[0]))) return null;
        List<String[]> posts = rows(rows, "post").stream().filter(r -> r[1].equals(p[0])).collect(Collectors.toList());
        switch (p[1]) {
            case "posts":
                return json(posts.stream().map(r -> map("title", r[3], "link", r[2], "image", host + "media/" + r[5])));
            case "meta":
                String link = q.get("link");
                String[] post = posts.stream().filter(r -> r[2].equals(link)).findFirst().orElse(null);
                if (post == null) return null;
                List<Object> links = post[4].equals("series")
                        ? rows(rows, "episode").stream().filter(r -> r[1].equals(link)).map(r -> r[2]).distinct()
                            .map(s -> map("title", s, "episodesLink", link + "/" + s, "directLinks", List.of()))
                            .collect(Collectors.toList())
                        : List.of(map("title", post[3], "directLinks", List.of(map("title", "Play", "link", link, "type", "movie"))));
                return json(map("title", post[3], "synopsis", post[6], "image", host + "media/" + post[5], "type", post[4],
                        "linkList", links));
            case "episodes":
                return json(rows(rows, "episode").stream().filter(r -> (r[1] + "/" + r[2]).equals(q.get("url")))
                        .map(r -> map("title", r[4], "link", r[3], "type", "series")));
            case "stream":
                return json(rows(rows, "stream").stream().filter(r -> r[1].equals(q.get("link")) && r[2].equals(q.get("type")))
                        .map(r -> map("server", "Stub", "link", host + "media/" + r[4], "type", r[4].endsWith(".m3u8") ? "hls" : "mp4",
                                "quality", r[3], "headers", map("Referer", host))));
            default:
                return null;
        }
    }

    static List<String[]> rows(List<String[]> rows, String kind) {
        return rows.stream().filter(r -> r[0].equals(kind)).collect(Collectors.toList());
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&"))
            q.put(kv.split("=", 2)[0], URLDecoder.decode(kv.contains("=") ? kv.split("=", 2)[1] : "", StandardCharsets.UTF_8));
        return q;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String json(Object o) {
        if (o instanceof java.util.stream.Stream) return json(((java.util.stream.Stream<?>) o).collect(Collectors.toList()));
        if (o instanceof List) return ((List<?>) o).stream().map(ProviderStub::json).collect(Collectors.joining(",", "[", "]"));
        if (o instanceof Map) return ((Map<?, ?>) o).entrySet().stream().map(e -> json(e.getKey()) + ":" + json(e.getValue()))
                .collect(Collectors.joining(",", "{", "}"));
        return "\"" + o.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}

/*
 * Stand-in for the ad services' servers that the two SDKs call (the Java SDK's config, event upload and
 * own ad server; the Kotlin SDK's ad server). Those are ad services and are not rebuilt: this is a small
 * HTTP server on this machine (127.0.0.1) that answers each request from a data file beside it,
 * stubs/server/data/<path of the request> (or the same with .json), with {{base}} in a file replaced by
 * this server's own address; a request whose body names (as a JSON string) a file of the folder
 * stubs/server/data/<path of the request>/ gets that file instead, and so does a request whose query has it as a
 * value (the own ad server answers an ad request for the placement id it names: pelbeza/event/upload/<placement
 * id>.json, else event/upload.json, an answer with no ad; the config is the one for the app id the request names:
 * pelbeza/config/<app id>.json, else none). It keeps the requests it was sent.
 * A test may set the answer to one path.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInServer {
    public static final int PORT = 18080;
    public static final String BASE = "http://127.0.0.1:" + PORT;

    /** One request as the server received it. */
    public static final class Request {
        public final String path, query, body;

        Request(String path, String query, String body) {
            this.path = path; this.query = query; this.body = body;
        }
    }

    private static StandInServer running;

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Object[]> answers = new ConcurrentHashMap<>();
    private final File data;
    private final HttpServer server;

    private StandInServer(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server once; later calls return the running one. */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            running = new StandInServer(new File("stubs/server/data"));
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /** Answers the path with this status and body from now on, in place of its data file. */
    public void answer(String path, int status, String body) {
        answers.put(path, new Object[]{status, body});
    }

    /** Back to the data files, with no requests kept. */
    public void reset() {
        answers.clear();
        requests.clear();
    }

    public List<Request> requestsTo(String path) {
        List<Request> found = new CopyOnWriteArrayList<>();
        for (Request r : requests) {
            if (r.path.equals(path)) found.add(r);
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        requests.add(new Request(path, exchange.getRequestURI().getRawQuery(), body));
        int status = 404;
        byte[] out = new byte[0];
        Object[] answer = answers.get(path);
        if (answer != null) {
            status = (Integer) answer[0];
            out = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
        } else {
            File file = new File(data, path);
            if (!file.isFile()) file = new File(data, path + ".json");
            // A file named in the body or query wins over the file at the path. listFiles gives no
            // fixed order, so with two names present either file may be chosen.
            File named = namedIn(new File(data, path), body, exchange.getRequestURI().getRawQuery());
            if (named != null) file = named;
            // A file whose canonical path does not begin with the data folder's path, as a path
            // with .. could give, gets 404 with an empty body.
            if (file.isFile() && file.getCanonicalPath().startsWith(data.getCanonicalPath())) {
                status = 200;
                out = Files.readAllBytes(file.toPath());
                // Only names ending in png, jpg, apk or mp4 keep their bytes. Every other file is
                // read as UTF-8 for the {{base}} swap.
                if (!file.getName().matches(".*\\.(png|jpg|apk|mp4)$")) {
                    out = new String(out, StandardCharsets.UTF_8).replace("{{base}}", BASE).getBytes(StandardCharsets.UTF_8);
                }
            }
        }
        // A length of -1 tells HttpServer there is no body, so an empty answer, whether 404 or an
        // empty file, is sent that way.
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The folder's file whose name (without .json) the body holds as a JSON string or the query as a value, or null. */
    private static File namedIn(File folder, String body, String query) {
        File[] files = folder.listFiles();
        if (files == null) return null;
        for (File file : files) {
            String name = file.getName().replaceFirst("\\.json$", "");
            // Wrapping the query in & lets its first and last values match too: a=1&id=p7 becomes
            // &a=1&id=p7&, which holds =p7&. A null query gives &null&, which has no = and so
            // matches nothing.
            if (body.contains("\"" + name + "\"") || ("&" + query + "&").contains("=" + name + "&")) return file;
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        return buffer.toByteArray();
    }

    /** Runs the server on its own: java standin.StandInServer */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server on " + BASE);
        Thread.currentThread().join();
    }
}

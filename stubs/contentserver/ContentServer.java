/*
 * Stand-in for the content server that the app's code names (data.content.example, and the other
 * .example hosts the app names). That server can't be had here, so this one serves the files of a
 * folder instead. The app reaches it through the JVM's HTTP proxy setting
 * (-Dhttp.proxyHost=localhost -Dhttp.proxyPort=N): the request then carries the absolute URI,
 * and only its path picks the file (the host and the query are ignored).
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ContentServer {

    /** The folder served when none is given, relative to the working directory. */
    public static final String DEFAULT_FOLDER = "stubs/contentserver/files";

    private final File folder;
    private final int port;

    /** Serves the files of folder on the loopback address; port 0 takes any free port. */
    public ContentServer(File folder, int port) {
        this.folder = folder;
        this.port = port;
    }

    /** Starts the server and returns the port it is bound to. */
    public int start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            File root = folder.getCanonicalFile();
            File file = new File(root, path == null ? "" : path).getCanonicalFile();
            boolean inside = file.toPath().startsWith(root.toPath()) && !file.equals(root);
            if (!inside || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".xml")) return "text/xml; charset=utf-8";
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".obj")) return "text/plain; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        return "application/octet-stream";
    }

    /** Optional arguments: port (default 0, any free port), folder (default stubs/contentserver/files). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File folder = new File(args.length > 1 ? args[1] : DEFAULT_FOLDER);
        int bound = new ContentServer(folder, port).start();
        System.out.println("content server on port " + bound);
    }
}

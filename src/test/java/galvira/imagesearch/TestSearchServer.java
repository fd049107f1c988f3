package galvira.imagesearch;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

/**
 * Local search service for the tests: /search answers with an imgurl entry for each given path,
 * paths starting with "/ok" answer, others give 404. ImageSearcher is pointed at it while it runs.
 */
public class TestSearchServer implements AutoCloseable {

    private final HttpServer server;
    public final String address;

    public TestSearchServer(String... paths) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        address = "http://127.0.0.1:" + server.getAddress().getPort();
        StringBuilder page = new StringBuilder();
        for (String path : paths) {
            page.append("<a href=\"/imgres?imgurl=").append(address).append(path).append("&amp;w=1\">\n");
        }
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            boolean search = path.equals("/search");
            byte[] body = search ? page.toString().getBytes() : new byte[] {1};
            exchange.sendResponseHeaders(search || path.startsWith("/ok") ? 200 : 404, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        System.setProperty("galvira.imagesearch.url", address + "/search?q=%s");
    }

    @Override
    public void close() {
        server.stop(0);
        System.clearProperty("galvira.imagesearch.url");
    }
}

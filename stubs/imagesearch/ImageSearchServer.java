/*
 * Stand-in for the image search service, which can't be reached here. Bound to 127.0.0.1, it
 * serves the pictures of a folder under /pictures/ and answers /search?q=<query> with an HTML page
 * holding one imgurl=<picture address>&amp; entry for each picture whose file name contains a word
 * of the query, case ignored.
 * Start: java stubs/imagesearch/ImageSearchServer.java <pictures folder> <port>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class ImageSearchServer {

    public static void main(String[] args) throws IOException {
        File folder = new File(args[0]);
        int port = Integer.parseInt(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/pictures/", exchange -> {
            File picture = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
            if (picture.isFile()) {
                send(exchange, 200, Files.readAllBytes(picture.toPath()));
            } else {
                send(exchange, 404, new byte[0]);
            }
        });
        server.createContext("/search", exchange -> {
            String query = "";
            String rawQuery = exchange.getRequestURI().getRawQuery();
            for (String parameter : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                if (parameter.startsWith("q=")) {
                    query = URLDecoder.decode(parameter.substring(2), StandardCharsets.UTF_8).toLowerCase();
                }
            }
            String[] names = folder.list();
            Arrays.sort(names);
            StringBuilder page = new StringBuilder("<html><body>\n");
            for (String name : names) {
                for (String word : query.split("\\W+")) {
                    if (!word.isEmpty() && name.toLowerCase().contains(word)) {
                        page.append("<a href=\"/imgres?imgurl=http://127.0.0.1:").append(port).append("/pictures/")
                                .append(name).append("&amp;imgrefurl=\">").append(name).append("</a>\n");
                        break;
                    }
                }
            }
            send(exchange, 200, page.append("</body></html>\n").toString().getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        System.out.println("Image search stand-in on http://127.0.0.1:" + port + "/search?q=%s");
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}

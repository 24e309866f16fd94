package downloadpage;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the video download page on the web, which these machines cannot reach: an HTTP
 * server on 127.0.0.1 at a free port. A POST of the form field "url" answers a page whose third
 * download button links to /get/ID, which redirects to /file/ID, the bytes of ID.mp4 in the folder
 * it serves; ID is what follows "/video/" in the link. A link without such a file gets a page
 * without buttons. The app asks it once its default preference "download_page" is address().
 */
public class DownloadPage implements HttpHandler {

    private static final Pattern VIDEO_ID = Pattern.compile("/video/(\\w+)");
    private final HttpServer server;
    private final File folder;

    public DownloadPage(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/get/")) {
            exchange.getResponseHeaders().set("Location", address() + "file/" + path.substring(5));
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        }
        byte[] body;
        if (path.startsWith("/file/")) {
            body = Files.readAllBytes(new File(folder, path.substring(6) + ".mp4").toPath());
        } else {
            body = page(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer to a form whose field "url" names a video. */
    private String page(String form) {
        StringBuilder html = new StringBuilder("<html><body>");
        for (String field : form.split("&")) {
            Matcher id = VIDEO_ID.matcher(URLDecoder.decode(field, StandardCharsets.UTF_8));
            if (field.startsWith("url=") && id.find() && new File(folder, id.group(1) + ".mp4").isFile()) {
                String button = "<a class=\"btn btn-primary btn-sm btn-block\" href=\"";
                html.append(button).append("#\">Watermarked</a>")
                        .append(button).append("#\">Audio</a>")
                        .append(button).append(address()).append("get/").append(id.group(1)).append("\">Video</a>");
            }
        }
        return html.append("</body></html>").toString();
    }
}

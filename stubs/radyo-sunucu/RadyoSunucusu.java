import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the radio station list server, which can't be had here. On loopback it serves
 * GET /istasyonlar, the station list as the app reads it (a JSON array of title, str_url and
 * thumb_url) from istasyonlar.json beside it, and GET /resim/NAME, the thumbnails beside it.
 * "{sunucu}" in the data file becomes this server's address. It prints the list's address first.
 *
 * Start from the project's folder: java stubs/radyo-sunucu/RadyoSunucusu.java [port]
 * (without a port it takes a free one).
 */
public class RadyoSunucusu {

    public static void main(String[] args) throws IOException {
        Path data = Paths.get("stubs", "radyo-sunucu");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/istasyonlar", exchange -> send(exchange, "application/json; charset=utf-8",
                new String(Files.readAllBytes(data.resolve("istasyonlar.json")), StandardCharsets.UTF_8)
                        .replace("{sunucu}", base).getBytes(StandardCharsets.UTF_8)));
        server.createContext("/resim/", exchange -> {
            Path file = data.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
            if (Files.isRegularFile(file) && file.toString().endsWith(".png")) {
                send(exchange, "image/png", Files.readAllBytes(file));
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
        System.out.println(base + "/istasyonlar");
        System.out.flush();
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

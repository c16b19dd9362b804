package newsfeeds;

import com.sun.net.httpserver.HttpExchange;

import localserver.LocalServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * Stand-in for the news sites' feed servers (CBC, The Economist, HuffPost, Yahoo) that NewsPopup
 * and its source runnables read (the app points at it with the system property "news.url"). It
 * answers on 127.0.0.1 with the RSS file held under the request's path in its folder (index.xml
 * for a path that ends in "/"), where "{host}" becomes the host asked for, so that the images
 * the descriptions name come here too; images/NAME.png is a plain picture whose colour follows
 * the name. Any other path is 404.
 */
public final class NewsServer extends LocalServer {
    private final File folder;

    private NewsServer(File folder) throws IOException {
        super("/");
        this.folder = folder;
    }

    public static NewsServer start(File folder) throws IOException {
        return new NewsServer(folder);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(folder, path.endsWith("/") ? path + "index.xml" : path);
        byte[] body;
        if (path.startsWith("/images/") && path.endsWith(".png")) {
            BufferedImage image = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
            Graphics graphics = image.getGraphics();
            graphics.setColor(Color.getHSBColor((path.hashCode() & 0xFF) / 256f, 0.6f, 0.9f));
            graphics.fillRect(0, 0, 64, 40);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            body = out.toByteArray();
        } else if (!path.contains("..") && file.isFile() && !file.getName().endsWith(".java")) {
            body = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                    .replace("{host}", exchange.getRequestHeaders().getFirst("Host"))
                    .getBytes(StandardCharsets.UTF_8);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, 200, body);
    }
}

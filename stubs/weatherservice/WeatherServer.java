/*
 * Serves weather from a pipe-separated file read once at start, so every reading is fixed by that
 * file rather than live as a real weather feed is. Places are keyed by their lower-cased first
 * field. An unknown or missing p still gets status 200, with an error channel. Forecasts start
 * today and move on one day for each entry.
 */
package weatherservice;

import com.sun.net.httpserver.HttpExchange;

import localserver.LocalServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the weather service that com.zalrorio.multitaskingpro.weather.WeatherManager
 * queries (the app points at it with the system property "weather.url"). It answers on 127.0.0.1
 * from a data file of places (see places.txt): forecastrss?p=PLACE gives the place's RSS channel
 * with yweather elements, dated from today, or an error channel for an unknown place;
 * icons/CODE.gif gives a plain square whose colour follows the condition code.
 */
public final class WeatherServer extends LocalServer {
    private final Map<String, String[]> places = new HashMap<String, String[]>();

    private WeatherServer(File data) throws IOException {
        super("/");
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && line.contains("|")) {
                String[] fields = line.split("\\|");
                places.put(fields[0].toLowerCase(Locale.ROOT), fields);
            }
        }
    }

    public static WeatherServer start(File data) throws IOException {
        return new WeatherServer(data);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.startsWith("/icons/")) {
            int code = Integer.parseInt(path.substring(7, path.indexOf('.')));
            BufferedImage image = new BufferedImage(52, 52, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB(code / 48f, 0.7f, 0.9f);
            for (int x = 0; x < 52; x++) {
                for (int y = 0; y < 52; y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "gif", out);
            body = out.toByteArray();
        } else {
            String query = exchange.getRequestURI().getRawQuery();
            String place = "";
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("p=")) {
                    place = URLDecoder.decode(pair.substring(2), "UTF-8").trim().toLowerCase(Locale.ROOT);
                }
            }
            body = rss(places.get(place)).getBytes(StandardCharsets.UTF_8);
        }
        send(exchange, 200, body);
    }

    private static String rss(String[] f) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<rss version=\"2.0\" xmlns:yweather=\"urn:weather\"><channel>");
        if (f == null) {
            return xml.append("<title>Weather - Error</title><description>City not found</description></channel></rss>").toString();
        }
        Calendar day = Calendar.getInstance();
        xml.append("<title>Weather - ").append(f[0]).append(", ").append(f[1]).append("</title>")
                .append("<yweather:location city=\"").append(f[0]).append("\" country=\"").append(f[1]).append("\"/>")
                .append("<yweather:wind chill=\"").append(f[5]).append("\" direction=\"").append(f[6])
                .append("\" speed=\"").append(f[7]).append("\"/>")
                .append("<yweather:atmosphere humidity=\"").append(f[8]).append("\" pressure=\"").append(f[9])
                .append("\" visibility=\"").append(f[10]).append("\"/><item>")
                .append("<yweather:condition text=\"").append(f[2]).append("\" code=\"").append(f[3])
                .append("\" temp=\"").append(f[4]).append("\" date=\"")
                .append(new SimpleDateFormat("EEE, d MMM yyyy h:mm a", Locale.US).format(day.getTime())).append("\"/>");
        for (String forecast : f[11].split(" ")) {
            String[] lowHighCode = forecast.split("/");
            xml.append("<yweather:forecast date=\"").append(new SimpleDateFormat("d MMM yyyy", Locale.US).format(day.getTime()))
                    .append("\" low=\"").append(lowHighCode[0]).append("\" high=\"").append(lowHighCode[1])
                    .append("\" code=\"").append(lowHighCode[2]).append("\"/>");
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return xml.append("</item></channel></rss>").toString();
    }
}

package currencyservice;

import com.sun.net.httpserver.HttpExchange;

import localserver.LocalServer;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the exchange rate service that com.zalrorio.multitaskingpro.CurrencyRateTask
 * queries (the app points at it with the system property "currency.url"). It answers on
 * 127.0.0.1: /v1/public/yql?q=select * from yahoo.finance.xchange where pair in ("FROMTO") gives
 * {"query":{"count":1,"results":{"rate":{"id":"FROMTO","Rate":"..."}}}}, the rate worked out from
 * the data file of units a US dollar buys (see rates.txt), or "N/A" for a code it doesn't hold.
 */
public final class RateServer extends LocalServer {
    private static final Pattern PAIR = Pattern.compile("\"([A-Z]{3})([A-Z]{3})\"");
    private final Map<String, Double> perDollar = new HashMap<String, Double>();

    private RateServer(File data) throws IOException {
        super("/v1/public/yql");
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && line.contains("|")) {
                String[] fields = line.split("\\|");
                perDollar.put(fields[0], Double.valueOf(fields[1]));
            }
        }
    }

    public static RateServer start(File data) throws IOException {
        return new RateServer(data);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        Matcher pair = PAIR.matcher(URLDecoder.decode(query == null ? "" : query, "UTF-8"));
        byte[] body;
        int status = 200;
        if (pair.find()) {
            Double from = perDollar.get(pair.group(1));
            Double to = perDollar.get(pair.group(2));
            String rate = from == null || to == null ? "N/A" : String.format(Locale.ROOT, "%.4f", to / from);
            body = ("{\"query\":{\"count\":1,\"results\":{\"rate\":{\"id\":\"" + pair.group(1) + pair.group(2)
                    + "\",\"Rate\":\"" + rate + "\"}}}}").getBytes(StandardCharsets.UTF_8);
        } else {
            status = 400;
            body = "{\"error\":{\"description\":\"No pair in the query\"}}".getBytes(StandardCharsets.UTF_8);
        }
        send(exchange, status, body);
    }
}

package translateservice;

import com.sun.net.httpserver.HttpExchange;

import localserver.LocalServer;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the translation service that com.zalrorio.multitaskingpro.Translator calls (the app
 * points at it with the system property "translate.url"). Real translation can't be had here, so
 * this is a plain word-for-word dictionary: on 127.0.0.1, /V2/Ajax.svc/Translate?from=CODE&to=CODE
 * &text=TEXT answers the text as a JSON string, each word found in the from column of words.txt
 * replaced by the to column's word (capitalised when the original was); other words stay as
 * they are. A request without from, to or text gets status 400.
 */
public final class TranslateServer extends LocalServer {
    private static final Pattern WORD = Pattern.compile("\\p{L}+");
    private final List<String> codes = new ArrayList<String>();
    private final List<String[]> rows = new ArrayList<String[]>();

    private TranslateServer(File data) throws IOException {
        super("/V2/Ajax.svc/Translate");
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#")) {
                if (codes.isEmpty()) {
                    codes.addAll(Arrays.asList(line.split("\\|")));
                } else {
                    rows.add(line.split("\\|"));
                }
            }
        }
    }

    public static TranslateServer start(File data) throws IOException {
        return new TranslateServer(data);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        byte[] body;
        int status = 200;
        if (params.get("from") == null || params.get("to") == null || params.get("text") == null) {
            status = 400;
            body = "ArgumentException: from, to and text are needed".getBytes(StandardCharsets.UTF_8);
        } else {
            String text = translate(params.get("text"), codes.indexOf(params.get("from")), codes.indexOf(params.get("to")));
            body = ("\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"").getBytes(StandardCharsets.UTF_8);
        }
        send(exchange, status, body);
    }

    private String translate(String text, int from, int to) {
        StringBuffer result = new StringBuffer();
        Matcher word = WORD.matcher(text);
        while (word.find()) {
            String found = word.group();
            if (from >= 0 && to >= 0) {
                for (String[] row : rows) {
                    if (row[from].equalsIgnoreCase(found)) {
                        String replaced = row[to];
                        if (Character.isUpperCase(found.charAt(0))) {
                            replaced = replaced.substring(0, 1).toUpperCase(Locale.ROOT) + replaced.substring(1);
                        }
                        found = replaced;
                        break;
                    }
                }
            }
            word.appendReplacement(result, Matcher.quoteReplacement(found));
        }
        return word.appendTail(result).toString();
    }
}

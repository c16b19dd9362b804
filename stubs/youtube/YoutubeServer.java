/*
 * Stand-in for the YouTube video service that the YouTube window calls (the search feed, the
 * get_video_info stream form, the thumbnails and the video streams), which is gone. A small HTTP
 * server on 127.0.0.1 that answers from a data file of videos (videos.tsv: id, seconds, formats,
 * title, description) in the formats the app parses; every stream is the tiny clip.mp4 beside it.
 */
package youtube;

import com.sun.net.httpserver.HttpExchange;

import localserver.LocalServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public final class YoutubeServer extends LocalServer {
	private final List<String[]> videos = new ArrayList<String[]>();
	private final byte[] clip;

	/** Reads videos.tsv and clip.mp4 from folder and listens on a free port of 127.0.0.1. */
	public YoutubeServer(File folder) throws IOException {
		super("/");
		for (String line : Files.readAllLines(new File(folder, "videos.tsv").toPath(), StandardCharsets.UTF_8)) {
			if (!line.startsWith("#") && !line.trim().isEmpty()) {
				videos.add(line.split("\t"));
			}
		}
		clip = Files.readAllBytes(new File(folder, "clip.mp4").toPath());
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
		if (path.equals("/feeds/api/videos")) {
			reply(exchange, 200, "application/json", search(query.get("q"), query.get("max-results")));
		} else if (path.equals("/get_video_info")) {
			reply(exchange, 200, "application/x-www-form-urlencoded", info(query.get("video_id")));
		} else if (path.equals("/videoplayback") && find(query.get("id")) != null) {
			reply(exchange, 200, "video/mp4", clip);
		} else if (path.startsWith("/vi/") && find(path.split("/")[2]) != null) {
			reply(exchange, 200, "image/png", thumbnail(path.split("/")[2]));
		} else {
			reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The videos whose title or description holds every word of the query, as the JSON-C feed. */
	private byte[] search(String q, String max) {
		String[] words = q == null ? new String[0] : q.toLowerCase(Locale.ROOT).trim().split("\\s+");
		int limit = max == null ? 25 : Integer.parseInt(max);
		StringBuilder items = new StringBuilder();
		int count = 0;
		for (String[] video : videos) {
			String text = (video[3] + " " + video[4]).toLowerCase(Locale.ROOT);
			boolean match = true;
			for (String word : words) {
				match &= text.contains(word);
			}
			if (match && count < limit) {
				items.append(count++ == 0 ? "" : ",").append("{\"id\":").append(quote(video[0]))
						.append(",\"title\":").append(quote(video[3]))
						.append(",\"description\":").append(quote(video[4]))
						.append(",\"duration\":").append(Integer.parseInt(video[1]))
						.append(",\"thumbnail\":{\"hqDefault\":").append(quote(url() + "/vi/" + video[0] + "/hqdefault.png"))
						.append("}}");
			}
		}
		return ("{\"data\":{\"totalItems\":" + count + ",\"items\":[" + items + "]}}").getBytes(StandardCharsets.UTF_8);
	}

	/** The get_video_info form: fmt_list and, in the same order, the stream map. */
	private byte[] info(String id) throws UnsupportedEncodingException {
		String[] video = find(id);
		if (video == null) {
			return ("status=fail&errorcode=100&reason=" + URLEncoder.encode("This video does not exist.", "UTF-8"))
					.getBytes(StandardCharsets.UTF_8);
		}
		StringBuilder streams = new StringBuilder();
		for (String format : video[2].split(",")) {
			String itag = format.split("/")[0];
			String url = url() + "/videoplayback?id=" + id + "&itag=" + itag;
			streams.append(streams.length() == 0 ? "" : ",").append("url=").append(URLEncoder.encode(url, "UTF-8"))
					.append("&itag=").append(itag);
		}
		return ("status=ok&video_id=" + id + "&length_seconds=" + video[1] + "&fmt_list=" + URLEncoder.encode(video[2], "UTF-8")
				+ "&url_encoded_fmt_stream_map=" + URLEncoder.encode(streams.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8);
	}

	/** A 120x90 image in a colour drawn from the video id. */
	private static byte[] thumbnail(String id) throws IOException {
		BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((id.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
		for (int y = 0; y < 90; y++) {
			for (int x = 0; x < 120; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private String[] find(String id) {
		for (String[] video : videos) {
			if (video[0].equals(id)) {
				return video;
			}
		}
		return null;
	}

	private static Map<String, String> parse(String rawQuery) throws UnsupportedEncodingException {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return query;
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		send(exchange, status, body);
	}
}

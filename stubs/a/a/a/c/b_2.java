/*
 * Stand-in for the feed library's reader: downloads the URL and parses the RSS 2.0 channel into
 * the builder's channel and items (title, link, description, pubDate). Input that is no RSS
 * becomes the library's parse error h; an item without a date gets the epoch, without a field "".
 */
package a.a.a.c;

import a.a.a.a.h;
import a.a.a.b.a.d;

import feedreader.rss.lib.model.Channel;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public final class b_2 {
	private b_2() {
	}

	public static Channel a(d builder, URL url) throws IOException, h {
		Element rss;
		InputStream in = url.openStream();
		try {
			rss = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		} catch (ParserConfigurationException | SAXException e) {
			throw new h(url + " is not XML", e);
		} finally {
			in.close();
		}
		Element element = child(rss, "channel");
		if (!"rss".equals(rss.getNodeName()) || element == null) {
			throw new h(url + " holds no RSS channel", null);
		}
		Channel channel = builder.a(text(element, "title"));
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if ("item".equals(node.getNodeName())) {
				Element item = (Element) node;
				builder.a(channel, text(item, "title"), text(item, "link"), text(item, "description"),
						date(text(item, "pubDate")));
			}
		}
		return channel;
	}

	private static Element child(Element parent, String tag) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (tag.equals(node.getNodeName())) {
				return (Element) node;
			}
		}
		return null;
	}

	private static String text(Element parent, String tag) {
		Element element = child(parent, tag);
		return element == null ? "" : element.getTextContent().trim();
	}

	private static Date date(String rfc822) {
		try {
			return new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US).parse(rfc822);
		} catch (ParseException e) {
			return new Date(0);
		}
	}
}

/*
 * Stand-in for the feed library's builder, which the reader (a.a.a.c.b_2) asks to create the
 * channel and its items.
 */
package a.a.a.b.a;

import feedreader.rss.lib.model.Channel;
import feedreader.rss.lib.model.ChannelItem;

import java.util.Date;

public class d {
	public Channel a(String name) {
		return new Channel(name);
	}

	public ChannelItem a(Channel channel, String title, String link, String description, Date date) {
		ChannelItem item = new ChannelItem(title, link, description, date);
		channel.addItem(item);
		return item;
	}
}

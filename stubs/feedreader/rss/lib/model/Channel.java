/*
 * Stand-in for the feed library's channel: one parsed feed, its name and its items.
 */
package feedreader.rss.lib.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Channel {
	private final String name;
	private final List<ChannelItem> items = new ArrayList<ChannelItem>();

	public Channel(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Collection getItems() {
		return items;
	}

	public void addItem(ChannelItem item) {
		items.add(item);
	}
}

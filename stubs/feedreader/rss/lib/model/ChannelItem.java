/*
 * Stand-in for the feed library's item: one article of a feed, new (unread) until it is marked
 * read.
 */
package feedreader.rss.lib.model;

import java.util.Date;

public class ChannelItem {
	private final String title;
	private final String link;
	private final String description;
	private final Date date;
	private boolean unread = true;

	public ChannelItem(String title, String link, String description, Date date) {
		this.title = title;
		this.link = link;
		this.description = description;
		this.date = date;
	}

	/** The title. */
	public String h() {
		return title;
	}

	/** The date of publication. */
	public Date a() {
		return date;
	}

	/** The description, as HTML. */
	public String d() {
		return description;
	}

	/** The link to the article. */
	public String f() {
		return link;
	}

	/** Whether the item is still unread. */
	public boolean b() {
		return unread;
	}

	public void a(boolean unread) {
		this.unread = unread;
	}
}

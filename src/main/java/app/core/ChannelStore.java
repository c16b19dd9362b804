/*
 * Keeps channels in one list in the order they were added; getAll returns that same list, so later
 * adds show through it.
 */
package app.core;

import feedreader.rss.lib.model.Channel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A group of channels, kept in memory. */
public class ChannelStore {
    private final List<Channel> channels = new ArrayList<Channel>();

    public void add(Channel channel) {
        channels.add(channel);
    }

    public Collection getAll() {
        return channels;
    }
}

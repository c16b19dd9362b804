package app.feed.reader.parser.impl;

import app.core.ChannelManager;
import app.core.ChannelStore;

/**
 * The builder of channels, their items (from the feed library's builder) and their stores; also
 * named feedreader.rss.lib.parse.impl.FeedParser and a.a.a.b.a.d by the code.
 */
public class FeedParser extends a.a.a.b.a.d implements ChannelManager {
    @Override
    public ChannelStore createStore(String name) {
        return new ChannelStore();
    }
}

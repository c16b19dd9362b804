package app.feed.reader.parser.impl;

import app.core.ChannelManager;
import app.core.ChannelStore;

/**
 * The builder of channels, their items (from the feed library's builder, a.a.a.b.a.d) and their
 * stores.
 */
public class FeedParser extends a.a.a.b.a.d implements ChannelManager {
    @Override
    public ChannelStore createStore(String name) {
        return new ChannelStore();
    }
}

/*
 * Keeps channels in one default store that it obtains from the channel manager when constructed.
 * addChannel puts channels into that store and logs their names, and getChannels returns whatever
 * the store holds.
 */
package app.channel;

import feedreader.rss.lib.model.Channel;
import app.core.ChannelManager;
import app.core.ChannelStore;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ChannelRegistry {

    private Map channelsByName;
    private Map channelsById;
    private ChannelManager channelManager;
    private ChannelStore defaultStore;
    private int capacity;
    private Timer timer;
    private static Log log = LogFactory.getLog(ChannelRegistry.class);

    public ChannelRegistry(ChannelManager channelManager) {
        this.channelManager = channelManager;
        // One store named "Default" is created per registry, and every added channel goes into it.
        defaultStore = channelManager.createStore("Default");
        // The true flag makes the timer thread a daemon, so it does not keep the JVM alive.
        timer = new Timer(true);
        channelsByName = new HashMap();
        channelsById = new HashMap();
        capacity = 10;
    }

    /**
     * The boolean and int arguments are not read, and the same channel object is returned.
     */
    public final Channel addChannel(Channel channel, boolean bool, int l) {
        defaultStore.add(channel);
        log.debug((new StringBuffer()).append("added channel ").append(channel.getName()).append(" to registry").toString());
        return channel;
    }

    public final Collection getChannels() {
        return defaultStore.getAll();
    }
}

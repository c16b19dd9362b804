package app.core;

/** Creates the stores that a channel registry keeps its channels in. */
public interface ChannelManager {
    ChannelStore createStore(String name);
}

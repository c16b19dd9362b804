package com.zalrorio.multitaskingpro.sms;

/** Holds the open window's conversation list, so that an incoming SMS reloads it. */
public final class ConversationRegistry {

    private static ConversationAdapter adapter;

    private ConversationRegistry() {
    }

    public static void register(ConversationAdapter conversationAdapter) {
        adapter = conversationAdapter;
    }

    static void reload() {
        if (adapter != null) {
            adapter.startLoading();
        }
    }
}

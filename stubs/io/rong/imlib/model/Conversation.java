// Stand-in for RongCloud IMLib (IM, not served here): a conversation and its kinds.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        /**
         * Only three of the library's conversation kinds are here.
         */
        PRIVATE, GROUP, SYSTEM
    }
}

package com.belbezo.bean;

/**
 * Addressees of a room message besides a single peer id (use name()).
 */
public enum MsgType {
    /**
     * Everyone in the room.
     */
    __all,
    /**
     * Everyone but the sender.
     */
    __allExceptSender,
    /**
     * Nobody: only the server handles the message.
     */
    __none,
    /**
     * Teacher and assistants.
     */
    __allSuperUsers
}

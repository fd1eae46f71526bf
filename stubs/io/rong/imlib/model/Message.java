// Stand-in for RongCloud IMLib (IM, not served here): a chat message (no message traffic here).
package io.rong.imlib.model;

/**
 * Empty, unlike the library's message.
 */
public class Message {
}

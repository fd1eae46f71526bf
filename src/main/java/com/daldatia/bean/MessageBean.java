/*
 * Base model of a chat-list entry. Each nested subtype's constructor fills only the shared
 * protected fields its kind needs and leaves the rest null or false. Text messages set message,
 * image messages set imageUrl instead, and tip and gift entries set only time among the shared
 * fields, plus their own. The translation and its display flag are the only shared fields with
 * setters, so only they can change after an entry is built.
 */
package com.daldatia.bean;

/**
 * A line of the room's chat list; the nested classes are its kinds.
 */
public class MessageBean {
    /**
     * Null on tip and gift entries, whose constructors never set it.
     */
    protected String id;
    protected String name;
    protected String time;
    protected String msgtype;
    protected String message;
    protected String imageUrl;
    /**
     * False unless a message constructor sets it; tip and gift entries always read false.
     */
    protected boolean isprivateChat;
    /**
     * Null until setTranslateContent is called.
     */
    protected String translateContent;
    protected boolean display;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public String getMessage() {
        return message;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isIsprivateChat() {
        return isprivateChat;
    }

    public String getTranslateContent() {
        return translateContent;
    }

    public void setTranslateContent(String translateContent) {
        this.translateContent = translateContent;
    }

    /**
     * Whether the translation is shown.
     */
    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    /**
     * A text message of another user.
     */
    public static class MessageItemForOthers extends MessageBean {
        public MessageItemForOthers(String id, String name, String time, String msgtype, String message,
                                    boolean isprivateChat) {
            this.id = id;
            this.name = name;
            this.time = time;
            this.msgtype = msgtype;
            this.message = message;
            this.isprivateChat = isprivateChat;
        }
    }

    /**
     * A text message of the user; sendName is the addressee of a private message.
     */
    public static class MessageItemForSelf extends MessageBean {
        /**
         * Held only on messages the user sends.
         */
        private final String sendName;

        public MessageItemForSelf(String id, String name, String time, String msgtype, String message,
                                  boolean isprivateChat, String sendName) {
            this.id = id;
            this.name = name;
            this.time = time;
            this.msgtype = msgtype;
            this.message = message;
            this.isprivateChat = isprivateChat;
            this.sendName = sendName;
        }

        public String getSendName() {
            return sendName;
        }
    }

    /**
     * A picture of another user.
     */
    public static class MessageItemForImages extends MessageBean {
        /**
         * No message text is set, so getMessage returns null for image entries.
         */
        public MessageItemForImages(String id, String name, String time, String msgtype, boolean isprivateChat,
                                    String imageUrl) {
            this.id = id;
            this.name = name;
            this.time = time;
            this.msgtype = msgtype;
            this.isprivateChat = isprivateChat;
            this.imageUrl = imageUrl;
        }
    }

    /**
     * A picture of the user.
     */
    public static class MessageItemForImagesSelf extends MessageBean {
        public MessageItemForImagesSelf(String id, String name, String time, String msgtype, boolean isprivateChat,
                                        String imageUrl) {
            this.id = id;
            this.name = name;
            this.time = time;
            this.msgtype = msgtype;
            this.isprivateChat = isprivateChat;
            this.imageUrl = imageUrl;
        }
    }

    /**
     * A user came in or went out; or a notice line (chatSpeak) with its own text.
     */
    public static class MessageItemForTips extends MessageBean {
        private final String tipsName;
        private final boolean out;
        /**
         * No constructor or setter in this class assigns chatSpeak or msg, so they read false and
         * null.
         */
        private boolean chatSpeak;
        private String msg;

        public MessageItemForTips(String time, String tipsName, boolean isEnter) {
            this.time = time;
            this.tipsName = tipsName;
            // Stored inverted: isEnter true gives out false, so isOut is true only for a user who
            // left.
            this.out = !isEnter;
        }

        public String getTipsName() {
            return tipsName;
        }

        public boolean isOut() {
            return out;
        }

        public boolean isChatSpeak() {
            return chatSpeak;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * Flowers given to the teacher.
     */
    public static class MessageItemForGifts extends MessageBean {
        private final int num;
        private final String nickname;

        /**
         * Sets only time among the shared fields; id, name and message stay null.
         */
        public MessageItemForGifts(String time, int num, String nickname) {
            this.time = time;
            this.num = num;
            this.nickname = nickname;
        }

        public int getNum() {
            return num;
        }

        public String getNickname() {
            return nickname;
        }
    }
}

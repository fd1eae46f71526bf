/*
 * Base model of a Q&A list entry keyed by chatid, holding the question text and an optional
 * translation. Its subtypes are a question with its approval state, the teacher's reply carrying
 * the original question text, and a tip line. chatid starts as an empty string, but each subtype's
 * constructor overwrites it with the value passed in, which may be null.
 */
package com.daldatia.bean;

/**
 * An item of the Q&A list; the nested classes are its kinds.
 */
public class QuestionBean {
    protected String chatid = "";
    protected String questionContent;
    /**
     * Null until setTranslateContent is called.
     */
    protected String translateContent;

    public String getChatid() {
        return chatid;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public String getTranslateContent() {
        return translateContent;
    }

    public void setTranslateContent(String translateContent) {
        this.translateContent = translateContent;
    }

    /**
     * A question; state tells whether the teacher let it through.
     */
    public static class QuestionItem extends QuestionBean {
        private final String name;
        private final String time;
        /**
         * Changed in place by setState, so every list row that holds the same object sees the new
         * value.
         */
        private boolean state;

        public QuestionItem(String chatid, String questionContent, String name, String time, boolean state) {
            this.chatid = chatid;
            this.questionContent = questionContent;
            this.name = name;
            this.time = time;
            this.state = state;
        }

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public boolean isState() {
            return state;
        }

        public void setState(boolean state) {
            this.state = state;
        }
    }

    /**
     * The teacher's reply to a question.
     */
    public static class ReplyItem extends QuestionBean {
        private final String name;
        private final String replyContent;
        private final String time;

        /**
         * Keeps the original question text next to the reply, so a reply row can show both.
         */
        public ReplyItem(String chatid, String questionContent, String name, String replyContent, String time) {
            this.chatid = chatid;
            this.questionContent = questionContent;
            this.name = name;
            this.replyContent = replyContent;
            this.time = time;
        }

        public String getName() {
            return name;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public String getTime() {
            return time;
        }
    }

    /**
     * A tip line about a question.
     */
    public static class TipsItem extends QuestionBean {
        private final String tipsTime;

        /**
         * The time is kept in tipsTime, separate from the question and reply entries' time field.
         */
        public TipsItem(String chatid, String questionContent, String tipsTime) {
            this.chatid = chatid;
            this.questionContent = questionContent;
            this.tipsTime = tipsTime;
        }

        public String getTipsTime() {
            return tipsTime;
        }
    }
}

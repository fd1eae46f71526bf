/*
 * Base type for entries in the live room's notice tab. Its one subtype, NoticeItemBean, fixes the
 * type, content and time at construction, while a translation and a display flag are set later.
 */
package com.daldatia.bean;

/**
 * An item of the live room's notice tab.
 */
public class ListRoomItemBean {

    /**
     * A notice (LiveNoticeBoard) or an information line (LiveNoticeInform).
     */
    public static class NoticeItemBean extends ListRoomItemBean {
        private final String type;
        private final String content;
        private final String time;
        /**
         * Null until setTranslateContent is called, so a new notice has no translation.
         */
        private String translateContent;
        /**
         * False by default, so the translation stays hidden until it is set.
         */
        private boolean display;

        public NoticeItemBean(String type, String content, String time) {
            this.type = type;
            this.content = content;
            this.time = time;
        }

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public String getTranslateContent() {
            return translateContent;
        }

        public void setTranslateContent(String translateContent) {
            this.translateContent = translateContent;
        }

        public boolean isDisplay() {
            return display;
        }

        public void setDisplay(boolean display) {
            this.display = display;
        }
    }
}

package com.belbezo.bean;

/**
 * A whiteboard message kept until its window exists: its kind and arguments.
 */
public class WhiteboardMsgCache {
    private String key;
    /**
     * The array is stored and returned as passed, with no copy.
     */
    private Object[] msg;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object[] getMsg() {
        return msg;
    }

    public void setMsg(Object[] msg) {
        this.msg = msg;
    }
}

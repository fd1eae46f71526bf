package com.belbezo.bean;

/**
 * A room notification kept until the room screen can receive it: its id and arguments.
 */
public class RoomCacheMessage {
    /**
     * key starts at 0 and objects at null until they are set.
     */
    private int key;
    private Object[] objects;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    /**
     * The stored array itself is returned, so changes made to it show in this message.
     */
    public Object[] getObjects() {
        return objects;
    }

    public void setObjects(Object[] objects) {
        this.objects = objects;
    }
}

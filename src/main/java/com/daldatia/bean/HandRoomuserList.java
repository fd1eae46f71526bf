package com.daldatia.bean;

/**
 * A user with the hand raised: peer id and name.
 */
public class HandRoomuserList {
    private final String id;
    private final String name;

    /**
     * Both fields are final, so an entry never changes.
     */
    public HandRoomuserList(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

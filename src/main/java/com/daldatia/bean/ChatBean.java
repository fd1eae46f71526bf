/*
 * A private-chat partner: the display name and id are fixed, and the selected flag is the only
 * state that setSelected can change.
 */
package com.daldatia.bean;

/**
 * A private-chat partner in the picker.
 */
public class ChatBean {
    private final String name;
    private boolean selected;
    private final String id;

    public ChatBean(String name, boolean selected, String id) {
        this.name = name;
        this.selected = selected;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getId() {
        return id;
    }
}

package com.daldatia.view.barrage;

/**
 * One line of the bullet-comment layer.
 */
public class Barrage {
    private final CharSequence content;

    /**
     * A CharSequence, so spans such as emoji reach the TextView.
     */
    public Barrage(CharSequence content) {
        this.content = content;
    }

    public CharSequence getContent() {
        return content;
    }
}

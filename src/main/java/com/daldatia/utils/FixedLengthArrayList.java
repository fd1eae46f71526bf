package com.daldatia.utils;

import java.util.ArrayList;

/**
 * A list that keeps at most maxLength items: adding more drops the oldest.
 */
public class FixedLengthArrayList<E> extends ArrayList<E> {
    private final int maxLength;

    public FixedLengthArrayList() {
        this(Integer.MAX_VALUE);
    }

    /**
     * Once the list is full, each add drops index 0. For example, with maxLength 3, adding d to
     * [a, b, c] gives [b, c, d]. If maxLength is 0 or less, the list always ends up empty.
     */
    public FixedLengthArrayList(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public synchronized boolean add(E e) {
        boolean added = super.add(e);
        // The loop rather than a single remove also trims a list that is already over the limit.
        while (size() > maxLength) {
            remove(0);
        }
        return added;
    }
}

package com.brinovio.icoachu.ui.listener;

/**
 * bangda count listener.
 *
 */
public interface BangdaCountListener {
    /**
     * query count call back.
     *
     * @param count query count.
     */
    void queryCount(int count);

    /**
     * answer count call back.
     *
     * @param count answer count.
     */
    void answerCount(int count);

    /**
     * favory count call back.
     *
     * @param count favory count.
     */
    void favoryCount(int count);
}

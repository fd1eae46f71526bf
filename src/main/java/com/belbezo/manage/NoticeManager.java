/*
 * Keeps a process-wide registry from int ids to the delegates waiting for them, and calls those
 * delegates when an id is posted. getInstance builds the one shared instance lazily, and
 * resetInstance discards it. Every read or change of the registry locks on the map itself. Posting
 * copies the delegate list under that lock and makes the calls after releasing it, on the posting
 * thread. Because of that, a delegate may add or remove observers, itself included, from inside
 * its callback.
 */
package com.belbezo.manage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A notification center: observers register for ids, and postNotificationName calls every
 * observer of the id on the posting thread.
 */
public class NoticeManager {
    /**
     * Volatile, so that the unlocked first read in getInstance sees a fully built instance.
     * resetInstance sets it back to null.
     */
    private static volatile NoticeManager mInstance;
    /**
     * Holds each id's delegates in the order they registered. Neither addObserver nor
     * removeObserver leaves an empty list in the map.
     */
    private final Map<Integer, ArrayList<NotificationCenterDelegate>> observers = new HashMap<>();

    public interface NotificationCenterDelegate {
        void didReceivedNotification(int id, Object... args);
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the local copy
     * saves a second volatile read on the common path.
     */
    public static NoticeManager getInstance() {
        NoticeManager local = mInstance;
        if (local == null) {
            synchronized (NoticeManager.class) {
                local = mInstance;
                if (local == null) {
                    mInstance = local = new NoticeManager();
                }
            }
        }
        return local;
    }

    /**
     * An id with no delegates returns quietly. A delegate removed while the calls are running
     * still receives this post, because the calls walk the copy.
     */
    public void postNotificationName(int id, Object... args) {
        ArrayList<NotificationCenterDelegate> targets;
        synchronized (observers) {
            ArrayList<NotificationCenterDelegate> list = observers.get(id);
            if (list == null || list.isEmpty()) {
                return;
            }
            targets = new ArrayList<>(list);
        }
        for (NotificationCenterDelegate delegate : targets) {
            delegate.didReceivedNotification(id, args);
        }
    }

    /**
     * A null observer or a null ids array is ignored. Duplicates are dropped with contains(), so
     * an id repeated in ids, or an observer added twice, is stored once.
     */
    public void addObserver(NotificationCenterDelegate observer, int... ids) {
        if (observer == null || ids == null) {
            return;
        }
        synchronized (observers) {
            for (int id : ids) {
                ArrayList<NotificationCenterDelegate> list = observers.get(id);
                if (list == null) {
                    list = new ArrayList<>();
                    observers.put(id, list);
                }
                if (!list.contains(observer)) {
                    list.add(observer);
                }
            }
        }
    }

    /**
     * Removes the observer from every id.
     */
    public void removeObserver(Object observer) {
        // Takes any Object and removes it with equals(). One remove() per list is enough because
        // addObserver never stores duplicates.
        if (observer == null) {
            return;
        }
        synchronized (observers) {
            Iterator<Map.Entry<Integer, ArrayList<NotificationCenterDelegate>>> it = observers.entrySet().iterator();
            while (it.hasNext()) {
                ArrayList<NotificationCenterDelegate> list = it.next().getValue();
                list.remove(observer);
                // Dropping emptied lists lets postNotificationName return early on ids nobody
                // listens to any more.
                if (list.isEmpty()) {
                    it.remove();
                }
            }
        }
    }

    /**
     * After this call, the next getInstance builds a fresh, empty manager. Anyone still holding
     * this instance keeps a cleared map.
     */
    public void resetInstance() {
        synchronized (observers) {
            observers.clear();
        }
        mInstance = null;
    }
}

/*
 * Sorts video views by the string order of their peer ids. A null id is treated as empty, so it
 * sorts first when ascending. setisUp(false) reverses the order by negating the result.
 */
package com.daldatia.utils;

import com.daldatia.view.yswidget.YSVideoView;

import java.util.Comparator;

/**
 * Orders video views by peer id, ascending or descending.
 */
public class PeerIDComparator implements Comparator<YSVideoView> {
    private boolean isUp = true;

    public void setisUp(boolean isUp) {
        this.isUp = isUp;
    }

    @Override
    public int compare(YSVideoView a, YSVideoView b) {
        String idA = a.getPeerId() == null ? "" : a.getPeerId();
        String idB = b.getPeerId() == null ? "" : b.getPeerId();
        int result = idA.compareTo(idB);
        return isUp ? result : -result;
    }
}

/*
 * Sorts sessions by descending getTime for RequestQueue.collectReady.
 */
package vn.me.iwin.cache;

import java.util.Comparator;

import vn.me.iwin.model.Session;

/** Orders items newest first. */
final class PriorityComparator implements Comparator {

    @Override
    public final int compare(Object a, Object b) {
        Session first = (Session)a;
        Session second = (Session)b;
        // Times 5 and 9 give 1, placing 9 first; equal times give 0.
        return first.getTime() < second.getTime() ? 1 : first.getTime() > second.getTime() ? -1 : 0;
    }
}

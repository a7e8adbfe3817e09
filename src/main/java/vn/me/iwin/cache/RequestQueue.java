package vn.me.iwin.cache;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import vn.me.iwin.model.Session;

/**
 * Holds one queue per user key in the static map; most methods lock on that map.
 */
public final class RequestQueue {
    private static final HashMap sessions = new HashMap();
    private static String currentUser = "";
    private ArrayList items;
    private int addCount;

    private RequestQueue() {
        items = new ArrayList();
        addCount = 0;
    }

    /**
     * Adds state 4 to every open item in every queue and returns how many were marked.
     */
    public static int releaseReady() {
        synchronized(sessions) {
            int i = 0;
            for(Iterator iterator = sessions.entrySet().iterator(); iterator.hasNext();) {
                RequestQueue queue = (RequestQueue)((Map.Entry)iterator.next()).getValue();
                int j = queue.items.size();
                for(int k = 0; k < j; k++) {
                    Session sess2 = (Session)queue.items.get(k);
                    if(sess2.isOpen()) {
                        sess2.addState(4);
                        i++;
                    }
                }
            }
            return i;
        }
    }

    /**
     * Existing items get state 2 on every call. An unknown key gets an empty queue, so the result
     * is never null. The caller receives the queue's own list.
     */
    public static ArrayList getItems(String s) {
        RequestQueue queue;
        synchronized(sessions) {
            if(sessions.containsKey(s)) {
                queue = (RequestQueue)sessions.get(s);
                for(Iterator iterator = queue.items.iterator(); iterator.hasNext();) {
                    Session sess3 = (Session)iterator.next();
                    sess3.addState(2);
                }
            } else {
                queue = new RequestQueue();
                sessions.put(s, queue);
            }
        }
        return queue.items;
    }

    /** Appends the item only if it is newer than the last queued one. */
    public static void addItem(String s, Session sess) {
        synchronized(sessions) {
            RequestQueue queue;
            if(sessions.containsKey(s))
                queue = (RequestQueue)sessions.get(s);
            else
            {
                queue = new RequestQueue();
                sessions.put(s, queue);
            }
            int i = queue.items.size();
            // Times must strictly increase within a queue: after an item at time 100, another at
            // 100 is dropped and one at 101 is added.
            if(i == 0 || ((Session)queue.items.get(i - 1)).getTime() < sess.getTime()) {
                queue.items.add(sess);
                // Counts only the items that were accepted.
                queue.addCount++;
            }
        }
    }

    /**
     * Matches by time, not identity, and removes only the first match found; the HashMap gives no
     * fixed order across queues.
     */
    public static boolean removeItem(Session sess) {
        synchronized(sessions) {
            for(Iterator iterator = sessions.entrySet().iterator(); iterator.hasNext();) {
                RequestQueue queue = (RequestQueue)((Map.Entry)iterator.next()).getValue();
                for(int i = 0; i < queue.items.size(); i++) {
                    if(((Session)queue.items.get(i)).getTime() == sess.getTime()) {
                        queue.items.remove(i);
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Adds state 1 to the ready items of one queue; returns 0 for an unknown key.
     */
    public static int prepareItems(String s) {
        int i = 0;
        synchronized(sessions) {
            if(sessions.containsKey(s)){
                RequestQueue queue = (RequestQueue)sessions.get(s);
                int j = queue.items.size();
                for(int k = 0; k < j; k++) {
                    Session sess = (Session)queue.items.get(k);
                    if(sess.isReady()) {
                        sess.addState(1);
                        i++;
                    }
                }
            }
            return i;
        }
    }

    /**
     * Gathers active items from all queues, adds state 8 to each, and returns them newest first.
     */
    public static ArrayList collectReady() {
        ArrayList vector = new ArrayList();
        synchronized(sessions) {
            Iterator iterator = sessions.entrySet().iterator();
            do {
                if(!iterator.hasNext())
                    break;
                RequestQueue queue = (RequestQueue)((Map.Entry)iterator.next()).getValue();
                int i = queue.items.size();
                for(int j = 0; j < i; j++) {
                    Session sess = (Session)queue.items.get(j);
                    if(sess.isActive()) {
                        sess.addState(8);
                        vector.add(sess);
                    }
                }

            } while(true);
        }
        Collections.sort(vector, new PriorityComparator());
        return vector;
    }

    /** Drops all queues when a different user takes over. */
    public static void setCurrentUser(String s) {
        // Setting the first user never clears anything. Queues are dropped only when the user
        // changes from a non-empty one. s must not be null.
        if(!TextUtils.isEmpty(currentUser) && !s.equals(currentUser)) {
            synchronized(sessions) {
                sessions.clear();
            }
        }
        currentUser = s;
    }
}

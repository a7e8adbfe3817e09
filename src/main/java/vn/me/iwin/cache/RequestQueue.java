/*
 * Keeps one list of sessions per user name in a static map, and moves sessions through stages by
 * adding state flags. Each method that touches the map locks its monitor first. addItem appends in
 * increasing time order, and getItems and prepareItems act on one user's list. releaseReady,
 * removeItem and collectReady walk every user's list. collectReady returns a new list sorted
 * newest first, while getItems hands back the user's own list, and setCurrentUser discards every
 * list when the user changes.
 */
package vn.me.iwin.cache;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import vn.me.iwin.model.Session;

public final class RequestQueue {
    /**
     * Keyed by user name; its monitor also guards each queue's item list.
     */
    private static final HashMap sessions = new HashMap();
    private static String currentUser = "";
    private ArrayList items;
    private int addCount;

    private RequestQueue() {
        items = new ArrayList();
        addCount = 0;
    }

    /**
     * Adds flag 4 to each open session of every user and returns how many were marked; sessions
     * stay in their lists.
     */
    public static int releaseReady() {
        synchronized(sessions) {
            int i = 0;
            for(Iterator iterator = sessions.entrySet().iterator(); iterator.hasNext();) {
                RequestQueue queue = (RequestQueue)((Map.Entry)iterator.next()).getValue();
                int j = queue.items.size();
                for(int k = 0; k < j; k++) {
                    Session item = (Session)queue.items.get(k);
                    if(item.isOpen()) {
                        item.addState(4);
                        i++;
                    }
                }
            }
            return i;
        }
    }

    /**
     * Flags each existing session of the user with 2, or registers an empty queue for a new user.
     * The returned list is the queue's own, not a copy, so later addItem and removeItem calls
     * change it.
     */
    public static ArrayList getItems(String user) {
        RequestQueue queue;
        synchronized(sessions) {
            if(sessions.containsKey(user)) {
                queue = (RequestQueue)sessions.get(user);
                for(Iterator iterator = queue.items.iterator(); iterator.hasNext();) {
                    Session item = (Session)iterator.next();
                    item.addState(2);
                }
            } else {
                queue = new RequestQueue();
                sessions.put(user, queue);
            }
        }
        return queue.items;
    }

    /** Appends the item only if it is newer than the last queued one. */
    public static void addItem(String user, Session item) {
        synchronized(sessions) {
            RequestQueue queue;
            if(sessions.containsKey(user))
                queue = (RequestQueue)sessions.get(user);
            else
            {
                queue = new RequestQueue();
                sessions.put(user, queue);
            }
            int i = queue.items.size();
            // Keeps each list strictly increasing by time: if the last time is 100, an item at 100
            // or 90 is dropped silently and one at 101 is appended.
            if(i == 0 || ((Session)queue.items.get(i - 1)).getTime() < item.getTime()) {
                queue.items.add(item);
                queue.addCount++;
            }
        }
    }

    /**
     * Matches by getTime rather than identity and removes only the first match. Users are visited
     * in HashMap iteration order, which is unspecified.
     */
    public static boolean removeItem(Session item) {
        synchronized(sessions) {
            for(Iterator iterator = sessions.entrySet().iterator(); iterator.hasNext();) {
                RequestQueue queue = (RequestQueue)((Map.Entry)iterator.next()).getValue();
                for(int i = 0; i < queue.items.size(); i++) {
                    if(((Session)queue.items.get(i)).getTime() == item.getTime()) {
                        queue.items.remove(i);
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Unlike getItems, an unknown user gets no queue here and the result is 0.
     */
    public static int prepareItems(String user) {
        int i = 0;
        synchronized(sessions) {
            if(sessions.containsKey(user)){
                RequestQueue queue = (RequestQueue)sessions.get(user);
                int j = queue.items.size();
                for(int k = 0; k < j; k++) {
                    Session item = (Session)queue.items.get(k);
                    if(item.isReady()) {
                        item.addState(1);
                        i++;
                    }
                }
            }
            return i;
        }
    }

    /**
     * Flags each active session with 8 and gathers it into a fresh list; sessions also remain in
     * their queues.
     */
    public static ArrayList collectReady() {
        ArrayList ready = new ArrayList();
        synchronized(sessions) {
            Iterator iterator = sessions.entrySet().iterator();
            do {
                if(!iterator.hasNext())
                    break;
                RequestQueue queue = (RequestQueue)((Map.Entry)iterator.next()).getValue();
                int i = queue.items.size();
                for(int j = 0; j < i; j++) {
                    Session item = (Session)queue.items.get(j);
                    if(item.isActive()) {
                        item.addState(8);
                        ready.add(item);
                    }
                }

            } while(true);
        }
        // Runs after the lock is released, since the list belongs to this call alone.
        Collections.sort(ready, new PriorityComparator());
        return ready;
    }

    /** Drops all queues when a different user takes over. */
    public static void setCurrentUser(String user) {
        // Setting the first user never clears anything. Queues are dropped only when the user
        // changes from a non-empty one. user must not be null.
        if(!TextUtils.isEmpty(currentUser) && !user.equals(currentUser)) {
            synchronized(sessions) {
                sessions.clear();
            }
        }
        currentUser = user;
    }
}

/*
 * Ending a game means clearing the Session singleton; reset holds no state of its own and can be
 * called from anywhere.
 */
package vn.me.iwin.loader;

import vn.me.iwin.cache.Session;

/** The game state kept between replies; reset when the server or the connection ends a game. */
public final class GameCore {

    /** Clears the current table (cache.Session). */
    public static void reset() {
        Session.getInstance().clear();
    }
}

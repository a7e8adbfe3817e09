package vn.me.iwin.policy;

/**
 * What the Tiến lên card view reports to its board.
 */
public interface GameEventListener {
    /** The player swiped the selected cards up: fire them. */
    void onFire();
}

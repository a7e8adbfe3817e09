package vn.me.iwin.policy;

/**
 * What the Tiến lên cards view reports to its board; the view declares the calls it makes.
 */
public interface GameEventListener {
}

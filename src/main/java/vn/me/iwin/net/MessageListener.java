/*
 * Two callbacks: onPacketReceived once for each frame, and reset, which takes no arguments.
 */
package vn.me.iwin.net;

/** Receives every frame that the connection reads. */
public interface MessageListener {
    void onPacketReceived(NetMessage message);

    void reset();
}

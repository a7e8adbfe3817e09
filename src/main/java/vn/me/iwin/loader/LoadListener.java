/*
 * Each Reply comes through this one method; ListenerAdapter, for one, ignores the commands it does
 * not handle.
 */
package vn.me.iwin.loader;

/** Gets every reply that PacketHandler parses. */
public interface LoadListener {
    void onReply(Reply reply);
}

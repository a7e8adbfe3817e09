/*
 * ListenerAdapter calls this with the reply's code as type and its subCode as id.
 */
package vn.me.iwin.loader;

/** Told by ImageLoader when an image has arrived and is in ImageStorage. */
public interface ImageCallback {
    void postAssetUpdate(int type, int id);
}

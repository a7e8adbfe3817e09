/*
 * Immutable: type and id are final and are set once by the constructor.
 */
package vn.me.iwin.loader;

/** One image that an ImageLoader fetches: its type (-1 avatar, 1 item, 2 thumb, 3 background, 4 full) and id. */
final class ImageRequest {
    final int type;
    final int id;

    ImageRequest(ImageLoader loader, int type, int id) {
        this.type = type;
        this.id = id;
    }
}

/*
 * Links image replies back to the ImageLoader it was built with, using the loader's pendingCounts,
 * callback and wakeWaiters.
 */
package vn.me.iwin.loader;

/**
 * ImageLoader's reply listener: on an image reply (79, code = type; 38, code = -1; subCode = id)
 * it marks the image loaded, tells the callback and lets the loader fetch the next one.
 */
final class ListenerAdapter implements LoadListener {
    private final ImageLoader loader;

    ListenerAdapter(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onReply(Reply reply) {
        if (reply.command != 79 && reply.command != 38) return;
        // Example: code 2 and subCode 15 give "2:15"; a reply for an image that is not pending is
        // ignored.
        String key = reply.code + ":" + reply.subCode;
        if (!loader.pendingCounts.containsKey(key)) return;
        // Marked before waking the loader, else it picks the same request again.
        loader.pendingCounts.put(key, Integer.valueOf(1));
        loader.callback.postAssetUpdate(reply.code, reply.subCode);
        loader.wakeWaiters();
    }
}

/*
 * A background thread that fetches images one at a time through GameRequests, skipping those
 * already stored by ImageStorage. Callers enqueue type and id pairs, and loadNext chooses
 * currentRequest. run sends the matching request, then waits on the queue's monitor. wakeWaiters
 * picks the next request and wakes the thread only when one is found. pendingCounts records each
 * queued key with 0 while it still needs loading, and with 1 once its file is found on disk.
 * cancelAll empties the queue and stops the thread.
 */
package vn.me.iwin.loader;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import vn.me.iwin.cache.ImageStorage;

public final class ImageLoader extends Thread {
    ImageRequest currentRequest;
    private ArrayList queue;
    /**
     * Maps keyOf strings to 0 or 1; enqueue uses it so the same image is never queued twice.
     */
    HashMap pendingCounts;
    ImageCallback callback;
    private LoadListener listener;
    private GameRequests requests;
    private Context context;

    public ImageLoader(Context context, ImageCallback imageCallback) {
        super("ImageLoader");
        currentRequest = null;
        queue = new ArrayList();
        pendingCounts = new HashMap();
        listener = new ListenerAdapter(this);
        this.context = context;
        requests = GameRequests.getInstance(context);
        requests.addListener(listener);
        callback = imageCallback;
    }

    /**
     * Type 2 and id 15 give "2:15".
     */
    static String keyOf(ImageRequest req) {
        return req.type + ":" + req.id;
    }

    /** Picks the first queued request that is neither loaded nor stored on disk. */
    private boolean loadNext() {
        currentRequest = null;
        int i = 0;
        try {
            // Scans in queue order, so the front is served first. A key whose file already exists
            // is set to 1, so later scans skip it without checking the disk again.
            for(; i < queue.size(); i++) {
                ImageRequest request = (ImageRequest)queue.get(i);
                String key = keyOf(request);
                int count = ((Integer)pendingCounts.get(key)).intValue();
                if(count == 0 && !TextUtils.isEmpty(ImageStorage.getImagePath(context, request.type, request.id))) {
                    pendingCounts.put(key, Integer.valueOf(1));
                    count = 1;
                }
                if(count == 0) {
                    currentRequest = (ImageRequest)queue.get(i);
                    break;
                }
            }
        } catch (ArrayIndexOutOfBoundsException _ex) {
        }

        // When false, currentRequest stays null and run sends nothing before waiting again.
        if(currentRequest != null){
        	return true;
        }else{
        	return false;
        }
    }

    public final void wakeWaiters() {
        synchronized(queue) {
            // Without a chosen request there is no notify, and the thread keeps waiting until a
            // later call finds one.
            if(loadNext())
                queue.notifyAll();
        }
    }

    /**
     * Call at most once per loader, since Thread.start throws IllegalThreadStateException on a
     * second call; later images go through enqueue and wakeWaiters.
     */
    public final void request(int avatarId) {
        enqueue(-1, avatarId);
        loadNext();
        start();
    }

    public final void enqueue(int type, int id) {
        synchronized(queue) {
            ImageRequest request = new ImageRequest(this, type, id);
            String key = keyOf(request);
            // A new key is appended with count 0. A key still at 0 moves to the front, so the
            // latest request is loaded next: queue A, B, C plus C again becomes C, A, B. A key at
            // 1 is ignored.
            if(!pendingCounts.containsKey(key)) {
                queue.add(request);
                pendingCounts.put(keyOf(request), Integer.valueOf(0));
            } else {
            	int pendingCount = ((Integer)pendingCounts.get(key)).intValue();
                if(pendingCount == 0) {
                    int k = 0;
                    do {
                        if(k >= queue.size())
                            break;
                        ImageRequest queued = (ImageRequest)queue.get(k);
                        if(queued.type == type && queued.id == id) {
                            queue.remove(k);
                            break;
                        }
                        k++;
                    } while(true);
                    queue.add(0, request);
                }
            }
        }
    }

    public final void setCallback(ImageCallback imageCallback) {
        callback = imageCallback;
    }

    /**
     * Detaches the listener and interrupts the thread; the InterruptedException from wait ends
     * run. The listener is detached before the queue is locked: a reply being dispatched holds
     * the handler's lock and waits for the queue's.
     */
    public final void cancelAll() {
        requests.removeListener(listener);
        synchronized(queue) {
            queue.clear();
            pendingCounts.clear();
            queue.notifyAll();
            interrupt();
        }
    }

    @Override
    public final void run() {
    	try{
    		// The loop stops once GameRequests is no longer running, or when an interrupt breaks
    		// the wait.
    		while (GameRequests.isRunning()) {
                    // The request is sent and waited for under the queue monitor, so a reply's
                    // wakeWaiters cannot notify before the wait has begun.
                    synchronized(queue) {
                    if(currentRequest != null)
                        switch(currentRequest.type) {
                        case 1:
                        	GameRequests.requestItemImage(currentRequest.id);
                            break;

                        // For every type except 1, the id is narrowed to short, so only values
                        // from -32768 to 32767 pass through unchanged.
                        case 3:
                        	GameRequests.requestBackground((short)currentRequest.id);
                            break;

                        case 2:
                        	GameRequests.requestThumb((short)currentRequest.id);
                            break;

                        case 4:
                        	GameRequests.requestFullImage((short)currentRequest.id);
                            break;

                        case -1:{
                        	GameRequests.requestAvatar((short)currentRequest.id);
                        	break;
                        }
                        }
                    
                        // wakeWaiters or cancelAll ends the wait.
                        queue.wait();
                    }
                }
    	}catch (InterruptedException interruptedexception) {
    		
    	}
    }
}

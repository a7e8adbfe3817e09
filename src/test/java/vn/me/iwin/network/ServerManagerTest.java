/*
 * Runs a real image request through ServerManager against the StandIn server. The script answers
 * command 79 with an image reply, and ImageLoader must send the request, store the image and call
 * its callback.
 */
package vn.me.iwin.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.me.iwin.StandIn;
import vn.me.iwin.cache.ImageStorage;
import vn.me.iwin.loader.ImageLoader;

/** Issue 3: the real connection against the stand-in server: images. */
@RunWith(RobolectricTestRunner.class)
public class ServerManagerTest {
    /**
     * Hex of the raw image bytes that the server sends as the reply payload.
     */
    private static final String PNG = "89504e470d0a1a0a0000000d49484452000000010000000108000000003a7e9b55"
            + "0000000a49444154789c636000000002000148afa4710000000049454e44ae426082";
    private StandIn standIn;

    @After
    public void stop() {
        standIn.close();
    }

    @Test
    public void anImageReplyIsStoredAndReachesTheCallback() {
        standIn = StandIn.start("on 79 reply 79 byte 4 int 42 short 67 raw " + PNG);
        Context context = RuntimeEnvironment.getApplication();
        ServerManager.getInstance().connect();
        final ArrayList<String> arrived = new ArrayList<>();
        // The callback records type:id pairs as they arrive.
        ImageLoader loader = new ImageLoader(context, (type, id) -> arrived.add(type + ":" + id));
        loader.enqueue(4, 42);
        loader.wakeWaiters();
        loader.start();
        StandIn.waitFor(() -> !arrived.isEmpty());

        // The request body carries the enqueued type 4 and id 42.
        assertEquals("request 79: hex 04002a", standIn.requests().get(0));
        assertEquals("[4:42]", arrived.toString());
        // The image is stored on disk under ImageStorage's path for type 4, id 42.
        assertNotNull(ImageStorage.getImagePath(context, 4, 42));
        loader.cancelAll();
    }
}

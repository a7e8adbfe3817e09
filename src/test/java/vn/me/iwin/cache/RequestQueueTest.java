/*
 * Checks that RequestQueue drops an item that is not newer than its queue's last one, and collects
 * all queues newest first.
 */
package vn.me.iwin.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.me.iwin.model.Session;

/** The inbox store (J14): one queue per sender, times strictly rising, read back newest first. */
@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest {

    private static Session message(long time) {
        Session session = new Session();
        session.setTime(time);
        return session;
    }

    @Test
    public void keepsOnlyNewerItemsAndCollectsNewestFirst() {
        // The user names carry nanoTime, so each run uses names not seen before.
        RequestQueue.setCurrentUser("first" + System.nanoTime());
        RequestQueue.setCurrentUser("other" + System.nanoTime());
        Session a = message(100);
        Session b = message(300);
        Session c = message(200);
        RequestQueue.addItem("queue-a", a);
        // Time 100 is not newer than a's 100, so this item is dropped and three remain.
        RequestQueue.addItem("queue-a", message(100));
        RequestQueue.addItem("queue-b", b);
        RequestQueue.addItem("queue-a", c);
        ArrayList ready = RequestQueue.collectReady();
        assertEquals(3, ready.size());
        // Newest first across both queues: b at 300, c at 200, a at 100.
        assertSame(b, ready.get(0));
        assertSame(c, ready.get(1));
        assertSame(a, ready.get(2));
    }
}

/*
 * Ties one in-process StandInServer to the app's network singletons for a single test. start
 * launches the server, rewrites the server preference, clears the cached PacketHandler and
 * GameRequests instances and resets ServerManager, so the next connect reaches this server; the
 * static last records it. Tests then drive screens, wait with waitFor, read requests(), push
 * frames and close the instance afterwards.
 */
package vn.me.iwin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.loader.PacketHandler;
import vn.me.iwin.network.ServerManager;
import vn.me.iwin.stubs.StandInServer;

/**
 * Test helper: runs the stand-in game server (stubs/) in-process for one test.
 * <pre>
 * StandIn standIn = StandIn.start("on 1 reply 3 int 1001 long 500 short 3 int 250");
 * ... start the screen, click ...
 * StandIn.waitFor(() -> GlobalConfig.account != null);  // idles the main looper meanwhile
 * assertTrue(standIn.requests().get(0).startsWith("request 1:"));
 * standIn.push("5 int 7 utf bob utf hi");               // a frame from the server, any time
 * standIn.close();                                        // in @After
 * </pre>
 * start() points the "server_list" preference (and ServerManager) at the stand-in's port on
 * 127.0.0.1 and gives PacketHandler the test's context, so call it before starting a screen.
 * The script format is in README, "Stand-in server".
 */
public final class StandIn implements AutoCloseable {
    private static StandIn last;
    private final StandInServer server;
    /**
     * The index in the server's request list where requests() begins; forget() moves it forward.
     */
    private int from;

    private StandIn(StandInServer server) {
        this.server = server;
    }

    /** Starts the stand-in with this script on a free port and makes it the only server. */
    public static StandIn start(String script) {
        StandInServer server = new StandInServer(script);
        int port;
        try {
            // Port 0 lets the system pick a free port; start returns the bound port, which then
            // goes into the preference.
            port = server.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the value is in place before any screen reads it.
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("server_list", "Stand-in|127.0.0.1:" + port).commit();
        // PacketHandler and GameRequests keep the context of their first use: drop the last test's.
        try {
            for (Class<?> type : new Class<?>[] {PacketHandler.class, GameRequests.class}) {
                Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                // Clearing the static instance field makes the next getInstance build a new one
                // with this test's context.
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ServerManager manager = ServerManager.getInstance();
        // Drops any connection left over from an earlier test before the manager gets the new
        // context.
        manager.disconnect();
        manager.setContext(context);
        manager.current = null;
        return last = new StandIn(server);
    }

    /** The stand-in started last: the one the client is pointed at. */
    public static StandIn last() {
        return last;
    }

    /** Adds script lines, e.g. the replies that a path to the test's screen needs. */
    public void add(String script) {
        server.add(script);
    }

    /** Leaves the requests so far out of requests(), which then start at the screen a path reached. */
    public void forget() {
        from = server.requests().size();
    }

    /** Idles the main looper until the condition holds; fails after 5 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Runs the main looper's queued tasks, where Handler messages are delivered, before
            // each check; the 10 ms sleep leaves time for the server thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The requests received so far, e.g. "request 1: utf alice, utf secret, utf 2.2.2". */
    public List<String> requests() {
        List<String> all = server.requests();
        // Leaves out the first from entries; before any forget() it lists every request.
        return all.subList(from, all.size());
    }

    /** Sends a frame ("command type value ...", as in a script) to the connected client. */
    public void push(String frame) {
        try {
            server.push(frame);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Disconnects the client and stops the stand-in. */
    @Override
    public void close() {
        // Disconnects first, so the client is no longer connected when the server stops.
        ServerManager.getInstance().disconnect();
        try {
            server.stop();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

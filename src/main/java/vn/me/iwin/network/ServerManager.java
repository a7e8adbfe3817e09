/*
 * Holds the only socket and two daemon threads: a single writer that sends queued frames in call
 * order, and a reader that passes each frame to PacketHandler until the socket fails or a newer
 * connect replaces it. setContext must run before getServers or connect, because both the server
 * list and the handler need the context. connect, disconnect and send share the object's lock, and
 * the reader field tells an old reader thread that it no longer owns the connection.
 */
package vn.me.iwin.network;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.loader.PacketHandler;
import vn.me.iwin.model.ChatMessage;
import vn.me.iwin.net.NetMessage;

/**
 * The one connection to the game server (ConnectionManager, ServerConnector and the screens'
 * manager / serverConfig stand for it). The servers come from the preference "server_list" of the
 * "settings" preferences, else from R.string.server_list ("name|host:port;..."). A reader thread hands
 * each frame (byte command, int length, body) to PacketHandler.
 */
public final class ServerManager {
    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls still share one
     * instance.
     */
    private static ServerManager instance;
    /** The server in use (ChatMessage: sender = host, type = port, text = name). */
    public ChatMessage current;
    /** The first server of the setting. */
    public ChatMessage defaultServer;
    /** The client version sent with the login. */
    public String version = "2.2.2";
    /** Bytes sent and bytes received since the start. */
    public long sentBytes;
    /**
     * Each frame adds 5 header bytes plus its body, so a 12-byte body adds 17. sentBytes grows on
     * the writer thread and receivedBytes on the reader thread.
     */
    public long receivedBytes;
    /**
     * The application context, so this singleton does not keep a screen's context alive.
     */
    private Context context;
    /**
     * Set only after both streams exist, so isConnected stays false while a connect is half done.
     */
    private Socket socket;
    /**
     * Replaced on every connect and nulled by disconnect; send captures it once, so a queued frame
     * keeps its stream.
     */
    private DataOutputStream out;
    /**
     * Names the current reader: read loops only while this field still holds its own thread.
     */
    private Thread reader;
    /**
     * A single thread runs the frames in submission order, so two sends never interleave their
     * bytes; as a daemon it does not keep the process alive.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ServerManager writer");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static synchronized ServerManager getInstance() {
        if (instance == null) instance = new ServerManager();
        return instance;
    }

    /** Given by GameRequests.getInstance: the context the settings and PacketHandler come from. */
    public void setContext(Context context) {
        // Keeps the application context, not the screen's own.
        this.context = context.getApplicationContext();
    }

    /** The servers of the setting; the first one is defaultServer. */
    public ArrayList<ChatMessage> getServers() {
        // Throws NullPointerException if setContext has not run.
        SharedPreferences preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // The resource string is the default when the preference is missing, and is used again
        // when the stored value parses to no server.
        ArrayList<ChatMessage> servers = GameRequests.parseServerList(
                preferences.getString("server_list", context.getString(R.string.server_list)));
        if (servers.isEmpty()) servers = GameRequests.parseServerList(context.getString(R.string.server_list));
        // Also records the first server; if the resource string also yields no server, get(0)
        // throws IndexOutOfBoundsException.
        defaultServer = servers.get(0);
        return servers;
    }

    public boolean isConnected() {
        // Read once into a local, so a concurrent disconnect cannot null it between the checks.
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    /** True while the reader thread reads frames. */
    public boolean isRunning() {
        // Read once into a local for the same reason as in isConnected.
        Thread t = reader;
        return t != null && t.isAlive();
    }

    /** Connects to the current server (the default one if none is chosen). */
    public synchronized void connect() {
        // Returns at once while a live socket exists, so a second connect keeps the first
        // connection.
        if (isConnected()) return;
        // current keeps the chosen server across reloads; only a null current falls back to the
        // first one listed.
        if (current == null) current = getServers().get(0);
        try {
            Socket s = new Socket();
            // Waits at most 10000 ms for the TCP connect; a timeout is an IOException and ends in
            // disconnect.
            s.connect(new InetSocketAddress(current.sender, current.type), 10000);
            final DataInputStream in = new DataInputStream(s.getInputStream());
            // Taken here, not on the reader thread, so the reader and GameRequests share one handler.
            final PacketHandler handler = PacketHandler.getInstance(context);
            out = new DataOutputStream(s.getOutputStream());
            // Assigned only after both streams were obtained, so a failure above leaves
            // isConnected false.
            socket = s;
            // The thread is stored in reader before it starts, so its first loop check finds its
            // own thread.
            reader = new Thread("ServerManager") {
                @Override
                public void run() {
                    // in and handler are locals of this connect, so a later connect cannot swap
                    // them under a running reader.
                    read(this, in, handler);
                }
            };
            reader.setDaemon(true);
            reader.start();
        } catch (IOException e) {
            // Leaves socket, out and reader null; callers learn of the failure only through
            // isConnected.
            disconnect();
        }
    }

    /** Connects if needed, then logs in with this client version; the server answers 3 or 4. */
    public void connect(String user, String password, String version) {
        // Stored before connecting, because login reads version from this object when it builds
        // the frame.
        this.version = version;
        connect();
        // No login is sent when the connect failed.
        if (isConnected()) GameRequests.login(user, password);
    }

    /** Drops the connection and connects to the current server again. */
    public void reload() {
        // disconnect nulls reader, so the old reader stops at its next loop check and does not end
        // the new connection.
        disconnect();
        connect();
    }

    public synchronized void disconnect() {
        if (socket != null) {
            try {
                // Closing the socket makes a reader blocked in readByte throw, which ends its
                // loop.
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
        socket = null;
        out = null;
        // Nulling reader tells the running read loop that it no longer owns the connection.
        reader = null;
    }

    /** Sends one frame on the writer thread (screens send from the UI thread); dropped when not connected. */
    public synchronized void send(final int command, final byte[] body) {
        // Captured under the lock; the task writes to this stream even if disconnect runs first,
        // and that write then fails without notice.
        final DataOutputStream stream = out;
        if (stream == null) return;
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    stream.writeByte(command);
                    // The frame header is the command as one byte, then the body length as a
                    // 4-byte int.
                    stream.writeInt(body.length);
                    stream.write(body);
                    stream.flush();
                    // Counted only when the write and flush did not throw.
                    sentBytes += 5 + body.length;
                } catch (IOException e) {
                    // the reader sees the broken connection and ends it
                }
            }
        });
    }

    private void read(Thread thread, DataInputStream in, PacketHandler handler) {
        try {
            while (reader == thread) {
                // readByte is signed, so command bytes 128..255 arrive as -128..-1.
                int command = in.readByte();
                // The length prefix sizes the buffer; readFully blocks until the whole body has
                // arrived, or throws EOFException if the stream ends first.
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                receivedBytes += 5 + body.length;
                // Runs on the reader thread, so each frame is handled before the next one is read.
                handler.onPacketReceived(new NetMessage(command, body));
            }
        } catch (IOException e) {
            // the server closed the connection, or disconnect closed the socket
        }
        synchronized (this) {
            // Only the current reader disconnects, so an old reader that ends after a reload
            // leaves the new connection alone; holding the lock keeps the check and the disconnect
            // in one step against connect.
            if (reader == thread) disconnect();
        }
        // Called every time a reader ends, whether or not it still owned the connection.
        handler.reset();
    }
}

/*
 * Holds a frame's command and a read-once view of its body.
 */
package vn.me.iwin.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/** One frame from the server: its command and its body. */
public final class NetMessage {
    public final int command;
    private final DataInputStream data;

    public NetMessage(int command, byte[] body) {
        this.command = command;
        // data() returns this same stream on every call, so each read consumes body bytes and the
        // next read continues from there; reading past the end throws EOFException.
        this.data = new DataInputStream(new ByteArrayInputStream(body));
    }

    public final DataInputStream data() {
        return data;
    }
}

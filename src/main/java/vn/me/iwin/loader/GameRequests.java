package vn.me.iwin.loader;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import vn.me.iwin.network.ServerManager;

/**
 * The one request sender: a static method per request, and the registry of reply listeners.
 * A request is one frame: byte command, int body length, body (see README, "Wire format").
 */
public final class GameRequests {
    private static GameRequests instance;
    private final PacketHandler handler;

    private GameRequests(Context context) {
        handler = PacketHandler.getInstance(context);
    }

    public static GameRequests getInstance(Context context) {
        if (instance == null) instance = new GameRequests(context);
        return instance;
    }

    public final void addListener(LoadListener listener) {
        synchronized (handler) {
            handler.addListener(listener);
        }
    }

    public final void removeListener(LoadListener listener) {
        synchronized (handler) {
            handler.removeListener(listener);
        }
    }

    public static boolean isConnected() {
        return ServerManager.getInstance().isConnected();
    }

    public static boolean isRunning() {
        return ServerManager.getInstance().isRunning();
    }

    /**
     * Sends one request. Each field is written by its type: Byte, Short, Integer, Long, Boolean,
     * String (UTF); a byte[] or int[] is written as a byte count, then its items.
     */
    static void send(int command, Object... fields) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (Object field : fields) {
                if (field instanceof Byte) out.writeByte((Byte) field);
                else if (field instanceof Short) out.writeShort((Short) field);
                else if (field instanceof Integer) out.writeInt((Integer) field);
                else if (field instanceof Long) out.writeLong((Long) field);
                else if (field instanceof Boolean) out.writeBoolean((Boolean) field);
                else if (field instanceof String) out.writeUTF((String) field);
                else if (field instanceof byte[]) {
                    out.writeByte(((byte[]) field).length);
                    out.write((byte[]) field);
                } else if (field instanceof int[]) {
                    out.writeByte(((int[]) field).length);
                    for (int value : (int[]) field) out.writeInt(value);
                } else throw new IllegalArgumentException("field " + field);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ServerManager.getInstance().send(command, bytes.toByteArray());
    }

    // ---- Requests. Each area keeps its requests in its own block below; the numbers are in README.

    // -- start, login, server list

    // -- lobby: games, rooms, tables

    // -- social: friends, chat, inbox, profile, password

    // -- money and shop

    // -- info: achievements, events, top lists

    // -- game boards, shared

    // -- card games

    // -- board games

    /** Caro: this account's stone at (column, row); the server answers 21 to both seats. */
    public static void sendCaroMove(byte room, byte table, byte column, byte row) {
        send(21, room, table, column, row);
    }

    /** Offers the opponent a draw (they get 23). */
    public static void offerDraw(byte room, byte table) {
        send(23, room, table);
    }

    /** Answers a draw offer: accepted ends the game (37), refused tells the offerer (27). */
    public static void answerDraw(byte room, byte table, boolean accept) {
        send(27, room, table, accept);
    }

    /** Gives up the game; the result comes as 37. */
    public static void resign(byte room, byte table) {
        send(25, room, table);
    }

    /** Caro: the turn time in seconds (20, 30 or 40). */
    public static void setTurnTime(byte room, byte table, byte seconds) {
        send(32, room, table, seconds);
    }

    // -- images
}

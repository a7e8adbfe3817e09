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

    /** Offers the opponent a draw (they get 23). */
    public static void offerDraw(byte room, byte table) {
        send(120, room, table);
    }

    /** Answers a draw offer: accepted ends the game (37), refused tells the offerer (27). */
    public static void answerDraw(byte room, byte table, boolean accept) {
        send(121, room, table, accept);
    }

    /** Gives up the game; the table gets the result, 37. */
    public static void resign(byte room, byte table) {
        send(122, room, table);
    }

    /** Caro: the turn time in seconds (20, 30 or 40). */
    public static void setTurnTime(byte room, byte table, byte seconds) {
        send(123, room, table, seconds);
    }

    /** Tetris: rows this player cleared; the opponent gets rows to add (80, id 0). */
    public static void reportTetrisRows(byte room, byte table, byte count) {
        send(124, room, table, count);
    }

    /** Tetris: this player's well height; the opponent gets it as 80, id 1. */
    public static void reportTetrisHeight(byte room, byte table, byte height) {
        send(125, room, table, height);
    }

    /** Tetris: this player's well is full; the table gets the result, 37. */
    public static void reportTetrisGameOver(byte room, byte table) {
        send(126, room, table);
    }

    /** Cờ vua: a pawn's move to the last row and the piece it becomes; the table gets 21. */
    public static void promote(byte room, byte table, byte from, byte to, byte piece) {
        send(127, room, table, from, to, piece);
    }

    // -- images
}

/*
 * Script lines fill three tables (field types per request command, frames to send on connect,
 * reply frames per command). start runs a daemon accept thread that gives each socket its own
 * daemon thread; that thread registers the output stream for push, sends the connect frames, then
 * loops reading frames, logs each through describe and writes that command's replies. Every write
 * locks its stream, so a push and a reply never interleave their bytes, and stop closes the
 * listener and every registered stream.
 */
package vn.me.iwin.stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stand-in game server: a plain scripted stand-in for the real game server, which is not part
 * of this project. It listens on 127.0.0.1, speaks the client's frames (byte command, int length,
 * body; see README "Wire format"), logs each request it gets (command and fields), sends the
 * script's frames when a client connects and answers each request number with the reply frames the
 * script gives. It knows no game rules. Script format: README "Stand-in server".
 *
 * Run on its own: {@code StandInServer <script file> [port]} (port 0 or none = any free port; the
 * port is printed). In-process (tests): {@code new StandInServer(scriptText).start(0)}.
 */
public final class StandInServer {
    private final Map<Integer, List<byte[]>> replies = new ConcurrentHashMap<>();
    private final Map<Integer, String[]> requestTypes = new ConcurrentHashMap<>();
    private final List<byte[]> onConnect = new CopyOnWriteArrayList<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final List<DataOutputStream> clients = Collections.synchronizedList(new ArrayList<>());
    private ServerSocket server;

    public StandInServer(String script) {
        add(script);
    }

    /** Adds script lines (their replies follow those already given for the same request). */
    public void add(String script) {
        for (String line : script.split("\n")) {
            List<String> words = words(line);
            if (words.isEmpty()) continue;
            switch (words.get(0)) {
                case "request":
                    requestTypes.put(Integer.parseInt(words.get(1)),
                            words.subList(2, words.size()).toArray(new String[0]));
                    break;
                case "connect":
                    onConnect.add(frame(words.subList(1, words.size())));
                    break;
                case "on":
                    if (!"reply".equals(words.get(2))) throw new IllegalArgumentException("script: " + line);
                    replies.computeIfAbsent(Integer.parseInt(words.get(1)), k -> new CopyOnWriteArrayList<>())
                            .add(frame(words.subList(3, words.size())));
                    break;
                default:
                    throw new IllegalArgumentException("script: " + line);
            }
        }
    }

    /** Listens on 127.0.0.1:port (0 = any free port) and returns the port. */
    public int start(int port) throws IOException {
        server = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread client = new Thread(() -> serve(socket), "stand-in client");
                    client.setDaemon(true);
                    client.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in");
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
        synchronized (clients) {
            for (DataOutputStream out : clients) out.close();
        }
    }

    /** The log lines of the requests received so far, e.g. "request 1: utf alice, utf secret". */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** Sends a frame, written as a script frame ("5 int 7 utf bob utf hi"), to every client. */
    public void push(String frame) throws IOException {
        byte[] bytes = frame(words(frame));
        synchronized (clients) {
            for (DataOutputStream out : clients) write(out, bytes);
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            clients.add(out);
            for (byte[] frame : onConnect) write(out, frame);
            while (true) {
                int command = in.readByte();
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                String line = "request " + command + ": " + describe(command, body);
                log.add(line);
                System.out.println(line);
                for (byte[] frame : replies.getOrDefault(command, Collections.emptyList())) write(out, frame);
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static void write(DataOutputStream out, byte[] frame) throws IOException {
        synchronized (out) {
            out.write(frame);
            out.flush();
        }
    }

    /** The fields by the declared types, the rest (or all) in hex. */
    private String describe(int command, byte[] body) {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(body));
        StringBuilder text = new StringBuilder();
        try {
            for (String type : requestTypes.getOrDefault(command, new String[0])) {
                if (text.length() > 0) text.append(", ");
                text.append(type).append(' ');
                switch (type) {
                    case "byte": text.append(in.readByte()); break;
                    case "short": text.append(in.readShort()); break;
                    case "int": text.append(in.readInt()); break;
                    case "long": text.append(in.readLong()); break;
                    case "bool": text.append(in.readBoolean()); break;
                    case "utf": text.append(in.readUTF()); break;
                    case "bytes": // a byte count, then the bytes
                        byte[] raw = new byte[in.readByte()];
                        in.readFully(raw);
                        text.append(hex(raw));
                        break;
                    case "ints": // a byte count, then the ints
                        int n = in.readByte();
                        text.append('[');
                        for (int i = 0; i < n; i++) text.append(i > 0 ? " " : "").append(in.readInt());
                        text.append(']');
                        break;
                    default: throw new IllegalArgumentException("type " + type);
                }
            }
            byte[] rest = in.readAllBytes();
            if (rest.length > 0) text.append(text.length() > 0 ? ", " : "").append("hex ").append(hex(rest));
        } catch (IOException e) {
            text.append(" (body too short)");
        }
        return text.toString();
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) text.append(String.format("%02x", b));
        return text.toString();
    }

    /** "command type value type value ..." to a whole frame. */
    private static byte[] frame(List<String> words) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream body = new DataOutputStream(bytes);
        try {
            for (int i = 1; i < words.size(); i += 2) {
                String value = words.get(i + 1);
                switch (words.get(i)) {
                    case "byte": body.writeByte(Integer.decode(value)); break;
                    case "short": body.writeShort(Integer.decode(value)); break;
                    case "int": body.writeInt(Integer.decode(value)); break;
                    case "long": body.writeLong(Long.decode(value)); break;
                    case "bool": body.writeBoolean(Boolean.parseBoolean(value)); break;
                    case "utf": body.writeUTF(value); break;
                    case "raw":
                        for (int j = 0; j + 1 < value.length(); j += 2)
                            body.writeByte(Integer.parseInt(value.substring(j, j + 2), 16));
                        break;
                    default: throw new IllegalArgumentException("type " + words.get(i));
                }
            }
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(frame);
            out.writeByte(Integer.parseInt(words.get(0)));
            out.writeInt(bytes.size());
            bytes.writeTo(out);
            return frame.toByteArray();
        } catch (IOException | IndexOutOfBoundsException e) {
            throw new IllegalArgumentException("frame: " + words, e);
        }
    }

    /** Splits a line into words; "..." is one word (\" and \\n inside); # starts a comment. */
    private static List<String> words(String line) {
        List<String> words = new ArrayList<>();
        int i = 0;
        while (i < line.length()) {
            char c = line.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '#') {
                break;
            } else if (c == '"') {
                StringBuilder word = new StringBuilder();
                for (i++; i < line.length() && line.charAt(i) != '"'; i++) {
                    char d = line.charAt(i);
                    if (d == '\\' && i + 1 < line.length()) {
                        d = line.charAt(++i);
                        if (d == 'n') d = '\n';
                    }
                    word.append(d);
                }
                words.add(word.toString());
                i++;
            } else {
                int end = i;
                while (end < line.length() && !Character.isWhitespace(line.charAt(end))) end++;
                words.add(line.substring(i, end));
                i = end;
            }
        }
        return words;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: StandInServer <script file> [port]");
            System.exit(2);
        }
        StandInServer stub = new StandInServer(new String(Files.readAllBytes(Paths.get(args[0])), "UTF-8"));
        int port = stub.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("stand-in server on 127.0.0.1:" + port + " with " + args[0]);
        while (true) {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}

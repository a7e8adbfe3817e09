package vn.me.iwin.network;

/** The one connection to the game server. */
public final class ServerManager {
    private static ServerManager instance;

    public static synchronized ServerManager getInstance() {
        if (instance == null) instance = new ServerManager();
        return instance;
    }

    public boolean isConnected() {
        return false;
    }

    public boolean isRunning() {
        return false;
    }

    public void send(int command, byte[] body) {
    }
}

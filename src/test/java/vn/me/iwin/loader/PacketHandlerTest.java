/*
 * Feeds hand-built packets to PacketHandler.onPacketReceived and checks the Reply its listener
 * gets. Each test writes a body with DataOutputStream into a ByteArrayOutputStream. receive wraps
 * those bytes in a NetMessage with a command, and the last Reply is checked along with the Session
 * and GlobalConfig state that parsing updates. GlobalConfig.mode changes how some bodies are read,
 * so it is reset after each test.
 */
package vn.me.iwin.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.cache.Session;
import vn.me.iwin.model.Batch;
import vn.me.iwin.model.NamedValue;
import vn.me.iwin.model.PlayerState;
import vn.me.iwin.net.NetMessage;

/** The parsing rules the screens rest on: table state, game-dependent layouts, broken replies. */
@RunWith(RobolectricTestRunner.class)
public class PacketHandlerTest {
    private final ArrayList<Reply> replies = new ArrayList<>();
    /**
     * A method reference that collects every Reply in the order it arrives.
     */
    private final LoadListener listener = replies::add;
    private PacketHandler handler;

    @Before
    public void listen() {
        handler = PacketHandler.getInstance(RuntimeEnvironment.getApplication());
        handler.addListener(listener);
    }

    @After
    public void stop() {
        // Removes this test's listener and resets mode, so later tests start from mode 0.
        handler.removeListener(listener);
        GlobalConfig.mode = 0;
    }

    private Reply receive(int command, DataOutputStream body, ByteArrayOutputStream bytes) {
        // The test reads the list right after this call, so it relies on the reply being delivered
        // before onPacketReceived returns.
        handler.onPacketReceived(new NetMessage(command, bytes.toByteArray()));
        return replies.get(replies.size() - 1);
    }

    @Test
    public void joiningATableFillsTheSharedTableAndTheOwnMoney() throws IOException {
        GlobalConfig.account = new PlayerState();
        // The account id matches the seat written below, so that seat's money reaches the account.
        GlobalConfig.account.id = 1001;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(2);
        out.writeByte(5);
        out.writeInt(1000);
        out.writeInt(77);
        out.writeInt(-1);
        out.writeInt(1001);
        out.writeUTF("alice");
        out.writeLong(900);
        out.writeShort(3);
        out.writeInt(10);
        out.writeBoolean(true);
        // Command 8 joins a table; the reply's value is the Session singleton itself.
        Reply reply = receive(8, out, bytes);

        Session table = Session.getInstance();
        assertSame(table, reply.value);
        assertEquals(2, table.state);
        assertEquals(5, table.type);
        assertEquals(1000, table.timestamp);
        assertEquals(77, table.count);
        assertEquals("", ((PlayerState) table.items.get(0)).name);
        assertEquals(-1, ((PlayerState) table.items.get(1)).tier);
        // 900 is the long written after alice's name, in the seat that has the account's id.
        assertEquals(900, GlobalConfig.account.getMoney());
    }

    @Test
    public void aGameStartIsReadByTheCurrentGame() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[] {2, 5, 0, 0, 0, 9, 30, 12, 13});
        GlobalConfig.mode = 2;
        Batch batch = (Batch) receive(20, out, bytes).value;
        assertEquals(9, batch.count);
        assertEquals(30, batch.timestamp);
        assertEquals(2, batch.entries.size());

        // The same bytes give no value in mode 6, so this layout depends on the current game mode.
        GlobalConfig.mode = 6;
        assertNull(receive(20, out, bytes).value);
    }

    @Test
    public void unknownOrCutRepliesStillReachTheListeners() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // An unknown command with an empty body still reaches the listeners, with code 0 and no
        // value.
        Reply unknown = receive(41, out, bytes);
        assertEquals(41, unknown.command);
        assertEquals(0, unknown.code);
        assertNull(unknown.value);

        // A single int is too short for command 5's body; the cut reply is still delivered, with a
        // null value.
        out.writeInt(7);
        Reply cut = receive(5, out, bytes);
        assertEquals(5, cut.command);
        assertNull(cut.value);
    }

    @Test
    public void anEventListReachesTheListeners() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(3);
        out.writeInt(7);
        out.writeUTF("gift");
        // Command 45: the leading byte becomes the reply code, and each int and UTF pair becomes a
        // NamedValue in a Vector.
        Reply reply = receive(45, out, bytes);
        assertEquals(3, reply.code);
        NamedValue item = (NamedValue) ((Vector) reply.value).get(0);
        assertEquals(7, item.key);
        assertEquals("gift", item.value);
    }
}

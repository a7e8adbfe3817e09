package vn.me.iwin.ui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.model.ChatMessage;

/** The stored server list: serializeServers and GameRequests.parseServerList are inverses. */
public class ChooseServerActivityTest {

    @Test
    public void serializedServersParseBack() {
        ArrayList<ChatMessage> servers = new ArrayList<>();
        servers.add(new ChatMessage("one.example", 7070, "One"));
        servers.add(new ChatMessage("game.example", 443, "Two"));
        String value = ChooseServerActivity.serializeServers(servers);
        assertEquals("One|one.example:7070;Two|game.example:443", value);
        ArrayList<ChatMessage> back = GameRequests.parseServerList(value);
        assertEquals(2, back.size());
        assertEquals("Two", back.get(1).text);
        assertEquals("game.example", back.get(1).sender);
        assertEquals(443, back.get(1).type);
    }
}

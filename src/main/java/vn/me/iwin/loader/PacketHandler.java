/*
 * Decodes each incoming NetMessage into a Reply and passes that Reply to the registered
 * LoadListeners. The message's command number selects the body layout, and for several commands
 * GlobalConfig.mode selects it too. Every command fills the same Reply fields: command, code,
 * subCode and value. Some branches also write shared state: GlobalConfig.account, the RequestQueue
 * inbox, the cache.Session singleton, ImageStorage, CommandRegistry, NameLookup and EventHub.
 * Parsing runs under the instance lock. A parse exception is printed and swallowed, so listeners
 * still receive the reply with whatever fields were set before the failure.
 */
package vn.me.iwin.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Vector;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.core.EventHub;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.cache.ImageStorage;
import vn.me.iwin.cache.NameLookup;
import vn.me.iwin.cache.RequestQueue;
import vn.me.iwin.cache.Session;
import vn.me.iwin.core.NameEvent;
import vn.me.iwin.core.PairEvent;
import vn.me.iwin.core.TextEvent;
import vn.me.iwin.model.SaveEntry;
import vn.me.iwin.model.GameFlags;
import vn.me.iwin.model.Packet;
import vn.me.iwin.model.Notice;
import vn.me.iwin.model.PlayerState;
import vn.me.iwin.model.BoardCell;
import vn.me.iwin.model.Rank;
import vn.me.iwin.model.RoomInfo;
import vn.me.iwin.model.CommandRegistry;
import vn.me.iwin.model.ItemTable;
import vn.me.iwin.model.Balance;
import vn.me.iwin.model.Grid;
import vn.me.iwin.model.ExtendedGrid;
import vn.me.iwin.model.GridBase;
import vn.me.iwin.model.ItemList;
import vn.me.iwin.model.Account;
import vn.me.iwin.model.ItemDetail;
import vn.me.iwin.model.Matrix2;
import vn.me.iwin.model.CommandInfo;
import vn.me.iwin.model.Batch;
import vn.me.iwin.model.UserDetails;
import vn.me.iwin.model.Sprite;
import vn.me.iwin.model.ServerInfo;
import vn.me.iwin.model.Slot;
import vn.me.iwin.model.Tuple;
import vn.me.iwin.model.MoveRecord;
import vn.me.iwin.model.NamedValue;
import vn.me.iwin.model.Block;
import vn.me.iwin.model.Stamp;
import vn.me.iwin.model.Profile;
import vn.me.iwin.model.Ticket;
import vn.me.iwin.model.Header;
import vn.me.iwin.model.Payload;
import vn.me.iwin.model.Event;
import vn.me.iwin.model.MessageBox;
import vn.me.iwin.model.Shape;
import vn.me.iwin.model.Code;
import vn.me.iwin.model.DealCardsMessage;
import vn.me.iwin.model.Detail;
import vn.me.iwin.model.Item;
import vn.me.iwin.model.Group;
import vn.me.iwin.model.Layout;
import vn.me.iwin.model.Label;
import vn.me.iwin.model.Orientation;
import vn.me.iwin.model.PlayerProfile;
import vn.me.iwin.model.TopUpInfo;
import vn.me.iwin.model.BoardJoinInfo;
import vn.me.iwin.model.Status;
import vn.me.iwin.model.Option;
import vn.me.iwin.model.ItemRecord;
import vn.me.iwin.model.Timing;
import vn.me.iwin.net.MessageListener;
import vn.me.iwin.net.NetMessage;

/**
* Main packet parser. Incoming network message. Dispatch event to UI layer.
*/
public final class PacketHandler implements MessageListener
{
 /**
  * Created by the first getInstance call and then reused, so the Context passed to any later call
  * is ignored.
  */
 private static PacketHandler instance;
 private GameCore gameCore = new GameCore();
 /**
  * Raw list of LoadListener. Its order is the order in which onReply is called, and addListener
  * inserts at the front, so the newest listener hears each reply first.
  */
 private ArrayList listeners = new ArrayList<>();
 /**
  * Holds the application context, not the caller's context, so the singleton does not keep an
  * Activity alive. It is used for string resources and for ImageStorage.
  */
 private Context context;
 
 
 /**
  * Private, so getInstance is the only way to obtain a handler.
  */
 private PacketHandler(final Context context)
 {
  this.context = context.getApplicationContext();
 }
 
 
 /**
  * Lazily creates the handler on first use. There is no locking, so the first call is expected to
  * happen before several threads can reach this method.
  */
 final public static PacketHandler getInstance(final Context context)
 {
  if (instance == null) instance = new PacketHandler(context);
  return instance;
 }
 
 
 /**
  * Delegates to the static GameCore.reset. Command -36 triggers the same reset when its status
  * byte is not 1.
  */
 @Override
 public final void reset()
 {
  GameCore.reset();
 }
 

 /**
  * Duplicates are found with contains, so adding a registered listener again does nothing. For
  * example, adding A and then B notifies B before A.
  */
 public final void addListener(LoadListener listener)
 {
  if (!listeners.contains(listener)) listeners.add(0, listener);
 }


 /**
  * Removing a listener that was never added does nothing.
  */
 public final void removeListener(LoadListener listener)
 {
  if (listeners.contains(listener)) listeners.remove(listener);
 }
 
 
 /**
  * Each case reads the body fields in a fixed order. Adding, dropping or reordering a read shifts
  * every later field, usually ending in an exception. Because the method is synchronized, two
  * messages are never parsed at once. Listener callbacks also run inside the lock, on the thread
  * that delivered the message.
  */
 @Override
 public final synchronized void onPacketReceived(final NetMessage message)
 {
  // The reply is created before the try block so that listeners still get at least the command
  // number when parsing fails.
  final Reply reply = new Reply();
  reply.command = message.command;
  try
  {
   switch (message.command)
   {
    case -36:
     // Only a byte value of exactly 1 skips the reset. The reply carries no code or value.
     if (message.data().readByte() != 1) GameCore.reset();
     break;

    case 3:
     // Replaces the whole account object, so any profile attached earlier by command 40 is
     // dropped. The reply itself carries no value; listeners read the new account from
     // GlobalConfig.
     GlobalConfig.account = new PlayerState();
     GlobalConfig.account.id = message.data().readInt();
     GlobalConfig.account.setMoney(message.data().readLong());
     GlobalConfig.account.rank = message.data().readShort();
     GlobalConfig.account.setLevel(message.data().readInt());
     // The name comes from the stored user name rather than from this packet.
     GlobalConfig.account.setName(GlobalConfig.userName);
     break;

    case 4:
     // The body is a single UTF string, passed to listeners unchanged.
     reply.value = message.data().readUTF();
     break;

    case 5:
    {
     // A private message is both returned to listeners and queued in RequestQueue, so the inbox is
     // filled even if no listener handles command 5.
     final vn.me.iwin.model.Session session = new vn.me.iwin.model.Session();
     session.senderId = message.data().readInt();
     session.user = message.data().readUTF();
     session.content = message.data().readUTF();
     // The time is the local receive time. The inbox keeps one queue per sender name and adds the
     // message after that sender's earlier ones.
     session.setTime(System.currentTimeMillis());
     reply.value = session;
     RequestQueue.addItem(session.user, session);
     break;
    }

    case 6:
    {
     final ArrayList rooms = new ArrayList<>();
     // Records of four bytes are read until the stream is empty. A trailing partial record throws
     // before reply.value is set, so listeners then get no list at all.
     while (message.data().available() > 0)
     {
      final TopUpInfo room = new TopUpInfo();
      room.kind = message.data().readByte();
      room.count = message.data().readByte();
      room.provider = message.data().readByte();
      room.denomination = message.data().readByte();
      // Builds a display label from a resource string and the kind number. For example, kind 3
      // gives the label text followed by " 3".
      room.serial = context.getString(R.string.room_list_room) + " " + (int) room.kind;
      rooms.add(room);
     }
     reply.value = rooms;
     break;
    }

    case 7:
    {
     final ArrayList tables = new ArrayList<>();
     // One leading room byte, then seven-byte records (byte, byte, boolean, int) up to the end of
     // the body.
     final byte roomId = message.data().readByte();
     while (message.data().available() > 0)
     {
      final Option table = new Option();
      table.kind = message.data().readByte();
      table.mode = message.data().readByte();
      table.enabled = message.data().readBoolean();
      table.value = message.data().readInt();
      tables.add(table);
     }
     reply.code = roomId;
     reply.value = tables;
     break;
    }

    case 8:
    {
     // Header of room, table, bet and limit, followed by one record per seat until the body ends.
     final byte roomId = message.data().readByte();
     final byte tableId = message.data().readByte();
     final int bet = message.data().readInt();
     final int limit = message.data().readInt();
     final ArrayList players = new ArrayList<>();
     while (message.data().available() > 0)
     {
      final PlayerState player = new PlayerState();
      player.id = message.data().readInt();
      // an id of -1 marks an empty seat
      if (player.id == -1) player.setName("");
      else
      {
       player.setName(message.data().readUTF());
       player.setMoney(message.data().readLong());
       player.rank = message.data().readShort();
       player.setLevel(message.data().readInt());
       player.active = message.data().readBoolean();
       // GlobalConfig.account must be non-null here. If it is null, the exception ends parsing and
       // listeners get the reply without the table state.
       if (player.id == GlobalConfig.account.id)
       {
        GlobalConfig.account.setMoney(player.getMoney());
        GlobalConfig.account.setLevel(player.getLevel());
       }
       // Only occupied seats get tier -1. Empty seats keep whatever tier PlayerState starts with.
       player.tier = -1;
      }
      players.add(player);
     }
     final Session roomState = Session.getInstance();
     // The shared state's fields are reused for this table: the room goes to state, the table to
     // type, the bet to timestamp and the limit to count.
     roomState.state = roomId;
     roomState.type = tableId;
     roomState.timestamp = bet;
     roomState.count = limit;
     // cache.Session is a shared instance. This overwrites the previous table's data in place rather
     // than building a new state.
     roomState.items = players;
     reply.value = roomState;
     break;
    }

    case 9:
    {
     final byte roomId = message.data().readByte();
     final byte tableId = message.data().readByte();
     // A table chat line. The room and table go to code and subCode, and the session holds only
     // the sender id and the text, with no name or time.
     final vn.me.iwin.model.Session session = new vn.me.iwin.model.Session();
     session.senderId = message.data().readInt();
     session.content = message.data().readUTF();
     reply.code = roomId;
     reply.subCode = tableId;
     reply.value = session;
     break;
    }

    case 10:
     reply.value = message.data().readUTF();
     break;

    case 11:
    {
     // Commands 11, 19, 23, 27 and 70 share this layout: room byte to code, table byte to subCode,
     // then one int as the value.
     final byte roomId = message.data().readByte();
     final byte tableId = message.data().readByte();
     final int value = message.data().readInt();
     reply.code = roomId;
     reply.subCode = tableId;
     reply.value = value;
     break;
    }

    case 12:
    {
     // A single player taking a seat. The seat number goes to code, and the player starts inactive
     // with tier -1.
     final PlayerState player = new PlayerState();
     final byte seat = message.data().readByte();
     player.id = message.data().readInt();
     player.setName(message.data().readUTF());
     player.setMoney(message.data().readLong());
     player.rank = message.data().readShort();
     player.setLevel(message.data().readInt());
     player.active = false;
     player.tier = -1;
     reply.code = seat;
     reply.value = player;
     break;
    }

    case 14:
    {
     // Two ints only. They travel in code and subCode, and value stays null.
     final int first = message.data().readInt();
     final int second = message.data().readInt();
     reply.code = first;
     reply.subCode = second;
     break;
    }

    case 16:
    {
     // A player id in code and a boolean flag boxed into value.
     final int id = message.data().readInt();
     final boolean flag = message.data().readBoolean();
     reply.code = id;
     reply.value = flag;
     break;
    }

    case 17:
    {
     // A long timestamp followed by a title string.
     final SaveEntry saveEntry = new SaveEntry();
     saveEntry.timestamp = message.data().readLong();
     saveEntry.title = message.data().readUTF();
     reply.value = saveEntry;
     break;
    }

    case 19:
    {
     final byte roomId = message.data().readByte();
     final byte tableId = message.data().readByte();
     final int value = message.data().readInt();
     reply.code = roomId;
     reply.subCode = tableId;
     reply.value = value;
     break;
    }

    case 20:
    {
     // The layout depends on the game mode. Modes 3, 2, 11, 7, 8 and 1 each have their own branch,
     // modes 5 and 9 share the final block, and any other mode reads nothing and replies with no
     // value.
     if (GlobalConfig.mode == 3)
     {
      final byte kind = message.data().readByte();
      final byte flags = message.data().readByte();
      // In mode 3 the timestamp is a single byte, while modes 1, 5 and 9 read it as an int.
      final byte timestamp = message.data().readByte();
      final ArrayList cards = new ArrayList<>();
      // Mode 3 always reads exactly 13 card bytes and uses the one-argument Orientation
      // constructor. The other modes pass a second argument of 0.
      for (int i = 0; i < 13; i++) cards.add(new Orientation(message.data().readByte()));
      final int count = message.data().readInt();
      final Batch batch = new Batch();
      batch.kind = kind;
      batch.flags = flags;
      batch.count = count;
      batch.timestamp = timestamp;
      batch.entries = cards;
      reply.value = batch;
      break;
     }
     if (GlobalConfig.mode == 2)
     {
      final Batch batch = new Batch();
      // Mode 2 reads count before timestamp, the reverse of mode 3, and then exactly two cards.
      batch.kind = message.data().readByte();
      batch.flags = message.data().readByte();
      batch.count = message.data().readInt();
      batch.timestamp = message.data().readByte();
      final ArrayList cards = new ArrayList<>();
      for (int i = 0; i < 2; i++) cards.add(new Orientation(message.data().readByte(), (byte) 0));
      batch.entries = cards;
      reply.value = batch;
      break;
     }
     if (GlobalConfig.mode == 11)
     {
      final Batch batch = new Batch();
      // Mode 11 has no count field, only kind, flags, timestamp and three cards.
      batch.kind = message.data().readByte();
      batch.flags = message.data().readByte();
      batch.timestamp = message.data().readByte();
      final ArrayList cards = new ArrayList<>();
      for (int i = 0; i < 3; i++) cards.add(new Orientation(message.data().readByte(), (byte) 0));
      batch.entries = cards;
      reply.value = batch;
      break;
     }
     if (GlobalConfig.mode == 7)
     {
      final Batch batch = new Batch();
      batch.kind = message.data().readByte();
      batch.flags = message.data().readByte();
      batch.timestamp = message.data().readByte();
      final ArrayList cards = new ArrayList<>();
      // Mode 7 reads nine cards, then the count, then one more int that is returned in code rather
      // than in the batch.
      for (int i = 0; i < 9; i++)
      {
       final byte card = message.data().readByte();
       cards.add(new Orientation(card, (byte) 0));
      }
      batch.entries = cards;
      batch.count = message.data().readInt();
      reply.code = message.data().readInt();
      reply.value = batch;
      break;
     }
     if (GlobalConfig.mode != 5 && GlobalConfig.mode != 9)
     {
      if (GlobalConfig.mode == 8)
      {
       final Batch batch = new Batch();
       batch.kind = message.data().readByte();
       batch.flags = message.data().readByte();
       // The length prefix is a signed byte, so at most 127 bytes can follow. A negative prefix
       // throws when the array is created, and the reply then has no value.
       final byte[] data = new byte[message.data().readByte()];
       message.data().read(data);
       batch.payload = data;
       reply.value = batch;
       break;
      }
      if (GlobalConfig.mode == 1)
      {
       final Batch batch = new Batch();
       batch.kind = message.data().readByte();
       batch.flags = message.data().readByte();
       batch.timestamp = message.data().readInt();
       batch.count = message.data().readInt();
       // The trailing boolean becomes code 1 for true and 0 for false.
       reply.code = message.data().readBoolean() ? 1 : 0;
       reply.value = batch;
      }
      break;
     }
     // Shared by modes 5 and 9: the batch fields followed by two ints placed in code and subCode.
     final Batch batch = new Batch();
     batch.kind = message.data().readByte();
     batch.flags = message.data().readByte();
     batch.timestamp = message.data().readInt();
     batch.count = message.data().readInt();
     final int first = message.data().readInt();
     final int second = message.data().readInt();
     reply.code = first;
     reply.subCode = second;
     reply.value = batch;
     break;
    }

    case 21:
     // As with command 20, the layout is chosen by mode. Modes 3, 2, 11, 7, 5, 9 and 1 are
     // decoded, and any other mode leaves the reply without a value.
     if (GlobalConfig.mode == 3)
     {
      final byte command = message.data().readByte();
      final byte flag = message.data().readByte();
      final int offset = message.data().readInt();
      final byte size = message.data().readByte();
      final byte[] data = new byte[size];
      // The size is a signed byte, so a size above 127 reads as negative and array creation
      // throws. A size of 0 yields an empty payload.
      for (int i = 0; i < size; i++) data[i] = message.data().readByte();
      final int length = message.data().readInt();
      final Packet packet = new Packet();
      packet.command = command;
      packet.flag = flag;
      packet.offset = offset;
      packet.payload = data;
      packet.length = length;
      reply.value = packet;
      break;
     }
     if (GlobalConfig.mode == 2)
     {
      final DealCardsMessage dealCardsMessage = new DealCardsMessage();
      dealCardsMessage.seat = message.data().readByte();
      dealCardsMessage.slot = message.data().readByte();
      dealCardsMessage.kind = message.data().readByte();
      dealCardsMessage.value = message.data().readInt();

      // The kind byte decides what follows value. Kind 0 adds one byte to first, kind 1 adds one
      // byte to amount, and kind 2 adds a count byte followed by that many cards. Any other kind
      // stops after value.
      if (dealCardsMessage.kind == 0) dealCardsMessage.first = message.data().readByte();
      else if (dealCardsMessage.kind == 1) dealCardsMessage.amount = message.data().readByte();
      else if (dealCardsMessage.kind == 2)
      {
       final byte count = message.data().readByte();
       final ArrayList cards = new ArrayList<>();
       for (int i = 0; i < count; i++) cards.add(new Orientation(message.data().readByte(), (byte) 0));
       dealCardsMessage.cards = cards;
      }
      reply.value = dealCardsMessage;
      break;
     }
     if (GlobalConfig.mode == 11)
     {
      final DealCardsMessage dealCardsMessage = new DealCardsMessage();
      // Mode 11 has no kind byte and always ends with exactly three cards.
      dealCardsMessage.seat = message.data().readByte();
      dealCardsMessage.slot = message.data().readByte();
      dealCardsMessage.value = message.data().readInt();

      final ArrayList cards = new ArrayList<>();
      for (int i = 0; i < 3; i++) cards.add(new Orientation(message.data().readByte(), (byte) 0));
      dealCardsMessage.cards = cards;
      reply.value = dealCardsMessage;
      break;
     }
     if (GlobalConfig.mode == 7)
     {
      // In mode 7 the body is a fixed-size header with no card data.
      final Header header = new Header();
      header.flags = message.data().readByte();
      header.kind = message.data().readByte();
      header.length = message.data().readInt();
      header.offset = message.data().readInt();
      header.checksum = message.data().readByte();
      header.version = message.data().readByte();
      reply.value = header;
      break;
     }
     if (GlobalConfig.mode == 5)
     {
      // Mode 5 carries the full move record: from, to, kind, flag, extra, score and time.
      final MoveRecord moveRecord = new MoveRecord();
      moveRecord.from = message.data().readByte();
      moveRecord.to = message.data().readByte();
      moveRecord.kind = message.data().readInt();
      moveRecord.flag = message.data().readByte();
      moveRecord.extra = message.data().readByte();
      moveRecord.score = message.data().readInt();
      moveRecord.time = message.data().readInt();
      reply.value = moveRecord;
      break;
     }
     if (GlobalConfig.mode == 9)
     {
      final MoveRecord moveRecord = new MoveRecord();
      // Mode 9 has no from or to bytes. It ends with an extra byte that is returned in code.
      moveRecord.kind = message.data().readInt();
      final byte flag = message.data().readByte();
      final byte extra = message.data().readByte();
      moveRecord.score = message.data().readInt();
      moveRecord.time = message.data().readInt();
      moveRecord.flag = flag;
      moveRecord.extra = extra;
      reply.code = message.data().readByte();
      reply.value = moveRecord;
      break;
     }
     if (GlobalConfig.mode == 1)
     {
      final MoveRecord moveRecord = new MoveRecord();
      // Mode 1 has the same layout as mode 5 but without the trailing time int.
      moveRecord.from = message.data().readByte();
      moveRecord.to = message.data().readByte();
      moveRecord.kind = message.data().readInt();
      final byte flag = message.data().readByte();
      final byte extra = message.data().readByte();
      moveRecord.score = message.data().readInt();
      moveRecord.flag = flag;
      moveRecord.extra = extra;
      reply.value = moveRecord;
     }
     break;

    case 22:
    {
     // Mode 1 receives a board cell. Every other mode receives a short move record with no score
     // or time.
     if (GlobalConfig.mode == 1)
     {
      final BoardCell boardCell = new BoardCell();
      boardCell.x = message.data().readByte();
      boardCell.y = message.data().readByte();
      boardCell.size = message.data().readInt();
      boardCell.dirX = message.data().readByte();
      boardCell.dirY = message.data().readByte();
      boardCell.rotation = message.data().readByte();
      boardCell.color = message.data().readByte();
      boardCell.shape = message.data().readByte();
      boardCell.state = message.data().readByte();
      reply.value = boardCell;
      break;
     }
     final MoveRecord moveRecord = new MoveRecord();
     moveRecord.from = message.data().readByte();
     moveRecord.to = message.data().readByte();
     final int kind = message.data().readInt();
     moveRecord.flag = message.data().readByte();
     moveRecord.extra = message.data().readByte();
     moveRecord.kind = kind;
     reply.value = moveRecord;
     break;
    }

    case 23:
    {
     final byte roomId = message.data().readByte();
     final byte tableId = message.data().readByte();
     final int value = message.data().readInt();
     reply.code = roomId;
     reply.subCode = tableId;
     reply.value = value;
     break;
    }

    case 24:
    {
     if (GlobalConfig.mode != 5 && GlobalConfig.mode != 9 && GlobalConfig.mode != 8 && GlobalConfig.mode != 1)
     {
      // Modes other than 5, 9, 8 and 1 receive a Stamp here, stored in cache.Session. This layout
      // reads count before time, while command 80 reads time before count.
      final Stamp stamp = new Stamp();
      stamp.kind = message.data().readByte();
      stamp.flags = message.data().readByte();
      stamp.count = message.data().readInt();
      stamp.time = message.data().readInt();
      reply.value = stamp;
      Session.getInstance().putRecord(stamp);
      break;
     }
     // For modes 5, 9, 8 and 1 the body is only the room and table bytes, returned in code and
     // subCode with no value.
     final byte roomId = message.data().readByte();
     final byte tableId = message.data().readByte();
     reply.code = roomId;
     reply.subCode = tableId;
     break;
    }

    case 25:
    {
     // Commands 25 and 26 both carry only room and table bytes, in code and subCode.
     final byte roomId = message.data().readByte();
     final byte tableId = message.data().readByte();
     reply.code = roomId;
     reply.subCode = tableId;
     break;
    }

    case 26:
    {
     final byte roomId = message.data().readByte();
     final byte tableId = message.data().readByte();
     reply.code = roomId;
     reply.subCode = tableId;
     break;
    }

    case 27:
    {
     final byte roomId = message.data().readByte();
     final byte tableId = message.data().readByte();
     final int value = message.data().readInt();
     reply.code = roomId;
     reply.subCode = tableId;
     reply.value = value;
     break;
    }

    case 29:
    {
     // Player records here have no level field, and active is true for any nonzero status byte.
     final ArrayList players = new ArrayList<>();
     while (message.data().available() > 0)
     {
      final PlayerState player = new PlayerState();
      player.id = message.data().readInt();
      player.setName(message.data().readUTF());
      player.setMoney(message.data().readLong());
      player.rank = message.data().readShort();
      player.active = message.data().readByte() != 0;
      player.profile = new PlayerProfile();
      player.profile.status = message.data().readUTF();
      players.add(player);
     }
     reply.value = players;
     break;
    }

    case 30:
    {
     // The first byte goes to code, as in 31, and the second to subCode.
     reply.code = message.data().readByte();
     reply.subCode = message.data().readByte();
     final ArrayList players = new ArrayList<>();
     while (message.data().available() > 0)
     {
      final PlayerState player = new PlayerState();
      player.id = message.data().readInt();
      player.setName(message.data().readUTF());
      player.setMoney(message.data().readLong());
      player.rank = message.data().readShort();
      player.setLevel(message.data().readInt());
      player.active = true;
      player.profile = new PlayerProfile();
      player.profile.status = message.data().readUTF();
      players.add(player);
     }
     reply.value = players;
     break;
    }

    case 31:
    {
     // A single leading byte goes to code. The player records then match those of command 30.
     reply.code = message.data().readByte();
     final ArrayList players = new ArrayList<>();
     while (message.data().available() > 0)
     {
      final PlayerState player = new PlayerState();
      player.id = message.data().readInt();
      player.setName(message.data().readUTF());
      player.setMoney(message.data().readLong());
      player.rank = message.data().readShort();
      player.setLevel(message.data().readInt());
      player.active = true;
      player.profile = new PlayerProfile();
      player.profile.status = message.data().readUTF();
      players.add(player);
     }
     reply.value = players;
     break;
    }

    case 32:
     // Commands 32 and 33 each carry a single byte, returned in code.
     reply.code = message.data().readByte();
     break;

    case 33:
     reply.code = message.data().readByte();
     break;

    case 34:
    {
     final int value = message.data().readInt();
     reply.code = value;
     final UserDetails userDetails = new UserDetails();
     // An id of -1 means no details follow. The reply then has code -1 and a null value.
     if (value != -1)
     {
      userDetails.name = message.data().readUTF();
      userDetails.money = message.data().readLong();
      userDetails.rank = message.data().readShort();
      userDetails.score = message.data().readInt();
      userDetails.wins = message.data().readInt();
      userDetails.losses = message.data().readInt();
      userDetails.draws = message.data().readInt();
      userDetails.points = message.data().readInt();
      // The mode is taken from the local GlobalConfig rather than from the packet, and slot
      // repeats the id already in code.
      userDetails.mode = GlobalConfig.mode;
      userDetails.slot = value;
      reply.value = userDetails;
     }
     break;
    }

    case 35:
    {
     final String name = message.data().readUTF();
     final boolean available = message.data().readBoolean();
     final String smsPrefix = message.data().readUTF();
     final String sendTo = message.data().readUTF();
     // Listeners read these fields by the bundle keys "username", "available", "smsPrefix" and
     // "sendTo".
     final Bundle bundle = new Bundle();
     bundle.putString("username", name);
     bundle.putBoolean("available", available);
     bundle.putString("smsPrefix", smsPrefix);
     bundle.putString("sendTo", sendTo);
     reply.value = bundle;
     break;
    }

    case 36:
    {
     // The list holds only id and name for each player. Money, rank and level are left at their
     // defaults.
     final ArrayList players = new ArrayList<>();
     while (message.data().available() > 0)
     {
      final PlayerState player = new PlayerState();
      player.id = message.data().readInt();
      player.setName(message.data().readUTF());
      players.add(player);
     }
     reply.value = players;
     break;
    }

    case 37:
    {
     final ArrayList events = new ArrayList<>();
     // Records of 13 bytes (byte, int, int, int) are read until the body ends.
     while (message.data().available() > 0)
     {
      final Event eventInfo = new Event();
      eventInfo.kind = message.data().readByte();
      eventInfo.id = message.data().readInt();
      eventInfo.time = message.data().readInt();
      eventInfo.source = message.data().readInt();
      events.add(eventInfo);
     }
     reply.value = events;
     break;
    }

    case 38:
    {
     final Balance balance = new Balance();
     balance.rank = message.data().readShort();
     // A rank, then a short length, then that many image bytes.
     final short length = message.data().readShort();
     final byte[] data = new byte[length];
     message.data().read(data);
     final short rank = balance.rank;
     // decodeByteArray returns null when the bytes are not a decodable image, and that null is
     // what gets passed to saveImage.
     final Bitmap image = BitmapFactory.decodeByteArray(data, 0, length);
     ImageStorage.saveImage(context, -1, rank, image);
     // Code -1 together with the rank in subCode matches the key under which the image was saved.
     reply.code = -1;
     reply.subCode = rank;
     reply.value = balance;
     break;
    }

    case 39:
    {
     final ArrayList balances = new ArrayList<>();
     while (message.data().available() > 0)
     {
      final Balance balance = new Balance();
      balance.rank = message.data().readShort();
      balance.name = message.data().readUTF();
      balance.setValue(message.data().readInt());
      balances.add(balance);
     }
     reply.value = balances;
     break;
    }

    case 40:
    {
     final PlayerProfile playerDetails = new PlayerProfile();
     final byte code = message.data().readByte();
     reply.code = code;

     // The result byte selects the body. Code 1 stores the caller's own profile on the account and
     // sets no value, code 2 returns a list, and code 3 returns statistics. Any other code reads
     // nothing more.
     if (code == 1)
     {
      playerDetails.name = message.data().readUTF();
      playerDetails.gender = message.data().readByte();
      playerDetails.level = message.data().readShort();
      playerDetails.detail = message.data().readUTF();
      playerDetails.note = message.data().readUTF();
      playerDetails.status = message.data().readUTF();
      playerDetails.extra = message.data().readUTF();
      playerDetails.job = message.data().readByte();

      // A job value of -1 means no group label string follows, so its read is skipped and address
      // comes next.
      if (playerDetails.job != -1)
      {
       final CommandRegistry entry = new CommandRegistry();
       entry.code = playerDetails.job;
       entry.label = message.data().readUTF();

       // register the group label only when it is not known yet
       if (CommandRegistry.lookupLabel(entry.code).equals(String.valueOf(entry.code)))
        CommandRegistry.registry.addElement(entry);
      }
      playerDetails.address = message.data().readUTF();

      // Like command 8, this needs a non-null GlobalConfig.account. Otherwise the exception
      // handler ends parsing.
      GlobalConfig.account.profile = playerDetails;
      break;
     }

     if (code == 2)
     {
      final ArrayList items = new ArrayList<>();

      while (message.data().available() > 0)
      {
       // Java evaluates constructor arguments left to right, so the int is read before the name,
       // matching the wire order.
       final NamedValue item = new NamedValue(message.data().readInt(), message.data().readUTF());
       item.label = message.data().readUTF();
       item.extra = message.data().readInt();
       items.add(item);
      }

      reply.value = items;
      break;
     }

     if (code == 3)
     {
      final UserDetails userDetails = new UserDetails();
      userDetails.mode = message.data().readByte();
      userDetails.score = message.data().readInt();
      userDetails.wins = message.data().readInt();
      userDetails.losses = message.data().readInt();
      userDetails.draws = message.data().readInt();
      userDetails.points = message.data().readInt();
      reply.value = userDetails;
     }
     break;
    }

    case 43:
     reply.code = message.data().readShort();
     break;

    case 44:
    {
     final ArrayList boxes = new ArrayList<>();
     while (message.data().available() > 0)
     {
      final byte type = message.data().readByte();
      final MessageBox messageBox = new MessageBox(type);
      // Only types 1, 2 and 4 carry a kind byte before the three strings.
      if (type == 1 || type == 2 || type == 4)
      {
       messageBox.kind = message.data().readByte();
      }
      messageBox.text = message.data().readUTF();
      messageBox.prefix = message.data().readUTF();
      messageBox.recipient = message.data().readUTF();
      boxes.add(messageBox);
     }
     reply.value = boxes;
     break;
    }

    case 45:
    {
     final EventHub eventHub = EventHub.getInstance();
     // The type byte is stored in code as well as switched on. Types 0 to 2 are delivered through
     // EventHub and leave value null, while type 3 returns its list in the reply.
     final byte type = (byte) (reply.code = message.data().readByte());
     // Events get the local receive time, not a time sent by the server.
     final long timestamp = System.currentTimeMillis();
     switch (type)
     {
      case 0:
      {
       // Type 0 takes every remaining byte as the text and decodes it with the platform default
       // charset, which is UTF-8 on Android.
       final byte[] raw = new byte[message.data().available()];
       message.data().readFully(raw);
       eventHub.dispatch(new TextEvent(eventHub, timestamp, new String(raw)));
       break;
      }

      case 1:
       eventHub.dispatch(new NameEvent(eventHub, timestamp, message.data().readUTF()));
       break;

      case 2:
       // The two strings are read left to right, so the first string read is the first constructor
       // argument.
       eventHub.dispatch(new PairEvent(eventHub, timestamp, message.data().readUTF(), message.data().readUTF()));
       break;

      case 3:
      {
       // Pairs of id and name are read until the body ends. An empty body gives an empty Vector,
       // not null.
       final Vector items = new Vector<>(1);
       while (message.data().available() > 0)
       {
        final int id = message.data().readInt();
        final String name = message.data().readUTF();
        items.addElement(new NamedValue(id, name));
       }
       reply.value = items;
       break;
      }

      default:
       break;
     }
     break;
    }

    case 46:
     // The string is read and dropped. Listeners get only the command number.
     message.data().readUTF();
     break;

    case 48:
     // Both strings are read and dropped.
     message.data().readUTF();
     message.data().readUTF();
     break;

    case 49:
     // Mode 3 fills a full timing record, and mode 7 places two ints in code and subCode. Any
     // other mode reads nothing.
     if (GlobalConfig.mode == 3)
     {
      final byte kind = message.data().readByte();
      final byte flags = message.data().readByte();
      final int start = message.data().readInt();
      final int end = message.data().readInt();
      final boolean repeat = message.data().readBoolean();
      final Timing timing = new Timing();
      timing.kind = kind;
      timing.flags = flags;
      timing.start = start;
      timing.end = end;
      timing.repeat = repeat;
      reply.value = timing;
      break;
     }

     if (GlobalConfig.mode == 7)
     {
      final Timing timing = new Timing();
      timing.kind = message.data().readByte();
      timing.flags = message.data().readByte();
      final int first = message.data().readInt();
      final int second = message.data().readInt();
      reply.code = first;
      reply.subCode = second;
      reply.value = timing;
     }
     break;

    case 50:
     if (GlobalConfig.mode == 3)
     {
      final byte kind = message.data().readByte();
      final byte flags = message.data().readByte();
      byte[] data = null;
      int count;
      // When nothing follows kind and flags, count is -1 and data stays null, so listeners can
      // tell a short block from an empty one.
      if (message.data().available() > 0)
      {
       count = message.data().readInt();
       final byte length = message.data().readByte();
       data = new byte[length];
       for (int i = 0; i < length; i++) data[i] = message.data().readByte();
      }
      else count = -1;
      final Block block = new Block();
      block.kind = kind;
      block.flags = flags;
      block.count = count;
      block.data = data;
      reply.value = block;
      break;
     }

     // Each row is seven ints: id, card count, then up to five cards, with unused cells left at
     // -1. For example, a row with count 2 becomes [id, 2, c1, c2, -1, -1, -1]. A count above five
     // runs past the row and throws.
     if (GlobalConfig.mode == 2)
     {
      final Grid grid = new Grid();
      grid.width = message.data().readByte();
      grid.height = message.data().readByte();
      final byte rows = message.data().readByte();
      final int[][] cells = new int[rows][7];
      for (int i = 0; i < rows; i++)
      {
       for (int j = 0; j < 7; j++) cells[i][j] = -1;
      }
      // each row: id, card count, then up to five cards
      for (int i = 0; i < rows; i++)
      {
       cells[i][0] = message.data().readInt();
       cells[i][1] = message.data().readByte();
       for (int j = 0; j < cells[i][1]; j++) cells[i][j + 2] = message.data().readByte();
      }
      grid.mode = rows;
      grid.cells = cells;
      reply.value = grid;
      break;
     }

     if (GlobalConfig.mode == 11)
     {
      final Grid grid = new Grid();
      grid.width = message.data().readByte();
      grid.height = message.data().readByte();
      final byte rows = message.data().readByte();
      // In mode 11 each row is an int id followed by exactly three byte values, with no count.
      final int[][] layerMap = new int[rows][4];
      for (int i = 0; i < rows; i++)
      {
       layerMap[i][0] = message.data().readInt();
       for (int j = 1; j < 4; j++) layerMap[i][j] = message.data().readByte();
      }
      // The row count is stored in the grid's mode field.
      grid.mode = rows;
      grid.cells = layerMap;
      reply.value = grid;
     }
     break;

    case 51:
     if (GlobalConfig.mode == 3)
     {
      final byte kind = message.data().readByte();
      final byte index = message.data().readByte();
      final int value = message.data().readInt();
      final byte flag = message.data().readByte();
      final int low = message.data().readInt();
      final int high = message.data().readInt();
      final Slot slot = new Slot();
      slot.kind = kind;
      slot.index = index;
      slot.value = value;
      slot.flag = flag;
      slot.low = low;
      slot.high = high;
      reply.value = slot;
      break;
     }

     // In mode 7 a 4 by 11 matrix is filled from the remaining bytes, with -1 starting the next
     // row. For example, the bytes 5, 6, -1, 7 give row 0 = [5, 6, -1, ...] and row 1 = [7, -1,
     // ...].
     if (GlobalConfig.mode == 7)
     {
      final Matrix2 matrix = new Matrix2();
      matrix.rowCount = message.data().readByte();
      matrix.colCount = message.data().readByte();
      final int[] colMap = new int[4];
      for (int i = 0; i < 4; i++) colMap[i] = message.data().readInt();
      final int[] rowMap = new int[4];
      for (int i = 0; i < 4; i++) rowMap[i] = message.data().readInt();
      final int[][] data = new int[4][11];
      for (int i = 0; i < 4; i++)
      {
       for (int j = 0; j < 11; j++) data[i][j] = -1;
      }
      int column = 0;
      int row = 0;
      // rows are separated by -1 markers
      while (message.data().available() > 0)
      {
       final byte markValue = message.data().readByte();
       if (markValue == -1)
       {
        // The row index stops at 3, so -1 markers after the fourth row only reset the column.
        row = row < 3 ? row + 1 : row;
        column = 0;
        continue;
       }
       data[row][column] = markValue;
       // The column stops at 10, so extra values in a row keep overwriting its last cell.
       if (column < 10) column++;
      }
      matrix.data = data;
      matrix.extra = colMap;
      matrix.row = rowMap;
      reply.value = matrix;
     }
     break;

    case 52:
    {
     final Detail detail = new Detail();
     detail.flags = message.data().readByte();
     detail.kind = message.data().readByte();
     detail.first = message.data().readInt();
     detail.second = message.data().readInt();
     detail.text = message.data().readUTF();
     reply.value = detail;
     break;
    }

    case 53:
    {
     // The operation byte comes first on the wire but is returned in subCode, while the status
     // byte goes to code.
     final byte operationId = message.data().readByte();
     final byte status = message.data().readByte();
     final Payload payload = new Payload();
     payload.length = message.data().readInt();
     payload.bytes = new byte[13];
     int k = 0;
     // Exactly 13 bytes are expected. If the body ends early, the catch sets bytes to null and the
     // reply is still completed with status, operation and length.
     while (k < 13) try
     {
      payload.bytes[k] = message.data().readByte();
      k++;
     }
     catch (Exception e)
     {
      payload.bytes = null;
      break;
     }
     reply.code = status;
     reply.subCode = operationId;
     reply.value = payload;
     break;
    }

    case 54:
    {
     // Same ordering as command 53: operation to subCode, status to code, with a text value.
     final byte operationId = message.data().readByte();
     final byte status = message.data().readByte();
     final String text = message.data().readUTF();
     reply.code = status;
     reply.subCode = operationId;
     reply.value = text;
     break;
    }

    case 61:
     // A single byte, returned in code.
     reply.code = message.data().readByte();
     break;

    case 62:
     if (GlobalConfig.mode == 2)
     {
      // Same row layout as command 50 in mode 2, preceded by three bytes and with the row count
      // stored in flag.
      final GridBase gridBase = new GridBase();
      gridBase.originX = message.data().readByte();
      gridBase.originY = message.data().readByte();
      gridBase.depth = message.data().readByte();
      final byte rows = message.data().readByte();
      final int[][] data = new int[rows][7];
      for (int i = 0; i < rows; i++)
      {
       for (int j = 0; j < 7; j++) data[i][j] = -1;
      }
      for (int i = 0; i < rows; i++)
      {
       data[i][0] = message.data().readInt();
       data[i][1] = message.data().readByte();
       for (int j = 0; j < data[i][1]; j++) data[i][j + 2] = message.data().readByte();
      }
      gridBase.flag = rows;
      gridBase.matrix = data;
      reply.value = gridBase;
      // The parsed grid replaces cache.Session's header as well as being returned in the reply.
      Session.getInstance().header = gridBase;
      break;
     }

     if (GlobalConfig.mode == 11)
     {
      // Same as command 50 in mode 11 (int id plus three bytes per row), also written into the
      // shared session header.
      final GridBase gridBase = new GridBase();
      gridBase.originX = message.data().readByte();
      gridBase.originY = message.data().readByte();
      gridBase.depth = message.data().readByte();
      final byte rows = message.data().readByte();
      final int[][] layerMap = new int[rows][4];
      for (int i = 0; i < rows; i++)
      {
       layerMap[i][0] = message.data().readInt();
       for (int j = 1; j < 4; j++) layerMap[i][j] = message.data().readByte();
      }
      gridBase.flag = rows;
      gridBase.matrix = layerMap;
      reply.value = gridBase;
      Session.getInstance().header = gridBase;
      break;
     }
     
     if (GlobalConfig.mode == 7)
     {
      final ExtendedGrid extendedGrid = new ExtendedGrid();
      extendedGrid.originX = message.data().readByte();
      extendedGrid.originY = message.data().readByte();
      extendedGrid.depth = message.data().readByte();
      extendedGrid.columns = message.data().readInt();
      extendedGrid.rows = message.data().readInt();
      extendedGrid.cellCount = message.data().readInt();
      // In mode 7, four rows of up to three pending marks are read first, then the slot values.
      // Both arrays start filled with -1.
      final int[][] kingSlots = new int[4][4];
      final int[][] pendingSlots = new int[4][3];
      for (int i = 0; i < 4; i++)
      {
       for (int j = 0; j < 4; j++)
       {
        kingSlots[i][j] = -1;
        if (j < 3) pendingSlots[i][j] = -1;
       }
      }
      for (int i = 0; i < 4; i++)
      {
       for (int j = 0; j < 3; j++)
       {
        final byte mark = message.data().readByte();
        // A -1 or -2 ends the current row, and the terminator byte is consumed. A row holding
        // three marks has no terminator. For example, the bytes 4, -1 give [4, -1, -1].
        if (mark == -2 || mark == -1) break;
        pendingSlots[i][j] = mark;
       }
      }
      int column = 0;
      int row = 0;
      while (message.data().available() > 0)
      {
       final byte markValue = message.data().readByte();
       // A -1 moves to the next row only while the row is below 3. In the last row a -1 is stored
       // as a value. The column stops at 3, so later values overwrite the last cell.
       if (row < 3 && markValue == -1)
       {
        row++;
        column = 0;
        continue;
       }
       kingSlots[row][column] = markValue;
       if (column < 3) column++;
      }
      extendedGrid.cellData = kingSlots;
      extendedGrid.marks = pendingSlots;
      reply.value = extendedGrid;
      Session.getInstance().header = extendedGrid;
      break;
     }
     
     // Mode 9 sends only a code byte, and cache.Session gets an empty GridBase as its header.
     if (GlobalConfig.mode == 9)
     {
      final GridBase gridBase = new GridBase();
      reply.code = message.data().readByte();
      Session.getInstance().header = gridBase;
     }
     break;

    case 63:
    {
     // Commands 63 and 68 read the value as a single byte and return it boxed as an Integer.
     final byte roomId = message.data().readByte();
     final byte tableId = message.data().readByte();
     final byte value = message.data().readByte();
     reply.code = roomId;
     reply.subCode = tableId;
     reply.value = (int) value;
     break;
    }

    case 64:
    {
     final GameFlags gameOptions = new GameFlags();
     gameOptions.speed = message.data().readByte();
     gameOptions.mode = message.data().readByte();
     gameOptions.lines = message.data().readInt();
     gameOptions.paused = message.data().readBoolean();
     // The score byte is present only when paused is true. Otherwise it is set to 0 without
     // reading.
     gameOptions.score = 0;
     if (gameOptions.paused) gameOptions.score = message.data().readByte();
     gameOptions.level = message.data().readByte();
     reply.value = gameOptions;
     break;
    }

    case 65:
    {
     final Layout layout = new Layout();
     layout.kind = message.data().readByte();
     layout.mode = message.data().readByte();
     layout.spacing = message.data().readInt();
     layout.enabled = message.data().readBoolean();
     layout.wrap = message.data().readBoolean();
     int[] slotOffsets;
     int[] sizes;
     // When enabled, four offset ints are followed by size bytes up to the end of the body.
     // Unfilled sizes stay -1, and more than twelve throw. When disabled, both arrays are null.
     if (layout.enabled)
     {
      slotOffsets = new int[4];
      for (int k = 0; k < 4; k++) slotOffsets[k] = message.data().readInt();
      sizes = new int[12];
      for (int k = 0; k < 12; k++) sizes[k] = -1;
      int k = 0;
      while (message.data().available() > 0)
      {
       sizes[k] = message.data().readByte();
       k++;
      }
     }
     else
     {
      sizes = null;
      slotOffsets = null;
     }
     layout.offsets = slotOffsets;
     layout.sizes = sizes;
     reply.value = layout;
     break;
    }

    case 67:
    {
     final Status statusFlag = new Status();
     statusFlag.kind = message.data().readByte();
     statusFlag.code = message.data().readByte();
     final boolean active = message.data().readBoolean();
     // The level byte is sent only when active is true. Otherwise the level is set to -1 without
     // reading.
     final byte value = active ? message.data().readByte() : (byte) -1;
     statusFlag.active = active;
     statusFlag.level = value;
     reply.value = statusFlag;
     break;
    }

    case 68:
    {
     final byte roomId = message.data().readByte();
     final byte tableId = message.data().readByte();
     final byte value = message.data().readByte();
     reply.code = roomId;
     reply.subCode = tableId;
     reply.value = new Integer(value);
     break;
    }

    case 69:
    {
     final Shape shape = new Shape();
     // Kind, rotation and size, then exactly four segment ints.
     shape.kind = message.data().readByte();
     shape.rotation = message.data().readByte();
     shape.size = message.data().readInt();
     final int[] segmentSizes = new int[4];
     for (int k = 0; k < 4; k++) segmentSizes[k] = message.data().readInt();
     shape.cells = segmentSizes;
     reply.value = shape;
     break;
    }

    case 70:
    {
     final byte roomId = message.data().readByte();
     final byte tableId = message.data().readByte();
     final int value = message.data().readInt();
     reply.code = roomId;
     reply.subCode = tableId;
     reply.value = value;
     break;
    }

    case 72:
    {
     byte result = message.data().readByte();
     String text;
     // A leading -1 means the real result is in the next byte and there is no text. For example,
     // the bytes -1, 5 give code 5 and a null value. Any other first byte is the result, followed
     // by text.
     if (result == -1)
     {
      result = message.data().readByte();
      text = null;
     }
     else text = message.data().readUTF();
     reply.code = result;
     reply.value = text;
     break;
    }

    case 73:
    {
     // The code byte comes first, then the text and hint strings.
     reply.code = message.data().readByte();
     final Label messageInfo = new Label();
     messageInfo.text = message.data().readUTF();
     messageInfo.hint = message.data().readUTF();
     reply.value = messageInfo;
     break;
    }

    case 74:
    {
     final BoardJoinInfo roomMessage = new BoardJoinInfo();
     // Room, table and flag bytes, then a message string and a password string.
     roomMessage.roomId = message.data().readByte();
     roomMessage.tableId = message.data().readByte();
     roomMessage.flag = message.data().readByte();
     roomMessage.message = message.data().readUTF();
     roomMessage.password = message.data().readUTF();
     reply.value = roomMessage;
     break;
    }

    case 78:
    {
     // The lookup byte selects the body. 1 gives id and text pairs, 2 gives player records like
     // command 30, and 3 rebuilds NameLookup. Any other value leaves only code.
     final byte lookup = message.data().readByte();
     reply.code = lookup;

     if (lookup == 1)
     {
      final ArrayList items = new ArrayList<>();

      while (message.data().available() > 0)
      {
       final Code ranking = new Code();
       ranking.id = message.data().readByte();
       ranking.text = message.data().readUTF();
       items.add(ranking);
      }

      reply.value = items;
      break;
     }

     if (lookup == 2)
     {
      final ArrayList items = new ArrayList<>();

      while (message.data().available() > 0)
      {
       final PlayerState player = new PlayerState();
       player.id = message.data().readInt();
       player.setName(message.data().readUTF());
       player.setMoney(message.data().readLong());
       player.rank = message.data().readShort();
       player.setLevel(message.data().readInt());
       player.active = true;
       player.profile = new PlayerProfile();
       player.profile.status = message.data().readUTF();
       items.add(player);
      }

      reply.value = items;
      break;
     }

     if (lookup == 3)
     {
      // The registry is replaced before the loop runs. If the list is cut short,
      // NameLookup.entries keeps the entries read so far while the reply reports nothing.
      NameLookup.entries = new ArrayList<>();
      while (message.data().available() > 0)
      {
       final CommandRegistry job = new CommandRegistry();
       job.code = message.data().readByte();
       job.label = message.data().readUTF();
       NameLookup.entries.add(job);
      }
      reply.value = true;
     }
     break;
    }

    case 79:
    {
     final byte type = message.data().readByte();

     // Types 1, 2 and 4 carry a player id before the image. Type 3 carries only the image. Any
     // other type reads nothing further.
     if (type != 1 && type != 4 && type != 2)
     {
      if (type == 3)
      {
       final short size = message.data().readShort();
       final byte[] imageData = new byte[size];

       // A size of 0 skips both decoding and saving. A negative size throws earlier, when the
       // array is created.
       if (size > 0)
       {
        message.data().read(imageData);
        final Bitmap image = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        // The image is stored under type 3 and id -1, matching the code and subCode set below.
        ImageStorage.saveImage(context, type, -1, image);
       }

       reply.code = 3;
       reply.subCode = -1;
      }
      break;
     }

     final int id = message.data().readInt();
     final short size = message.data().readShort();
     final byte[] imageData = new byte[size];

     if (size > 0)
     {
      message.data().read(imageData);
      final Bitmap image = BitmapFactory.decodeByteArray(imageData, 0, size);
      ImageStorage.saveImage(context, type, id, image);
     }

     // Types 1, 2 and 4 report the type in code, with the id in subCode.
     reply.code = type;
     reply.subCode = id;
     break;
    }

    case 80:
    {
     // In mode 8 the id byte selects the fields that follow. Id 0 reads two bytes, an int and a
     // length byte, then that many bytes. Ids 1 and 2 read a single byte each. Other ids read
     // nothing more.
     if (GlobalConfig.mode == 8)
     {
      final CommandInfo info = new CommandInfo();
      info.id = message.data().readByte();
      if (info.id == 0)
      {
       info.deleteCount = message.data().readByte();
       info.userId = message.data().readInt();
       info.flag = message.data().readByte();
       // The flag byte doubles as the array length, so a negative flag throws here.
       final byte[] rows = new byte[info.flag];
       message.data().read(rows);
       info.arrayData = rows;
      }

      else if (info.id == 1)
      {
       info.height = message.data().readByte();
      }

      else if (info.id == 2)
      {
       info.speed = message.data().readByte();
      }

      reply.value = info;
      break;
     }

     // In every mode except 8 the body is a Stamp with time before count, and it is also recorded
     // in cache.Session.
     final Stamp record = new Stamp();
     record.kind = message.data().readByte();
     record.flags = message.data().readByte();
     record.time = message.data().readInt();
     record.count = message.data().readInt();
     reply.value = record;
     Session.getInstance().putRecord(record);
     break;
    }

    case 91:
    {
     // In mode 9 an action byte and an int go to code and subCode. In other modes a player id and
     // a status string are read.
     if (GlobalConfig.mode == 9)
     {
      final byte action = message.data().readByte();
      final int value = message.data().readInt();
      reply.code = action;
      reply.subCode = value;
      break;
     }

     final int playerId = message.data().readInt();
     final String status = message.data().readUTF();
     reply.code = playerId;
     reply.value = status;
     break;
    }

    case 101:
     // The sub-type byte is kept in code. Types 1 to 13 each have a layout, and any other type
     // leaves only code set.
     switch (reply.code = message.data().readByte())
     {
      case 1:
      {
       final ArrayList items = new ArrayList<>();
       // Records of int id, name and int quantity are read until the body ends.
       while (message.data().available() > 0)
       {
        final Item category = new Item();
        category.id = message.data().readInt();
        category.name = message.data().readUTF();
        category.quantity = message.data().readInt();
        items.add(category);
       }
       reply.value = items;
       break;
      }

      case 2:
      {
       // A header of id, kind and count, then item records up to the end of the body. The count
       // field is not used to bound the loop.
       final ItemList itemList = new ItemList();
       itemList.id = message.data().readInt();
       itemList.kind = message.data().readByte();
       itemList.count = message.data().readInt();
       final ArrayList items = new ArrayList<>();
       while (message.data().available() > 0)
       {
        final ServerInfo item = new ServerInfo();
        item.id = message.data().readInt();
        item.name = message.data().readUTF();
        item.value = message.data().readInt();
        item.description = message.data().readUTF();
        item.enabled = message.data().readBoolean();
        items.add(item);
       }
       itemList.items = items;
       reply.value = itemList;
       break;
      }

      case 3:
      {
       // Same header as type 2, but each row has an int kind and a count where type 2 has a single
       // value.
       final ItemTable itemTable = new ItemTable();
       itemTable.id = message.data().readInt();
       itemTable.kind = message.data().readByte();
       itemTable.count = message.data().readInt();
       final ArrayList rows = new ArrayList<>();
       while (message.data().available() > 0)
       {
        final ItemRecord tableRow = new ItemRecord();
        tableRow.id = message.data().readInt();
        tableRow.kind = message.data().readInt();
        tableRow.name = message.data().readUTF();
        tableRow.count = message.data().readInt();
        tableRow.description = message.data().readUTF();
        tableRow.active = message.data().readBoolean();
        rows.add(tableRow);
       }
       itemTable.items = rows;
       reply.value = itemTable;
       break;
      }

      case 4:
      {
       // An owned item's details for the wardrobe's dialog; title, owner id and note are not shown.
       final ItemDetail detail = new ItemDetail();
       detail.id = message.data().readInt();
       message.data().readUTF();
       message.data().readInt();
       detail.boardGame = message.data().readUTF();
       detail.level = message.data().readShort();
       detail.duration = message.data().readShort();
       detail.price = message.data().readInt();
       detail.gender = message.data().readByte();
       detail.buyable = message.data().readBoolean();
       detail.giftable = message.data().readBoolean();
       message.data().readUTF();
       reply.value = detail;
       break;
      }

      case 5:
      {
       // An item's details: the shop's panel and the worn items AvatarView draws (slot, id,
       // offsets, layer); the name and the last short are not shown.
       final ItemDetail detail = new ItemDetail();
       detail.id = message.data().readInt();
       message.data().readUTF();
       detail.price = message.data().readInt();
       detail.level = message.data().readShort();
       detail.duration = message.data().readShort();
       detail.slot = message.data().readInt();
       detail.gender = message.data().readByte();
       detail.buyable = message.data().readBoolean();
       detail.giftable = message.data().readBoolean();
       detail.offsetX = message.data().readShort();
       detail.offsetY = message.data().readShort();
       detail.layer = message.data().readInt();
       message.data().readShort();
       reply.value = detail;
       break;
      }

      case 6:
      {
       final Notice notice = new Notice();
       notice.kind = message.data().readByte();
       // Kind 0 carries an int code. Any other kind carries a message string instead.
       if (notice.kind == 0)
       {
        notice.code = message.data().readInt();
       }
       else
       {
        notice.message = message.data().readUTF();
       }
       reply.value = notice;
       break;
      }

      case 7:
      {
       final Tuple tuple = new Tuple();
       tuple.kind = message.data().readByte();
       // Kind 0 carries three ints. Any other kind carries a single text string.
       if (tuple.kind == 0)
       {
        tuple.first = message.data().readInt();
        tuple.second = message.data().readInt();
        tuple.third = message.data().readInt();
       }
       else
       {
        tuple.text = message.data().readUTF();
       }
       reply.value = tuple;
       break;
      }

      case 8:
      {
       final Sprite sprite = new Sprite();
       sprite.id = message.data().readInt();
       sprite.type = message.data().readInt();
       // The image length is a short. The bytes are decoded into the sprite, and an undecodable
       // buffer leaves the image null.
       final short size = message.data().readShort();
       final byte[] imgBuffer = new byte[size];
       message.data().read(imgBuffer);
       sprite.image = BitmapFactory.decodeByteArray(imgBuffer, 0, size);
       reply.value = sprite;
       break;
      }

      case 9:
      {
       // A fixed-layout room description: kind, id, two strings, two flags, three level and
       // capacity shorts, then two bet ints.
       final RoomInfo roomInfo = new RoomInfo();
       roomInfo.kind = message.data().readByte();
       roomInfo.id = message.data().readInt();
       roomInfo.name = message.data().readUTF();
       roomInfo.description = message.data().readUTF();
       roomInfo.open = message.data().readBoolean();
       roomInfo.locked = message.data().readBoolean();
       roomInfo.minLevel = message.data().readShort();
       roomInfo.maxLevel = message.data().readShort();
       roomInfo.capacity = message.data().readShort();
       roomInfo.minBet = message.data().readInt();
       roomInfo.maxBet = message.data().readInt();
       reply.value = roomInfo;
       break;
      }

      case 10:
      {
       final Rank rank = new Rank();
       rank.rank = message.data().readInt();
       rank.status = message.data().readByte();
       // The label string is present only when status is 1.
       if (rank.status == 1)
       {
        rank.label = message.data().readUTF();
       }
       reply.value = rank;
       break;
      }

      case 11:
       // The flag byte is kept in subCode, and the text is read only when it is 1.
       if ((reply.subCode = message.data().readByte()) == 1)
       {
        reply.value = message.data().readUTF();
       }
       break;

      case 12:
      {
       final Group group = new Group();
       group.id = message.data().readInt();
       group.kind = message.data().readByte();
       final ArrayList members = new ArrayList<>();
       final ArrayList states = new ArrayList<>();

       while (message.data().available() > 0)
       {
        // Each entry is two ints. The first goes to members and the second to pending, keeping the
        // two lists index-aligned.
        final int playerId = message.data().readInt();
        final int playerState = message.data().readInt();
        members.add(Integer.valueOf(playerId));
        states.add(Integer.valueOf(playerState));
       }

       group.members = members;
       group.pending = states;
       reply.value = group;
       break;
      }

      case 13:
      {
       // A fixed-layout profile with no optional fields.
       final Profile profile = new Profile();
       profile.id = message.data().readInt();
       profile.userId = message.data().readInt();
       profile.name = message.data().readUTF();
       profile.displayName = message.data().readUTF();
       profile.level = message.data().readShort();
       profile.gender = message.data().readByte();
       profile.status = message.data().readUTF();
       profile.avatar = message.data().readUTF();
       profile.groupId = message.data().readByte();
       profile.online = message.data().readBoolean();
       profile.rank = message.data().readShort();
       reply.value = profile;
       break;
      }

      default:
       break;
     }
     break;

    default:
     break;
   }
  }

  catch (Exception exception)
  {
   // Parse errors are only printed. The reply is still delivered below with whatever fields were
   // set before the failure.
   exception.printStackTrace();
  }

  // This loop is outside the try block, so an exception thrown by a listener propagates to the
  // caller and skips the listeners after it.
  for (final LoadListener loadListener : (ArrayList<LoadListener>) this.listeners) loadListener.onReply(reply);
 }

}

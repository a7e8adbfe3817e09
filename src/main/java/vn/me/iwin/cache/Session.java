/*
 * A single shared instance holding level bounds, counters, a header grid and two lists. Its
 * entries list holds Stamp records keyed by their count. When records arrive only through
 * putRecord, it keeps at most one stamp per count. getTimeById reads a stamp's time back, and
 * clear drops both lists and the header, so the next putRecord starts a new list.
 */
package vn.me.iwin.cache;

import java.util.ArrayList;
import java.util.Iterator;

import vn.me.iwin.model.GridBase;
import vn.me.iwin.model.Stamp;

public final class Session {
	private static Session instance;
	
	public byte minLevel = -1;
	public byte maxLevel = -1;
	public byte state;
	public byte type;
	public int count;
	public long timestamp;
	public ArrayList items;
	public ArrayList entries;
	public GridBase header;
	
	private Session() {
	}

	public static Session getInstance() {
		if (instance == null) {
			instance = new Session();
		}
		return instance;
	}
		
	/**
	 * Returns -1 when entries is null or no stamp's count equals id.
	 */
	public final long getTimeById(int id) {
		if (entries != null) {
			Iterator iterator = entries.iterator();
			Stamp stamp;
			do {
				if (!iterator.hasNext())
					return -1L;
				stamp = (Stamp) iterator.next();
			} while (stamp.count != id);
			return stamp.time;
		}
		return -1L;
	}
	
	/** Updates the entry with the same count in place, or appends the record. */
	public final void putRecord(Stamp record) {
		if (entries == null)
			entries = new ArrayList();
		Iterator iterator = entries.iterator();
		while (iterator.hasNext()) {
			Stamp stamp = (Stamp) iterator.next();
			if (stamp.count != record.count)
				continue;
			// Copies fields into the existing stamp instead of replacing it, so anyone holding
			// that stamp sees the new values.
			stamp.kind = record.kind;
			stamp.flags = record.flags;
			stamp.time = record.time;
			stamp.count = record.count;
			return;
		}
		entries.add(record);
	}

	public final void clear() {
		if (items != null) {
			items.clear();
			items = null;
		}
		if (entries != null) {
			entries.clear();
			entries = null;
		}
		if (header != null) {
			header = null;
		}
	}

}

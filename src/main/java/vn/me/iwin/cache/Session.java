package vn.me.iwin.cache;

import java.util.ArrayList;
import java.util.Iterator;

import vn.me.iwin.model.GridBase;
import vn.me.iwin.model.Stamp;

/**
 * Single shared instance, created on the first getInstance call.
 */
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
	 * Returns the time of the first entry whose count matches, or -1 when there is none or entries
	 * is unset.
	 */
	public final long getTimeById(int paramInt) {
		if (entries != null) {
			Iterator localIterator = entries.iterator();
			Stamp localStamp;
			do {
				if (!localIterator.hasNext())
					return -1L;
				localStamp = (Stamp) localIterator.next();
			} while (localStamp.count != paramInt);
			return localStamp.time;
		}
		return -1L;
	}
	
	/** Updates the entry with the same count in place, or appends the record. */
	public final void putRecord(Stamp paramStamp) {
		// Created on the first record.
		if (entries == null)
			entries = new ArrayList();
		Iterator localIterator = entries.iterator();
		while (localIterator.hasNext()) {
			Stamp localStamp = (Stamp) localIterator.next();
			if (localStamp.count != paramStamp.count)
				continue;
			// Updates the existing Stamp in place, so other references to it see the new values;
			// count already matches.
			localStamp.kind = paramStamp.kind;
			localStamp.flags = paramStamp.flags;
			localStamp.time = paramStamp.time;
			localStamp.count = paramStamp.count;
			return;
		}
		entries.add(paramStamp);
	}

	/**
	 * Lists are set to null so that later put and get calls treat them as never created.
	 */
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

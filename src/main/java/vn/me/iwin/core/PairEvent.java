package vn.me.iwin.core;

import java.util.EventObject;

/** A notice of reply 45 with two texts. */
public final class PairEvent extends EventObject {
	public final long time;
	public final String first;
	public final String second;

	public PairEvent(EventHub source, long time, String first, String second) {
		super(source);
		this.time = time;
		this.first = first;
		this.second = second;
	}
}

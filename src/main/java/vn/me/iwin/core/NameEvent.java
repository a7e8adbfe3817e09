package vn.me.iwin.core;

import java.util.EventObject;

/** A notice of reply 45 with one text. */
public final class NameEvent extends EventObject {
	public final long time;
	public final String text;

	public NameEvent(EventHub source, long time, String text) {
		super(source);
		this.time = time;
		this.text = text;
	}
}

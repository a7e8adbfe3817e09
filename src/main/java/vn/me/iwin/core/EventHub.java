/*
 * A single hub is created lazily and shared, and the synchronized getter keeps concurrent first
 * calls from making two.
 */
package vn.me.iwin.core;

import java.util.EventObject;

/**
 * Takes the server's notices (reply 45). No screen listens to them, so dispatch drops them.
 */
public final class EventHub {
	private static EventHub instance;

	public static synchronized EventHub getInstance() {
		if (instance == null) instance = new EventHub();
		return instance;
	}

	public final void dispatch(EventObject event) {
	}
}

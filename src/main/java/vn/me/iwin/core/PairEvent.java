/*
 * Only the source hub reaches EventObject, which throws IllegalArgumentException for a null hub;
 * the other arguments go unread.
 */
package vn.me.iwin.core;

import java.util.EventObject;

/** A notice of reply 45 with two texts; EventHub drops it, so the time and texts are not kept. */
public final class PairEvent extends EventObject {
	public PairEvent(EventHub source, long time, String first, String second) {
		super(source);
	}
}

/*
 * Only the source hub reaches EventObject, which throws IllegalArgumentException when that hub is
 * null.
 */
package vn.me.iwin.core;

import java.util.EventObject;

/** A notice of reply 45 with one text; EventHub drops it, so the time and text are not kept. */
public final class NameEvent extends EventObject {
	public NameEvent(EventHub source, long time, String text) {
		super(source);
	}
}

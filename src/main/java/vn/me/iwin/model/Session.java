/*
 * Message-like record whose setTime also stores a formatted time string, plus two bit sets. flags
 * gets bits 1 and 2 through setters. state accumulates bits through addState, and each of the
 * three predicates is true while state is still zero.
 */
package vn.me.iwin.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class Session {
	public int senderId;
	public String content;
	public String user;

	private long time;
	public String timeText;
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private int flags = 0;
	private int state = 0;

	public final long getTime() {
		return time;
	}

	public final void setTime(long time) {
		this.time = time;
		timeText = dateFormat.format(new Date(time));
	}

	public final void addState(int state) {
		this.state = this.state | state;
	}

	private boolean hasState(int value) {
		return (state & value) == value;
	}

	public final boolean hasFirstFlag() {
		return (flags & 1) == 1;
	}

	public final void setFirstFlag() {
		flags |= 1;
	}

	public final void setSecondFlag() {
		flags |= 2;
	}

	public final boolean isOpen() {
		// Here && binds before ||, so with only bit 4 set this is true, and adding bit 8 makes it
		// false while isActive stays true.
		return state == 0 || hasState(4) && !hasState(8);
	}

	public final boolean isActive() {
		return state == 0 || hasState(4) || hasState(8);
	}

	public final boolean isReady() {
		return state == 0 || hasState(1) && !hasState(2);
	}

}

/*
 * Integer value with a getter and setter, plus a separately settable offset; both start at zero.
 */
package vn.me.iwin.model;

public final class Counter {
	private int offset = 0;
	private int value = 0;

	public final int getValue() {
		return value;
	}

	public final void setValue(int _value) {
		value = _value;
	}

	public final void setOffset(int _offset) {
		this.offset = _offset;
	}
}

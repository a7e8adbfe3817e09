/*
 * Ranked, named amount; setValue keeps display in step with it, holding the formatted amount
 * followed by " win".
 */
package vn.me.iwin.model;

import vn.me.iwin.util.ViewUtils;

public final class Balance {
	public short rank;
	public String name;
	public String display;

	private int value;

	public final int getValue() {
		return value;
	}

	public final void setValue(int p_value) {
		value = p_value;
		display = ViewUtils.formatMoney(value) + " win";
	}
}

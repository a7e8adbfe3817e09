/*
 * Player record whose setters keep derived fields in step. setLevel splits the level into stepped
 * progress in stats, and setMoney rebuilds both money strings. addMoney goes through setMoney, and
 * setName also stores an encoded form of the name.
 */
package vn.me.iwin.model;

import vn.me.iwin.util.ViewUtils;

public final class PlayerState {
	public String name;
	public int id;	
	public short tier;
	public short rank;
	public PlayerProfile profile;
	public Progress stats = new Progress();
	public String moneyText;
	public String winText;
	public boolean active;

	public PlayerState() {
	}

	private int level;
	private long money;
	private String encodedName;

	public final int getLevel() {
		return this.level;
	}

	public final void setLevel(int p_level) {
		level = p_level;
		int n = 1;
		int remaining = p_level;
		// Step n costs 100 * n. Level 250 pays 100 at step 1, and the remaining 150 is below step
		// 2's 200, so pages is 2, remainder 150, pageSize 200 and percent 75.
		while (remaining - 100 * n >= 0) {
			remaining -= 100 * n;
			++n;
		}
		stats.remainder = remaining;
		stats.pages = n;
		stats.pageSize = 100 * n;
		stats.percent = remaining * 100 / stats.pageSize;
	}

	/**
	 * Both display strings are rebuilt on every call, so change money only through here.
	 */
	public final void setMoney(long p_money) {
		money = p_money;
		String formatted = ViewUtils.formatMoney(money);
		moneyText = formatted + " $";
		winText = formatted + " win";
	}

	public final long getMoney() {
		return money;
	}

	public final void addMoney(long p_extra) {
		this.setMoney(this.money + p_extra);
	}

	public final void setName(String p_name) {
		name = p_name;
		encodedName = ViewUtils.encode(name);
	}

	@Override
	public final String toString() {
		return name;
	}
}

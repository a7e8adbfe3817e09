/*
 * Stepped progress filled by PlayerState.setLevel: step count, remainder, step size and percent.
 */
package vn.me.iwin.model;

public final class Progress {
	public int pages;
	public int remainder;
	public int pageSize;
	public int percent;
}

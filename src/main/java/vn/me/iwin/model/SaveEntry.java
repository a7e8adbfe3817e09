/*
 * Plain pair of a title and a long timestamp.
 */
package vn.me.iwin.model;

public final class SaveEntry {
	public String title;
	public long timestamp;
}

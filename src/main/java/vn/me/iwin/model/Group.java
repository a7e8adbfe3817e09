/*
 * Plain record of a kind, an id and two untyped lists, members and pending.
 */
package vn.me.iwin.model;

import java.util.ArrayList;

public final class Group {
	public byte kind;
	public int id;
	public ArrayList members;
	public ArrayList pending;
}

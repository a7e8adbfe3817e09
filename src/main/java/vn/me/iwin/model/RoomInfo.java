/*
 * Plain record of a room's identity, owner, occupancy, limits, lock and full flags, bet and level
 * ranges, kind and description.
 */
package vn.me.iwin.model;

public final class RoomInfo {
	public int id;
	public String name;
	public String owner;
	public int count;
	public short limit;
	public boolean locked;
	public boolean full;
	public byte type;
	
	public int capacity;
	public int minBet;
	public int maxBet;
	public byte kind;
	public String description;
	public boolean open;
	public short minLevel;
	public short maxLevel;
}

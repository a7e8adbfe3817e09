/*
 * Public mutable fields with no logic; each value keeps its Java default (0, false, null) until a
 * parser or screen sets it.
 */
package vn.me.iwin.model;

/**
 * An avatar item's details as the wardrobe and the avatar shop show them; plain record.
 */
public final class ItemDetail {
	public int id;
	public String boardGame;
	public boolean buyable;
	public byte gender;
	public boolean giftable;
	public short duration;
	public short level;
	public int price;
	public int slot;
	public int offsetX;
	public int offsetY;
	public int layer;
}

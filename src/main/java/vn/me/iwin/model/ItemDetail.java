package vn.me.iwin.model;

/**
 * One avatar item's details: 101/5 (the shop panel and the worn items drawn by AvatarView) and
 * 101/4 (the wardrobe's detail dialog, which also names the board game); plain record.
 */
public final class ItemDetail {
	public int id;
	public String name;
	public int price;
	public short level;
	public short hours;
	public byte gender;
	public boolean tradable;
	public boolean giftable;
	public String boardGame;
	public int slot;
	public short offsetX;
	public short offsetY;
	public int layer;
}

/*
 * Public mutable fields with no behaviour; cards is a raw ArrayList, so readers cast each item.
 */
package vn.me.iwin.model;

import java.util.ArrayList;

/**
 * A card-game action of reply 21 (Xì dách, Bài cào); cards holds Orientation items.
 */
public final class DealCardsMessage {
	public byte seat;
	public byte slot;
	public byte kind;
	public int value;
	public byte first;
	public byte amount;
	public ArrayList cards;
}

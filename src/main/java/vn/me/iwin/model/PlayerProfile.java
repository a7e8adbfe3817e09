/*
 * Mutable fields only. GameRequests.saveProfile sends them in a fixed order, with gender and job
 * one byte each; level is not sent.
 */
package vn.me.iwin.model;

/**
 * A player's profile (reply 40/1, and the status text of the player lists); plain record.
 */
public final class PlayerProfile {
	public String name;
	public byte gender;
	public short level;
	public String detail;
	public String note;
	public String status;
	public String extra;
	public byte job;
	// the address the profile screen shows and edits
	public String address;
}

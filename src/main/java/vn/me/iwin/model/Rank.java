/*
 * Plain record of a numeric rank, its label and a status byte.
 */
package vn.me.iwin.model;

public final class Rank {

	public int rank;

	public String label;

	public byte status;
}

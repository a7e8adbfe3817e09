/*
 * Plain record of a provider, denomination, serial and code strings, count, kind and amount
 * bounds.
 */
package vn.me.iwin.model;

public final class TopUpInfo {

	public byte provider;

	public byte denomination;

	public String serial;

	public String code;

	public byte count;

	public byte kind;

	public int minAmount;
	public int maxAmount;
}

/*
 * Mutable command record whose toString lists the id, delete count, user id, the added bytes
 * separated by spaces, the height and the speed.
 */
package vn.me.iwin.model;

public final class CommandInfo {
	public byte height;
	public byte[] arrayData;
	public byte flag;
	public byte deleteCount;
	public int userId;
	public byte id;
	public byte speed;

	public CommandInfo() {
	}

	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		// A null array prints as an empty list instead of throwing.
		if (arrayData != null) {
			for (int i = 0; i < arrayData.length; i++) {
				sb.append(arrayData[i]).append(" ");
			}
		}
		return "TetrisCommandInfo(id: " + id + ", nDel: " + deleteCount
				+ ", userIDAdd: " + userId + ", arrayAdd: "
				+ sb.toString() + ", bHeight: " + height + ", nSpeed: "
				+ speed + ")";
	}
}

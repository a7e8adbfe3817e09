/*
 * Plain record of user profile data: ids, level, names, age, gender, contact details, status,
 * rank, avatar, group and flags.
 */
package vn.me.iwin.model;

public final class Profile {

	public int id;
	public int level;

	public String nick;

	public short age;

	public byte gender;

	public String email;

	public String phone;

	public String status;

	public short rank;

	public boolean verified;
	public String name;
	public int userId;
	public String displayName;
	public String avatar;
	public byte groupId;
	public boolean online;
}

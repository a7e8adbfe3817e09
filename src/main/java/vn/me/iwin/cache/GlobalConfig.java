/*
 * Process-wide static holders for login credentials, mode, provider id and the current account
 * state.
 */
package vn.me.iwin.cache;

import vn.me.iwin.model.PlayerState;

public final class GlobalConfig {
	public static String userName;
	public static String password;
	public static byte mode;
	public static byte providerId;
	public static PlayerState account;
}

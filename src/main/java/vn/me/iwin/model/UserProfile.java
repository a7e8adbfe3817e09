/*
 * requestChangePassword sends currentPassword and then newPassword; changingPassword is never
 * sent.
 */
package vn.me.iwin.model;

/**
 * A password change in progress (PlayerState.session); plain record.
 */
public final class UserProfile {
	public boolean changingPassword;
	public String currentPassword;
	public String newPassword;
}

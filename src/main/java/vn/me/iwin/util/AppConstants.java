package vn.me.iwin.util;

/**
 * Application-wide constants and flags.
 */
public final class AppConstants {
	/** Folder of the app's files under the storage root; starts with "/". */
	public static final String appFolder = "/iwin";
	/** "Reject all invitations": while set, no invitation is offered on the board list. */
	public static boolean rejectInvitations;
}

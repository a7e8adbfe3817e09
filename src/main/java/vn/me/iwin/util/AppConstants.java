package vn.me.iwin.util;

/**
 * Application-wide constants. (NET wrote only what cache/ needs; BASE owns and extends this class.)
 */
public final class AppConstants {
	/** Folder of the app's files under the storage root; starts with "/". */
	public static final String appFolder = "/iwin";
}

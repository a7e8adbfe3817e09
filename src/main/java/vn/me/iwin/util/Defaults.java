package vn.me.iwin.util;

/**
 * Default values stored in the preferences on the first start.
 */
public final class Defaults {
	/** Distributor id, kept as preference "cache_pref_provider_id". */
	public static int providerId = 1;
}

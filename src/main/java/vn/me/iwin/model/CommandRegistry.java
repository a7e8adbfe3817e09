/*
 * Shared static list of code and label pairs. lookupLabel scans from the end, so the latest entry
 * with a duplicate code wins, and an unknown code comes back as decimal text.
 */
package vn.me.iwin.model;

import java.util.Vector;

public final class CommandRegistry {
	public byte code;
	public String label;

	public static Vector registry = new Vector();

	public static String lookupLabel(byte code) {
		int i = registry.size();
		while (--i >= 0) {
			if (((CommandRegistry) registry.elementAt(i)).code == code)
				return ((CommandRegistry) registry.elementAt(i)).label;
		}
		return String.valueOf(code);
	}

}

/*
 * Mutable three-integer point. clone returns a new copy, while setPosition and toString touch only
 * y and z, printed as (y, z).
 */
package vn.me.iwin.model;

public final class Vec3 {

	public Vec3(int p_x, int p_y, int p_z) {
		x = p_x;
		y = p_y;
		z = p_z;
	}

	public int x;
	public int y;
	public int z;

	@Override
	public final Vec3 clone() {
		return new Vec3(x, y, z);
	}

	public final void setPosition(int p_y, int p_z) {
		y = p_y;
		z = p_z;
	}

	@Override
	public final String toString() {
		return "(" + y + ", " + z + ")";
	}
}

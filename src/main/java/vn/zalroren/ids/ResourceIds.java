/*
 * Holds integer resource identifiers in three static arrays: one private and two public final.
 */
package vn.zalroren.ids;

public final class ResourceIds {

    private static int[] hiddenIds = { 2130771968 };
    public static final int[] primaryIds = { 2130771971 };
    public static final int[] secondaryIds = { 2130771969, 2130771970 };
}

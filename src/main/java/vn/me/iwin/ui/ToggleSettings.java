/*
 * Pair of public visible and enabled flags; the private no-argument constructor sets both to true.
 */
package vn.me.iwin.ui;

public final class ToggleSettings {

    public boolean visible;
    public boolean enabled;

    private ToggleSettings() {
        this(true, true);
    }

    public ToggleSettings(boolean enabled, boolean visible) {
        this.enabled = enabled;
        this.visible = visible;
    }

    public final boolean getEnabled() {
        return enabled;
    }
}

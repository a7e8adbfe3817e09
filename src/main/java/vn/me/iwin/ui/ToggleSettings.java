package vn.me.iwin.ui;

public final class ToggleSettings {

    public boolean visible;
    public boolean enabled;

    private ToggleSettings() {
        this(true, true);
    }

    public ToggleSettings(boolean s1, boolean s2) {
        enabled = s1;
        visible = s2;
    }

    public final boolean getEnabled() {
        return enabled;
    }
}

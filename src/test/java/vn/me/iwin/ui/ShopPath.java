package vn.me.iwin.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.StandIn;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.model.PlayerProfile;
import vn.me.iwin.network.ServerManager;

/** What the shop and info tests share: alice logged in on the stand-in, her dashboard, the screens. */
public abstract class ShopPath {
    StandIn standIn;
    DashBoardActivity dashBoard;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void stop() {
        for (ActivityController<?> controller : started) controller.destroy();
        standIn.close();
    }

    /** Logs alice in (id 1001, 500000 win, a profile) on a stand-in that also plays the script. */
    void login(String script) {
        standIn = StandIn.start("request 1 utf utf utf\non 1 reply 3 int 1001 long 500000 short 3 int 250\n" + script);
        GlobalConfig.account = null;
        GlobalConfig.sessionToken = "alice";
        ServerManager.getInstance().connect("alice", "secret", "2.2.2");
        StandIn.waitFor(() -> GlobalConfig.account != null && GlobalConfig.account.name != null);
        GlobalConfig.account.profile = new PlayerProfile();
        dashBoard = open(DashBoardActivity.class, null);
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Opens the screen that this one has just started. */
    <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    boolean requested(String line) {
        return standIn.requests().contains(line);
    }

    static void clickOk() {
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
    }
}

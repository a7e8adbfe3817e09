/*
 * show and print report each screen: print walks the visible view tree and writes every non-empty
 * text, and show draws the window's root into a bitmap and saves it as PNG. The single run starts
 * the server from a script file, opens LoginScreen, logs in through StartPath.login and opens the
 * dashboard with the intent it returns, then lists every request the server recorded. Native
 * graphics mode makes Robolectric draw real pixels for the screenshots.
 */
package vn.me.iwin.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import vn.me.iwin.StandIn;

/**
 * The start (README, "Start"), not one of the tests: starts the stand-in with a script
 * (-Dscript=..., default src/test/resources/start.script), runs LoginScreen on the host, logs in as
 * "player1", and prints what each screen shows, saving target/start-login.png and
 * target/start-dashboard.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends StartPath {

    @Test
    public void start() throws IOException {
        // The whole script file is read as UTF-8; a missing file fails the run with an
        // IOException.
        String script = new String(Files.readAllBytes(Paths.get(
                System.getProperty("script", "src/test/resources/start.script"))), StandardCharsets.UTF_8);
        standIn = StandIn.start(script);
        LoginScreen screen = open(LoginScreen.class, null);
        show(screen, "target/start-login.png");
        DashBoardActivity board = open(DashBoardActivity.class, login(screen, "player1"));
        // Waits until the server has recorded at least two requests, so the dashboard is captured
        // after it has talked to the server.
        StandIn.waitFor(() -> standIn.requests().size() >= 2);
        show(board, "target/start-dashboard.png");
        System.out.println("The stand-in got:");
        for (String request : standIn.requests()) System.out.println("  " + request);
    }

    private static void show(Activity activity, String file) throws IOException {
        // The decor view is the window's root, so title and content are both printed and drawn.
        View root = activity.getWindow().getDecorView();
        System.out.println(activity.getClass().getSimpleName() + " (" + activity.getTitle() + ") shows:");
        print(root);
        // The bitmap takes the laid-out size of the root; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file);
    }

    private static void print(View view) {
        // An invisible view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint in parentheses; any other TextView prints its
            // text, and an empty result prints nothing.
            String shown = text.getText().length() > 0 || !(view instanceof EditText)
                    ? text.getText().toString() : "(" + text.getHint() + ")";
            if (shown.length() > 0) System.out.println("  [" + view.getClass().getSimpleName() + "] " + shown);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}

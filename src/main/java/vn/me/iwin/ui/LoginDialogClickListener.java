/*
 * Dialog listener for LoginScreen: whichever button is pressed, it dismisses the screen's managed
 * dialog 6 and then shows dialog 7.
 */
package vn.me.iwin.ui;

import android.content.DialogInterface;

final class LoginDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * @param dialog Dialog handler that received the signal.
     * @param which Identification of the button that was pressed.
     */
    public final void onClick(DialogInterface dialog, int which) {
        screen.dismissDialog(6);
        screen.showDialog(7);
    }

    /**
     * Create the listener.
     * @param screen Login screen.
     */
    LoginDialogClickListener(LoginScreen screen) {
        this.screen = screen;
    }

    private LoginScreen screen;
}

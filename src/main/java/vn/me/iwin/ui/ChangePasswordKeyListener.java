/*
 * Keeps the OK button disabled until the current, new and confirmation password fields are all
 * non-empty, checking again on every key event the fields receive.
 */
package vn.me.iwin.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

final class ChangePasswordKeyListener implements View.OnKeyListener {

    public final boolean onKey(View view, int keyCode, KeyEvent event) {

        String currentPassword = parent.currentPassword.getText().toString();
        String newPassword = parent.newPassword.getText().toString();
        String confirmNewPassword = parent.confirmPassword.getText().toString();

        if(TextUtils.isEmpty(currentPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmNewPassword))
            parent.okButton.setEnabled(false);
        else
            parent.okButton.setEnabled(true);
        // Returning false leaves the event unconsumed, so the field still handles the typed key.
        return false;
    }

    ChangePasswordKeyListener(ChangePasswordActivity activity) {
        super();
        parent = activity;
    }

    private ChangePasswordActivity parent;
}

package vn.me.iwin.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

final class ChangePasswordKeyListener implements View.OnKeyListener {

    public final boolean onKey(View view, int keyCode, KeyEvent event) {

        String currentPassword = parent.oldPasswordInput.getText().toString();
        String newPassword = parent.newPasswordInput.getText().toString();
        String confirmNewPassword = parent.confirmPasswordInput.getText().toString();

        if(TextUtils.isEmpty(currentPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmNewPassword))
            parent.submitButton.setEnabled(false);
        else
            parent.submitButton.setEnabled(true);
        return false;
    }

    ChangePasswordKeyListener(ChangePasswordActivity changepasswordactivity) {
        super();
        parent = changepasswordactivity;
    }

    private ChangePasswordActivity parent;
}

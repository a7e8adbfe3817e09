/*
 * A password change screen: it checks that the typed current password equals GlobalConfig.password
 * and that the new password matches its confirmation, then sends the change request while a
 * progress dialog is shown. onCreate registers the handler for message code 41 and attaches one
 * key listener to all three fields. The progress dialog is created in onCreate and dismissed in
 * onDestroy.
 */
package vn.me.iwin.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.model.UserProfile;
import vn.me.iwin.policy.IWinActivity;
import vn.me.iwin.ui.views.ProgressDialogHelper;

public class ChangePasswordActivity extends IWinActivity {
    Button okButton;
    EditText currentPassword, newPassword, confirmPassword;
    ProgressDialogHelper progressDialog;

    private Handler handler = new ChangePasswordHandler(this);
    private View.OnKeyListener keyListener = new ChangePasswordKeyListener(this);

    public void onCancelClicked(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before the content view is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_change_password);
        setTitle(R.string.change_pass_title);
        currentPassword = (EditText) findViewById(R.id.change_pass_current_password);
        newPassword = (EditText) findViewById(R.id.change_pass_new_password);
        confirmPassword = (EditText) findViewById(R.id.change_pass_confirm_new_password);
        okButton = (Button) findViewById(R.id.change_pass_ok);

        currentPassword.setOnKeyListener(keyListener);
        newPassword.setOnKeyListener(keyListener);
        confirmPassword.setOnKeyListener(keyListener);

        if (progressDialog == null) {
            progressDialog = new ProgressDialogHelper(this, false);
            progressDialog.setMessage(getText(R.string.change_password_progress));
        }

        // The handler receives messages with code 41 for this screen.
        registerHandler(new int[] { 41 }, handler);
        loadState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the progress dialog does not outlive the activity.
        progressDialog.dismiss();
    }

    /**
     * The current password is checked first, so a wrong one is reported even when the new fields
     * also differ; an empty new password passes if the confirmation is empty too.
     */
    public void onOKClicked(View view) {
        boolean isValid = true;
        if (!currentPassword.getText().toString().equals(GlobalConfig.password)) {
            Toast.makeText(getBaseContext(), R.string.change_pass_wrong_password, Toast.LENGTH_SHORT).show();
            currentPassword.requestFocus();
            isValid = false;
        } else if (!newPassword.getText().toString().equals(confirmPassword.getText().toString())) {
            Toast.makeText(getBaseContext(), R.string.change_pass_not_match_password, Toast.LENGTH_SHORT).show();
            newPassword.requestFocus();
            isValid = false;
        }
        if (isValid) {
            progressDialog.show();
            // The passwords are handed over in a UserProfile.
            UserProfile profile = new UserProfile();
            profile.changingPassword = true;
            profile.currentPassword = currentPassword.getText().toString();
            profile.newPassword = newPassword.getText().toString();
            GameRequests.requestChangePassword(profile);
            // The flag is only true while requestChangePassword runs.
            profile.changingPassword = false;
        }
    }
}

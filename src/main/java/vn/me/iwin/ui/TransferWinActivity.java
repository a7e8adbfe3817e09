/*
 * Sends a win transfer from two input fields and waits on a non-cancelable-style progress helper.
 * TransferMessageHandler gets reply 17 or reply 10 and is given the activity, so it can reach the
 * progressDialog field.
 */
package vn.me.iwin.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.policy.IWinActivity;
import vn.me.iwin.ui.views.ProgressDialogHelper;

/**
 * Transfers win to another player: recipient nick and amount, then reply 17 (new balance) closes
 * the screen or reply 10 shows the server's text.
 */
public class TransferWinActivity extends IWinActivity {
    ProgressDialogHelper progressDialog;
    private EditText recipientInput;
    private EditText amountInput;
    private Handler handler = new TransferMessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_win);
        setHeaderTitle(R.string.board_list_menu_transfer_win);
        recipientInput = (EditText) findViewById(R.id.transfer_win_recipient);
        amountInput = (EditText) findViewById(R.id.transfer_win_amount);
        // The helper is created once, shown on each transfer and left for the handler to dismiss.
        progressDialog = new ProgressDialogHelper(this, false);
        registerHandler(new int[] { 17, 10 }, handler);
    }

    // The amount field takes digits only (at most 18), so it always parses.
    public void onTransferClicked(View view) {
        String recipient = recipientInput.getText().toString().trim();
        String amount = amountInput.getText().toString();
        // An empty field silently does nothing. The recipient is trimmed and the amount is not, so
        // spaces in the amount field count as content.
        if (TextUtils.isEmpty(recipient) || TextUtils.isEmpty(amount)) {
            return;
        }
        // Progress is shown before the request, and only the reply closes it.
        progressDialog.show();
        GameRequests.transferWin(recipient, Long.parseLong(amount));
    }
}

package vn.me.iwin.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import vn.me.iwin.model.MessageBox;
import vn.me.iwin.loader.GameRequests;

/**
 * OK handler of the scratch-card dialog; inputOne holds the card serial, inputTwo the card number.
 */
final class TransferDialogListener implements DialogInterface.OnClickListener {
	
	private ChargeMoneyActivity activity;
	private EditText inputOne;
	private EditText inputTwo;
	private MessageBox item;
	
	TransferDialogListener(ChargeMoneyActivity act, EditText a_input, EditText i_input, MessageBox a_item) {
		activity = act;
		inputOne = a_input;
		inputTwo = i_input;
		item = a_item;
	}

	public final void onClick(DialogInterface dialog, int which) {
		String name = inputOne.getText().toString();
		String amount = inputTwo.getText().toString();
		// The card top-up is requested only when both fields are non-empty; both go as typed
		// text with no numeric check here.
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(amount)) {
			GameRequests.transferMoney(item, name, amount);
		}
	}
}

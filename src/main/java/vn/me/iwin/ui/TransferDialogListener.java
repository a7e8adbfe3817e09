package vn.me.iwin.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import vn.me.iwin.model.MessageBox;
import vn.me.iwin.loader.GameRequests;

/**
 * OK handler of the scratch-card dialog; serialInput holds the card serial, cardNumberInput the card number.
 */
final class TransferDialogListener implements DialogInterface.OnClickListener {
	
	private ChargeMoneyActivity activity;
	private EditText serialInput;
	private EditText cardNumberInput;
	private MessageBox item;
	
	TransferDialogListener(ChargeMoneyActivity act, EditText serialInput, EditText cardNumberInput, MessageBox item) {
		activity = act;
		this.serialInput = serialInput;
		this.cardNumberInput = cardNumberInput;
		this.item = item;
	}

	public final void onClick(DialogInterface dialog, int which) {
		String serial = serialInput.getText().toString();
		String cardNumber = cardNumberInput.getText().toString();
		// The card top-up is requested only when both fields are non-empty; both go as typed
		// text with no numeric check here.
		if (!TextUtils.isEmpty(serial) && !TextUtils.isEmpty(cardNumber)) {
			GameRequests.transferMoney(item, serial, cardNumber);
		}
	}
}

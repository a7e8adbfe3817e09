/*
 * Shows the top-up options the server sends and acts on the one tapped: it opens the transfer
 * screen, asks the user to confirm an SMS, or asks for a card's serial and number. onCreate
 * registers the handler for codes 44 and 17 before it requests the options, and a loaded list
 * reaches showItems. The SMS sent and delivered receivers are active only while the screen is in
 * front: onResume registers them and onPause removes them.
 */
package vn.me.iwin.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.model.MessageBox;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.policy.IWinListActivity;
import vn.me.iwin.ui.views.DialogBuilder;

public class ChargeMoneyActivity extends IWinListActivity {
    /**
     * These are kept as fields so that onPause unregisters the same objects onResume registered.
     * unregisterReceiver throws for an instance that was never registered.
     */
    private BroadcastReceiver sentReceiver = new SmsSentReceiver(this);
    private BroadcastReceiver deliveredReceiver = new SmsDeliveryReceiver(this);
    private Handler handler = new ChargeMoneyHandler(this);
    ChargeMoneyAdapter adapter;

    // Creates the list adapter only once, on the first loaded item list.
    void showItems(ArrayList items) {
        if (adapter == null) {
            adapter = new ChargeMoneyAdapter(this, items);
            setListAdapter(adapter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge_money_activity);
        getListView().setDivider(null);
        // The handler is registered before requestTopUpOptions() is sent, so it is already in place when
        // the reply arrives.
        registerHandler(new int[]{
                44,
                17
        }, handler);
        GameRequests.requestTopUpOptions();
        this.setHeaderTitle(R.string.charge_title);
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position,
                                   long id) {
        super.onListItemClick(listView, view, position, id);
        // The clicked item's type picks the action. Types other than -1, 0 and 2 do nothing,
        // because the switch has no default.
        MessageBox message = (MessageBox) listView.getItemAtPosition(position);
        switch (message.type) {
            case -1: {
                Intent intent = new Intent(this, TransferWinActivity.class);
                this.startActivity(intent);
                break;
            }
            case 0:
                // show dialog
                DialogBuilder dialog = new DialogBuilder(this);
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.setTitle(message.text);
                // The confirmation text gets the recipient and the item prefix joined straight
                // onto the user name, exactly the text that is sent.
                dialog.setMessage(this.getResources().getString(R.string.charge_confirm_send_SMS, message.recipient, message.prefix + GlobalConfig.account.name));
                // Only OK sends, and its listener gets the whole item. Cancel has no listener, so
                // it just closes the dialog.
                dialog.setPositiveButton(R.string.dialog_ok, new SendSmsDialogListener(this, message));
                dialog.setNegativeButton(R.string.dialog_cancel, null);
                dialog.create();
                break;
            case 2: {
                DialogBuilder myDialog = new DialogBuilder(this);
                LayoutInflater inflater = LayoutInflater.from(this);
                View transferLayoutView = inflater.inflate(R.layout.input_charge_money, null);
                // Both fields come from the inflated view. The OK listener gets both so it can
                // read what was typed when OK is pressed.
                EditText serialInput = (EditText) transferLayoutView.findViewById(R.id.charge_money_serial);
                EditText cardNumberInput = (EditText) transferLayoutView.findViewById(R.id.charge_money_card_number);
                myDialog.setCustomView(transferLayoutView);
                myDialog.setIcon(android.R.drawable.ic_dialog_alert);
                myDialog.setTitle(message.text);
                myDialog.setPositiveButton(R.string.dialog_ok, new TransferDialogListener(this, serialInput, cardNumberInput, message));
                myDialog.setNegativeButton(R.string.dialog_cancel, null);
                myDialog.create();
                break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.unregisterReceiver(sentReceiver);
        this.unregisterReceiver(deliveredReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receivers are registered as not exported, so other apps cannot send the SMS_SENT or
        // SMS_DELIVERED actions to them. They must be registered again after every pause.
        this.registerReceiver(sentReceiver, new IntentFilter("SMS_SENT"), RECEIVER_NOT_EXPORTED);
        this.registerReceiver(deliveredReceiver, new IntentFilter(
                "SMS_DELIVERED"), RECEIVER_NOT_EXPORTED);
    }
}

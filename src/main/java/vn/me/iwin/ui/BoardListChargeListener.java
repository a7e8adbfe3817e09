/*
 * Dialog click listener that opens ChargeMoneyActivity from the board list screen. The button
 * pressed is ignored, so any button starts it.
 */
package vn.me.iwin.ui;

import android.content.DialogInterface;
import android.content.Intent;

final class BoardListChargeListener implements DialogInterface.OnClickListener {

    private BoardListActivity activity;

    BoardListChargeListener(BoardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent startIntent = new Intent(this.activity, ChargeMoneyActivity.class);
        this.activity.startActivity(startIntent);
    }
}

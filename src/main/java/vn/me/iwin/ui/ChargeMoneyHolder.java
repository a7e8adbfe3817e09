/*
 * View holder that caches the info and description text views of a charge row.
 */
package vn.me.iwin.ui;

import android.widget.TextView;

final class ChargeMoneyHolder {

    TextView infoText;
    TextView descriptionText;

    ChargeMoneyHolder() {
        super();
    }
}

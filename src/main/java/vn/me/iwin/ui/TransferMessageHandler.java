package vn.me.iwin.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.model.SaveEntry;

final class TransferMessageHandler extends Handler {

    private TransferWinActivity activity;

    TransferMessageHandler(TransferWinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // On success the progress is closed, the new balance is stored on the account, and the
            // title is shown only if not empty. Then the screen closes. The result must not be
            // null.
            case 17:
                this.activity.progressDialog.dismiss();
                SaveEntry result = (SaveEntry) msg.obj;
                GlobalConfig.account.setMoney(result.timestamp);
                if (!(TextUtils.isEmpty(result.title))) {
                    Toast.makeText(this.activity.getBaseContext(), result.title, Toast.LENGTH_SHORT).show();
                }
                this.activity.finish();
                return;
            case 10:
                // An error may arrive when no progress is showing, so it is dismissed only if
                // visible. The screen stays open.
                if ((this.activity.progressDialog.isShowing())) {
                    this.activity.progressDialog.dismiss();
                }
                Toast.makeText(this.activity.getBaseContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}

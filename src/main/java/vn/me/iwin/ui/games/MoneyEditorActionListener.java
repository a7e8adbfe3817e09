package vn.me.iwin.ui.games;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The bet dialog's Enter applies the bet. Each board that builds it has its branch (dispatched by the board's type).
 */
final class MoneyEditorActionListener implements TextView.OnEditorActionListener {
    private Activity activity;

    MoneyEditorActionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Enter comes as a key down and a key up: act once.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true;
        if (activity instanceof BaiCaoBoardActivity) {
            BaiCaoBoardActivity.applyBetMoney((BaiCaoBoardActivity) activity,
                    ((BaiCaoBoardActivity) activity).moneyInput.getText().toString());
        }
        if (activity instanceof XiDachBoardActivity) {
            XiDachBoardActivity.applyBetMoney((XiDachBoardActivity) activity,
                    ((XiDachBoardActivity) activity).moneyInput.getText().toString());
        }
        if (activity instanceof CaroBoardActivity) {
            CaroBoardActivity.applyBetMoney((CaroBoardActivity) activity,
                    ((CaroBoardActivity) activity).moneyInput.getText().toString());
        }
        if (activity instanceof CoVuaBoardActivity) {
            CoVuaBoardActivity.submitBetMoney((CoVuaBoardActivity) activity,
                    ((CoVuaBoardActivity) activity).moneyInput.getText().toString());
        }
        if (activity instanceof TetrisBoardActivity) {
            ((TetrisBoardActivity) activity).changeBetMoney(((TetrisBoardActivity) activity).moneyInput.getText().toString());
        }
        activity.dismissDialog(1);
        return true;
    }
}

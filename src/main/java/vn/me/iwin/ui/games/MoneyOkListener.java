/*
 * Applies the bet typed in the board's moneyInput by checking the activity's type and calling that
 * board's own method. The text is passed unparsed. Most boards expose a static method that takes
 * the board, while Cờ tướng and Tetris use an instance method.
 */
package vn.me.iwin.ui.games;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The bet dialog's OK applies the bet. Each board that builds it has its branch (dispatched by the board's type).
 */
final class MoneyOkListener implements DialogInterface.OnClickListener {
    private Activity activity;

    MoneyOkListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The checks are separate ifs rather than else-ifs, so the activity's type alone decides
        // which branches run.
        if (activity instanceof CaroBoardActivity) {
            CaroBoardActivity.applyBetMoney((CaroBoardActivity) activity,
                    ((CaroBoardActivity) activity).moneyInput.getText().toString());
        }
        if (activity instanceof CoTuongBoardActivity) {
            ((CoTuongBoardActivity) activity).applyBetMoney(((CoTuongBoardActivity) activity).moneyInput.getText().toString());
        }
        // Cờ vua's method is named submitBetMoney rather than applyBetMoney.
        if (activity instanceof CoVuaBoardActivity) {
            CoVuaBoardActivity.submitBetMoney((CoVuaBoardActivity) activity,
                    ((CoVuaBoardActivity) activity).moneyInput.getText().toString());
        }
        if (activity instanceof XiDachBoardActivity) {
            XiDachBoardActivity.applyBetMoney((XiDachBoardActivity) activity,
                    ((XiDachBoardActivity) activity).moneyInput.getText().toString());
        }
        if (activity instanceof BaiCaoBoardActivity) {
            BaiCaoBoardActivity.applyBetMoney((BaiCaoBoardActivity) activity,
                    ((BaiCaoBoardActivity) activity).moneyInput.getText().toString());
        }
        if (activity instanceof PhomBoardActivity) {
            PhomBoardActivity.applyBetMoney((PhomBoardActivity) activity,
                    ((PhomBoardActivity) activity).moneyInput.getText().toString());
        }
        // Tetris uses changeBetMoney. An activity that matches none of these types sends nothing.
        if (activity instanceof TetrisBoardActivity) {
            ((TetrisBoardActivity) activity).changeBetMoney(((TetrisBoardActivity) activity).moneyInput.getText().toString());
        }
    }
}

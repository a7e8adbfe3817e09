/*
 * Calls finishMove on the Phom cards view when the policy task completes.
 */
package vn.me.iwin.ui.views;

import vn.me.iwin.policy.PolicyTask;

final class PhomCardsHandler implements PolicyTask {
    private PhomCardsOnBoardView view;

    PhomCardsHandler(PhomCardsOnBoardView view) {
        this.view = view;
    }

    @Override
    public final void onComplete() {
        this.view.finishMove();
    }
}

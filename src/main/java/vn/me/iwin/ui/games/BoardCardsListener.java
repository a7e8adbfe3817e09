/*
 * Moves one card of the Phỏm hand from slot from to slot to. The card is recorded as held and the
 * cards between the two slots shift by one. The board then places the held card, and sendHandState
 * is called.
 */
package vn.me.iwin.ui.games;

/**
 * Phỏm's hand: a card dragged from one slot to another is held, dropped at the new slot
 * (PhomBoardActivity.placeHeldCard regroups the hand) and the hand is shown again.
 */
public final class BoardCardsListener {
    private PhomBoardActivity activity;

    BoardCardsListener(PhomBoardActivity activity) {
        this.activity = activity;
    }

    public final void onCardMoved(int from, int to) {
        // Dropping a card on its own slot changes nothing and sends nothing.
        if (from == to) return;
        // The pending fields must be taken before the shift, because the shift overwrites
        // hand[from]. Example: with hand A B C D, from 1 to 3 gives A C D D, and from 3 to 1 gives
        // A B B C; the doubled slot (3, or 1) is the one the held card takes.
        activity.pendingCard = activity.hand[from];
        activity.pendingIndex = from;
        activity.pendingSlot = to;
        // The held card leaves its slot and the cards between the two slots close up.
        if (from < to) {
            System.arraycopy(activity.hand, from + 1, activity.hand, from, to - from);
        } else {
            System.arraycopy(activity.hand, to, activity.hand, to + 1, from - to);
        }
        PhomBoardActivity.placeHeldCard(activity);
        activity.sendHandState();
    }
}

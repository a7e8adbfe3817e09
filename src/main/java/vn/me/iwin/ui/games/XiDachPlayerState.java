/*
 * A plain data holder; fields start at 0, null and 0.
 */
package vn.me.iwin.ui.games;

/**
 * A player's bet (money), last status line and card count at the Xì dách table.
 */
final class XiDachPlayerState {
    long money;
    String lastMessage;
    int cardCount;
}

/*
 * A plain mutable holder with package access; the numbers start at 0 and status at null until they
 * are set.
 */
package vn.me.iwin.ui.games;

/**
 * A player's bet and last status line at the Bài cào table (XiDachPlayerState at Xì dách).
 */
final class PlayerBetState {
    long bet;
    String status;
    int cardCount;
}

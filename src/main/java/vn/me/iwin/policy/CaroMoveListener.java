/*
 * onMove carries the tapped cell's row and column, while onPress carries no position.
 */
package vn.me.iwin.policy;

/**
 * Touches on the Caro board: a press anywhere, and a tap on an empty cell.
 */
public interface CaroMoveListener {
    void onPress();

    void onMove(int row, int col);
}

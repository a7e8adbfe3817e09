/*
 * Callbacks with no results; only move takes arguments, a direction and a fast flag.
 */
package vn.me.iwin.policy;

/**
 * Tetris input from the board's touches. move's direction: 0 up, 1 left, 2 right, 3 down.
 */
public interface BoardListener {
    void rotate();

    void drop();

    void hold();

    void pause();

    void moveDown();

    void move(int direction, boolean fast);
}

/*
 * Single no-argument callback, run when the work it was handed to has ended.
 */
package vn.me.iwin.policy;

/**
 * Called by a board view when one move or deal animation has ended.
 */
public interface PolicyTask {
    void onComplete();
}

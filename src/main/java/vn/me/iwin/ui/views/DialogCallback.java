/*
 * Declares no members, so implementing it adds no methods to a class.
 */
package vn.me.iwin.ui.views;

public interface DialogCallback {
}

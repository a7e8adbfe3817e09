/*
 * Mutable field holder; the constructor ignores its AvatarView argument.
 */
package vn.me.iwin.ui.views;

/**
 * One layer of an AvatarView: the image id, drawn at x, y in order.
 */
final class AvatarItem {
	int avatarId;
	int key;
	int order;
	int x;
	int y;

	AvatarItem(AvatarView view) {
	}
}

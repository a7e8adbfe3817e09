/*
 * Plain record for one cart entry, holding the item id, its category, display name and price.
 */
package vn.me.iwin.ui;

final class AvatarCartItem {

    int price;
    String name;
    int categoryId;
    int itemId;
    private AvatarShopActivity parent;

    AvatarCartItem(AvatarShopActivity shopActivity) {
        super();
        parent = shopActivity;
    }
}

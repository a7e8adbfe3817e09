/*
 * Drives the top-up, transfer, item-shop, avatar-shop, wardrobe, asset and picture-shop screens
 * under Robolectric against a StandIn server that answers each command from the script a test
 * gives it. Each test logs alice in through StartPath (connect or login), reaches a screen, then
 * alternates between pushing server messages with standIn.push and polling with StandIn.waitFor
 * until the screen has reacted, since replies arrive asynchronously. What the app sent is checked
 * with requested against the rendered lines of standIn.requests(). Money and rank are read back
 * from the shared GlobalConfig.account, which the login sets to 500000 win.
 */
package vn.me.iwin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.StandIn;
import vn.me.iwin.cache.GlobalConfig;

/** Issue 8: top-up, transfer, shops, wardrobe and assets (J17–J23) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest extends StartPath {
    /** Logs alice in on a stand-in that also plays the script; her dashboard, to be left with next. */
    private ActivityController<DashBoardActivity> dashBoard(String script) {
        connect(script);
        // Returned as a controller, not an activity, so next() can pause and stop the dashboard
        // when the test leaves it.
        return start(DashBoardActivity.class, null);
    }

    /**
     * Logs alice in with two top-up options and the card request layout, opens top-up from the
     * dashboard and returns it once its list is filled; both top-up tests start here.
     */
    private ChargeMoneyActivity chargeScreen() {
        // Reply 44 offers an SMS option (prefix "NAP ", number 8100) and a card option carrying
        // the bytes 2 and 5 that request 17 later echoes; the request 17 line gives the field
        // types with which requests() renders a card top-up, as "request 17: byte 2, byte 5, utf
        // S1, utf C1".
        login("on 44 reply 44 byte 0 utf SMS utf \"NAP \" utf 8100 byte 2 byte 5 utf Card utf \"\" utf \"\"\n"
                + "request 17 byte byte utf utf");
        dashBoard.onManageWinClicked(null);
        ChargeMoneyActivity screen = next(dashBoard, ChargeMoneyActivity.class);
        // The list is read only after the adapter exists, so callers never see it before the
        // options have arrived.
        StandIn.waitFor(() -> screen.adapter != null);
        return screen;
    }

    @Test
    public void topUpListsItsOptionsAndSendsTheSmsOnlyAfterConfirming() {
        ChargeMoneyActivity screen = chargeScreen();
        ListView list = screen.getListView();
        // Three rows: the two options of reply 44 (SMS, card) plus the transfer row, which the
        // next line finds at position 2.
        assertEquals(3, list.getCount());
        assertEquals(screen.getString(R.string.transfer_money_title), ((vn.me.iwin.model.MessageBox) list.getItemAtPosition(2)).text);

        // Row 0 is the SMS option; the click shows a confirmation whose text is "NAP " followed by
        // the user name.
        list.performItemClick(null, 0, 0);
        TextView shown = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertTrue(shown.getText().toString().contains("NAP alice"));
        // No message is sent before the confirmation, so the shadow SmsManager still has no last
        // message.
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

        // After OK the message goes to the option's number 8100 with a delivery intent attached.
        clickOk();
        assertEquals("8100", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("NAP alice", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertNotNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDeliveryIntent());
    }

    @Test
    public void aCardTopUpUpdatesTheMoneyAndARefusedCardShowsWhy() {
        ChargeMoneyActivity screen = chargeScreen();
        // README: a card is answered by 17, the money and a text; a refused one keeps the money.
        String[][] cards = {{"S1", "C1", "700000", "Charged"}, {"BAD1", "0000", "700000", "Card not valid"}};
        // Each pass: row 1 (card) opens a dialog for serial and number, OK sends request 17 with
        // the option's bytes 2 and 5, and the pushed 17 reply's long and text become the account
        // money and the toast.
        for (String[] card : cards) {
            screen.getListView().performItemClick(null, 1, 1);
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.charge_money_serial)).setText(card[0]);
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.charge_money_card_number)).setText(card[1]);
            clickOk();
            StandIn.waitFor(() -> requested("request 17: byte 2, byte 5, utf " + card[0] + ", utf " + card[1]));
            // The reply is pushed only after this pass's request is seen, so it answers this card
            // and not the previous one.
            standIn.push("17 long " + card[2] + " utf \"" + card[3] + "\"");
            StandIn.waitFor(() -> card[3].equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(Long.parseLong(card[2]), GlobalConfig.account.getMoney());
        }
    }

    /**
     * Here reply 44 has no options, so row 0 of the charge screen is the transfer row; request 57
     * is laid out as utf, long to render recipient and amount, and the caller supplies its reply.
     */
    private TransferWinActivity transfer(String reply) {
        login("on 44 reply 44\nrequest 57 utf long\non 57 reply " + reply);
        ChargeMoneyActivity charge = open(ChargeMoneyActivity.class, null);
        StandIn.waitFor(() -> charge.adapter != null);
        charge.getListView().performItemClick(null, 0, 0);
        TransferWinActivity screen = next(charge, TransferWinActivity.class);
        ((EditText) screen.findViewById(R.id.transfer_win_recipient)).setText("bob");
        ((EditText) screen.findViewById(R.id.transfer_win_amount)).setText("1000");
        // The OK click sends the transfer of 1000 win to bob; the caller's reply decides the
        // outcome.
        screen.findViewById(R.id.transfer_win_ok).performClick();
        return screen;
    }

    @Test
    public void aTransferUpdatesTheMoneyAndCloses() {
        // Reply 17 carries the new balance 499000 (500000 less the 1000 sent) and a text; the
        // screen then finishes.
        TransferWinActivity screen = transfer("17 long 499000 utf Sent");
        StandIn.waitFor(screen::isFinishing);
        assertTrue(requested("request 57: utf bob, long 1000"));
        assertEquals(499000, GlobalConfig.account.getMoney());
    }

    @Test
    public void aRefusedTransferShowsTheServerTextAndStays() {
        // Reply 10 with a text is a refusal: the text is toasted, the screen stays open and the
        // balance stays at the 500000 from the login.
        TransferWinActivity screen = transfer("10 utf \"Not enough win\"");
        StandIn.waitFor(() -> "Not enough win".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(500000, GlobalConfig.account.getMoney());
    }

    @Test
    public void theShopListsItsCategoriesAndTheAvatarShopItsOwn() {
        // Request 101 is laid out as byte, int, byte, byte so both shop requests render all their
        // fields.
        ActivityController<DashBoardActivity> dash = dashBoard("request 101 byte int byte byte");
        dash.get().onShopClicked(null);
        ActivityController<ItemsShopActivity> entry = next(dash, ItemsShopActivity.class);
        ItemsShopActivity screen = entry.get();
        // Sub-command 1 for category 0 asks for the top-level categories.
        StandIn.waitFor(() -> requested("request 101: byte 1, int 0, byte 0, byte 0"));
        // Three categories, each as id, name, parent: 7 Avatar, 8 Items and 9 Gifts, all under 0.
        standIn.push("101 byte 1 int 7 utf Avatar int 0 int 8 utf Items int 0 int 9 utf Gifts int 0");
        StandIn.waitFor(() -> screen.adapter != null);
        assertEquals(3, screen.itemsView.getCount());

        // Clicking row 0 with id 7 opens the avatar shop, which gets 7 as its starting category.
        screen.itemsView.performItemClick(null, 0, 7);
        AvatarShopActivity shop = next(entry, AvatarShopActivity.class).get();
        assertEquals(7, shop.initialCategoryId);
        // README: 101/2 is answered by the category's sub-categories (101/1), then its items (101/2).
        StandIn.waitFor(() -> requested("request 101: byte 2, int 7, byte 0, byte 0"));
        // Four sub-categories of 7, then one item in category 7 (21, Cap, 100 win); the avatar
        // shop's category list ends with 4 rows.
        standIn.push("101 byte 1 int 2 utf Hats int 7 int 3 utf Shirts int 7 int 4 utf Shoes int 7 int 5 utf Bags int 7");
        standIn.push("101 byte 2 int 7 byte 0 int 1 int 21 utf Cap int 100 utf \"7 days\" bool false");
        StandIn.waitFor(() -> shop.shopData != null);
        assertEquals(4, ((ListView) shop.findViewById(R.id.list_categories)).getCount());
        // The items shop keeps its own three rows; the avatar shop's replies do not change it.
        assertEquals(3, screen.itemsView.getCount());
    }

    @Test
    public void aShopErrorIsShownAndClosesTheShop() {
        // Every request 101 is answered with message 10, which carries an error text.
        login("on 101 reply 10 utf Closed");
        ItemsShopActivity screen = open(ItemsShopActivity.class, null);
        // The wait looks for a shown positive button, so a dialog without one, such as a progress
        // dialog, is not taken for the error.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).isShown());
        assertEquals("Closed", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        clickOk();
        // OK on the error dialog finishes the shop.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theAvatarShopListsItemsAndBuysACartOfTwo() {
        // Only the sub-command byte of 101 is laid out; the rest of each 101 request is rendered
        // as one hex string, as the buy assertion below expects.
        login("request 101 byte");
        AvatarShopActivity screen = open(AvatarShopActivity.class, null);
        // Pushed unasked: categories 2 and 3, both under category 1.
        standIn.push("101 byte 1 int 2 utf Hats int 1 int 3 utf Shirts int 1");
        // Waits on the screen's own category list holding both entries.
        StandIn.waitFor(() -> screen.categories.size() == 2);
        ListView categories = (ListView) screen.findViewById(R.id.list_categories);
        String[] items = {"int 21 utf Cap int 100 utf \"7 days\" bool false",
                "int 31 utf Shirt int 200 utf \"7 days\" bool false"};
        for (int i = 0; i < 2; i++) {
            // Pass i clicks category 2 + i, answers with one item of it (Cap for 100 in 2, Shirt
            // for 200 in 3), selects it and adds it to the cart.
            categories.performItemClick(null, i, 2 + i);
            standIn.push("101 byte 2 int " + (2 + i) + " byte 0 int 1 " + items[i]);
            final int category = 2 + i;
            // Waiting on the category id, not only on non-null data, keeps the second pass from
            // acting on the first pass's items.
            StandIn.waitFor(() -> screen.shopData != null && screen.shopData.id == category);
            assertEquals(1, screen.avatarGrid.getCount());
            screen.avatarGrid.performItemClick(null, 0, 0);
            screen.onBuyItemsClicked(null);
        }
        // A detail reply (101/5) for the Shirt; the detail price showing 200 shows it has been
        // read.
        standIn.push("101 byte 5 int 31 utf Shirt int 200 short 1 short 168 int 2 byte 0 bool true bool false"
                + " short 0 short 0 int 1 short 0");
        StandIn.waitFor(() -> screen.detailPrice.getText().toString().contains("200"));
        assertEquals(2, screen.cart.size());
        // One item per category, so both stay: 100 + 200 = 300.
        assertEquals(300, screen.cart.getTotalPrice());

        // Buying asks for confirmation; OK sends sub-command 6 with the cart's items, and the
        // 101/6 reply with byte 0 and int 0 empties the cart.
        screen.onBuyClicked(null);
        clickOk();
        StandIn.waitFor(() -> requested("request 101: byte 6, hex 0000000202000000150000001f"));
        standIn.push("101 byte 6 byte 0 int 0");
        StandIn.waitFor(() -> screen.cart.size() == 0);
    }

    @Test
    public void theCartHoldsOneItemPerCategoryAndAReplacementIsConfirmed() {
        // No extra script: the login alone, with the items pushed unasked.
        login("");
        AvatarShopActivity screen = open(AvatarShopActivity.class, null);
        // Two items in the same category 1: Cap 21 at 100 and Hat 22 at 150.
        standIn.push("101 byte 2 int 1 byte 0 int 1 int 21 utf Cap int 100 utf \"\" bool false"
                + " int 22 utf Hat int 150 utf \"\" bool false");
        StandIn.waitFor(() -> screen.shopData != null);
        // Adding the Hat while the Cap is in the cart asks to replace it; until OK the total stays
        // at the Cap's 100.
        for (int i = 0; i < 2; i++) {
            screen.avatarGrid.performItemClick(null, i, 21 + i);
            screen.onBuyItemsClicked(null);
        }
        assertEquals(100, screen.cart.getTotalPrice());
        clickOk();
        // After OK the Hat has replaced the Cap: one item, total 150.
        assertEquals(1, screen.cart.size());
        assertEquals(150, screen.cart.getTotalPrice());
    }

    @Test
    public void theBackRowLeadsUpACategory() {
        login("");
        AvatarShopActivity screen = open(AvatarShopActivity.class, null);
        // Caps (id 4) under 2 and Hats (id 2) under 1; the list then has two rows.
        standIn.push("101 byte 1 int 4 utf Caps int 2 int 2 utf Hats int 1");
        ListView categories = (ListView) screen.findViewById(R.id.list_categories);
        StandIn.waitFor(() -> categories.getCount() == 2);
        // After clicking row 0 the screen is at category 1 and lists a single row.
        shadowOf(categories).performItemClick(0);
        assertEquals(1, screen.currentCategoryId);
        assertEquals(1, categories.getCount());
    }

    @Test
    public void theWardrobeListsItsCategoriesWearsAnItemAndSellsOne() {
        // The wardrobe is reached through the profile; 101 lays out only its sub-command byte, so
        // the rest renders as hex.
        ActivityController<DashBoardActivity> dash = dashBoard("request 101 byte");
        dash.get().onProfileClicked(null);
        ActivityController<UserProfileActivity> profile = next(dash, UserProfileActivity.class);
        profile.get().onWardrobeClicked(null);
        AvatarActivity screen = next(profile, AvatarActivity.class).get();
        // README: 101/3 is answered by the sub-categories (101/1), then the owned items (101/3).
        StandIn.waitFor(() -> requested("request 101: byte 3, hex 000000010001"));
        // Sub-categories Hats and Shirts under 1 give the category list its two rows.
        standIn.push("101 byte 1 int 2 utf Hats int 1 int 3 utf Shirts int 1");
        // Two owned entries, 501 (Cap) and 502 (Hat), each ending in a worn flag: first the cap
        // worn and the hat not, in the later reply the other way round.
        String cap = "int 501 int 21 utf Cap int 1 utf \"7 days\" bool ";
        String hat = " int 502 int 22 utf Hat int 1 utf \"7 days\" bool ";
        standIn.push("101 byte 3 int 1 byte 0 int 2 " + cap + "true" + hat + "false");
        StandIn.waitFor(() -> screen.avatarGridAdapter != null);
        assertEquals(2, ((ListView) screen.findViewById(R.id.list_categories)).getCount());

        // Use on the hat; README answers 101/7 with the owned items again, the worn mark moved.
        screen.avatarGrid.performItemClick(null, 1, 502);
        // Clicking the hat opens a menu whose row 0 reads as wear, since the hat is not worn.
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.message_list);
        assertEquals(screen.getString(R.string.avatar_view_dung), menu.getItemAtPosition(0));
        // Choosing it sends sub-command 7; the pushed 101/3 reply then marks the hat worn and the
        // cap not.
        menu.performItemClick(null, 0, 0);
        StandIn.waitFor(() -> requested("request 101: byte 7, hex 0000000101000001f601"));
        standIn.push("101 byte 3 int 1 byte 0 int 2 " + cap + "false" + hat + "true");
        StandIn.waitFor(() -> worn(screen, 1));
        assertFalse(worn(screen, 0));
        // Clicking the now worn hat again, row 0 of the menu reads as take off instead.
        screen.avatarGrid.performItemClick(null, 1, 502);
        assertEquals(screen.getString(R.string.avatar_view_not_dung), ((ListView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.message_list)).getItemAtPosition(0));

        // Remove on the cap; README answers 101/11 with 101/10, the sold item's id.
        screen.avatarGrid.performItemClick(null, 0, 501);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.message_list)).performItemClick(null, 2, 2);
        // Row 2 of the cap's menu sent sub-command 11 for entry 501; once the reply removes it,
        // only 502 is left and the success toast shows.
        StandIn.waitFor(() -> requested("request 101: byte 11, hex 000001f5"));
        standIn.push("101 byte 10 int 501 byte 0");
        StandIn.waitFor(() -> screen.avatarGrid.getCount() == 1);
        assertEquals(502, screen.avatarGrid.getItemIdAtPosition(0));
        assertEquals(screen.getString(R.string.avatar_success_remove), ShadowToast.getTextOfLatestToast());
    }

    /** Whether the wardrobe's grid row shows the worn mark. */
    private static boolean worn(AvatarActivity screen, int row) {
        // A fresh row view is built from the adapter rather than read from the grid's child, so
        // the check sees the adapter's current data even before the grid lays out again.
        return screen.avatarGridAdapter.getView(row, null, screen.avatarGrid).findViewById(R.id.status).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theWardrobeShowsAnItemsDetails() {
        login("request 101 byte");
        AvatarActivity screen = open(AvatarActivity.class, null);
        // One owned entry, 501 (item 21, Cap), in category 1.
        standIn.push("101 byte 3 int 1 byte 1 int 1 int 501 int 21 utf Cap int 1 utf \"\" bool false");
        StandIn.waitFor(() -> screen.avatarGridAdapter != null);
        screen.avatarGrid.performItemClick(null, 0, 501);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.message_list)).performItemClick(null, 1, 1);
        // Row 1 of the entry's menu asks for its details with sub-command 4.
        StandIn.waitFor(() -> requested("request 101: byte 4, hex 000001f5"));
        // The detail reply carries the price 100, which the dialog shows as "Price 100 win".
        standIn.push("101 byte 4 int 21 utf Cap int 1001 utf \"Tien len\" short 2 short 168 int 100 byte 1"
                + " bool true bool false utf \"\"");
        // The details open as a new dialog; the wait ends once the latest dialog has the price
        // view.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.detail_items_price) != null);
        assertEquals("Price 100 win",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.detail_items_price)).getText().toString());
    }

    @Test
    public void theAssetsAreListed() {
        // Reply 40 with sub-command 2 lists one asset: id 5, Ticket, a description and the amount
        // 3.
        login("request 40 byte\non 40 reply 40 byte 2 int 5 utf Ticket utf \"A ticket\" int 3");
        AssetActivity screen = open(AssetActivity.class, null);
        StandIn.waitFor(() -> screen.assetAdapter != null);
        assertTrue(requested("request 40: byte 2"));
        // A fresh row view from the adapter shows the name and the amount as text.
        android.view.View row = screen.assetAdapter.getView(0, null, screen.listView);
        assertEquals("Ticket", ((TextView) row.findViewById(R.id.asset_name)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.asset_amount)).getText().toString());
        // A 40/2 reply with no entries empties the list, and the empty view shows "Empty".
        standIn.push("40 byte 2");
        StandIn.waitFor(() -> screen.getListView().getCount() == 0);
        assertEquals("Empty", screen.emptyView.getText().toString());
    }

    @Test
    public void thePictureShopBuysAnAvatar() {
        // Reply 39 offers two pictures, 7 Cat for 1000 and 8 Dog for 2000; buying is request 43
        // with the id, answered by 43 with the same id.
        ActivityController<DashBoardActivity> dash = dashBoard("on 39 reply 39 short 7 utf Cat int 1000 short 8"
                + " utf Dog int 2000\nrequest 43 int\non 43 reply 43 short 7");
        // The dashboard's profile button opens ShopActivity here.
        dash.get().findViewById(R.id.dash_board_profile).performClick();
        ShopActivity screen = next(dash, ShopActivity.class).get();
        StandIn.waitFor(() -> screen.adapter != null);
        // Two rows, one per picture of reply 39.
        assertEquals(2, screen.getListView().getCount());

        screen.getListView().performItemClick(null, 0, 7);
        // Confirming buys picture 7: the rank becomes 7 and the money drops by its price, 500000 −
        // 1000 = 499000, though the reply carries only the id.
        clickOk();
        StandIn.waitFor(() -> GlobalConfig.account.rank == 7);
        assertTrue(requested("request 43: int 7"));
        assertEquals(499000, GlobalConfig.account.getMoney());
    }
}

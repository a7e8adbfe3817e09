/*
 * Drives one four-seat card board: onCreate loads the players, bets and owner from the shared
 * session, then server callbacks (joins, leaves, ready changes, deals, stakes, scores, chat)
 * update the model and views, and button handlers send the local player's requests through
 * GameRequests. playerStates is the session's player list, and seatOrder maps each of the four
 * screen seats to an index in it, with seat 0 holding the local account's entry. Almost every seat
 * lookup goes through that mapping, so assignSeats must run again whenever the list's contents
 * change. Per-player bet, status and card count live in stateByName, keyed by player name. A round
 * begins in onBatchReceived, which fills pendingCards and resets confirmed, and ends in
 * onGameStart, which reveals every hand; inRound and roundEnded decide whether leaving asks for
 * confirmation first. Many callbacks compare their zone and table bytes with session.state and
 * session.type and ignore messages meant for another board.
 */
package vn.me.iwin.ui.games;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.model.Batch;
import vn.me.iwin.model.DealCardsMessage;
import vn.me.iwin.model.Detail;
import vn.me.iwin.model.Grid;
import vn.me.iwin.model.GridBase;
import vn.me.iwin.model.Orientation;
import vn.me.iwin.model.PlayerState;
import vn.me.iwin.model.Session;
import vn.me.iwin.model.Stamp;
import vn.me.iwin.model.UserDetails;
import vn.me.iwin.policy.IWinActivity;
import vn.me.iwin.ui.BoardListActivity;
import vn.me.iwin.ui.MessagesActivity;
import vn.me.iwin.ui.views.ActionPopupWindow;
import vn.me.iwin.ui.views.BaiCaoCardsOnBoardView;
import vn.me.iwin.ui.views.ChatMessageView;
import vn.me.iwin.ui.views.DialogBuilder;
import vn.me.iwin.ui.views.EmoticonsView;
import vn.me.iwin.ui.views.MenuBarView;
import vn.me.iwin.ui.views.MenuItem2;
import vn.me.iwin.ui.views.PlayerOnBoardView;
import vn.me.iwin.ui.views.StyledDialog;
import vn.me.iwin.util.ViewUtils;

/**
 * Also the touch listener for the board layout and the cards view, so a tap on either one hides an
 * open chat bar.
 */
public class BaiCaoBoardActivity extends IWinActivity implements View.OnTouchListener {

	/**
	 * PlayerBetState per player, keyed by name rather than id. Entries are created in onCreate and
	 * onPlayerJoined and removed in onPlayerLeft, and a lookup for a name never added returns
	 * null.
	 */
	private HashMap stateByName = new HashMap();
	/**
	 * Index of the local account in playerStates. It is set only in onCreate and read in
	 * onReadyClicked when the local player is not the owner.
	 */
	private int selfIndex = -1;
	/**
	 * Refers to session.items itself (assigned in onCreate), so writes through either name change
	 * the same list.
	 */
	private ArrayList playerStates;
	/**
	 * Screen seat i (0 to 3) holds an index into playerStates. When the list has fewer than four
	 * entries the indexes wrap, so some entries appear at more than one seat.
	 */
	private int[] seatOrder = new int[4];
    /**
     * The local player's dealt cards as Orientation objects, in the same order as the confirmed
     * flags. onBatchReceived replaces it with the batch's list and resetRound clears it.
     */
    ArrayList pendingCards = new ArrayList(); 
        
    private PlayerOnBoardView player0;
    private PlayerOnBoardView player1;
    private PlayerOnBoardView player3;
    private PlayerOnBoardView player2;
    private BaiCaoCardsOnBoardView cardsView;
    /**
     * Built in onCreate as player0 to player3, so index i is the view for seatOrder[i].
     */
    private PlayerOnBoardView[] seatViews;
        
    /**
     * Per-seat chat bubbles; showChat looks each one up the first time it is needed and caches it
     * here.
     */
    private ChatMessageView chatView0;
    private ChatMessageView chatView1;
    private ChatMessageView chatView3;
    private ChatMessageView chatView2;
    
    private FrameLayout boardLayout;
    private MenuBarView menuBar;
   
    ActionPopupWindow inviteMenu, settingMenu, emoticonMenu;
        
    UserDetails userDetails;
    private View userDetailsView;
    private ImageView avatarView;
        
    /**
     * Text field of dialog 7. It is kept separate from chatInput, which belongs to the chat bar.
     */
    private EditText chatInputDialog;
    EditText chatInput, moneyInput, passwordInput, messageInput, feedbackInput;
    
    LinearLayout chatLayout;
    private InputMethodManager inputMethodManager;
    
    /**
     * Shared session singleton. state and type identify this board's zone and table, count holds
     * the owner's player id, and items holds the player list.
     */
    vn.me.iwin.cache.Session session;
    
    private boolean boardPlaying;
    /**
     * Intent action. onCreate replaces an empty one with "DEFAULT", so after onCreate the check in
     * returnToBoardList passes.
     */
    private String action;
    private byte roomId, roomLevel;
    private String roomName;
    
    /**
     * Display size read in onCreate, used to cap chat bubble width and to place the ticker.
     */
    int screenWidth, screenHeight;
    
    /** in game controls */
    LinearLayout tickerBorder;
    TextView ticker;
    /**
     * Player picked in onPlayerClicked, or -1 when none is picked. sendReply and the title of
     * dialog 11 use it together with replyTargetName.
     */
    int replyTargetId = -1;
    private String replyTargetName = "";
    
    /**
     * Remaining time carried by the last batch. The -2 timeout message is posted only when this is
     * positive.
     */
    long deadline;
    
    /** state flags */
    boolean inRound;
    /**
     * Set by onGameStart and cleared by onBatchReceived and resetRound. Together with inRound it
     * decides whether back and leave go straight out or show dialog 5.
     */
    boolean roundEnded;
    /**
     * True from onGridUpdate until the next onGameStart or onBatchReceived. While it is set,
     * onContinueClicked does nothing and onPlayerLeft keeps the current menu mode.
     */
    private boolean settling = false;
    
    /**
     * One flag per pending card. selectCard and onSkipCardsClicked index it by position in
     * pendingCards, and each new round starts with a fresh three-slot array.
     */
    boolean[] confirmed = new boolean[3];
    
    /** timeout handler for the current round */
    Handler timeoutHandler = new TimeoutHandler(this);
	
    /**
     * Shows a player's stake under their seat, for example 200 as "Cược 200$". The owner's seat
     * gets an empty label instead, and a player with no seat (findSeat gives -1) changes nothing.
     */
    private void setMoneyLabel(int playerId, long money) {
        int seatIdx = ViewUtils.findSeat(seatOrder, playerStates, playerId);
        if (seatIdx != -1) {
            seatViews[seatIdx].setVisibility(View.VISIBLE);
            if (playerId == session.count) {
                seatViews[seatIdx].setBetText("");
            } else {
                seatViews[seatIdx].setBetText("Cược " + money + "$");
            }
        }
    }
	
    /**
     * Converts each raw card byte through Orientation.getPosition before handing the hand to
     * cardsView for the player's seat. A player without a seat is ignored.
     */
    private void showCards(int playerId, byte[] dealtCards) {
        int seatIdx = ViewUtils.findSeat(seatOrder, playerStates, playerId);
        
        if (seatIdx != -1) {
            byte[] cards = new byte[dealtCards.length];
            
            for (int i = 0; i < dealtCards.length; i++) {
               cards[i] = (new Orientation(dealtCards[i], (byte) 0)).getPosition();
            }

            // All four cases make the same call, so seat indexes 0 to 3 reach cardsView and any
            // other index is dropped.
            switch (seatIdx) {
            case 0:
                cardsView.showPlayerCards(seatIdx, cards);
                break;
            case 1:
                cardsView.showPlayerCards(seatIdx, cards);
                break;
            case 2:
                cardsView.showPlayerCards(seatIdx, cards);
                break;
            case 3:
                cardsView.showPlayerCards(seatIdx, cards);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Marks the card at the given position as chosen and sends the current selection.
     */
    static void selectCard(BaiCaoBoardActivity activity, byte position) {
        // The picked position is mapped through a fresh Orientation, and pendingCards entries are
        // compared against that mapped code, not against position itself.
        int code = new Orientation(position, (byte) 0).indexOf(position);
        int cardCount = activity.pendingCards.size();
        ArrayList cards = new ArrayList();
        // Builds the full list to send, one slot per pending card: confirmed cards and the newly
        // picked one go out as their positions and the rest as -1. With hand {A, B, C}, A already
        // confirmed and B picked, the request carries {A, B, -1}. Picking a card that is already
        // confirmed returns without sending anything.
        for (int i = 0; i < cardCount; i++) {
            Orientation card = (Orientation) activity.pendingCards.get(i);
            if (activity.confirmed[i]) {
                if (card.position == code) {
                    return;
                }
                cards.add(new Orientation(card.position, (byte) 0));
            } else if (card.position == code) {
                cards.add(new Orientation(card.position, (byte) 0));
                activity.confirmed[i] = true;
            } else {
                cards.add(new Orientation((byte) -1, (byte) 0));
            }
        }
        // Every call sends the whole list, not only the new card, so the server always sees the
        // complete current selection.
        GameRequests.sendCards(activity.session.state, activity.session.type, cards);
    }

    /**
     * Validates the entered bet and sends it when the player can afford it.
     */
    static void applyBetMoney(BaiCaoBoardActivity activity, String value) {
        // Empty, non-numeric and negative input is ignored without feedback. Integer.parseInt also
        // throws on values beyond int range, such as "3000000000", and those are ignored the same
        // way.
        if (!TextUtils.isEmpty(value)) {
            int money;
            try {
                money = Integer.parseInt(value);
                if (money < 0) {
                    return;
                }
            } catch (NumberFormatException e) {
                return;
            }
            // A bet above the account balance is refused with a toast that shows the balance. A
            // bet exactly equal to the balance is sent.
            if (money > GlobalConfig.account.getMoney()) {
                String text = activity.getString(R.string.tien_len_setting_money_invalid,
                        Long.valueOf(GlobalConfig.account.getMoney()));
                Toast.makeText(activity.getBaseContext(), text, Toast.LENGTH_SHORT).show();
            } else {
                GameRequests.setBetMoney(activity.session.state, activity.session.type, money);
            }
        }
    }
    
    /**
     * Shows the in-game chat message.
     */
    private boolean showChat(Session message) {
        // Scans the seats from 3 down to 0 and takes the first one whose player id equals the
        // sender.
        int seatIdx = -1;
        for (int i = 4; --i >= 0;) {
            if (( (PlayerState) playerStates.get(seatOrder[i])).id == message.senderId) {
                seatIdx = i;
                break;
            }
        }
        String msg = message.content;
        // A sender without a seat is shown as a "name:text" toast, and only when its user is
        // set. Otherwise the message is dropped.
        if (seatIdx == -1){
        	if(message.user != null){
                msg = message.user + ":" + msg;
                Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
        	}
        } else {
            // Seats 0, 1 and 2 have their own cases, and any other index goes to the seat 3
            // bubble. Each bubble is capped at a quarter of the screen width, for example 200 px
            // on an 800 px wide display.
            switch (seatIdx) {
            case 0:
                if (chatView0 == null) {
                    chatView0 = (ChatMessageView) findViewById(R.id.bai_cao_board_chat_message_0);
                    chatView0.setMessageMaxWidth(screenWidth / 4);
                }
                chatView0.addMessage(msg);
                break;
            case 1:
                if (chatView1 == null) {
                    chatView1 = (ChatMessageView) findViewById(R.id.bai_cao_board_chat_message_1);
                    chatView1.setMessageMaxWidth(screenWidth / 4);
                }
                chatView1.addMessage(msg);
                break;
            case 2:
                if (chatView2 == null) {
                    chatView2 = (ChatMessageView) findViewById(R.id.bai_cao_board_chat_message_2);
                    chatView2.setMessageMaxWidth(screenWidth / 4);
                 }
                 chatView2.addMessage(msg);
                 break;
            default:
                if (chatView3 == null) {
                    chatView3 = (ChatMessageView) findViewById(R.id.bai_cao_board_chat_message_3);
                    chatView3.setMessageMaxWidth(screenWidth / 4);
                 }
                 chatView3.addMessage(msg);
                 break;
            }
        }
        // The result is always true, and no caller in this class uses it.
        return true;
    }
    
    /**
     * Places the local account at seat 0, then fills seats 1 to 3 with the following list indexes,
     * wrapping to 0. With 3 players and the local one at index 1, seatOrder becomes {1, 2, 0, 1}.
     */
    private void assignSeats() {
        int count = playerStates.size();
        for (int i = 0; i < count; i++) {
            if (((PlayerState) playerStates.get(i)).id == GlobalConfig.account.id) {
                // If the account is not found in the list, seatOrder[0] keeps its previous value.
                seatOrder[0] = (byte) i;
            }
        }
        // current wraps to 0 once it reaches the list size, so a short list repeats indexes
        // instead of running past the end.
        int current = seatOrder[0] + 1;
        for (int i = 1; i < seatOrder.length; i++) {
            if (current >= count){
            	current = 0;
            }
            seatOrder[i] = (byte) current;
            current++;
        }
    }
    
    /**
     * Resets the states.
     */
    private void resetRound() {
        inRound = false;
        roundEnded = false;
        // Cleared in place. After onBatchReceived this is the batch's own entries list, so
        // clearing it empties that list too.
        pendingCards.clear();
        confirmed = new boolean[3];
    }

    /**
     * Moves the ticker to the middle of the screen.
     */
    static void centerTicker(BaiCaoBoardActivity activity) {
        // Moves the ticker by padding its border instead of by layout position. The left padding
        // is half the width plus 10 and the top padding half the height plus 20, so an 800x480
        // display gives (410, 260).
        int x = activity.screenWidth / 2;
        int y = activity.screenHeight / 2;
        activity.tickerBorder.setPadding(x + 10, y + 20, 0, 0);
    }
    
    /**
     * Helper to count the number of players present in the game.
     * 
     * @return the number of occupied seats on the board
     */
    private int countPlayers() {
        // Counts entries whose id is not -1, which is the value onPlayerLeft writes into a vacated
        // slot.
        int count = 0;
        for (PlayerState player : ((ArrayList<PlayerState>)playerStates)) {
            if (player.id != -1) {
                count++;
            }
        }
        return count;
    }
    
    /**
     * Sends the typed text and at once shows it locally through showChat with the account id as
     * sender. Empty text only shows a toast, while text made only of spaces passes the length
     * check and is sent.
     */
    final void sendChat() {
        String content = chatInput.getText().toString();
        if (content.length() > 0) {
            GameRequests.sendChat(session.state, session.type, chatInput.getText().toString());
            Session message = new Session();
            message.senderId = GlobalConfig.account.id;
            message.content = content;
            showChat(message);
            
            // clear the content and hide the input field automatically
            chatInput.setText("");
            chatLayout.setVisibility(View.GONE);
            inputMethodManager.hideSoftInputFromWindow(chatInput.getWindowToken(), 0);
        } else {
            Toast.makeText(getApplicationContext(), R.string.toast_msg_chat_content_invalid, Toast.LENGTH_SHORT).show();
        }
    }
    
	/**
	 * Refreshes every seat's stake from stateByName. Seats whose player id is not positive are
	 * hidden, the owner's label is blanked, and a player with no PlayerBetState keeps the label it
	 * had.
	 */
	private void updateMoneyLabels() {
	       
        for (int i = 0, count = seatOrder.length; i < count; i++) {
            PlayerState player = (PlayerState) playerStates.get(seatOrder[i]);
            if (player.id > 0) {
                seatViews[i].setVisibility(View.VISIBLE);
                if (player.id == session.count) {
                	seatViews[i].setBetText("");
                } else {
                    PlayerBetState state = (PlayerBetState) stateByName.get(player.name);
                    if (state != null){
                    	seatViews[i].setBetText("Cược " + state.bet + "$");	
                    }
                }
            } else {
                seatViews[i].setVisibility(View.GONE);
            }
        }
    }
	
	/**
	 * Ready marks come from player.active. The owner's seat is skipped, and onCreate sets the
	 * owner's active flag to true.
	 */
	private void updateReadyLabels() {
        for (int i = 0, count = seatOrder.length; i < count; i++) {
            PlayerState player = (PlayerState) playerStates.get(seatOrder[i]);
            if (player.id > 0) {
                seatViews[i].setVisibility(View.VISIBLE);
                if (player.id != session.count) {
                	seatViews[i].setReady(player.active);
                }
            } else {
                seatViews[i].setVisibility(View.GONE);
            }
        }
    }
	
	/**
	 * Marks the seat of the player whose id equals session.count as the owner and clears that mark
	 * on every other occupied seat. Empty seats are hidden.
	 */
	private void updateSeatStates() {
        for (int i = 0, count = seatOrder.length; i < count; i++) {
            PlayerState player = (PlayerState) playerStates.get(seatOrder[i]);
            if (player.id > 0) {
                seatViews[i].setVisibility(View.VISIBLE);
                seatViews[i].setOwner(player.id == session.count);
            } else {
                seatViews[i].setVisibility(View.GONE);
            }
        }
    }
	
    /**
     * Reopens the board list with the room id, level and name that onCreate read from this
     * screen's intent.
     */
    final void returnToBoardList() {
        if (!TextUtils.isEmpty(action)) {
            Intent intent = new Intent(this, BoardListActivity.class);
            intent.putExtra("extra_room_id", roomId);
            intent.putExtra("extra_room_level", roomLevel);
            intent.putExtra("extra_room_name", roomName);
            startActivity(intent);
        }
    }
	/**
	 * Clears round state, tells the server the local player is leaving this zone and table, then
	 * finishes the activity. onDestroy later clears the session.
	 */
	public final void leaveRoom() {
		resetRound();
		GameRequests.leaveBoard(session.state, session.type);
		finish();
	}
	/**
	 * Only a kick aimed at the local account on this exact board closes the screen. finish does
	 * not end the method, so returnToBoardList still starts the list activity afterwards.
	 */
	public final void onKicked(byte zoneId, byte tableId, int targetId) {
		if (session.state == zoneId 
				&& session.type == tableId 
				&& targetId == GlobalConfig.account.id) {
			Toast.makeText(getBaseContext(), R.string.tien_len_msg_you_are_kicked, Toast.LENGTH_SHORT).show();
			finish();
			returnToBoardList();
		}
	}
	/**
	 * Chat for another zone or table is ignored.
	 */
	public final void onChatReceived(byte zoneId, byte tableId, Session message) {
		if (session.state == zoneId && session.type == tableId) {
			showChat(message);
		}
	}
	/**
	 * The owner is updated first because the seat refresh below marks ownership from
	 * session.count.
	 */
	public final void onPlayerLeft(int playerId, int currentOwner) {
        this.session.count = currentOwner;
        int seatIdx = ViewUtils.findSeat(seatOrder, playerStates, playerId);

        // The leaver's slot is blanked in place (id -1, empty name, level 0, tier 3) instead of
        // removed, so list indexes and seatOrder stay valid. Their PlayerBetState is dropped by
        // name.
        for (PlayerState player : (ArrayList<PlayerState>)playerStates) {
            if (player.id == playerId) {
                stateByName.remove(player.name);
                player.id = -1;
                player.setName("");
                player.setLevel(0);
                player.active = false;
                player.tier = 3;
                break;
            }
        }
        // Every remaining player's ready flag is cleared, so any departure makes all players ready
        // again.
        for (Iterator it = (playerStates).iterator(); it.hasNext();) {
            PlayerState player = (PlayerState) it.next();
            player.active = false;
        }
        if (seatIdx > 0) {
            seatViews[seatIdx].setVisibility(View.GONE);
        }

        updateSeatStates();
        updateReadyLabels();
        updateMoneyLabels();
        // Ownership is granted here but never revoked; any other owner id leaves the menu's owner
        // state unchanged.
        if(currentOwner == GlobalConfig.account.id){
        	this.menuBar.setOwner(true);
        }
        // Menu modes 3 and 4 are kept. Any other mode drops to 2 unless a settlement grid is
        // showing, and the player count is refreshed in both branches.
        if (menuBar.getMode() != 3 
        		&& menuBar.getMode() != 4) {
            menuBar.setPlayerCount(countPlayers());
            if (!settling) {
                menuBar.setMode(2);
            }
        } else {
            menuBar.setPlayerCount(countPlayers());
        }
	}
	/**
	 * A status is shown as a chat bubble from that player only when it differs from the stored
	 * one, so repeating the same status shows nothing. A player with no PlayerBetState never shows
	 * a status, and onBatchReceived resets every status to "".
	 */
	public final void onPlayerStatusChanged(int playerId, String status) {
        int seatIdx = -1;
        for (int i = 0; i < 4; i++) {
            PlayerState player = (PlayerState) playerStates.get(seatOrder[i]);
            if (player != null && player.id == playerId) {
                seatIdx = i;
                break;
            }
        }
        if (seatIdx != -1) {
        	PlayerState player = (PlayerState) playerStates.get(seatOrder[seatIdx]);
            PlayerBetState state = (PlayerBetState) stateByName.get(player.name);
            if (state != null && !status.equals(state.status)) {
            	state.status = status;
            	Session message = new Session();
            	message.senderId = playerId;
            	message.content = status;
                showChat(message);
            }
        }
	}
	/**
	 * Stores the player at slot id, overwriting what was there, and gives them a fresh
	 * PlayerBetState. The newcomer starts not ready with tier -1, and seats are reassigned because
	 * the list contents changed.
	 */
	public final void onPlayerJoined(int id, PlayerState player) {
		player.active = false;
		player.tier = -1;
		this.playerStates.set(id, player);
        this.stateByName.put(player.name, new PlayerBetState());
        assignSeats();
        int seatIdx = ViewUtils.findSeat(seatOrder, playerStates, player.id);
        // The seat view is filled only when assignSeats placed the new player on one of the four
        // seats.
        if (seatIdx >= 0) {
        	this.seatViews[seatIdx].setPlayer(player);
        	this.seatViews[seatIdx].setVisibility(View.VISIBLE);
        }
        this.updateSeatStates();
        this.updateReadyLabels();
        this.menuBar.setPlayerCount(countPlayers());
	}
	/**
	 * Updates the model's flag first, then the seat view. The owner's seat never gets a ready
	 * mark.
	 */
	public final void onPlayerReady(int playerId, boolean ready) {
		for(PlayerState player : (ArrayList<PlayerState>)playerStates){
			if(player.id == playerId){
				player.active = ready;
				break;
			}
		}
        int seatIdx = ViewUtils.findSeat(seatOrder, playerStates, playerId);
        if(seatIdx != -1 && playerId != session.count){
            seatViews[seatIdx].setReady(ready);
            // Only the local player's own change switches the menu: ready goes to mode 1, and not
            // ready returns to mode 2 unless the mode is 3 or 4.
            if(playerId == GlobalConfig.account.id){
                if(ready){
                    menuBar.setMode(1);
                } else {
    	            if (menuBar.getMode() != 3 
    	            		&& menuBar.getMode() != 4) {
    	                menuBar.setPlayerCount(countPlayers());
    	                menuBar.setMode(2);
    	            } else {
    	                menuBar.setPlayerCount(countPlayers());
    	            }
                }
            }
        }
	}
    /**
     * Sends a private message to the player picked in onPlayerClicked. Nothing happens with no
     * target, with the local account as target, or with empty text. Dialog 11 is dismissed only
     * after a send, because its positive button does not dismiss it.
     */
    public final void sendReply(String msg){
    	if ((this.replyTargetId <= 0) || this.replyTargetId == GlobalConfig.account.id || TextUtils.isEmpty(msg)) {
    		return;
    	}
    	GameRequests.sendMessage(this.replyTargetId, msg);
    	dismissDialog(11);
    	Toast.makeText(getBaseContext(), R.string.message_reply_sent_successful, Toast.LENGTH_SHORT).show();
    }
	public final void onDealCards(DealCardsMessage dealCards) {
		// The message is dropped unless both the table and the zone match. dealCards.value is
		// compared with the account id and passed to showCards as a player id, so the local
		// player's own deal is skipped.
		if (this.session.type != dealCards.slot) {
			return;
		}
		if (this.session.state != dealCards.seat) {
			return;
		}
		int playerId = dealCards.value;
		if(playerId == GlobalConfig.account.id){
			return;
		}
    	// Only each card's raw position byte is kept here; showCards then converts it through
    	// Orientation.getPosition.
    	ArrayList cards = dealCards.cards;
        byte[] dealt = new byte[cards.size()];
        for (int i = 0; i < dealt.length; i++) {
            dealt[i] = ((Orientation) cards.get(i)).position;
        }
        
        showCards(playerId, dealt);
	}
	
	/**
	 * Reveals every hand from the grid. Each of the first grid.mode rows holds a player id
	 * followed by three card bytes, so row {42, 5, 17, 30} shows cards 5, 17 and 30 at the seat of
	 * player 42.
	 */
	public final void onGameStart(Grid grid) {
        // ignore messages for a different table
        if (this.session.state != grid.width 
        		|| this.session.type != grid.height) {
            return;
        }
        
        tickerBorder.setVisibility(View.GONE);

        // Ending the round here lets back and leave skip the exit dialog. Clearing settling lets
        // Continue work again.
        roundEnded = true;
        settling = false;
        
        for (int i = 0, mode = grid.mode; i < mode; i++) {
            byte[] cards = new byte[3];
            for (int j = 0; j < 3; j++) {
                cards[j] = (byte) grid.cells[i][j + 1];
            }
            showCards(grid.cells[i][0], cards);
        }
        
        // Hides item 4, which onBatchReceived made visible, before switching to mode 4 and
        // alerting the user.
        menuBar.setItemVisible(4, false);
        menuBar.setMode(4);
        ViewUtils.notifyUser(this);
	}
	/**
	 * Uses the same row layout as onGameStart, but reads a GridBase with the row count in flag. It
	 * checks no table and sets settling, which blocks Continue until the next round starts or
	 * ends. onCreate calls it with session.header when the board is joined during a settlement.
	 */
	public final void onGridUpdate(GridBase grid) {
        this.settling = true;
		for (int i = 0, mode = grid.flag; i < mode; i++) {
            byte[] cards = new byte[3];
            for (int j = 0; j < 3; j++) {
                cards[j] = (byte) grid.matrix[i][j + 1];
            }
            showCards(grid.matrix[i][0], cards);
        }
	}
	/**
	 * Starts a round: clears ready flags and statuses, stores the dealt cards, arms the timeout,
	 * and redraws the table with the local hand face up and three face-down cards for each other
	 * occupied seat.
	 */
	public final void onBatchReceived(Batch batch) {
        // ignore messages for a different table
		 if (this.session.type != batch.flags || this.session.state != batch.kind) {
			 return;
		 }
		
		for (Iterator it = playerStates.iterator(); it.hasNext();) {
          PlayerState player = (PlayerState) it.next();
          player.active = false;
		 }
		updateReadyLabels();
		
		ArrayList myCards = batch.entries;
		long remainingTime = batch.timestamp;
		
	    settling = false;
	    for (int i = 0; i < 4; i++) {
	    	PlayerState player = (PlayerState) playerStates.get(seatOrder[i]);
	    	if (player != null) {
	    		PlayerBetState state = (PlayerBetState) stateByName.get(player.name);
	    		if (state != null){
	    			state.status = "";
	    		}
	    	}
	    }
        this.inRound = true;
        this.roundEnded = false;
        // pendingCards now refers to batch.entries itself, and confirmed starts fresh with all
        // three flags false.
        this.pendingCards = myCards;
        this.confirmed = new boolean[3];
        this.deadline = remainingTime;
        // Any earlier -2 message is removed first, so only one countdown is pending. A deadline of
        // 0 or less posts none, and inRound and roundEnded were just set so the rest of the test
        // passes.
        this.timeoutHandler.removeMessages(-2);
        if (deadline > 0 && inRound && !roundEnded) {
            timeoutHandler.sendMessage(timeoutHandler
                .obtainMessage(-2));
        }
		
		// Clears the previous round's hands before the new ones are drawn.
		cardsView.reset();
		
		int cardCount = pendingCards.size();
        byte[] cards = new byte[cardCount];
        for (int i = 0; i < cardCount; i++) {
            cards[i] = ( (Orientation) pendingCards.get(i)).getPosition();
        }

        byte[] hiddenCards = new byte[] {-1, -1, -1};
        // Records how many cards each occupied player holds: the real count for the local player
        // and three for everyone else. Players without a PlayerBetState are skipped.
        for (Iterator it = (playerStates).iterator(); it.hasNext();) {
	        PlayerState player = (PlayerState) it.next();
	        if (player.id > 0) {
	            PlayerBetState state = (PlayerBetState) stateByName.get(player.name);
	            if (state != null) {
	                if (player.id == GlobalConfig.account.id) {
	                    state.cardCount = cards.length;
	                } else {
	                    state.cardCount = hiddenCards.length;
	                }
	            }
	        }
        }
        cardsView.setMyCards(cards);

        // show face-down cards for the other occupied seats
        for (int i = 0; i < seatOrder.length; i++) {
            if ( ( (PlayerState) playerStates.get(seatOrder[i])).id > 0) {
                switch (i) {
                case 1:
                    cardsView.setSeat1Cards(hiddenCards, true, false);
                    break;
                case 2:
                    cardsView.setSeat2Cards(hiddenCards, true, false);
                    break;
                case 3:
                    cardsView.setSeat3Cards(hiddenCards, true, false);
                    break;
                default:
                    break;
                }
            }
        }
        cardsView.update();
		
        // Button 4 (show all) is shown to the dealt player; reply 20 names no one here. Mode 3
        // marks the round as in progress.
        menuBar.setItemVisible(4, true);
        // Mode 3 is one of the two modes that onPlayerLeft and onPlayerReady leave unchanged.
        menuBar.setMode(3);
        ViewUtils.notifyUser(this);
	}
	public final void onScoreChanged(Detail score) {
		// Zero amounts are ignored before the table is even checked.
		if(score.second == 0){
			return;
		}
		if(this.session.state != score.flags || this.session.type != score.kind){
			return;
		}
		String name = "";
		// The account balance in GlobalConfig is credited here, and the matching player's own
		// money in the loop below, so both stay in step for the local player.
		if(GlobalConfig.account.id == score.first){
			GlobalConfig.account.addMoney(score.second);
		}
		for (Iterator it = (playerStates).iterator(); it.hasNext();) {
            PlayerState player = (PlayerState) it.next();
            // The seat shows the player's updated moneyText through setTimeText, and the signed
            // amount is drawn over that seat.
            if (player.id == score.first) {
                player.addMoney(score.second);
                name = player.name;
                int seatIdx = ViewUtils.findSeat(seatOrder, playerStates, score.first);
                if(seatIdx != -1){
                	this.seatViews[seatIdx].setTimeText(player.moneyText);
	                if(!name.equals("") && seatIdx != -1){
	                	String scoreText;
	                	// A positive amount gets a sign, so 500 shows as "+500" and -200 shows as
	                	// "-200". The chat bubble shows score.text, and the signed number is
	                	// drawn by cardsView.
	                	if(score.second > 0){
		                	scoreText = "+" + score.second;
	                	} else {
	                		scoreText = score.second + "";
	                	}
	                	Session message = new Session();
	                	message.senderId = score.first;
	                	message.content = score.text;
		                showChat(message);
		                cardsView.showScore(scoreText, seatIdx);
	                }
                }
                // Stops at the first matching player, even when that player had no seat.
                break;
            }
		}
	}
	/**
	 * Records a stake in both stateByName and the seat label; stamp.count is matched against
	 * player ids and stamp.time is the amount. Stops at the first matching player.
	 */
	public final void onStampReceived(Stamp stamp) {
		if (this.session.state != stamp.kind || this.session.type != stamp.flags) {
			return;
		}
		
		for (Iterator it = (playerStates).iterator(); it.hasNext();) {
            PlayerState player = (PlayerState) it.next();
            if (player.id == stamp.count) {
            	PlayerBetState state = (PlayerBetState) stateByName.get(player.name);
            	if (state != null) {
                    state.bet = stamp.time;
                }
            	this.setMoneyLabel(player.id, stamp.time);
            	return;
            }
		}
	}
	/**
	 * Handles the update in exactly the same way as onStampReceived.
	 */
	public final void onStampUpdated(Stamp stamp) {
		if (this.session.state != stamp.kind || this.session.type != stamp.flags) {
			return;
		}
		
		for (Iterator it = (playerStates).iterator(); it.hasNext();) {
            PlayerState player = (PlayerState) it.next();
            if (player.id == stamp.count) {
				PlayerBetState state = (PlayerBetState) stateByName.get(player.name);
				if (state != null) {
					state.bet = stamp.time;
				}
				this.setMoneyLabel(player.id, stamp.time);
				return;
            }
		}
	}

    /**
     * Shows the chat bar, forces the soft keyboard open and focuses the field. sendChat, the back
     * key and a tap on the board or cards hide the bar again.
     */
    public void onChatClicked(View view) {
        chatLayout.setVisibility(View.VISIBLE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        inputMethodManager.showSoftInput(chatInput, InputMethodManager.SHOW_FORCED);
        chatInput.requestFocus();
    }

    /**
     * Ignored while a settlement grid is showing. Otherwise clears round state and the cards and
     * returns the menu to mode 2.
     */
    public void onContinueClicked(View view) {
        if (!settling) {
            resetRound();
            updateSeatStates();
            updateReadyLabels();
            cardsView.reset();
            menuBar.setMode(2);
        }
    }
	
	/**
	 * Binds the views and handlers, then loads the board from the session. The load runs only when
	 * GlobalConfig.mode is 11 and the session has players, and otherwise the activity finishes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bai_cao_board_layout);
        boardLayout = (FrameLayout) findViewById(R.id.bai_cao_board);
        menuBar = (MenuBarView) findViewById(R.id.menubar);
        player0 = (PlayerOnBoardView) findViewById(R.id.bai_cao_board_player_0);
        player1 = (PlayerOnBoardView) findViewById(R.id.bai_cao_board_player_1);
        player2 = (PlayerOnBoardView) findViewById(R.id.bai_cao_board_player_2);
        player3 = (PlayerOnBoardView) findViewById(R.id.bai_cao_board_player_3);
        // The order here fixes which view is screen seat 0 to 3 for every seatOrder lookup.
        seatViews = new PlayerOnBoardView[] {player0, player1, player2, player3};
       
        cardsView = (BaiCaoCardsOnBoardView) findViewById(R.id.bai_cao_board_cards);
        
        tickerBorder = (LinearLayout) findViewById(R.id.bai_cao_board_ticker_boarder);
        ticker = (TextView) findViewById(R.id.bai_cao_board_ticker);

        menuBar.setItemEnabled(2, false);
        menuBar.setItemVisible(4, false);

        // handle chat input
        chatLayout = (LinearLayout) findViewById(R.id.chatLayout);
        chatInput = (EditText) findViewById(R.id.txtChat);
        chatInput.setOnEditorActionListener(new ChatEditorActionListener(this));
        
        // setup touch event listener
        boardLayout.setOnTouchListener(this);
        cardsView.setOnTouchListener(this);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        
	    // The same handler receives the listed server message codes and the local -2 timeout
	    // message.
	    this.registerHandler(
            new int[] {12, 14, 16, 9, 50, 11, 20, 21, 52, 54, 34, 10, 24, 80, 62, 91, 32},
            timeoutHandler
        );

		session = vn.me.iwin.cache.Session.getInstance();
		boolean initialized = false;
	    // Each failed check breaks out of this labelled block with initialized still false, which
	    // leads to finish below.
	    GLOBAL:
	    {
    		if (GlobalConfig.mode != 11) {
    			break GLOBAL;
    		}
    		
    		// check for valid session
    		if (session.items == null || session.items.size() == 0) {
    			break GLOBAL;
    		}
    		
    		cardsView.setVisibility(View.VISIBLE);
    		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    		
    		// The cards listener is only installed on this path, after the session checks pass.
    		cardsView.setCardsListener(new CardsViewListener(this));
    		
    		this.screenWidth = display.getWidth();
    		this.screenHeight = display.getHeight();

    		// collect the bet of every player
    		ArrayList items = session.items;
    		// playerStates refers to the session's own list object, so blanking or replacing
    		// entries here also changes session.items.
    		this.playerStates = items;
            int count = items.size();

            // Gives every listed player a PlayerBetState, keeping an existing one when a name
            // repeats.
            for (int i = 0; i < count; i++) {
                PlayerState player = (PlayerState) items.get(i);
                PlayerBetState state = (PlayerBetState) stateByName.get(player.name);
                if (state == null) {
                    stateByName.put(player.name, state = new PlayerBetState());
                }
                // The local bet comes from session.timestamp. Another player's bet is copied only
                // when getTimeById returns a value of 0 or more, otherwise it stays at the
                // PlayerBetState default.
                if (player.id == GlobalConfig.account.id) {
                    state.bet = session.timestamp;
                    selfIndex = i;
                } else {
                    long money = session.getTimeById(player.id);
                    if (money >= 0){
                    	state.bet = money;
                    }
                }
            }
    		
    		// Seats must be assigned before the seat views are filled below.
    		assignSeats();
            
            // count is read and written back unchanged. The owner's active flag is then set, which
            // updateReadyLabels never shows because it skips the owner's seat.
            int ownerId = session.count;
            this.session.count = ownerId;
            for (Iterator it = (playerStates).iterator(); it.hasNext();) {
                PlayerState player = (PlayerState) it.next();
                if (player.id == ownerId) {
                    player.active = true;
                    break;
                }
            }
            boolean isOwner = (session.count == GlobalConfig.account.id);
            menuBar.setOwner(isOwner);
    				
    		// update all player's seat state
            int[] seats = seatOrder;
            ArrayList players = this.playerStates;
    		for (int i = 0, length = seats.length; i < length; i++) {
    			PlayerState player = (PlayerState) players.get(seats[i]);
    			if (player.id > 0) {
                    seatViews[i].setPlayer(player);
                    seatViews[i].setVisibility(View.VISIBLE);
    			} else {
                    seatViews[i].setVisibility(View.GONE);
    			}
    		}
    		
            // A saved header means a settlement is in progress, so its hands are shown and the
            // menu goes to mode 5 instead of 2.
            if (session.header != null) {
                onGridUpdate(session.header);
            }
            updateSeatStates();
            updateReadyLabels();
            updateMoneyLabels();
    		
            if (session.header == null) {
                menuBar.setPlayerCount(countPlayers());
                menuBar.setMode(2);
            } else {
                menuBar.setPlayerCount(countPlayers());
                menuBar.setMode(5);
            }
    		
    		initialized = true;
	    }
	    
	    // finish only schedules the close, so the intent extras below are still read.
	    if (!initialized) {
	    	// missing requirements
	    	this.finish();
	    }
	  
        // Handle intent extras
        Bundle extras = getIntent().getExtras();
        // These bytes and name are passed back by returnToBoardList.
        if (extras != null) {
            this.roomId = extras.getByte("extra_room_id");
            this.roomLevel = extras.getByte("extra_room_level");
            this.roomName = extras.getString("extra_room_name");
        }
        // An empty action becomes "DEFAULT" so returnToBoardList's check passes.
        action = getIntent().getAction();
        if (TextUtils.isEmpty(action)) {
            action = "DEFAULT";
        }
    }
	
	
	/**
	 * Each numbered dialog is built once and then reused by the activity, and onPrepareDialog
	 * clears or refills its fields before each showing. Dialogs 1, 2, 6, 7 and 11 keep their
	 * EditText in a field for that reason.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
	    final LayoutInflater inflater = LayoutInflater.from(this);
		
	    Dialog dialog;
	    switch (id) {
        // Bet entry. Both the keyboard Done action and the OK button go through their own
        // listeners.
        case 1: {
            View dlgView = inflater.inflate(R.layout.dialog_input_value, null);
            TextView title = (TextView) dlgView.findViewById(R.id.dlg_input_title);
            moneyInput = (EditText) dlgView.findViewById(R.id.dlg_input_value);
            title.setText(R.string.tien_len_setting_money_title);
            moneyInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            moneyInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            moneyInput.setOnEditorActionListener(new MoneyEditorActionListener(this));
            dialog = new DialogBuilder(this)
                .setCustomView(dlgView)
                .setPositiveButton(R.string.dialog_ok, new MoneyDialogClickListener(this))
                .setNegativeButton(R.string.dialog_cancel, null)
                .setNegativeButton(R.string.dialog_cancel, null)
                .build();
            break;
        }
        // Room password entry; the text is masked as it is typed.
        case 2: {
            View dlgView = inflater.inflate(R.layout.dialog_input_value, null);
            ((TextView) dlgView.findViewById(R.id.dlg_input_title))
                .setText(R.string.tien_len_setting_pass_title);
            passwordInput = (EditText) dlgView.findViewById(R.id.dlg_input_value);
            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            
            dialog = new DialogBuilder(this)
                .setCustomView(dlgView)
                .setPositiveButton(R.string.dialog_ok, new PasswordDialogClickListener(this))
                .setNegativeButton(R.string.dialog_cancel, null)
                .setNegativeButton(R.string.dialog_cancel, null)
                .build();
            break;
        }
	    // Single-choice list for the maximum number of players, with no item preselected.
	    case 3:
    		dialog = new DialogBuilder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
    			.setTitle(R.string.tien_len_menu_setting_max_player)
    			.setSingleChoiceItems(R.array.max_player, -1, new MaxPlayerClickListener(this))
    			.build();
	    	break;
	    // User details view. onPrepareDialog fills it from userDetails each time it is shown.
	    case 4:
    		userDetailsView = inflater.inflate(R.layout.user_details_dialog_layout, null);
    		dialog = new DialogBuilder(this)
    			.setTitle(R.string.user_details_dialog_title)
    			.setCustomView(userDetailsView)
    			.setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null)
    			.build();
	        break;
	    // Exit confirmation, shown by back and leave while a round is still running.
	    case 5:
    		dialog = new DialogBuilder(this)
                .setMessage(R.string.tien_len_msg_do_you_want_exit)
    			.setPositiveButton(R.string.dialog_ok, new ExitConfirmClickListener(this))
    			.setNegativeButton(R.string.dialog_cancel, null)
    			.build();
	    	break;
	    case 6: {
	        View dialogView = inflater.inflate(R.layout.dialog_text_entry, null);
            feedbackInput =  (EditText) dialogView.findViewById(R.id.dialog_text_input);
    		dialog = new DialogBuilder(this)
    		    .setTitle(R.string.dialog_title_send_comment_to_admin)
    		    .setCustomView(dialogView)
    			.setPositiveButton(R.string.dialog_ok, new FeedbackClickListener(this))
    			.build();
	        break;
	    }
        case 7: {
            View parent = inflater.inflate(R.layout.dialog_text_entry, null);
            chatInputDialog = (EditText) parent.findViewById(R.id.dialog_text_input);
            chatInputDialog.setOnEditorActionListener(new ChatInputEditorActionListener(this));
            dialog = new DialogBuilder(this)
                .setTitle(R.string.dialog_title_chat_input)
                .setCustomView(parent)
                .setPositiveButton(R.string.dialog_ok, new ChatInputClickListener(this))
                .build();
        	break;
        }
        // Dialog 9 offers the normal player actions and dialog 10 the owner actions;
        // onPlayerClicked picks between them.
        case 9:
            dialog = new DialogBuilder(this)
	             .setTitle(R.string.dialog_title_choose_action)
	             .setItems(R.array.actions_on_player_normal, new PlayerActionNormalClickListener(this))
                 .build();
        	break;
        case 10:
            dialog = new DialogBuilder(this)
                .setTitle(R.string.dialog_title_choose_action)
                .setItems(R.array.actions_on_player_owner, new PlayerActionOwnerClickListener(this))
                .build();
        	break;
        // Private reply. The input is limited to 40 characters, and the title is set in
        // onPrepareDialog from replyTargetName.
        case 11: {
            View entryView = inflater.inflate(R.layout.dialog_input_value, null);
            ((TextView) entryView.findViewById(R.id.dlg_input_title)).setVisibility(View.GONE);
            messageInput = (EditText) entryView.findViewById(R.id.dlg_input_value);
            messageInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            messageInput.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(40)
            });
            messageInput.setOnEditorActionListener(new ReplyEditorActionListener(this));
        	dialog = new DialogBuilder(this)
        		.setTitle(R.string.dialog_title_choose_action)
        		.setCustomView(entryView)
        		.setPositiveButton(R.string.dialog_ok, new ReplyClickListener(this))
        		.setPositiveDismisses(false)
				.setNegativeButton(R.string.dialog_cancel, null)
				.build();
        	break;
        }
	    // Ids not handled here go to the superclass.
	    default:
	    	dialog = super.onCreateDialog(id);
        	break;
        }

        return dialog;
    }
	
	/**
	 * Clears the shared session, closes any popup menus still open, and removes the pending
	 * timeout message before unregistering the handler and calling the superclass teardown.
	 */
	@Override
    protected void onDestroy() {
        session.clear();
        
        if (inviteMenu != null){
            inviteMenu.dismiss();
        }
        if (settingMenu != null){
            settingMenu.dismiss();
        }
        if (emoticonMenu != null){
        	emoticonMenu.dismiss();
        }
        this.timeoutHandler.removeMessages(-2);
        
        unregisterHandler();
        super.onDestroy();
    }
	
	/**
	 * The emoticon popup is built on first use and reused after that.
	 */
	public void onEmoticonsClicked(View view) {
    	if (emoticonMenu == null) {
	        emoticonMenu = new ActionPopupWindow(view);
	        
	        EmoticonsView emoticonsView = new EmoticonsView(getBaseContext());
	        emoticonsView.setListener(new EmoticonSelectListener(this));
	        emoticonMenu.addView(emoticonsView);
    	}
	    emoticonMenu.showAbove();
    }
	
	 public void onFeedbackClicked(View view) {
        showDialog(6);
    }

    public void onFireCardsClicked(View view) {
    }

    /**
     * The invite popup is built once with three items and reused on later taps.
     */
    public void onInviteClicked(View view) {
        if (inviteMenu == null) {
            inviteMenu = new ActionPopupWindow(view);

            MenuItem2 item = new MenuItem2();
            item.setTitle(getResources().getString(R.string.tien_len_menu_invite_waiting_room));
            item.setListener(new InviteWaitingRoomListener(this));
            
            MenuItem2 item2 = new MenuItem2();
            item2.setTitle(getResources().getString(R.string.tien_len_menu_invite_friend_list));
            item2.setListener(new InviteFriendListListener(this));
            
            MenuItem2 item3 = new MenuItem2();
            item3.setTitle(getResources().getString(R.string.tien_len_menu_invite_strongest_players));
            item3.setListener(new InviteStrongestPlayersListener(this));

            inviteMenu.addAction(item);
            inviteMenu.addAction(item2);
            inviteMenu.addAction(item3);
            inviteMenu.populateActions();
        }
        inviteMenu.showBelow();
    }

    /**
     * Back first closes an open chat bar. Otherwise, outside an unfinished round it opens the
     * board list and then leaves; during one it asks through dialog 5. Any other key goes to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if(chatLayout.getVisibility() == View.VISIBLE){
        		consumed = true;
        		chatLayout.setVisibility(View.GONE);
        		return consumed;
        	}
            if (roundEnded || !inRound) {
                returnToBoardList();
                leaveRoom();
            } else {
                showDialog(5);
            }
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }
    
    /**
     * Leaves at once between rounds or after a round has ended; during an unfinished round it asks
     * through dialog 5 first.
     */
    public void onLeaveClicked(View view) {

        if (roundEnded || !inRound) {
            leaveRoom();
            returnToBoardList();
        } else {
            showDialog(5);
        }
    }
    
    public void onMessageClicked(View view) {
        this.startActivity(new Intent(this, MessagesActivity.class));
    }

    /**
     * Resets the reply target, then finds which seat was tapped. Tapping another player opens
     * dialog 10 only when the local player owns the board and no round is running, and dialog 9
     * otherwise. Tapping one's own seat requests the local user's details with a progress
     * indicator.
     */
    public void onPlayerClicked(View view) {
    	this.replyTargetId = -1;
    	this.replyTargetName = "";
        for (int i = 0; i < seatViews.length; i++) {
            if (view == seatViews[i]) {
            	int playerId = ((PlayerState) playerStates.get(seatOrder[i])).id;
                if (playerId > 0) {
                	this.replyTargetId = playerId;
                	this.replyTargetName = ((PlayerState) playerStates.get(seatOrder[i])).name;
                    if(this.replyTargetId != GlobalConfig.account.id){
                    	if(roundEnded || !inRound){
                        	if(session.count == GlobalConfig.account.id){
                        		showDialog(10);
                        	} else {
                        		showDialog(9);
                        	}
                    	} else {
                    		showDialog(9);
                    	}
                    } else {
                    	showProgress();
                		GameRequests.requestUserDetails(replyTargetId);
                    }
                }
                break;
            }
        }
    }
    
    /**
     * Clears the inputs of reused dialogs so text from a previous showing does not carry over.
     * Dialog 4 reads from userDetails, so that field must be set before showDialog(4).
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);

        switch (id) {
        case 1:
            this.moneyInput.setText("");
            break;
        case 2:
        	this.passwordInput.setText("");
        	break;
        case 4:
        	this.avatarView = (ImageView) userDetailsView.findViewById(R.id.user_details_dialog_avatar);
        	
    		TextView textName = (TextView) userDetailsView.findViewById(R.id.user_details_dialog_username);
    		textName.setText(userDetails.name);
    		
            TextView textMoney = (TextView) userDetailsView.findViewById(R.id.user_details_dialog_money);
            textMoney.setText(ViewUtils.formatMoney(userDetails.money));
            
            TextView textLevel = (TextView) userDetailsView.findViewById(R.id.user_details_dialog_level);
            textLevel.setText(ViewUtils.formatMoney(userDetails.score));
            
            TextView textWin = (TextView) userDetailsView.findViewById(R.id.user_details_dialog_win);
            textWin.setText("" + userDetails.wins);
            
            TextView textLose = (TextView) userDetailsView.findViewById(R.id.user_details_dialog_lose);
            textLose.setText("" + userDetails.losses);
            
            TextView textGiveUp = (TextView) userDetailsView.findViewById(R.id.user_details_dialog_give_up);
            textGiveUp.setText("" + userDetails.points);
    		
    		if(userDetails != null) {
    			ViewUtils.loadAvatar(this, userDetails.rank, this.avatarView);
    		}
        	break;
        case 6:
            this.feedbackInput.setText("");
            break;
        case 7:
            this.chatInputDialog.setText("");
            break;
        // The title names the current reply target, which can change between showings of the same
        // reused dialog.
        case 11:
        	((StyledDialog)dialog).setTitle(getString(R.string.common_send_message_to, this.replyTargetName));
        	this.messageInput.setText("");
        	break;
        default:
            break;
        }
    }

    /**
     * The owner starts the game only when at least one other player is ready and none is waiting,
     * and only if the balance covers the sum of all other players' bets; bets of 100 and 200 need
     * at least 300. A non-owner toggles readiness, but may not turn it on while holding less money
     * than their own bet.
     */
    public void onReadyClicked(View view) {
        boolean isBoardOwner = session.count == GlobalConfig.account.id;
    	if (isBoardOwner) {
            int waiting = 0;
            int ready = 0;
    	    for (Iterator it = playerStates.iterator(); it.hasNext();) {
                PlayerState player = (PlayerState) it.next();
                if (player.id != GlobalConfig.account.id && player.id != -1) {
                    if (player.active) {
                        ready++;
                    } else {
                        waiting++;
                    }
                }
            }
    	    if (ready == 0 || waiting > 0) {
                Toast.makeText(getBaseContext(), R.string.tien_len_msg_unready, Toast.LENGTH_SHORT).show();
            } else {

                long totalBet = 0;
                for (Iterator it = playerStates.iterator(); it.hasNext();) {
                    PlayerState player = (PlayerState) it.next();
                    if (player.id != GlobalConfig.account.id) {
                        PlayerBetState state = (PlayerBetState) stateByName.get(player.name);
                        if (state != null) {
                            totalBet += state.bet;
                        }
                    }
                }
    		
                if(totalBet > GlobalConfig.account.getMoney()){
                	Toast.makeText(getBaseContext(), R.string.tien_len_msg_not_enough_money, Toast.LENGTH_SHORT).show();
                } else {
                	showProgress();
                	GameRequests.startGame(session.state, session.type);
                }
            }
    	} else if (boardPlaying) {
            Toast.makeText(getBaseContext(), R.string.tien_len_msg_board_playing_no_ready, Toast.LENGTH_SHORT).show();
        } else {
            // selfIndex comes from onCreate, and the player's PlayerBetState is looked up by name
            // to compare the bet.
            PlayerState player = (PlayerState) playerStates.get(selfIndex);
            boolean toggled = !player.active;
            if (toggled && GlobalConfig.account.getMoney() < ((PlayerBetState) stateByName.get(player.name)).bet) {
                Toast.makeText(getBaseContext(), R.string.tien_len_msg_not_enough_money, Toast.LENGTH_SHORT).show();
            } else {
                // Round state is cleared before the request, both when readying and when
                // unreadying.
                resetRound();
                showProgress();
                GameRequests.setReady(session.state, session.type, toggled);
            }
        }
    }

    /** Starts sending chat message **/
    public void onSendChatClicked(View view) {
        sendChat();
    }

    /**
     * The settings popup is built once with the max-player and password items and reused after
     * that.
     */
    public void onSettingClicked(View view) {
        if (settingMenu == null) {
            settingMenu = new ActionPopupWindow(view);

            MenuItem2 item = new MenuItem2();
            item.setTitle(getResources().getString(R.string.tien_len_menu_setting_max_player));
            item.setListener(new SettingMaxPlayerListener(this));
            
            MenuItem2 item2 = new MenuItem2();
            item2.setTitle(getResources().getString(R.string.tien_len_menu_setting_pass));
            item2.setListener(new SettingPassListener(this));

            settingMenu.addAction(item);
            settingMenu.addAction(item2);
            settingMenu.populateActions();
        }
        settingMenu.showBelow();
    }
    
    public void onSettingMoneyClicked(View view) {
        showDialog(1);
    }

    /**
     * Confirms every pending card and sends them all at once, then hides item 4 and clears the
     * local hand on seat 0.
     */
    public void onSkipCardsClicked(View view) {
        int cardCount = pendingCards.size();
        ArrayList cards = new ArrayList();
        for (int i = 0; i < cardCount; i++) {
            Orientation card = (Orientation) pendingCards.get(i);
            confirmed[i] = true;
            cards.add(new Orientation(card.position, (byte) 0));
        }
        GameRequests.sendCards(session.state, session.type, cards);
        menuBar.setItemVisible(4, false);
        cardsView.showPlayerCards(0, null);
    }
    
    /**
     * Always returns false, so the touched view still handles the event itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;
        // hide the chat input if it is showing
        switch (v.getId()) {
        case R.id.bai_cao_board:
            if (chatLayout.getVisibility() == View.VISIBLE) {
                chatLayout.setVisibility(View.GONE);
            }
            break;
        case R.id.bai_cao_board_cards:
            if (chatLayout.getVisibility() == View.VISIBLE) {
                chatLayout.setVisibility(View.GONE);
            }
            break;
        default:
            break;
        }
        return consumed;
    }

}

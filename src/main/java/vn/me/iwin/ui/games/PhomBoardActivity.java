/*
 * Runs a four-seat card board: the local hand is kept as ten Orientation slots, each with a group
 * tag in stage, and every player's fired, eaten and shown cards are mirrored in int tables indexed
 * by position in players. The public on... methods take server events for this room and board,
 * update those tables and repaint through PhomCardsOnBoardView and MenuBarView. Button handlers
 * check a choice locally and send a GameRequests call. Hand edits usually end with
 * clearUnmeldedGroups followed by recomputeMelds, which retag the free cards. resetRound must run
 * before the hand is read, and seatOrder must be refreshed whenever players changes, because view
 * i shows players.get(seatOrder[i]).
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

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.cache.Session;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.model.Batch;
import vn.me.iwin.model.Detail;
import vn.me.iwin.model.ExtendedGrid;
import vn.me.iwin.model.GameFlags;
import vn.me.iwin.model.Header;
import vn.me.iwin.model.Layout;
import vn.me.iwin.model.Matrix2;
import vn.me.iwin.model.Orientation;
import vn.me.iwin.model.PlayerState;
import vn.me.iwin.model.Shape;
import vn.me.iwin.model.Status;
import vn.me.iwin.model.Timing;
import vn.me.iwin.model.UserDetails;
import vn.me.iwin.policy.IWinActivity;
import vn.me.iwin.ui.BoardListActivity;
import vn.me.iwin.ui.MessagesActivity;
import vn.me.iwin.ui.views.ActionPopupWindow;
import vn.me.iwin.ui.views.ChatMessageView;
import vn.me.iwin.ui.views.DialogBuilder;
import vn.me.iwin.ui.views.EmoticonsView;
import vn.me.iwin.ui.views.MenuBarView;
import vn.me.iwin.ui.views.MenuItem2;
import vn.me.iwin.ui.views.PhomCardsOnBoardView;
import vn.me.iwin.ui.views.PlayerOnBoardView;
import vn.me.iwin.ui.views.StyledDialog;
import vn.me.iwin.util.ListUtils;
import vn.me.iwin.util.ViewUtils;

/**
 * Touch handling is only used to hide the chat panel when the board or the card view is touched,
 * and the event is never consumed.
 */
public class PhomBoardActivity extends IWinActivity implements View.OnTouchListener {

    /**
     * The only message id that setCountdown schedules. stopTurn and onDestroy remove it so that no
     * tick arrives after a round or after the screen is gone.
     */
    private static final int MESSAGE_TIMER = -2;
    FrameLayout boardLayout;
    MenuBarView menuBar;
    PlayerOnBoardView player0View, player1View, player2View, player3View;
    private PlayerOnBoardView[] playerViews;
    
    PhomCardsOnBoardView boardCards;
    LinearLayout tickerBorder;
    TextView ticker;
    private ChatMessageView chatView0, chatView1, chatView2, chatView3;
    private TextView betMoneyText;

    private boolean isWaiting = false;
    /**
     * Id of the user whose turn it is. Local buttons and autoPlay act only when it equals
     * GlobalConfig.account.id.
     */
    int turnUserId;
    /**
     * Id of the user who fired lastCard, taken from header.offset in onCardPlayed. onMeldResult
     * takes a card out of this user's row in seatCards.
     */
    private int targetUserId;
    /**
     * Value of the most recently fired card, or -1 after resetRound. onAnBaiClicked uses it as the
     * sixth entry of the group it checks, and onMeldResult adds it to the hand as the eaten card.
     */
    private int lastCard;
    /**
     * Id whose seat boardCards.setTurn highlights. onMeldResult replaces it with eatResult.lines.
     */
    private int markedUserId;
    private int insertPos = 0;
    private int boardWidth;
    private byte roomId;
    private byte roomLevel;
    private String roomName;
    private String action;

    /**
     * Ten hand slots. position -1 marks an empty slot; stage 0 means the card is in no group.
     * Stages 1 to 3 are eaten groups numbered by eatCount, and 4 and up are groups found by
     * recomputeMelds. Most edits keep the filled slots packed from slot 0.
     */
    Orientation[] hand;
    /**
     * Per-slot lock values, where -1 means free. tryDiscardSlot only counts cards in slots that
     * hold -1 here.
     */
    private int[] slotLocked;
    
    /**
     * Up to three eaten cards, filled in order. A hand card whose stage equals an entry's stage
     * belongs to an eaten group, which cannot be freely broken.
     */
    Orientation[] meldCards;

    /**
     * The tables below are indexed by the player's position in players, not by view seat.
     * seatCards holds each player's fired cards at the index given by seatCursor.
     */
    private int[][] seatCards;
    /**
     * Each row holds a player's shown groups one after another, with -1 between groups and after
     * the last one.
     */
    private int[][] seatMelds;
    private int[][] seatPending;
    /**
     * Each row holds the cards a player has eaten, filled at the first -1.
     */
    private int[][] seatGroups;
    private int[] phomCounts;
    private int[] seatStatus;
    private byte[] seatCursor;
    /**
     * Per-player round result codes from onRoundResult. -1 means no result is shown for that
     * player.
     */
    private int[] resultCodes;

    /**
     * Seconds since the epoch, set by touchTimestamp when a round, turn or restore begins.
     */
    private long turnStartTime;
    long countdownSeconds;
    /**
     * A card lifted out of the hand while being moved. pendingIndex is the slot commitPendingCard
     * puts it back into, and pendingSlot is the slot it is dropped on.
     */
    Orientation pendingCard;
    int pendingIndex;
    int pendingSlot;
    private boolean hasActed;
    /**
     * -2 means no move is waiting for a reply. -1 means the held card was dropped into its own
     * eaten group. A value of 0 or more is the stage the card had before being moved into an eaten
     * group, and onDiscardResult restores it if the server refuses the move.
     */
    int pendingAction;
    /**
     * Values of the cards chosen for an eat, with -1 in unused entries. onMeldResult reads them
     * back to move those cards in the hand.
     */
    private int[] selectedValues;
    private int winnerIndex;
    private boolean showResult;
    private boolean isRemoteRound;
    private boolean isPlacing;
    private Orientation pendingDrop;
    private boolean isDealt;

    private String replyToName = "";

    EditText moneyInput;
    EditText passwordInput;
    EditText feedbackInput;
    EditText messageInput;
    EditText chatInput;    
    LinearLayout chatPanel;
    private InputMethodManager inputManager;   
    
    ActionPopupWindow settingMenu;
    ActionPopupWindow emoticonMenu;
    ActionPopupWindow inviteMenu;
    EditText commentInput;
    UserDetails detailUser;
    private View detailsDialogView;
    private ImageView detailsAvatar;
    
    Session session;
    private int eatCount;

    /**
     * PlayerState entries. onCreate replaces this list with session.items itself, so both refer to
     * the same list.
     */
    ArrayList players;
    /**
     * Maps a view seat to an index in players. Seat 0 is always the local account after
     * refreshSeatOrder.
     */
    int[] seatOrder;
    /**
     * Tag counter for groups found in the hand. recomputeMelds resets it to 3, so found groups get
     * tags 4 and up, clear of the eaten tags 1 to 3.
     */
    private int setCounter;
    private boolean needsReset;
    boolean isPlaying;
    boolean isFinished;

    /**
     * Turn length received from the server. Callers narrow it to byte before passing it to
     * setCountdown, so only values from -128 to 127 arrive unchanged.
     */
    private long turnTimeout;
    Handler handler;

	/**
	 * Allocates every table with fixed sizes: four players, ten hand slots, three eaten groups,
	 * twelve shown-card entries. The hand and meldCards arrays hold nulls until resetRound fills
	 * them, so nothing may read hand[i].stage before resetRound has run.
	 */
	public PhomBoardActivity() {
		super();
        this.seatCards = (int[][]) Array.newInstance(Integer.TYPE, new int[]{4, 4});
        this.slotLocked = new int[10];
        this.meldCards = new Orientation[3];
        this.seatMelds = (int[][]) Array.newInstance(Integer.TYPE, new int[]{4, 12});
        this.seatPending = (int[][]) Array.newInstance(Integer.TYPE, new int[]{4, 10});
        this.seatGroups = (int[][]) Array.newInstance(Integer.TYPE, new int[]{4, 3});
        this.phomCounts = new int[4];
        this.seatStatus = new int[4];
        this.seatCursor = new byte[4];
        this.resultCodes = new int[4];
        this.hasActed = false;
        this.pendingAction = -2;
        this.selectedValues = new int[5];
        this.players = new ArrayList();
        this.hand = new Orientation[10];
        this.replyToUser = -1;
        this.replyToName = "";
        this.seatOrder = new int[4];
        this.handler = new BoardHandler(this);
	}
	
	/**
	 * Any queued tick is removed before a new one is posted, so repeated calls never run two
	 * timers at once. Nothing is scheduled when the value is 0 or less, or once stopTurn has set
	 * isFinished.
	 */
	private void setCountdown(long countdown) {
        this.countdownSeconds = countdown;
        this.handler.removeMessages(MESSAGE_TIMER);
        if(this.countdownSeconds > 0 && !this.isFinished) {
            this.handler.sendMessageDelayed(this.handler.obtainMessage(MESSAGE_TIMER), 1000);
        }
    }

    // Sends the cards of the given group that stay together with the card to attach.
    private void attachToPhom(Orientation group, int card) {
        // Up to five values to send, padded with -1 and sorted just before the request.
        int[] phom = new int[5];
        for (int i = 0; i < 5; i++) {
            phom[i] = -1;
        }
        // Collects the positions of every hand card tagged like group. A sixth entry other than -1
        // means the group has six cards.
        int[] groupCards = new int[6];
        for (int i = 0; i < 6; i++) {
            groupCards[i] = -1;
        }
        int count = 0;
        for (int i = 0; i < 10; i++) {
            if (hand[i].stage == group.stage) {
                groupCards[count] = hand[i].position;
                count++;
            }
        }
        // A six-card group is split into its lower three and upper three values after sorting.
        // Only the half that holds card is sent, and the other half is untagged. For example, if
        // card sorts to index 4, entries 0 to 2 get stage 0 and entries 3 to 5 are sent. If card
        // is not found, cardPos stays 0 and the lower half is sent.
        if (groupCards[5] != -1) {
            ListUtils.sort(groupCards);
            int cardPos = 0;
            for (int i = 0; i < groupCards.length; i++) {
                if (groupCards[i] == card) {
                    cardPos = i;
                }
            }
            if (cardPos < 3) {
                int n = 0;
                for (int i = 0; i < groupCards.length; i++) {
                    if (i > 2) {
                        for (int k = 0; k < 10; k++) {
                            if (groupCards[i] == hand[k].position) {
                                hand[k].stage = (byte) 0;
                            }
                        }
                    } else {
                        phom[n] = groupCards[i];
                        n++;
                        for (int k = 0; k < 10; k++) {
                            if (groupCards[i] == hand[k].position) {
                                Orientation moved = hand[k];
                                // removeSlot shifts the later slots left, and the card goes into
                                // the first empty slot, so the sent cards end up at the back of
                                // the packed hand. findEmptySlot skips pendingSlot while a card is
                                // held, so the drop target is not reused.
                                removeSlot(k);
                                hand[findEmptySlot()] = moved;
                            }
                        }
                    }
                }
            } else {
                int n = 0;
                for (int i = 0; i < groupCards.length; i++) {
                    if (i < 3) {
                        for (int k = 0; k < 10; k++) {
                            if (groupCards[i] == hand[k].position) {
                                hand[k].stage = (byte) 0;
                            }
                        }
                    } else {
                        phom[n] = groupCards[i];
                        n++;
                        for (int k = 0; k < 10; k++) {
                            if (groupCards[i] == hand[k].position) {
                                Orientation moved = hand[k];
                                removeSlot(k);
                                hand[findEmptySlot()] = moved;
                            }
                        }
                    }
                }
            }
        } else {
            // With five cards or fewer, every card carrying the group's tag is sent.
            int n = 0;
            for (int i = 0; i < 10; i++) {
                if (hand[i].stage == group.stage) {
                    phom[n] = hand[i].position;
                    n++;
                }
            }
        }
        ListUtils.sort(phom);
        // session.state and session.type are the room and board ids that every callback here
        // compares against.
        GameRequests.attachCardsTo(this.session.state, this.session.type, phom, card);
    }

    // Moves the turn ticker next to the view of the given seat.
    static void positionTicker(PhomBoardActivity activity, int seat) {
        switch (seat) {
            case 0: {
                int left = activity.player0View.getLeft();
                int top = activity.player0View.getTop();
                // The ticker is moved by padding rather than by layout. Each seat uses its own
                // offset from an edge of that seat's view; for example, seat 2 puts it 20 px right
                // of player2View's left edge and 10 px below its bottom. Any other seat value
                // leaves the ticker where it is.
                activity.tickerBorder.setPadding(left + 10, top - 10, 0, 0);
                break;
            }
            case 1: {
                int left = activity.player1View.getLeft();
                int top = activity.player1View.getTop();
                activity.tickerBorder.setPadding(left - 10, top + 10, 0, 0);
                break;
            }
            case 2: {
                int left = activity.player2View.getLeft();
                int bottom = activity.player2View.getBottom();
                activity.tickerBorder.setPadding(left + 20, bottom + 10, 0, 0);
                break;
            }
            case 3: {
                int right = activity.player3View.getRight();
                int top = activity.player3View.getTop();
                activity.tickerBorder.setPadding(right + 10, top + 20, 0, 0);
                break;
            }
            default:
                break;
        }
    }

    /**
     * An empty string, a value that does not parse as an int (including one too large for int) and
     * a negative value are all ignored without a message. A bet above the account's money shows a
     * toast with that amount and sends nothing. For example, "500" with 300 in the account shows
     * the toast, and "200" sends setBetMoney with 200.
     */
    static void applyBetMoney(PhomBoardActivity activity, String value) {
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
            if (money > GlobalConfig.account.getMoney()) {
                String message = activity.getString(R.string.tien_len_setting_money_invalid,
                        Long.valueOf(GlobalConfig.account.getMoney()));
                Toast.makeText(activity.getBaseContext(), message, Toast.LENGTH_SHORT).show();
            } else {
                GameRequests.setBetMoney(activity.session.state, activity.session.type, money);
            }
        }
    }

    // Checks whether the card at cardIndex can leave its group without breaking an eaten phom,
    // ungrouping the cards that no longer form a phom.
    private boolean tryDiscardSlot(int cardIndex) {
        boolean success;
        
        // Finds which meldCards entry, if any, shares the card's stage. Entries with stage 0 are
        // skipped. The loop variable ends as that entry's index, or as -1 when the card is in no
        // eaten group.
        int rank = 0;
        while (true) {
            if (rank >= 3) {
                rank = -1;
                break;
            }
            if (meldCards[rank].stage != 0 && meldCards[rank].stage == hand[cardIndex].stage) {
                break;
            }
            rank++;
        }
        // For a group that was not eaten, the other unlocked cards of the group are checked
        // without this card. If they are neither a sequence nor one rank, every card of the group,
        // this card included, is untagged. An ungrouped card changes nothing. This branch always
        // returns true.
        if(rank == -1)
        {
        	if (hand[cardIndex].stage != 0) {
                int[] array = new int[10];
                for (int i = 0; i < 10; i++) {
                	if (hand[i].stage == hand[cardIndex].stage && slotLocked[i] == -1 && i != cardIndex) {
                        array[i] = hand[i].position;
                    } else {
                        array[i] = -1;
                    }
                }
                array = ListUtils.sort(array);
                
                if (!ListUtils.isSequence(array) && !ListUtils.isSameRank(array)) {
                	
                    for (int i = 0; i < 10; i++) {
                        if (i != cardIndex) {
                        	if(hand[i].stage == hand[cardIndex].stage)
                        	{
                        		this.hand[i].stage=0;
                        	}
                        }
                    }
                    this.hand[cardIndex].stage = (byte) 0;
                }
        	}
        	
        	success=true;
        }
        else
        {
	        // For an eaten group, the other unlocked cards of the group are collected and sorted,
	        // with -1 in every other entry.
	        int[] listCard = new int[10];
	        for (int i = 0; i < 10; i++) {
	        	if (hand[i].stage == meldCards[rank].stage && slotLocked[i] == -1 && i != cardIndex) {
	                listCard[i] = hand[i].position;
	            } else {
	                listCard[i] = -1;
	            }
	        }
	        listCard = ListUtils.sort(listCard);
	        int posLast = -1;
	
	        // posLast is the index of the eaten card in that sorted list. It stays -1 when the
	        // card leaving is the eaten card itself, because cardIndex was left out of the list.
	        for (int i = 0; i < 10; i++) {
	            if (listCard[i] == meldCards[rank].position) {
	                posLast = i;
	            }
	        }
	        // posLast2 is the last index of the leading run in which each card either has the same
	        // value divided by 4 as the card before it, or a quotient one higher with the same
	        // remainder mod 4. For example, 4, 5, 6 (all quotient 1) and 0, 4, 8 (remainder 0,
	        // quotients 0, 1, 2) both give posLast2 = 2. The loop stops at the first -1.
	        int posLast2 = 0;
	        for (int t0 = 0; t0 < 9 && listCard[t0 + 1] != -1 && ((listCard[t0 + 1] / 4 == listCard[t0] / 4)
	                || ((listCard[t0 + 1] / 4 - listCard[t0] / 4 == 1) && (listCard[t0] % 4 == listCard[t0 + 1] % 4))); t0++) {
	            posLast2 = t0 + 1;
	        }
	        // The eaten card lies beyond a run of at least three cards, so removing this card
	        // would leave the eaten card outside a valid group. The move is refused.
	        if (posLast > posLast2 && posLast2 > 1) {
	            success = false;
	        } else if (posLast2 > 1) {
	            for (int i = posLast2 + 1; i < 10; i++) {
	                for (int j = 0; j < 10; j++) {
	                    if (listCard[i] == hand[j].position) {
	                    	hand[j].stage = (byte) 0;
	                    }
	                }
	            }
	            success = true;
	        } else {
	        	int[] setAside = new int[3];
	            for (int i = 0; i < 3; i++) {
	                setAside[i] = -1;
	            }
	            for (int i = 0; i <= posLast2; i++) {
	                setAside[i] = listCard[i];
	                listCard[i] = -1;
	            }
	            listCard = ListUtils.sort(listCard);
	            if (!ListUtils.isSequence(listCard) && !ListUtils.isSameRank(listCard)) {
	                success = false;
	            } else {
	                for (int i = 0; i < 3; i++) {
	                    for (int j = 0; j < 10; j++) {
	                        if(setAside[i] == hand[j].position)
	                        {
	                        	hand[j].stage = (byte) 0;
	                        }
	                    }
	                }
	                success = true;
	            }
        	}
        }
        return success;
    }
    
    /**
     * Seats 3 down to 0 are searched for the sender id in detail.senderId. Senders with no seat are
     * shown as a toast, and only if detail.user is set.
     */
    private boolean showChatMessage(vn.me.iwin.model.Session detail) {
        int i = 4;
        do {
            i--;
            if (i < 0) {
                i = -1;
                break;
            }
        } while (((PlayerState) this.players.get(this.seatOrder[i])).id != detail.senderId);
        String message = detail.content;
        if (i == -1) {
            if (detail.user != null) {
                String text = detail.user + ":" + message;
                Toast.makeText(getBaseContext(), text, Toast.LENGTH_SHORT).show();
            }
        } else {
            switch (i) {
                case 0:
                    if (this.chatView0 == null) {
                        this.chatView0 = (ChatMessageView) findViewById(R.id.xi_dach_board_chat_message_0);
                        this.chatView0.setMessageMaxWidth(this.boardWidth / 4);
                    }
                    this.chatView0.addMessage(message);
                    break;
                case 1:
                    if (this.chatView1 == null) {
                        this.chatView1 = (ChatMessageView) findViewById(R.id.xi_dach_board_chat_message_1);
                        this.chatView1.setMessageMaxWidth(this.boardWidth / 4);
                    }
                    this.chatView1.addMessage(message);
                    break;
                case 2:
                    if (this.chatView2 == null) {
                        this.chatView2 = (ChatMessageView) findViewById(R.id.xi_dach_board_chat_message_2);
                        this.chatView2.setMessageMaxWidth(this.boardWidth / 4);
                    }
                    this.chatView2.addMessage(message);
                    
                    break;
                default:
                    if (this.chatView3 == null) {
                        this.chatView3 = (ChatMessageView) findViewById(R.id.xi_dach_board_chat_message_3);
                        this.chatView3.setMessageMaxWidth(this.boardWidth / 4);                       
                    }
                    this.chatView3.addMessage(message);
                    break;
            }
        }
        return true;
    }

	/**
	 * Converts the entries before the first empty one into bytes. If firstEmptyIndex returns -1,
	 * the whole array is used. Each value goes through setPosition and getPosition on one reused
	 * Orientation. The result is null when the first entry is already empty.
	 */
	private static byte[] toCardBytes(int[] cards) {
		byte[] bytes = null;
        Orientation card = new Orientation((byte)0,(byte)0);
        int end = ListUtils.firstEmptyIndex(cards);
        if(end == -1) {
            end = cards.length;
        }
        if(end > 0) {
            bytes = new byte[end];
            for (int j = 0; j < end; j++) {
            	card.setPosition((byte)cards[j]);
                bytes[j] = card.getPosition();
            }
        }
        return bytes;
    }

    /**
     * A new Orientation object is stored instead of changing the old one, because meldCards
     * entries can refer to the same object as a hand slot (onMeldResult stores hand[slot] in
     * meldCards). Changing the old object would change that entry too.
     */
    final void clearSlot(int slotIndex) {
        this.hand[slotIndex] = new Orientation((byte)-1, (byte) 0);
    }
    /**
     * Closes the gap: for example, removeSlot(3) moves slots 4 to 9 into 3 to 8 and empties slot
     * 9. Only slotLocked at slotIndex is reset; the other lock values do not move with their
     * cards.
     */
    private void removeSlot(int slotIndex) {
        for (int i=slotIndex;i<9;i++) {
        	hand[i] = hand[i+1];
        }
        clearSlot(9);
        slotLocked[slotIndex] = -1;
    }
    
    /**
     * Despite its name, the argument is compared with a stage: every caller passes a hand slot's
     * stage. The search stops at the first entry with stage 0, because entries are filled in
     * order. Right after resetRound every entry has stage 0, so the result is false until a card
     * is eaten.
     */
    private boolean isValueMelded(int cardValue) {
        for (int i = 0; i < 3; i++) {
            if(this.meldCards[i].stage == (byte) 0) {
                return false;
            } else if(this.meldCards[i].stage == cardValue) {
                return true;
            }
        }
        return false;
    }

    
    /**
     * Seat 0 becomes the local account's index, and the later seats take the following indexes,
     * wrapping to 0. For example, four players with the local one at index 2 give {2, 3, 0, 1}.
     * Two players with the local one at index 1 give {1, 0, 1, 0}. If the account is not found,
     * seatOrder[0] keeps its old value.
     */
    private void refreshSeatOrder() {
        int playerCount = this.players.size();
        for (int i = 0; i < playerCount; i++) {
            if (((PlayerState) this.players.get(i)).id == GlobalConfig.account.id) {
                this.seatOrder[0] = (byte) i;
            }
        }
        int index = seatOrder[0] + 1;
        int seat = 1;
        while (seat < this.seatOrder.length) {
            if (index >= playerCount) {
                index = 0;
            }
            this.seatOrder[seat] = (byte) index;
            seat++;
            index++;
        }
    }
    
    /**
     * Whatever sits at pendingSlot is removed with removeSlot. Slots from pendingIndex onward
     * shift right, and whatever was in slot 9 drops off the end. The held card then goes into
     * pendingIndex. pendingIndex itself is not reset, but emptying pendingCard makes a second call
     * do nothing.
     */
    final void commitPendingCard() {
        if ((this.pendingIndex != -1) && (this.pendingCard.position != -1)) {
            removeSlot(this.pendingSlot);
            for (int l = 9; l > this.pendingIndex; l--) {
                this.hand[l] = this.hand[l - 1];
            }
            clearSlot(this.pendingIndex);
            this.hand[this.pendingIndex] = this.pendingCard;
            this.pendingCard = new Orientation((byte)-1, (byte) 0);
        }
    }
    
    /**
     * Puts every round table back to its sentinel value: empty slots, -1 cards, zero counts,
     * setCounter 3, and no held or dropped card. players, seatOrder, turnTimeout and the turn ids
     * are not touched, so callers set those after this call.
     */
    private void resetRound() {
        this.needsReset = false;
        this.isPlaying = false;
        this.isFinished = false;
        this.isWaiting = false;
        this.turnStartTime = 0;
        int i = 0;
        while (i < 10) {
            this.hand[i] = new Orientation((byte)-1, (byte) 0);
            this.slotLocked[i] = -1;
            if (i < 3) {
                this.meldCards[i] = new Orientation((byte)-1, (byte) 0);
            }
            i++;
        }
        this.pendingSlot = 0;
        this.lastCard = -1;
        i = 0;
        while (i < 4) {
            int j;
            for (j = 0; j < 4; j++) {
                this.seatCards[i][j] = -1;
                if (j < 3) {
                    this.seatGroups[i][j] = -1;
                }
            }
            for (j = 0; j < 12; j++) {
                this.seatMelds[i][j] = -1;
            }
            for (j = 0; j < 10; j++) {
                this.seatPending[i][j] = -1;
            }
            this.resultCodes[i] = -1;
            this.phomCounts[i] = 0;
            this.seatStatus[i] = 0;
            this.seatCursor[i] = (byte) 0;
            i++;
        }
        this.eatCount = 0;
        this.setCounter = 3;
        this.pendingCard = new Orientation((byte)-1, (byte) 0);
        this.pendingIndex = -1;
        this.winnerIndex = -1;
        this.showResult = false;
        this.isRemoteRound = false;
        this.markedUserId = -1;
        this.isPlacing = false;
        this.pendingDrop = new Orientation((byte)-1, (byte) 0);
        this.isDealt = false;
    }
    /**
     * Clears the ready flag of every player, the owner included. Callers follow this with
     * refreshSeatViews so the views show the change.
     */
    private void clearReadyFlags() {
        Iterator it = this.players.iterator();
        while (it.hasNext()) {
            ((PlayerState) it.next()).active = false;
        }
    }

    /**
     * The text is sent and shown locally right away through showChatMessage under the local
     * account's id, which resolves to seat 0. Then the field is emptied and the panel and keyboard
     * are hidden. An empty field only shows a toast; text made only of spaces is still sent.
     */
    final void sendChat() {
    	String content = this.chatInput.getText().toString();
        if (content.length() > 0) {
            GameRequests.sendChat(this.session.state, this.session.type, this.chatInput.getText().toString());
            vn.me.iwin.model.Session detail = new vn.me.iwin.model.Session();
            detail.senderId = GlobalConfig.account.id;
            detail.content = content;
            showChatMessage(detail);
            this.chatInput.setText("");
            this.chatPanel.setVisibility(View.GONE);
            this.inputManager.hideSoftInputFromWindow(this.chatInput.getWindowToken(), 0);
        } else {
            Toast.makeText(getApplicationContext(), R.string.toast_msg_chat_content_invalid, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * session.timestamp holds the board's bet, as set by onBetChanged.
     */
    private void updateBetText() {
        betMoneyText.setText(ViewUtils.formatMoney(session.timestamp) + "$");        
    }
    
    /**
     * Each view shows players.get(seatOrder[i]) and is hidden when that entry's id is 0 or less.
     * The ready mark is updated for everyone except the owner, whose id is session.count.
     */
    private void refreshSeatViews() {
        int seatCount = this.seatOrder.length;
        for (int i = 0; i < seatCount; i++) {
            PlayerState player = (PlayerState) this.players.get(this.seatOrder[i]);
            if (player.id > 0) {
            	this.playerViews[i].setVisibility(View.VISIBLE);
                if (player.id != this.session.count) {
                    this.playerViews[i].setReady(player.active);
                }
            } else {
            	this.playerViews[i].setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Same visibility rule as refreshSeatViews, but it sets the owner mark instead of the ready
     * mark. Callers run this first and refreshSeatViews after it.
     */
    private void refreshSeatViewsWithState() {
        int seatCount = this.seatOrder.length;
        for (int i = 0; i < seatCount; i++) {
            PlayerState player = (PlayerState) this.players.get(this.seatOrder[i]);
            if (player.id > 0) {
            	this.playerViews[i].setVisibility(View.VISIBLE);
            	this.playerViews[i].setOwner(player.id == this.session.count);
            } else {
            	this.playerViews[i].setVisibility(View.GONE);
            }
        }
    }

    // Drops the card being dragged at the pending slot and regroups the hand around it.
    static void placeHeldCard(PhomBoardActivity activity) {
        // meldCard ends as the position of the eaten card in the held card's group, or -1 when the
        // card is not in an eaten group.
        byte meldCard = -1;
        for (int i = 0; i < 3; i++) {
            if (activity.pendingCard.stage == activity.meldCards[i].stage) {
                meldCard = activity.meldCards[i].position;
            }
        }
        activity.hand[activity.pendingSlot] = activity.pendingCard;
        // The card is put at pendingSlot so that tryDiscardSlot can read it there. If the card
        // cannot leave its eaten group, it goes back to where it was picked up.
        if (meldCard != -1) {
            if (!activity.tryDiscardSlot(activity.pendingSlot)) {
                activity.pendingCard = activity.hand[activity.pendingSlot];
                activity.clearSlot(activity.pendingSlot);
                activity.commitPendingCard();
                return;
            }
            // The check passed, so the temporary copy is removed before one of the cases below
            // places the card for real.
            activity.clearSlot(activity.pendingSlot);
        }
        // A card that lands next to a slot with its own tag simply stays in its group.
        if (activity.pendingCard.stage != 0 && (activity.pendingSlot > 0
                && activity.hand[activity.pendingSlot - 1].stage == activity.pendingCard.stage
                || activity.pendingSlot < 9 && activity.hand[activity.pendingSlot + 1].stage == activity.pendingCard.stage)) {
            activity.hand[activity.pendingSlot] = activity.pendingCard;
            activity.pendingCard = new Orientation((byte) -1, (byte) 0);
        } else if (meldCard != -1 && activity.pendingCard.stage != 0) {
            if (meldCard != -1) {
                activity.pendingAction = -1;
                if (activity.pendingIndex != activity.pendingSlot) {
                    activity.attachToPhom(activity.pendingCard, meldCard);
                }
            }
        } else {
            // If the right neighbour belongs to an eaten group, the held card is tested with that
            // group. It is put in the first slot that is not part of the group. A failed test
            // returns the card to where it was picked up. A passed test saves the card's old stage
            // in pendingAction (onDiscardResult restores it on refusal), retags the card and asks
            // the server to attach it.
            if (activity.pendingSlot < 9) {
                for (int i = 0; i < 3; i++) {
                    if (activity.meldCards[i].stage != 0
                            && activity.hand[activity.pendingSlot + 1].stage == activity.meldCards[i].stage) {
                        int[] groupCards = new int[10];
                        int added = 0;
                        for (int j = 0; j < 10; j++) {
                            if (activity.hand[j].stage == activity.meldCards[i].stage) {
                                groupCards[j] = activity.hand[j].position;
                            } else {
                                groupCards[j] = -1;
                                if (added == 0) {
                                    groupCards[j] = activity.pendingCard.position;
                                    added = 1;
                                }
                            }
                        }
                        int[] sorted = ListUtils.sort(groupCards);
                        if (!ListUtils.isSameRank(sorted) && !ListUtils.isSequence(sorted)) {
                            activity.commitPendingCard();
                            return;
                        }
                        activity.pendingAction = activity.pendingCard.stage;
                        activity.pendingCard.stage = activity.meldCards[i].stage;
                        activity.hand[activity.pendingSlot] = activity.pendingCard;
                        if (activity.pendingIndex != activity.pendingSlot) {
                            activity.attachToPhom(activity.meldCards[i], activity.meldCards[i].position);
                        }
                        return;
                    }
                }
            }
            // Plain drop: the card is placed. If it moved, it loses its tag and the free cards are
            // regrouped.
            activity.hand[activity.pendingSlot] = activity.pendingCard;
            activity.pendingCard = new Orientation((byte) -1, (byte) 0);
            if (activity.pendingIndex != activity.pendingSlot) {
                activity.hand[activity.pendingSlot].stage = (byte) 0;
                activity.clearUnmeldedGroups();
                activity.recomputeMelds();
            }
        }
    }

    /**
     * onCreate replaces an empty action with "DEFAULT", so after onCreate the check never skips.
     * The room id, level and name from the starting intent are sent back to the board list.
     */
    final void leaveToBoardList() {
        if (!TextUtils.isEmpty(this.action)) {
            Intent backToBoardList = new Intent(this, BoardListActivity.class);
            backToBoardList.putExtra("extra_room_id", this.roomId);
            backToBoardList.putExtra("extra_room_level", this.roomLevel);
            backToBoardList.putExtra("extra_room_name", this.roomName);
            startActivity(backToBoardList);
        }
    }
    private void touchTimestamp() {
        this.turnStartTime = System.currentTimeMillis() / 1000L;
    }

	/**
	 * Returns the first slot whose position is -1, or -1 when all ten are filled. While a card is
	 * held, pendingSlot is skipped so the drop target stays free.
	 */
	private int findEmptySlot() {
		int availableCardIndex = -1;
		for (int i = 0; i < 10; i++) {
            if ((pendingCard.position == -1 || i != pendingSlot) && hand[i].position == -1) {
                availableCardIndex = i;
                break;
            }
		}
		return availableCardIndex;
    }
    
    /**
     * Walks from slot 0 and stops at the first slot whose tag belongs to an eaten group. Every
     * slot before that point is untagged, and setCounter drops by one each time a new non-zero tag
     * appears. For example, tags 4, 4, 4, 5, 5, 5, 1 untag six slots and lower setCounter by 2.
     * This relies on eaten groups sitting at the back of the hand.
     */
    final void clearUnmeldedGroups() {
        byte previousStage = 0;
        for (int i = 0; i < 10 && !isValueMelded(hand[i].stage); i++) {
            if (hand[i].stage != 0 && previousStage != hand[i].stage) {
                previousStage = hand[i].stage;
                this.setCounter--;
            }
            hand[i].stage = (byte) 0;
        }
    }
    
    // Groups consecutive free cards into phoms, then joins single cards to a neighbouring group.
    final void recomputeMelds() {
        // Starts from 3 so the first group found gets tag 4.
        this.setCounter = 3;
        outer:
        for (int i = 0; i < 8 && !isValueMelded(hand[i].stage); i++) {
            int[] triplet = new int[6];
            for (int a = 0; a < 6; a++) {
                triplet[a] = -1;
            }
            for (int a = 0; a < 3; a++) {
                if (hand[i + a].stage != 0) {
                    break outer;
                }
                triplet[a] = hand[i + a].position;
            }
            if (ListUtils.isSequence(triplet) || ListUtils.isSameRank(triplet)) {
                this.setCounter++;
                for (int j = 0; j < 3; j++) {
                    hand[i + j].stage = (byte) this.setCounter;
                }
                i += 2;
            }
        }
        // Second pass: each free, filled card outside eaten groups may join the group to its left
        // or to its right. Each side scores the sum of value/4 + 1 over that group's cards, or 0
        // if adding the card breaks the group. The higher score wins, and a positive tie goes
        // left. For example, a left group 0, 4, 8 scores 1 + 2 + 3 = 6, and a right group 12, 13,
        // 14 scores 4 + 4 + 4 = 12, so the card joins the right group.
        for (int i = 0; i < 10; i++) {
            if (!isValueMelded(hand[i].stage) && hand[i].stage == 0 && hand[i].position != -1) {
                int[] leftWithCurrent;
                int j;
                int k;
                int scoreLeft = 0;
                if (i > 0 && hand[i - 1].stage != 0 && hand[i - 1].position != -1) {
                    leftWithCurrent = new int[10];
                    for (j = 0; j < 10; j++) {
                        if (hand[j].stage == hand[i - 1].stage) {
                            leftWithCurrent[j] = hand[j].position;
                            scoreLeft += (leftWithCurrent[j] / 4) + 1;
                        } else {
                            leftWithCurrent[j] = -1;
                        }
                    }
                    leftWithCurrent = ListUtils.sort(leftWithCurrent);
                    leftWithCurrent[9] = hand[i].position;
                    leftWithCurrent = ListUtils.sort(leftWithCurrent);
                    if (!(ListUtils.isSequence(leftWithCurrent) || ListUtils.isSameRank(leftWithCurrent))) {
                        scoreLeft = 0;
                    }
                }
                int scoreRight = 0;
                // The right side is scored only when it is a different group from the left, so a
                // card between two slots of one group is not counted twice. For slot 0 the left
                // comparison is skipped, so hand[-1] is never read.
                if ((i < 9) && (i == 0 ? true : hand[i + 1].stage != hand[i - 1].stage) && hand[i + 1].stage != 0 && hand[i + 1].position != -1) {
                    leftWithCurrent = new int[10];
                    k = 0;
                    j = 0;
                    while (j < 10) {
                        if (hand[j].stage == hand[i + 1].stage) {
                            leftWithCurrent[j] = hand[j].position;
                            k += (leftWithCurrent[j] / 4) + 1;
                        } else {
                            leftWithCurrent[j] = -1;
                        }
                        j++;
                    }
                    leftWithCurrent = ListUtils.sort(leftWithCurrent);
                    leftWithCurrent[9] = hand[i].position;
                    leftWithCurrent = ListUtils.sort(leftWithCurrent);
                    if (ListUtils.isSequence(leftWithCurrent) || ListUtils.isSameRank(leftWithCurrent)) {
                        scoreRight = k;
                    } else {
                        scoreRight = 0;
                    }
                }
                if (scoreLeft < scoreRight) {
                    hand[i].stage = hand[i + 1].stage;
                } else if (scoreLeft > 0) {
                    hand[i].stage = hand[i - 1].stage;
                }
            }
        }
        // Eaten groups (eatCount) plus groups found here (setCounter - 3) adding up to three
        // switch the menu bar to action state 3, the state that autoPlay maps to onHaPhomClicked.
        if (this.eatCount + (this.setCounter - 3) == 3) {
        	menuBar.setActionState(3);
        }
    }
    
    /**
     * Frees every lock, so tryDiscardSlot counts all cards again.
     */
    final void clearSelectedTargets() {
        for (int i = 0; i < this.slotLocked.length; i++) {
            this.slotLocked[i] = -1;
        }
    }
    /**
     * Ends the local round: isFinished stops setCountdown from scheduling, the ready flags are
     * cleared, the timer and ticker are stopped, the card view is reset, and the menu bar is set
     * to mode 4.
     */
    private void stopTurn() {
        this.isDealt = false;
        this.hasActed = false;
        this.isFinished = true;
        this.isWaiting = false;
       
        Iterator it = this.players.iterator();
        while (it.hasNext()) {
            ((PlayerState) it.next()).active = false;
        }
        this.handler.removeMessages(MESSAGE_TIMER);
        this.tickerBorder.setVisibility(View.GONE);
        this.boardCards.reset();
        this.menuBar.setMode(4);
        ViewUtils.notifyUser(this);
    }
    
    /**
     * The round state is cleared before the leave request is sent and the screen closes.
     */
    public final void leaveBoard() {
        resetRound();
        GameRequests.leaveBoard(this.session.state, this.session.type);
        finish();
    }
    
    /**
     * Events for another room or board are ignored. The winner is the local account's index in
     * players.
     */
    public final void onPlayerWon(byte room, byte table) {
        if (room == this.session.state && table == this.session.type) {
            this.winnerIndex = this.mySeatIndex;
            this.isPlaying = true;
            stopTurn();
        }
    }
    
    /**
     * result 0 means the server accepted the move. For pendingAction -1, the held card is placed
     * at pendingSlot without a tag and, if it moved, the hand is regrouped. For a saved stage, the
     * card already sits retagged at pendingSlot from placeHeldCard, so only the untagging and
     * regrouping follow. On refusal, the card goes back to pendingIndex, and a saved stage is put
     * back on it. pendingAction always returns to -2 for this board.
     */
    public final void onDiscardResult(byte room, byte table, byte result) {
        if (room == this.session.state && table == this.session.type) {

            if (result == 0) {
                if (this.pendingAction == -1) {
                    this.hand[this.pendingSlot] = this.pendingCard;
                    this.hand[this.pendingSlot].stage = (byte) 0;
                    this.pendingCard = new Orientation((byte)-1, (byte) 0);
                    if (this.pendingIndex != this.pendingSlot) {
                        clearUnmeldedGroups();
                        recomputeMelds();
                    }
                    this.pendingIndex = -1;
                } else if (this.pendingAction >= 0) {
                    this.pendingCard = new Orientation((byte)-1, (byte) 0);
                    
                    if (this.pendingIndex != this.pendingSlot) {
                    	this.hand[this.pendingSlot].stage = (byte) 0;

                        clearUnmeldedGroups();
                        recomputeMelds();
                    }
                }
            } else {
                if (this.pendingAction == -1) {
                    clearSlot(this.pendingSlot);
                    commitPendingCard();
                } else if (this.pendingAction >= 0) {
                    clearSlot(this.pendingSlot);
                    commitPendingCard();
                    this.hand[this.pendingIndex].stage = (byte) this.pendingAction;
                }
            }
            this.pendingAction = -2;
        }
    }
    
    /**
     * Only a kick of the local account on this board closes the screen and returns to the board
     * list.
     */
    public final void onKicked(byte room, byte table, int userId) {
        if (this.session.state == room && this.session.type == table && userId == GlobalConfig.account.id) {
            Toast.makeText(getBaseContext(), R.string.tien_len_msg_you_are_kicked, Toast.LENGTH_SHORT).show();
            finish();
            leaveToBoardList();
        }
    }
    
    public final void onChat(byte room, byte table, vn.me.iwin.model.Session detail) {
        if (this.session.state == room && this.session.type == table) {
            showChatMessage(detail);
        }
    }
    /**
     * playerId's entry is emptied (id -1, no name, no cards), and ownerId is stored as session.count,
     * the user that owner checks compare against.
     */
    public final void onPlayerLeft(int playerId, int ownerId) {
        this.session.count = ownerId;
        int index = ViewUtils.findSeat(this.seatOrder, this.players, playerId);
        int playerCount = this.players.size();
        for (int i = 0; i < playerCount; i++) {
            PlayerState playerState = (PlayerState) this.players.get(i);
            if (playerState.id == playerId) {
                playerState.id = -1;
                playerState.setName("");
                playerState.setLevel(0);
                playerState.active = false;
                for (int j = 0; j < 4; j++) {
                    this.seatCards[i][j] = -1;
                }
                for (int k = 0; k < 3; k++) {
                    this.seatGroups[i][k] = -1;
                }
                for (int index2 = 0; index2 < this.seatMelds[i].length; index2++) {
                    this.seatMelds[i][index2] = -1;
                }
            }
        }
        clearReadyFlags();

        if (index > 0) {
            this.playerViews[index].setVisibility(View.GONE);
        }
        refreshSeatViewsWithState();

        refreshSeatViews();
        if (ownerId == GlobalConfig.account.id) {
            this.menuBar.setOwner(true);
        }
        if (this.menuBar.getMode() == 3 || this.menuBar.getMode() == 4) {
            this.menuBar.setPlayerCount(ListUtils.countPlayers(this.players));
        } else {
            this.menuBar.setPlayerCount(ListUtils.countPlayers(this.players));
            if (!this.isWaiting) {
                this.menuBar.setMode(2);
            }
        }
        if (this.isPlaying) {
            if (index != -1) {
                this.boardCards.removePlayer(index);
            }
        }
    }
    
    /**
     * The bet is kept in session.timestamp. The multiplication is done in long, so a large bet
     * cannot overflow int. For example, a bet of 1000 warns when the account holds less than 5000.
     * A new bet clears every ready flag, so players must confirm again.
     */
    public final void onBetChanged(int room, int table, int bet) {
        if (this.session.state == room && this.session.type == table) {
            this.session.timestamp = bet;
            if (GlobalConfig.account.getMoney() < ((long) bet) * 5) {
                Toast.makeText(getBaseContext(), R.string.phom_money5, Toast.LENGTH_SHORT).show();
            }
            clearReadyFlags();
            refreshSeatViews();
            updateBetText();
            if (this.menuBar.getMode() == 3 || this.menuBar.getMode() == 4) {
            	this.menuBar.setPlayerCount(ListUtils.countPlayers(this.players));
            } else {
            	this.menuBar.setPlayerCount(ListUtils.countPlayers(this.players));
            	this.menuBar.setMode(2);
            }
        }
    }
  
    /**
     * The check compares timing.flags with session.type and timing.kind with session.state. A turn
     * user who is not in players is ignored. Action state 1 on the local turn is the state that
     * autoPlay maps to onNhanBaiClicked.
     */
    public final void onGameStarted(int turnUser, int markedUser, Timing timing) { 
        if (timing.flags == this.session.type && timing.kind == this.session.state) {
            if (ListUtils.indexOfPlayer(this.players, turnUser) != -1) {
                turnUserId = turnUser;
                markedUserId = markedUser;
                
                if (turnUserId == GlobalConfig.account.id) {
                	menuBar.setActionState(1);
                }
                setCountdown((byte) turnTimeout);
                boardCards.setTurn(ViewUtils.findSeat(seatOrder, players, markedUserId));
                touchTimestamp();
            }
        }
    }
    
    /**
     * The incoming entry replaces the one at index with its ready flag cleared. seatOrder is
     * rebuilt before findSeat runs, because a new arrival can change which view shows which index.
     */
    public final void onPlayerUpdated(int index, PlayerState playerState) {    	
        playerState.active = false;
        playerState.tier = -1;
        this.players.set(index, playerState);
        refreshSeatOrder();
        int viewIndex = ViewUtils.findSeat(this.seatOrder, this.players, playerState.id);
        if(viewIndex >= 0) {
            this.playerViews[viewIndex].setPlayer(playerState);
            this.playerViews[viewIndex].setVisibility(View.VISIBLE);
        }
        refreshSeatViewsWithState();
        refreshSeatViews();
        menuBar.setPlayerCount(ListUtils.countPlayers(players));
    }
    
    /**
     * Only the first player with userId is updated. The owner's view never shows a ready mark. For
     * the local account, joining sets mode 1. Leaving the ready state returns the menu to mode 2,
     * except in modes 3 and 4, where only the count is updated.
     */
    public final void setPlayerReady(int userId, boolean joined) {
        for (PlayerState player : (ArrayList<PlayerState>) this.players) {
            if (player.id == userId) {
                player.active = joined;
                break;
            }
        }
        int viewIndex = ViewUtils.findSeat(this.seatOrder, this.players, userId);
        if (viewIndex != -1 && userId != session.count) {
            this.playerViews[viewIndex].setReady(joined);
            if (userId == GlobalConfig.account.id) {
                if (joined) {
                	this.menuBar.setMode(1);
                } else if (this.menuBar.getMode() == 3 || this.menuBar.getMode() == 4) {
                    this.menuBar.setPlayerCount(ListUtils.countPlayers(this.players));
                } else {
                    this.menuBar.setPlayerCount(ListUtils.countPlayers(this.players));
                    this.menuBar.setMode(2);
                }
            }
        }
        
    }
    
    /**
     * Id chosen by onPlayerClicked, or -1 when no seat is chosen.
     */
    int replyToUser;
    
    /**
     * Nothing is sent to an empty seat, to the local account or with an empty text. Dialog 11 is
     * built so that OK does not close it, so it is closed here only after a message is sent.
     */
    public final void sendReply(String reply) {
        if (this.replyToUser > 0 && this.replyToUser != GlobalConfig.account.id && !TextUtils.isEmpty(reply)) {
            GameRequests.sendMessage(this.replyToUser, reply);
            dismissDialog(11);
            Toast.makeText(getBaseContext(), R.string.message_reply_sent_successful, Toast.LENGTH_SHORT).show();
        }
    }
    
    public final void onMeldResult(GameFlags eatResult) {
        if (eatResult.mode == this.session.type && eatResult.speed == this.session.state) {
            int playerIndex = ListUtils.indexOfPlayer(this.players, this.turnUserId);
            if (playerIndex != -1) {
                // When eatResult.paused is not set, the eat is refused: the local player gets a
                // toast and goes back to action state 1.
                if (eatResult.paused) {
                    int i;
                	int oldcard;
                	Orientation lastOrientation = new Orientation((byte)lastCard,(byte)0);
                	
                	int firerIndex = ListUtils.indexOfPlayer(this.players, this.targetUserId);
                	int markedIndex = ListUtils.indexOfPlayer(this.players, this.markedUserId);
                	int oldMarkedUserId = markedUserId;

                    // The card leaves the firer's row at that player's cursor. markedUserId
                    // becomes eatResult.lines, and the marked player's cursor is set to
                    // eatResult.level. When the firer is not in players, nothing is moved.
                    if (firerIndex != -1) {
                        this.seatCards[firerIndex][seatCursor[firerIndex]] = -1;
                        // When the player at markedUserId is a different player, that player's
                        // card at their cursor moves to the firer's row. oldcard keeps it for the
                        // animation below.
                        if (firerIndex != markedIndex) {
                            oldcard = seatCards[markedIndex][seatCursor[markedIndex]];
                            seatCards[firerIndex][seatCursor[firerIndex]] = this.seatCards[markedIndex][seatCursor[markedIndex]];
                        } else {
                            oldcard = -1;
                        }
                        seatCards[markedIndex][seatCursor[markedIndex]] = -1;
                        markedUserId = eatResult.lines;
                        seatCursor[markedIndex] = (byte) eatResult.level;
                    } else {
                        oldcard = -1;
                    }
                    phomCounts[playerIndex]++;

                    // For the local player, eatCount becomes the new group's tag (1 to 3). The
                    // selected cards and lastCard are tagged with it and moved to the end of the
                    // hand, and lastCard is recorded in the first free meldCards entry.
                    if (turnUserId == GlobalConfig.account.id) {
                        eatCount++;
                       
                        // Action state 3 (show phoms in autoPlay) applies when the local fired row
                        // holds exactly three cards, with the first -1 at index 3; otherwise
                        // action state 2 (fire) applies.
                        if(ListUtils.firstEmptyIndex(seatCards[mySeatIndex]) == 3) {
                        	menuBar.setActionState(3);
                        } else {
                        	menuBar.setActionState(2); 
                        }
                        // eatResult.score is used as the number of selected cards to move.
                        int selected = eatResult.score - 1;
                        // Each selected card is tagged, copied into the first empty slot and then
                        // removed from its old slot. This moves it to the back of the packed hand,
                        // next to the eaten card added below.
                        while (selected >= 0) {
                            int handSlot = 0;
                            while (handSlot < 10) {
                                if(this.hand[handSlot].position == selectedValues[selected]) {
                                    hand[handSlot].stage = (byte) eatCount;
                                    
                                    hand[findEmptySlot()] = this.hand[handSlot];
                                    removeSlot(handSlot);
                                }
                                handSlot++;
                            }
                            selected--;
                        }
                    	 // The eaten card is added as a new object with the same tag and also
                    	 // stored in the first free meldCards entry, so the hand slot and that
                    	 // entry share one object.
                    	 int slot = findEmptySlot();
                         hand[slot] = new Orientation((byte)lastCard,(byte)0);
                         hand[slot].stage = (byte)eatCount;
                         for (i = 0; i<3; i++) {
                        	 if(this.meldCards[i].position == -1)
                        	 {
                        		 this.meldCards[i] = hand[slot];
                        		 break;
                        	 }
                         }
                         clearUnmeldedGroups();
                         recomputeMelds();
                    }
                    // The eaten card is recorded in the eater's row of seatGroups, at its first
                    // -1.
                    this.seatGroups[playerIndex][ListUtils.firstEmptyIndex(this.seatGroups[playerIndex])] = lastCard;


                    clearSelectedTargets();
                    hasActed = false;
                    boardCards.setTurn(ViewUtils.findSeat(seatOrder, players, markedUserId));
                    
                    // The local eater's whole hand is redrawn with its tags, and other eaters get
                    // the opponent animation. When a card was moved from the previously marked
                    // player to the firer, that move is animated too.
                    if(lastCard != -1){ 
                    if(turnUserId == GlobalConfig.account.id) {
                        int count = ListUtils.firstEmptySlot(hand);
                        if (count == -1) {
                            count = hand.length;
                        }
                        byte[] cards = new byte[count];
                        byte[] meldType = new byte[count];
                        for (i = 0; i < count; i++) {
                        	cards[i] = hand[i].getPosition();
                            meldType[i] = hand[i].stage;
                        }
                        int viewId = ViewUtils.findSeat(seatOrder, players, targetUserId);
                        boardCards.showEat(viewId, cards, meldType, lastOrientation.getPosition());
                    } else {
                    	int viewIndex = ViewUtils.findSeat(seatOrder, players, targetUserId);
                        int viewIndex2 = ViewUtils.findSeat(seatOrder, players, turnUserId);
                        boardCards.showOpponentEat(viewIndex2, viewIndex, lastOrientation.getPosition());
                    }
                    if(oldcard != -1)
                    {
                    	int fromIndex = ViewUtils.findSeat(seatOrder, players, oldMarkedUserId);
                        int toIndex = ViewUtils.findSeat(seatOrder, players, targetUserId);
                        Orientation lastOrientation2 = new Orientation((byte)oldcard,(byte)0);
                        boardCards.moveCard(fromIndex, toIndex, lastOrientation2.getPosition());
                    }
                    }
                } else {
                    this.hasActed = false;
                    if (turnUserId == GlobalConfig.account.id) {
                        Toast.makeText(getBaseContext(), R.string.phom_not_phom, Toast.LENGTH_SHORT).show();
                        menuBar.setActionState(1); 
                    }
                }
            }
        }
    }

    /**
     * onCreate calls this when session.header is set, to join a round already in progress. The
     * snapshot's arrays become seatCards and seatGroups directly. lastCard is taken from the
     * target's fired row: its last card before the first -1, or index 3 when the row is full. An
     * empty row leaves lastCard at -1. The local account's rows are then cleared.
     */
    public final void onRestoreState(ExtendedGrid snapshot) {
        if (snapshot.originX == this.session.state && snapshot.originY == this.session.type) {
            resetRound();
            this.isWaiting = true;
            isDealt = true;
            touchTimestamp();
            this.seatCards = snapshot.cellData;
            this.seatGroups = snapshot.marks;
            
            this.turnTimeout = snapshot.depth;
            this.turnUserId = snapshot.columns;
            this.targetUserId = snapshot.rows;
            this.markedUserId = snapshot.cellCount; 
            
            int mIndex = ListUtils.indexOfPlayer(this.players, targetUserId);
            if (mIndex >= 0) {
            	int last = ListUtils.firstEmptyIndex(seatCards[mIndex]);
            	if (last < 0) {
            		lastCard =  this.seatCards[mIndex][3];
            	}
            	else {
            		 if (last > 0) {
            			 lastCard = this.seatCards[mIndex][last-1];
            		 }
            	}
            }

            for (int i = 0; i < 4; i++) {
                this.seatCards[mySeatIndex][i] = -1;
            }
            for (int i = 0; i < 3; i++) { 
                this.seatGroups[mySeatIndex][i] = -1;
            }
            for (int i = 0; i < this.seatMelds.length; i++) {
                this.seatMelds[mySeatIndex][i] = -1;
            }
        }
    }
    
    /**
     * A change of 0 is ignored. The local account's money is updated even when the player is not
     * found below. A player without a visible seat gets the money but no bubble. The amount is
     * shown with a sign, for example "+500" or "-200", and detail.text appears as that player's
     * chat bubble.
     */
    public final void onMoneyChanged(Detail detail) {
    	if (detail.second != 0 && this.session.state == detail.flags && this.session.type == detail.kind) {
            PlayerState player;
            String name = "";
            if (GlobalConfig.account.id == detail.first) {
                GlobalConfig.account.addMoney(detail.second);
            }
            int seat = -1;
            Iterator it = this.players.iterator();
            while (it.hasNext()) {
                player = (PlayerState) it.next();
                if (player.id == detail.first) {
                    player.addMoney(detail.second);
                    name = player.name;
                    seat = ViewUtils.findSeat(this.seatOrder, this.players, detail.first);
                    if (seat != -1) {
                        this.playerViews[seat].setTimeText(player.moneyText);
                    }
                    break;
                }
            }
            if (name.equals("") || seat == -1) {
                return;
            }
            String addMoney = "";
            if (detail.second > 0) {
                addMoney = "+"+detail.second;
            } else {
                addMoney = "" + detail.second;
            }
            vn.me.iwin.model.Session chat = new vn.me.iwin.model.Session();
            chat.senderId = detail.first;
            chat.content = detail.text;
            showChatMessage(chat);
            this.boardCards.showMoneyChange(addMoney, seat);
        }
    }
    
    /**
     * header.offset is the firing user, header.length the next user to play, header.checksum the
     * card and header.version the row index in seatCards. The held card is put back first, so that
     * the fired card can be found in its slot.
     */
    public final void onCardPlayed(Header header) {
        commitPendingCard();
        touchTimestamp();
        int seatIndex = ListUtils.indexOfPlayer(this.players, header.offset);
        if (seatIndex != -1) {
            if (header.offset == GlobalConfig.account.id) {
                // This branch runs only when commitPendingCard did nothing, which happens when
                // pendingIndex was -1. In that case the held card is dropped into pendingSlot.
                if (this.pendingCard.position != -1) {
                    this.hand[this.pendingSlot] = this.pendingCard;
                    this.pendingCard = new Orientation((byte)-1, (byte) 0);
                }
                int i = 0;
                while(i < 10) {
                    if (hand[i].position == header.checksum) {
                        for (int j=i+1; j<10;j++) {
                            hand[j-1] = hand[j];
                        }
                        hand[9] = new Orientation((byte)-1, (byte) 0);
                        break;
                    }
                    i++;
                }
            }
            // When the next turn is local, action state 1 applies unless the local fired row is
            // full; firstEmptyIndex returns -1 for a full row.
            if(header.length == GlobalConfig.account.id) {
                if(ListUtils.firstEmptyIndex(this.seatCards[this.mySeatIndex]) != -1 && ListUtils.firstEmptyIndex(this.seatCards[this.mySeatIndex]) <= 3) {
                	this.menuBar.setActionState(1);
                }
                clearUnmeldedGroups();
                recomputeMelds();
            }
            this.lastCard = header.checksum;
            this.turnUserId = header.length;
            this.targetUserId = header.offset;
            this.seatCursor[seatIndex] = header.version;
            this.seatCards[seatIndex][this.seatCursor[seatIndex]] = header.checksum;
            
            Orientation card = new Orientation((byte)header.checksum,(byte)0);
            int viewSeatIndex = ViewUtils.findSeat(this.seatOrder, this.players, header.offset);
            this.boardCards.showFiredCard(viewSeatIndex, card.getPosition());

            // Each fire restarts the countdown for the next player. A local fire redraws the hand
            // so the fired card disappears.
            setCountdown((byte) turnTimeout);
            if(header.offset == GlobalConfig.account.id)
            {
            	sendHandState();
            }
            if(header.length == GlobalConfig.account.id)
            { 
           		ViewUtils.notifyUser(this);
            }
        }
    }
    /**
     * With showResult set, onRoundResult labels the turn user and target user instead of labelling
     * every seat.
     */
    public final void onOpponentRevealed(Shape reveal) {
        if (reveal.kind == this.session.state && reveal.rotation == this.session.type) {
            this.winnerIndex = reveal.size;
            this.showResult = true;
            stopTurn();
        }
    }

    /**
     * The lowest code of 0 or more wins, and a tie keeps the earlier index. For example, {12, -2,
     * 5, 5} makes index 2 the winner. A code of -1 hides that player's result, and -2 selects its
     * own label. Card lists are sorted into view seats by id, so the local hand goes to seat 0.
     */
    public final void onRoundResult(Matrix2 result) {
        if (this.session.state == result.rowCount && this.session.type == result.colCount) {
            byte[] seat0Cards;
            byte[] seat1Cards;
            byte[] seat2Cards;
            byte[] seat3Cards;
            int scoreLow = 1000;
            for (int i = 0; i < 4; i++) {
                if (result.row[i] >= 0 && result.row[i] < scoreLow) {
                    scoreLow = result.row[i];
                    this.winnerIndex = i;
                }
                this.resultCodes[i] = result.row[i];
            }
            stopTurn();
            seat0Cards = null;
            seat1Cards = null;
            seat2Cards = null;
            seat3Cards = null;
            for (int i2 = 0; i2 < 4; i2++) {
                if(((PlayerState) this.players.get(i2)).id > 0) {
                	int viewIndex = ViewUtils.findSeat(this.seatOrder, this.players, ((PlayerState) this.players.get(i2)).id);
                    switch (viewIndex) {
                        case 0:
                            seat0Cards  = toCardBytes(result.data[i2]);
                            break;
                        case 1:
                            seat1Cards  = toCardBytes(result.data[i2]);
                            break;
                        case 2:
                            seat2Cards  = toCardBytes(result.data[i2]);
                            break;
                        case 3:
                            seat3Cards  = toCardBytes(result.data[i2]);
                            break;
                        default:
                            break;
                    }
                }
            }
            this.boardCards.showAllHands(seat0Cards, seat1Cards, seat2Cards, seat3Cards);
            int viewIndex;
            if (this.showResult) {
                viewIndex = ViewUtils.findSeat(this.seatOrder, this.players, this.turnUserId);
                if (viewIndex != -1) {
                    this.boardCards.showResult(getString(R.string.phom_result_u), viewIndex);
                    viewIndex = ViewUtils.findSeat(this.seatOrder, this.players, this.targetUserId);
                    if (viewIndex != -1) {
                        this.boardCards.showResult(getString(R.string.phom_result_den), viewIndex);
                    }
                }
            } else {
                for (int i3 = 0; i3 < 4; i3++) {
                    PlayerState playerResult = (PlayerState) this.players.get(i3);
                    viewIndex = ViewUtils.findSeat(this.seatOrder, this.players, playerResult.id);
                    if (playerResult != null && playerResult.id != -1 && this.resultCodes[i3] != -1 && viewIndex != -1) {
                        if (i3 == this.winnerIndex) {
                            this.boardCards.showResult(getString(R.string.phom_result_thang), viewIndex);
                        } else if (this.resultCodes[i3] == -2) {
                            this.boardCards.showResult(getString(R.string.phom_result_chay), viewIndex);
                        } else {
                            this.boardCards.showResult(getString(R.string.phom_result_thua), viewIndex);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Starts a round: deal.count plays first and is also the target. Each dealt card is copied
     * into a new Orientation with stage 0, so all cards start free. The hand is then sorted and
     * grouped before the first repaint, the menu switches to mode 3, and action state 1 is set
     * only on the local turn.
     */
    public final void onJoinedRound(Batch deal, int currentUser) {
        if (this.session.type == deal.flags && this.session.state == deal.kind) {
        	ArrayList cards = deal.entries;
            long timeout = deal.timestamp;
            int first = deal.count;
            resetRound();
            touchTimestamp();
            this.turnUserId = first;
            this.targetUserId = this.turnUserId;
            this.turnTimeout = timeout;
            this.markedUserId = currentUser;
            this.isPlaying = true;
            clearReadyFlags();
            refreshSeatViews();
            for (int i = 0; i < cards.size(); i++) {
                this.hand[i] = new Orientation(((Orientation) cards.get(i)).position,(byte)0);
            }
            ListUtils.sortCards(this.hand);
            recomputeMelds();
            setCountdown(timeout);
           
            this.boardCards.setTurn(ViewUtils.findSeat(this.seatOrder, this.players, this.markedUserId));
            this.boardCards.clearTable();
            
            sendHandState();
            this.menuBar.setMode(3);
            if(turnUserId == GlobalConfig.account.id) {
            	menuBar.setActionState(1);
            } else {
            	menuBar.setActionState(0);
            }
            ViewUtils.notifyUser(this);
        }
    }
	/**
	 * result.enabled means the shown groups were accepted. For the local account, isRemoteRound
	 * makes onCardInserted try to attach later cards to these groups instead of regrouping. The
	 * shown cards are removed from the hand, and the hand is sorted. A refusal gives the local
	 * player a toast and returns them to action state 3 to try again.
	 */
	public final void onPhomResult(Layout result) {
        if (result.mode == this.session.type && result.kind == this.session.state) {
            if (result.enabled) {
                clearSelectedTargets();
                this.showResult = result.wrap;
                if (GlobalConfig.account.id == result.spacing) {
                    this.needsReset = true;
                    this.isRemoteRound = true;
                    // The shown melds, groups split by -1, are where a later card is attached (86).
                    System.arraycopy(result.sizes, 0, this.seatMelds[this.mySeatIndex], 0, 12);
                    for (int i = 0; i < 10; i++) {
                        if (result.sizes != null) {
                            for (int j = 0; j < result.sizes.length; j++) {
                                if (this.hand[i].position == result.sizes[j]) {
                                    clearSlot(i);
                                    break;
                                }
                            }
                        }
                    }
                    this.menuBar.setActionState(2); 
                    this.hand = ListUtils.sortCards(this.hand); 
                    
                    if(hand[pendingSlot].position == -1)
                    {
                        // When the drop slot has become empty, pendingSlot moves to the last
                        // filled slot. For example, seven cards left give findEmptySlot 7 and
                        // pendingSlot 6.
                        pendingSlot = findEmptySlot() - 1;
                    }

                }
                if (this.showResult) {
                    stopTurn();
                }
                if (result.sizes != null) {
                    // lastIndex is the last non -1 entry. Nothing is shown unless at least two entries are
                    // present.
                    int lastIndex = result.sizes.length - 1;
                    while (lastIndex >= 0 && result.sizes[lastIndex] == -1) {
                        lastIndex--;
                    }
                    // The number of groups is one more than the number of separators. For example,
                    // {1, 2, 3, -1, 5, 6, 7, -1, ...} gives lastIndex 6 and one separator, so two
                    // groups are drawn.
                    if(lastIndex > 0) {
                    	int viewIndex = ViewUtils.findSeat(this.seatOrder, this.players, result.spacing);
                        int separators = 0;
                        byte[] cards = new byte[(lastIndex + 1)];
                        for (int k=0; k<=lastIndex; k++) {           	
                            cards[k] = (new Orientation((byte)result.sizes[k],(byte)0)).getPosition();
                            if(result.sizes[k] == -1) { 
                            	separators = separators+1;  
                            }
                        }
                        this.boardCards.showPhoms(viewIndex, cards, (separators+1));
                        sendHandState();
                    }
                }
                this.hasActed = false;
            } else if (GlobalConfig.account.id == result.spacing) {
                Toast.makeText(getBaseContext(), R.string.phom_not_same_phom, Toast.LENGTH_SHORT).show();
                this.menuBar.setActionState(3);
            }
        }
	}

    /**
     * A card is attached to the turn user's shown groups. A local card first leaves the hand.
     */
    public final void onMeldUpdate(Status update) {
        if (update.kind == this.session.state && update.code == this.session.type) {
            int seatIndex = ListUtils.indexOfPlayer(this.players, this.turnUserId);
            if (seatIndex != -1 && update.active) {
                int i;
                if (GlobalConfig.account.id == this.turnUserId) {
                    i = 0;
                    // For the local player, the card leaves the hand and the later cards shift
                    // left, keeping the filled slots packed from 0; the hand is shown again.
                    while (i < 10 && this.hand[i].position != -1) {
                        if (update.level == this.hand[i].position) {
                            removeSlot(i);
                            sendHandState();
                            break;
                        }
                        i++;
                    }
                }
                int[] meldGroup = new int[6];
                i = 0;
                while (i < 6) {
                    meldGroup[i] = -1;
                    i++;
                }
                i = 0;
                int j = 0;
                // Walks the row and collects each group into meldGroup until a -1. At each
                // separator, the group plus update.level is checked, and if it passes, the card is
                // inserted at the separator, shifting the rest right and dropping entry 11. For
                // example, {3, 4, 5, -1, ...} becomes {3, 4, 5, card, -1, ...}. meldGroup is
                // cleared after each separator.
                while (j < this.seatMelds[seatIndex].length) {
                    if (this.seatMelds[seatIndex][j] == -1) {
                        meldGroup[5] = update.level;
                        ListUtils.sort(meldGroup);
                        if (ListUtils.isSequence(meldGroup) || ListUtils.isSameRank(meldGroup)) {
                            for (int k = 11; k > j; k--) {
                                if (k - 1 >= 0) {
                                    this.seatMelds[seatIndex][k] = this.seatMelds[seatIndex][k - 1];
                                }
                            }
                            this.seatMelds[seatIndex][j] = update.level;
                        }
                        i = 0;
                        while (i < 6) {
                            meldGroup[i] = -1;
                            i++;
                        }
                        i = 0;
                    } else {
                        meldGroup[i] = this.seatMelds[seatIndex][j];
                        i++;
                    }
                    j++;
                }
            }
        }
    }
    /**
     * Repaints the hand up to the first empty slot, with each card's tag, so the view can show the
     * groups.
     */
    public final void sendHandState() {
        int numCards = ListUtils.firstEmptySlot(this.hand);
        if (numCards == -1) {
            numCards = this.hand.length;
        }
        byte[] cards = new byte[numCards];
        byte[] tags = new byte[numCards];
        for (int i = 0; i < numCards; i++) {
        	cards[i] = hand[i].getPosition();
            tags[i] = hand[i].stage;
        }
        boardCards.showHand(cards, tags);
    }

    /**
     * Finds where a new card goes. It takes the first empty slot, or the first card with a larger
     * value, or the first slot of an eaten group; in the last two cases the later slots shift
     * right. The result is -1 when all ten slots are full. For example, free values 3, 9, 20 and
     * card 12 give slot 2, with 20 moving to slot 3.
     */
    public final void onCardInserted(byte room, byte table, int card) {
        if (table == session.type && room == session.state) {
            int i = 0;
            while (true) {
                if (i >= 10) {
                    i = -1;
                    break;
                }
                if (this.hand[i].position == -1) {
                    break;
                }
                if (hand[i].position > card) {
                    for (int k = 9; k > i; k--) {
                        this.hand[k] = this.hand[k - 1];
                    }
                    break;
                }
                if (!isValueMelded(this.hand[i].stage)) {
                    i++;
                    continue;
                }
                for (int j = 9; j > i; j--) {
                    this.hand[j] = this.hand[j - 1];
                }
                break;
            }
            insertPos = i;
            this.isPlacing = true;
            this.pendingDrop = new Orientation((byte)card,(byte)0);
            if (i >= 0) {
                if (this.isPlacing) {
                    this.hand[insertPos] = this.pendingDrop;
                    
                    // Action state 3 applies when the local fired row holds exactly three cards,
                    // and action state 2 otherwise; either is set only on the local turn.
                    if (ListUtils.firstEmptyIndex(this.seatCards[this.mySeatIndex]) == 3) {
                        if (GlobalConfig.account.id == this.turnUserId) {
                            this.menuBar.setActionState(3);
                        }
                    } else if (GlobalConfig.account.id == this.turnUserId) {
                        this.menuBar.setActionState(2);
                    }
                    // Before any groups are shown, the hand is simply regrouped. After that, each
                    // shown group in seatMelds is tested with the card, and the first group that
                    // accepts it is sent with attachCards.
                    if (!this.isRemoteRound) {
                        clearUnmeldedGroups();
                        recomputeMelds();
                    } else {
                        int[] array = new int[6];
                        for (int i2 = 0; i2 < 5; i2++) {
                            array[i2] = -1;
                        }
                        int filled = 0;
                        for (int j2 = 0; j2 < 12; j2++) {
                            if (this.seatMelds[this.mySeatIndex][j2] != -1) {
                            	array[filled] = this.seatMelds[this.mySeatIndex][j2];
                                filled++;
                            } else {
                                array[5] = card;
                                ListUtils.sort(array);
                                if (ListUtils.isSequence(array) || ListUtils.isSameRank(array)) {
                                    GameRequests.attachCards(this.session.state, this.session.type, array);
                                    break;
                                }
                                for (int k = 0; k < 6; k++) {
                                    array[k] = -1;
                                }
                                filled = 0;
                            }
                        }
                    }
                    this.insertPos = 0;
                    this.isPlacing = false;
                    this.hasActed = false;
                }
                int count = ListUtils.firstEmptySlot(this.hand);
                if (count == -1) {
                    count = this.hand.length;
                }
                byte[] stages = new byte[count];
                for (int i3 = 0; i3 < count; i3++) {
                    stages[i3] = this.hand[i3].stage;
                }
                // The view gets the card, its slot and every tag, so it can redraw the groups
                // around the inserted card.
                this.boardCards.showInsertedCard(this.pendingDrop.getPosition(), i, stages);
            }
        }
    }
    
    /**
     * Runs only on the local turn when the countdown has reached 0 or 1, and performs the action
     * that matches the menu's action state. State 0 does nothing.
     */
    public final void autoPlay() {
        if (this.turnUserId == GlobalConfig.account.id && this.countdownSeconds >= 0 && this.countdownSeconds <= 1) {
            switch (menuBar.getActionState()) {
                case 1:
                    onNhanBaiClicked(null);
                    break;
                case 2: {
                    // The highest-valued ungrouped card is fired. Slot 0 is the starting pick even
                    // when it is grouped. A held card is put back first, so the chosen slot is the one fired.
                    this.commitPendingCard();
                    int length = hand.length;
                    int maxSlot = 0;
                    for (int idx = 1; idx < length; idx++) {
                        if ((hand[idx].stage == (byte) 0) && (hand[idx].position > hand[maxSlot].position)) {
                        	maxSlot = idx;
                        }
                    }
                    GameRequests.fireCard(this.session.state, this.session.type, hand[maxSlot].position);
                    menuBar.setActionState(0);
                    hasActed = true;
                    break;
                }
                case 3:
                    onHaPhomClicked(null);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Between two and four cards must be selected. They are combined with lastCard, and the
     * combination must be a sequence or one rank; when both hold, same rank wins with kind 0.
     * Every selected card must be able to leave its current group through tryDiscardSlot, and any
     * untagging done for earlier cards stays in place if a later card fails. The reply arrives in
     * onMeldResult.
     */
    public void onAnBaiClicked(View clickedView) {
        commitPendingCard();
        for (int i = 0; i < this.selectedValues.length; i++) {
            this.selectedValues[i] = -1;
        }
        ArrayList cards = this.boardCards.getSelectedCards();
        int length = cards.size();
        if (length >= 5) {
            Toast.makeText(getBaseContext(), R.string.phom_you_select_full, Toast.LENGTH_SHORT).show();
        } else if (length < 2) {
            Toast.makeText(getBaseContext(), R.string.phom_you_select_empty, Toast.LENGTH_SHORT).show();
        } else {
            for (int i2 = 0; i2 < length; i2++) {
                int value = ((Integer) cards.get(i2)).intValue();
                Orientation temp = new Orientation((byte)value,(byte)0);
                this.selectedValues[i2] = temp.indexOf((byte)value);
            }
            int[] meld = new int[6];
            for (int i3 = 0; i3 < 5; i3++) {
                if (this.selectedValues[i3] != -1) {
                    meld[i3] = this.selectedValues[i3];
                } else {
                    meld[i3] = -1;
                }
            }
            meld[5] = this.lastCard;
            int kind;
            if (ListUtils.isSequence(meld)) {
            	kind = 1;
            } else {
                kind = -1;
            }
            if (ListUtils.isSameRank(meld)) {
            	kind = 0;
            }
            if (kind == -1) {
                Toast.makeText(getBaseContext(), R.string.phom_not_phom, Toast.LENGTH_SHORT).show();
                return;
            }
            for (int i2 = 0; i2 < meld.length; i2++) {
                if (meld[i2] != -1) {
                    for (int k = 0; k < 10; k++) {
                        if (meld[i2] == hand[k].position) {
                            if (!tryDiscardSlot(k)) {
                                Toast.makeText(getBaseContext(), R.string.phom_not_phom, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            break;
                        }
                    }
                }
            }
            GameRequests.eatCard(this.session.state, this.session.type, this.selectedValues, (byte) kind);
            this.hasActed = true;
        }
    }

	/**
	 * The keyboard is forced open, and focus moves to the chat field so typing goes there.
	 */
	public void onChatClicked(View clickedView) {
		this.chatPanel.setVisibility(View.VISIBLE);
        this.inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        this.inputManager.showSoftInput(this.chatInput, InputMethodManager.SHOW_FORCED);
        this.chatInput.requestFocus();
	}
    
    /**
     * Clears the finished round's cards and returns the menu to mode 2, ready for the next round.
     */
    public void onContinueClicked(View clickedView) {
        this.isPlaying = false;
        refreshSeatViewsWithState();
        this.refreshSeatViews();
        this.boardCards.clearTable();
        this.menuBar.setMode(2);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.phom_board_layout);

        this.boardLayout = (FrameLayout) findViewById(R.id.xi_dach_board);

        this.menuBar = (MenuBarView) findViewById(R.id.menubar);
        this.player0View = (PlayerOnBoardView) findViewById(R.id.xi_dach_board_player_0);
        this.player1View = (PlayerOnBoardView) findViewById(R.id.xi_dach_board_player_1);
        this.player2View = (PlayerOnBoardView) findViewById(R.id.xi_dach_board_player_2);
        this.player3View = (PlayerOnBoardView) findViewById(R.id.xi_dach_board_player_3);
        this.playerViews = new PlayerOnBoardView[4];
        this.playerViews[0] = this.player0View;
        this.playerViews[1] = this.player1View;
        this.playerViews[2] = this.player2View;
        this.playerViews[3] = this.player3View;
        
        this.boardCards = (PhomCardsOnBoardView) findViewById(R.id.xi_dach_board_cards);
        this.tickerBorder = (LinearLayout) findViewById(R.id.xi_dach_board_ticker_boarder);
        this.ticker = (TextView) findViewById(R.id.xi_dach_board_ticker);
        this.betMoneyText = (TextView) findViewById(R.id.xi_dach_board_bet_money);

        this.chatPanel = (LinearLayout) findViewById(R.id.chatLayout);
        this.chatInput = (EditText) findViewById(R.id.txtChat);

        this.chatInput.setOnEditorActionListener(new ChatEditorListener(this));

        this.boardLayout.setOnTouchListener(this);
        this.boardCards.setOnTouchListener(this);

        this.inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Message ids this screen's handler receives from the shared dispatcher; unregisterHandler
        // in onDestroy releases them.
        registerHandler(new int[] { 12, 14, 16, 9, 11, 20, 21, 52, 34, 10, 19, 62, 49, 63, 64, 65, 67, 68, 69, 70,
                51, 32 }, this.handler);

        this.session = Session.getInstance();
        boolean started;
        // The board is built only when GlobalConfig.mode is 7 and the session has a player list.
        // Otherwise finish is called, but the rest of onCreate still runs and reads the intent.
        if (GlobalConfig.mode != 7) {
            started = false;
        } else if (this.session.items != null && this.session.items.size() != 0) {
            resetRound();
            this.boardCards.setVisibility(View.VISIBLE);
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            this.boardCards.setListener(new BoardCardsListener(this));
            this.boardWidth = display.getWidth();
            ArrayList items = this.session.items;
            // The session's own list is used, so the PlayerState updates made here are visible
            // through session.items.
            this.players = items;
            int playerCount = items.size();
            int j = 0;
            while (j < playerCount) {
                if (((PlayerState) items.get(j)).id == GlobalConfig.account.id) {
                    this.mySeatIndex = j;
                    break;
                }
                j++;
            }
            refreshSeatOrder();
            int ownerId = session.count;
            session.count = ownerId;

            for (PlayerState player : (ArrayList<PlayerState>) this.players) {
                if (player.id == ownerId) {
                    player.active = true;
                    break;
                }
            }
            boolean isOwner = this.session.count == GlobalConfig.account.id;
            this.menuBar.setOwner(isOwner);
            PlayerState player2;
            for (int seat = 0; seat < this.seatOrder.length; seat++) {
                player2 = (PlayerState) this.players.get(this.seatOrder[seat]);
                if (player2.id > 0) {
                	this.playerViews[seat].setPlayer(player2);
                	this.playerViews[seat].setVisibility(View.VISIBLE);
                } else {
                	this.playerViews[seat].setVisibility(View.GONE);
                }
            }
            // A stored header means a round is already in progress. Its state is restored, the
            // menu is set to mode 5 and the countdown starts from the header's turn length.
            if (this.session.header != null) {
            	onRestoreState((ExtendedGrid) this.session.header);
            }
            refreshSeatViewsWithState();
            refreshSeatViews();
            updateBetText();
            
            if (this.session.header == null) {
            	this.menuBar.setPlayerCount(ListUtils.countPlayers(this.players));
            	this.menuBar.setMode(2);
            } else {
            	this.menuBar.setPlayerCount(ListUtils.countPlayers(this.players));
            	this.menuBar.setMode(5);
            }
            if (this.session.header != null) {
                setCountdown((byte) this.session.header.depth);
                int viewTarget = ViewUtils.findSeat(this.seatOrder, this.players, this.markedUserId);
                this.boardCards.setTurn(viewTarget);
            } else {
                this.boardCards.reset();
            }
            started = true;
        } else {
            started = false;
        }
        if (!started) {
            finish();
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.roomId = extras.getByte("extra_room_id");
            this.roomLevel = extras.getByte("extra_room_level");
            this.roomName = extras.getString("extra_room_name");
        }
        this.action = getIntent().getAction();
        if (TextUtils.isEmpty(this.action)) {
            this.action = "DEFAULT";
        }
    }
    
    @Override
    protected Dialog onCreateDialog(int kind) {
        LayoutInflater inflater = LayoutInflater.from(this);
        DialogBuilder builder;
        switch (kind) {
            case 1:
                View layout1 = inflater.inflate(R.layout.dialog_input_value, null);
                TextView title = (TextView) layout1.findViewById(R.id.dlg_input_title);
                this.moneyInput = (EditText) layout1.findViewById(R.id.dlg_input_value);
                title.setText(R.string.tien_len_setting_money_title);
                this.moneyInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                this.moneyInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                this.moneyInput.setOnEditorActionListener(new PhomSearchEditorListener(this));
                builder = new DialogBuilder(this);
                builder.setCustomView(layout1);
                builder.setPositiveButton(R.string.dialog_ok, new PhomSearchDialogListener(this));
                builder.setNegativeButton(R.string.dialog_cancel, null);
                builder.setNegativeButton(R.string.dialog_cancel, null);
                return builder.build();
            case 2:
                View layout2 = inflater.inflate(R.layout.dialog_input_value, null);
                ((TextView) layout2.findViewById(R.id.dlg_input_title)).setText(R.string.tien_len_setting_pass_title);
                this.passwordInput = (EditText) layout2.findViewById(R.id.dlg_input_value);
                this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                builder = new DialogBuilder(this);
                builder.setCustomView(layout2);
                builder.setPositiveButton(R.string.dialog_ok, new PhomPasswordDialogListener(this));
                builder.setNegativeButton(R.string.dialog_cancel, null);
                builder.setNegativeButton(R.string.dialog_cancel, null);
                return builder.build();
            case 3:
            	builder = new DialogBuilder(this);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle(R.string.tien_len_menu_setting_max_player);
                builder.setSingleChoiceItems(R.array.max_player, -1, new MaxPlayerChoiceListener(this));

                return builder.build();
            case 4:
                this.detailsDialogView = inflater.inflate(R.layout.user_details_dialog_layout, null);
                builder = new DialogBuilder(this);
                builder.setTitle(R.string.user_details_dialog_title);
                builder.setCustomView(this.detailsDialogView);
                builder.setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null);
                return builder.build();
            case 5:
                builder = new DialogBuilder(this);
                builder.setMessage(R.string.tien_len_msg_do_you_want_exit);
                builder.setPositiveButton(R.string.dialog_ok, new PhomResetListener(this));
                builder.setNegativeButton(R.string.dialog_cancel, null);
                return builder.build();
            case 6:
                View layout3 = inflater.inflate(R.layout.dialog_text_entry, null);
                this.feedbackInput = (EditText) layout3.findViewById(R.id.dialog_text_input);
                builder = new DialogBuilder(this);
                builder.setTitle(R.string.dialog_title_send_comment_to_admin);
                builder.setCustomView(layout3);
                builder.setPositiveButton(R.string.dialog_ok, new PhomCommentDialogListener(this));
                return builder.build();
            case 7:
                View layout4 = inflater.inflate(R.layout.dialog_text_entry, null);
                this.commentInput = (EditText) layout4.findViewById(R.id.dialog_text_input);
                this.commentInput.setOnEditorActionListener(new PhomSubmitEditorListener(this));
                builder = new DialogBuilder(this);
                builder.setTitle(R.string.dialog_title_chat_input);
                builder.setCustomView(layout4);
                builder.setPositiveButton(R.string.dialog_ok, new ChatDialogOkListener(this));
                return builder.build();
            case 9:
            	builder = new DialogBuilder(this);
                builder.setTitle(R.string.dialog_title_choose_action);
                builder.setItems(R.array.actions_on_player_normal, new PlayerActionListener(this));
                return builder.build();
            case 10:
            	builder = new DialogBuilder(this);
                builder.setTitle(R.string.dialog_title_choose_action);
                builder.setItems(R.array.actions_on_player_owner, new OwnerActionListener(this));
                return builder.build();
            case 11:
                View layout5 = inflater.inflate(R.layout.dialog_input_value, null);
                ((TextView) layout5.findViewById(R.id.dlg_input_title)).setVisibility(View.GONE);
                this.messageInput = (EditText) layout5.findViewById(R.id.dlg_input_value);
                this.messageInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                this.messageInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(40) });
                this.messageInput.setOnEditorActionListener(new MessageEditorListener(this));
                builder = new DialogBuilder(this);
                builder.setTitle(R.string.dialog_title_choose_action);
                builder.setCustomView(layout5);
                builder.setPositiveButton(R.string.dialog_ok, new MessageOkListener(this));
                builder.setPositiveDismisses(false);
                builder.setNegativeButton(R.string.dialog_cancel, null);
                return builder.build();
            default:
                return super.onCreateDialog(kind);
        }
    }
   
    @Override
    protected void onDestroy() {
    	this.handler.removeMessages(MESSAGE_TIMER);
    	
        this.session.clear();

        if (this.inviteMenu != null) {
            this.inviteMenu.dismiss();
        }
        if (this.settingMenu != null) {
            this.settingMenu.dismiss();
        }
        if (this.emoticonMenu != null) {
            this.emoticonMenu.dismiss();
        }
        this.handler.removeMessages(MESSAGE_TIMER);
        unregisterHandler();
        super.onDestroy();
    }
    /**
     * The emoticon popup is built once and reused.
     */
    public void onEmoticonsClicked(View clickedView) {
        if (this.emoticonMenu == null) {
            this.emoticonMenu = new ActionPopupWindow(clickedView);
            EmoticonsView emoticonsView = new EmoticonsView(getBaseContext());
            emoticonsView.setListener(new EmoticonListener(this));
            this.emoticonMenu.addView(emoticonsView);
        }
        this.emoticonMenu.showAbove();
    }
    public void onFeedbackClicked(View clickedView) {
        showDialog(6);
    }
    /**
     * Exactly one selected card is allowed. A card in a group is fired only if tryDiscardSlot lets
     * it leave. The hand is not changed here; onCardPlayed removes the card when the server
     * reports the fire.
     */
    public void onFireCardsClicked(View clickedView) {
        commitPendingCard();
        ArrayList cards = this.boardCards.getSelectedCards();
        if (cards.size() == 0) {
            Toast.makeText(getBaseContext(), R.string.phom_yet_sellect_card, Toast.LENGTH_SHORT).show();
        } else if (cards.size() > 1) {
            Toast.makeText(getBaseContext(), R.string.phom_can_you_once_only, Toast.LENGTH_SHORT).show();
        } else {
            Orientation fireCard = new Orientation((byte)((Integer) cards.get(0)).intValue(),(byte)0);
            Orientation[] cardsArray = this.hand;
            int value = fireCard.indexOf(fireCard.position);
            int i = 0;
            while (true) {
                if (i >= cardsArray.length) {
                    i = -1;
                    break;
                }
                if (cardsArray[i].position == value) {
                    break;
                }
                i++;
            }
            boolean canFire;
            if (this.hand[i].stage != (byte) 0 && !tryDiscardSlot(i)) {
                Toast.makeText(getBaseContext(), R.string.phom_if_fire_break_phom, Toast.LENGTH_SHORT).show();
                canFire = false;
            } else {
                canFire = true;
            }
            if (canFire) {
                GameRequests.fireCard(this.session.state, this.session.type, this.hand[i].position);
                this.menuBar.setActionState(0); 
                this.hasActed = true;
            }
        }
    }
    /**
     * The whole hand is sent, including empty slots. The reply arrives in onPhomResult, and action
     * state 0 stops autoPlay from repeating the request.
     */
    public void onHaPhomClicked(View clickedView) {
        if (GlobalConfig.account.id != this.turnUserId) {
            Toast.makeText(getBaseContext(), R.string.phom_wait_to_current, Toast.LENGTH_SHORT).show();
        } else {
            commitPendingCard();
            GameRequests.showPhom(this.session.state, this.session.type, this.hand);
            this.menuBar.setActionState(0);
            this.hasActed = true;
        }
    }
    /**
     * A new popup with the three invite choices is built on every click.
     */
    public void onInviteClicked(View clickedView) {
        this.inviteMenu = new ActionPopupWindow(clickedView);
        
        MenuItem2 invite1 = new MenuItem2();
        invite1.setTitle(getResources().getString(R.string.tien_len_menu_invite_waiting_room));
        invite1.setListener(new WaitingRoomInviteListener2(this));

        MenuItem2 invite2 = new MenuItem2();
        invite2.setTitle(getResources().getString(R.string.tien_len_menu_invite_friend_list));
        invite2.setListener(new FriendInviteListener2(this));

        MenuItem2 invite3 = new MenuItem2();
        invite3.setTitle(getResources().getString(R.string.tien_len_menu_invite_strongest_players));
        invite3.setListener(new StrongestInviteListener(this));

        this.inviteMenu.addAction(invite1);
        this.inviteMenu.addAction(invite2);
        this.inviteMenu.addAction(invite3);
        this.inviteMenu.populateActions();
        this.inviteMenu.showBelow();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.chatPanel.getVisibility() == View.VISIBLE) {
                this.chatPanel.setVisibility(View.GONE);
                return true;
            } else if (!this.isPlaying || this.isFinished) {
                leaveToBoardList();
                leaveBoard();
                return true;
            } else {
                showDialog(5);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    public void onLeaveClicked(View clickedView) {
        if (!this.isPlaying || this.isFinished) {
            leaveBoard();
            leaveToBoardList();
            return;
        }
        showDialog(5);
    }
    public void onMessageClicked(View clickedView) {
        startActivity(new Intent(this, MessagesActivity.class));
    }
    /**
     * Sends the draw request, and action state 0 keeps autoPlay idle until a callback sets a new
     * state.
     */
    public void onNhanBaiClicked(View clickedView) {
        commitPendingCard();
        GameRequests.drawCard(this.session.state, this.session.type);
        this.menuBar.setActionState(0);
        this.hasActed = true;
    }
    /**
     * Clicking your own seat requests the account details. Clicking another player opens dialog
     * 10, the owner's list, only for the owner when no round is in progress; everyone else gets
     * dialog 9. An empty seat leaves replyToUser at -1.
     */
    public void onPlayerClicked(View clickedView) {
        this.replyToUser = -1;
        this.replyToName = "";
        int i = 0;
        while (i < this.playerViews.length) {
            if (clickedView != this.playerViews[i]) {
                i++;
                continue;
            }
            int userId = ((PlayerState) this.players.get(this.seatOrder[i])).id;
            if (userId > 0) {
                this.replyToUser = userId;
                this.replyToName = ((PlayerState) this.players.get(this.seatOrder[i])).name;
                if (this.replyToUser == GlobalConfig.account.id) {
                    showProgress();
                    GameRequests.requestUserDetails(this.replyToUser);
                } else if (!this.isPlaying || this.isFinished) {
                    if (this.session.count == GlobalConfig.account.id) {
                        showDialog(10);
                    } else {
                        showDialog(9);
                    }
                } else {
                    showDialog(9);
                }
            }
            break;
        }
    }
    @Override
    protected void onPrepareDialog(int kind, Dialog dialog) {
        super.onPrepareDialog(kind, dialog);
        switch (kind) {
            case 1:
                this.moneyInput.setText("");
                return;
            case 2:
                this.passwordInput.setText("");
                return;
            case 4:
                this.detailsAvatar = (ImageView) this.detailsDialogView.findViewById(R.id.user_details_dialog_avatar);
                ((TextView) this.detailsDialogView.findViewById(R.id.user_details_dialog_username)).setText(this.detailUser.name);
                ((TextView) this.detailsDialogView.findViewById(R.id.user_details_dialog_money)).setText(ViewUtils.formatMoney(this.detailUser.money));
                ((TextView) this.detailsDialogView.findViewById(R.id.user_details_dialog_level)).setText(ViewUtils.formatMoney(this.detailUser.score));
                ((TextView) this.detailsDialogView.findViewById(R.id.user_details_dialog_win)).setText("" + this.detailUser.wins);
                ((TextView) this.detailsDialogView.findViewById(R.id.user_details_dialog_lose)).setText("" + this.detailUser.losses);
                TextView draw = (TextView) this.detailsDialogView.findViewById(R.id.user_details_dialog_draw);
                draw.setText("" + this.detailUser.draws);
                ((View) draw.getParent()).setVisibility(View.VISIBLE);
                ((TextView) this.detailsDialogView.findViewById(R.id.user_details_dialog_give_up)).setText("" + this.detailUser.points);
                if (this.detailUser != null) {
                    ViewUtils.loadAvatar(this, this.detailUser.rank, this.detailsAvatar);
                    return;
                }
                return;
            case 6:
                this.feedbackInput.setText("");
                return;
            case 7:
                this.commentInput.setText("");
                return;
            case 11:
                ((StyledDialog) dialog).setTitle(getString(R.string.common_send_message_to, this.replyToName));
                this.messageInput.setText("");
                return;
            default:
                return;
        }
    }
    /**
     * The owner needs at least five times the bet. The game starts only if at least one other
     * seated player is ready and none is waiting. For example, with a bet of 1000, the owner needs
     * 5000, and two ready players plus one not ready give the unready toast. Other players toggle
     * their ready flag, which is refused once cards are dealt. Leaving the ready state needs no
     * money check.
     */
    public void onReadyClicked(View clickedView) {
        boolean isHost = this.session.count == GlobalConfig.account.id;
        if (isHost) {
            if (GlobalConfig.account.getMoney() < ((long) this.session.timestamp) * 5) {
                Toast.makeText(getBaseContext(), R.string.phom_money5, Toast.LENGTH_SHORT).show();
            } else {
                Iterator it = this.players.iterator();
                int readyCount = 0;
                int waitCount = 0;
                while (it.hasNext()) {
                    PlayerState player = (PlayerState) it.next();
                    if (player.id != GlobalConfig.account.id && player.id != -1) {
                        if (player.active) {
                            readyCount++;
                        } else {
                            waitCount++;
                        }
                    }
                }
                if (readyCount == 0 || waitCount > 0) {
                    Toast.makeText(getBaseContext(), R.string.tien_len_msg_unready, Toast.LENGTH_SHORT).show();
                } else if (this.session.timestamp > GlobalConfig.account.getMoney()) {
                    Toast.makeText(getBaseContext(), R.string.tien_len_msg_not_enough_money, Toast.LENGTH_SHORT).show();
                } else {
                    showProgress();
                    GameRequests.startGame(this.session.state, this.session.type);
                }
            }
        } else if (GlobalConfig.account.getMoney() < ((long) this.session.timestamp) * 5) {
            Toast.makeText(getBaseContext(), R.string.phom_money5, Toast.LENGTH_SHORT).show();
        } else if (this.isDealt) {
            Toast.makeText(getBaseContext(), R.string.tien_len_msg_board_playing_no_ready, Toast.LENGTH_SHORT).show();
        } else {
            boolean active = !((PlayerState) this.players.get(mySeatIndex)).active;
            if (!active || GlobalConfig.account.getMoney() >= ((long) this.session.timestamp)) {
                showProgress();
                GameRequests.setReady(this.session.state, this.session.type, active);
                return;
            }
            Toast.makeText(getBaseContext(), R.string.tien_len_msg_not_enough_money, Toast.LENGTH_SHORT).show();
        }
    }
    public void onSendChatClicked(View clickedView) {
        sendChat();
    }
    
    /**
     * The settings popup is built once and reused.
     */
    public void onSettingClicked(View clickedView) {
        if (this.settingMenu == null) {
            this.settingMenu = new ActionPopupWindow(clickedView);
            
            MenuItem2 settingMoney = new MenuItem2();
            settingMoney.setTitle(getResources().getString(R.string.tien_len_menu_setting_money));
            settingMoney.setListener(new SettingMoneyListener2(this));

            MenuItem2 settingMaxCount = new MenuItem2();
            settingMaxCount.setTitle(getResources().getString(R.string.tien_len_menu_setting_max_player));
            settingMaxCount.setListener(new SettingMaxPlayerListener(this));

            MenuItem2 setPassword = new MenuItem2();
            setPassword.setTitle(getResources().getString(R.string.tien_len_menu_setting_pass));
            setPassword.setListener(new SettingPasswordListener(this));

            this.settingMenu.addAction(settingMoney);
            this.settingMenu.addAction(settingMaxCount);
            this.settingMenu.addAction(setPassword);
            this.settingMenu.populateActions();

        }
        this.settingMenu.showBelow();
    }
    public void onSettingMoneyClicked(View clickedView) {
        showDialog(1);
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.xi_dach_board:
                if (this.chatPanel.getVisibility() == View.VISIBLE) {
                    this.chatPanel.setVisibility(View.GONE);
                    break;
                }
                break;
            case R.id.xi_dach_board_cards:
                if (this.chatPanel.getVisibility() == View.VISIBLE) {
                    this.chatPanel.setVisibility(View.GONE);
                    break;
                }
                break;
            default:
                break;
        }
        return false;
    }
    
    /**
     * Index of the local account in players, set in onCreate. It selects the local rows in the
     * per-player tables.
     */
    private int mySeatIndex;
}

/*
 * Advances a deal animation one card per completed task. Each completion draws the first pending
 * piece from the deck position to its own spot and removes it from the queue. The first completion
 * with an empty queue finishes dealing.
 */
package vn.me.iwin.ui.views;

import vn.me.iwin.model.AnimatedPiece;
import vn.me.iwin.policy.PolicyTask;

final class XiDachCardsHandler implements PolicyTask {
    private XiDachCardsOnBoardView view;

    XiDachCardsHandler(XiDachCardsOnBoardView view) {
        this.view = view;
    }

    @Override
    public final void onComplete() {
    	if(view.pendingPieces.size() > 0){
    		AnimatedPiece piece = (AnimatedPiece) view.pendingPieces.get(0);
    		piece.selected = false;
    		// Locked pieces are drawn with their own image, others with the view's shared
    		// cardImage.
    		if(piece.locked){
    			view.renderer.drawPiece(piece.image, (int) view.deckPosition.x, (int) view.deckPosition.y, (int) piece.x, (int) piece.y, false);	
    		}else{
    			view.renderer.drawPiece(view.cardImage, (int) view.deckPosition.x, (int) view.deckPosition.y, (int) piece.x, (int) piece.y, false);
    		}
    		view.pendingPieces.remove(0);
    	}else{
    		view.finishDealing();   		
    	}
    }
}

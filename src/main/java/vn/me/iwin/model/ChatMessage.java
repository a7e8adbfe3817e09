/*
 * Plain chat entry of a sender, an integer type and text, all set by the constructor.
 */
package vn.me.iwin.model;

public final class ChatMessage {
	public String sender;
	public int type;
	public String text;
	
	public ChatMessage(String p_sender, int p_type, String p_text) {
		sender = p_sender;
		type = p_type;
		text = p_text;
	}
}

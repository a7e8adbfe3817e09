/*
 * Message keyed by a byte type. trySetMessage accepts custom text only for a negative type, and
 * getMessage builds a default on first call and caches it; types outside -1 to 2 return null.
 */
package vn.me.iwin.model;

import vn.me.iwin.cache.GlobalConfig;

public final class MessageBox {
	public String text;
	private String message;
	public String recipient;
	public String prefix;
	public byte type;
	public byte kind = -1;

	public MessageBox(byte p_type) {
		this.type = p_type;
	}

	public final boolean trySetMessage(String p_message) {
		if (this.type < 0) {
			message = p_message;
			return true;
		}
		return false;
	}

	public final String getMessage() {
		if (message == null) {
			switch (type) {
			case -1:
				message = "";
				break;
			case 0:
				// Built from prefix, the global user name and recipient at first read, so later
				// changes to them are not reflected.
				message = "Hoặc soạn tin nhắn "
						+ prefix
						+ GlobalConfig.userName
						+ " gửi tới " + recipient;
				break;
			case 1:
				message = "Bạn phải có 1 mã số để nạp.";
				break;
			case 2:
				message = "Bạn phải có thẻ cào có 2 mã số để nạp";
				break;
			}
		}
		return message;
	}
}

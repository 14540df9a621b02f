/*
 * Stand-in for the Easemob chat SDK 2.x (com.easemob), which no registry serves: the chat manager,
 * in process and in memory. One user is logged in at a time; a sent message reaches the receipt's
 * conversation with the sender, where that user finds it after logging in; one from a sender on the
 * receipt's blacklist is dropped.
 */
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

import com.easemob.EMCallBack;

public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();

	private String currentUser = "";
	/** Each user's conversations, by the other user's name. */
	private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();

	public static EMChatManager getInstance() {
		return instance;
	}

	/** Logs the user in; friend requests sent to them meanwhile reach the contact listener. */
	public void login(String userName) {
		synchronized (this) {
			currentUser = userName == null ? "" : userName;
		}
		EMContactManager.getInstance().deliverInvitations(currentUser);
	}

	public synchronized String getCurrentUser() {
		return currentUser;
	}

	/** The logged-in user's conversation with username, made when first asked for. */
	public EMConversation getConversation(String username) {
		return conversation(getCurrentUser(), username);
	}

	private synchronized EMConversation conversation(String owner, String username) {
		Map<String, EMConversation> own = conversations.get(owner);
		if (own == null) {
			own = new HashMap<String, EMConversation>();
			conversations.put(owner, own);
		}
		EMConversation c = own.get(username);
		if (c == null) {
			c = new EMConversation();
			own.put(username, c);
		}
		return c;
	}

	/** Delivers the message to its receipt's conversation with the sender, unless the receipt blacklisted the sender. */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		if (message.getTo() == null || message.getTo().length() == 0 || message.getBody() == null) {
			if (callback != null) {
				callback.onError(-1, "no receipt or body");
			}
			return;
		}
		if (!EMContactManager.getInstance().isBlacklisted(message.getTo(), message.getFrom())) {
			conversation(message.getTo(), message.getFrom()).addMessage(message);
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}
}

/*
 * Stand-in for the Easemob chat SDK 2.x (com.easemob), which no registry serves:
 * the messages between the logged-in user and one other user, in memory.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	public synchronized void addMessage(EMMessage message) {
		messages.add(message);
	}

	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}
}

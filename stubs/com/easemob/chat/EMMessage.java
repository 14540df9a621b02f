/*
 * Stand-in for the Easemob chat SDK 2.x (com.easemob), which no registry serves:
 * one chat message, from the logged-in user to a receipt.
 */
package com.easemob.chat;

public class EMMessage {

	public enum Type {
		TXT
	}

	private MessageBody body;
	private String from;
	private String to;

	private EMMessage() {
	}

	/**
	 * The type is ignored, unlike the SDK, whose message keeps it for getType().
	 */
	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage();
		message.from = EMChatManager.getInstance().getCurrentUser();
		return message;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public String getTo() {
		return to;
	}

	public String getFrom() {
		return from;
	}
}

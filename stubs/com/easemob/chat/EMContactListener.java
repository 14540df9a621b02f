/*
 * Stand-in for the Easemob chat SDK 2.x (com.easemob), which no registry serves:
 * told of the friend requests the logged-in user receives.
 */
package com.easemob.chat;

/**
 * Only onContactInvited is declared, unlike the SDK's listener, which also has onContactAdded,
 * onContactDeleted, onContactAgreed and onContactRefused.
 */
public interface EMContactListener {

	void onContactInvited(String username, String reason);
}

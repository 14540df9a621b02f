/*
 * Stand-in for the Easemob chat SDK 2.x (com.easemob), which no registry serves: the contact manager,
 * in process and in memory. It keeps each user's contacts, blacklist and the friend requests they
 * received, and hands those requests to the listener when their receiver is logged in.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.easemob.exceptions.EaseMobException;

public class EMContactManager {

	private static final EMContactManager instance = new EMContactManager();

	private final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();
	private final Map<String, Set<String>> blacklists = new HashMap<String, Set<String>>();
	/** Requests not yet handed on, by receiver: {from, reason}. */
	private final Map<String, List<String[]>> invitations = new HashMap<String, List<String[]>>();
	private EMContactListener listener;

	public static EMContactManager getInstance() {
		return instance;
	}

	public synchronized void setContactListener(EMContactListener listener) {
		this.listener = listener;
	}

	/** Sends a friend request from the logged-in user to toUser. */
	public void addContact(String toUser, String reason) throws EaseMobException {
		String me = loggedIn();
		if (toUser == null || toUser.length() == 0 || toUser.equals(me)) {
			throw new EaseMobException("无效的用户名");
		}
		synchronized (this) {
			List<String[]> list = invitations.get(toUser);
			if (list == null) {
				list = new ArrayList<String[]>();
				invitations.put(toUser, list);
			}
			list.add(new String[] { me, reason });
		}
	}

	/** Hands the requests that user received to the listener, if that user is logged in. */
	void deliverInvitations(String user) {
		List<String[]> list;
		EMContactListener l;
		synchronized (this) {
			l = listener;
			if (l == null || !user.equals(EMChatManager.getInstance().getCurrentUser())) {
				return;
			}
			list = invitations.remove(user);
		}
		if (list != null) {
			for (String[] invitation : list) {
				l.onContactInvited(invitation[0], invitation[1]);
			}
		}
	}

	/** Accepts the request of username: the two become contacts. */
	public void acceptInvitation(String username) throws EaseMobException {
		String me = loggedIn();
		synchronized (this) {
			set(contacts, me).add(username);
			set(contacts, username).add(me);
		}
	}

	public void deleteContact(String username) throws EaseMobException {
		String me = loggedIn();
		synchronized (this) {
			set(contacts, me).remove(username);
			set(contacts, username).remove(me);
		}
	}

	public synchronized List<String> getBlackListUsernames() {
		return new ArrayList<String>(set(blacklists, EMChatManager.getInstance().getCurrentUser()));
	}

	/**
	 * both is ignored here, so only messages from username to the logged-in user are dropped; in
	 * the SDK, both set to true also stops the logged-in user's messages to username.
	 */
	public void addUserToBlackList(String username, boolean both) throws EaseMobException {
		String me = loggedIn();
		if (username == null || username.length() == 0) {
			throw new EaseMobException("无效的用户名");
		}
		synchronized (this) {
			set(blacklists, me).add(username);
		}
	}

	synchronized boolean isBlacklisted(String owner, String username) {
		return set(blacklists, owner).contains(username);
	}

	private static String loggedIn() throws EaseMobException {
		String me = EMChatManager.getInstance().getCurrentUser();
		if (me.length() == 0) {
			throw new EaseMobException("未登录");
		}
		return me;
	}

	private static Set<String> set(Map<String, Set<String>> map, String user) {
		Set<String> s = map.get(user);
		if (s == null) {
			s = new LinkedHashSet<String>();
			map.put(user, s);
		}
		return s;
	}
}

/*
 * Stand-in for the Easemob chat SDK 2.x (com.easemob), which no registry serves: the group manager,
 * in process and in memory. The logged-in user sees the groups they are a member of.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.easemob.exceptions.EaseMobException;

public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();

	private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
	private int nextId = 1;

	public static EMGroupManager getInstance() {
		return instance;
	}

	public synchronized EMGroup getGroup(String groupId) {
		return groups.get(groupId);
	}

	/** The groups the logged-in user is a member of. */
	public synchronized List<EMGroup> getAllGroups() {
		String me = EMChatManager.getInstance().getCurrentUser();
		List<EMGroup> mine = new ArrayList<EMGroup>();
		for (EMGroup g : groups.values()) {
			if (g.getMembers().contains(me)) {
				mine.add(g);
			}
		}
		return mine;
	}

	/** A new group of the logged-in user and members. */
	public synchronized EMGroup createGroup(String groupName, String[] members) throws EaseMobException {
		String me = EMChatManager.getInstance().getCurrentUser();
		if (me.length() == 0) {
			throw new EaseMobException("未登录");
		}
		EMGroup g = new EMGroup(String.valueOf(nextId++), groupName);
		g.addMember(me);
		for (String m : members) {
			g.addMember(m);
		}
		groups.put(g.getGroupId(), g);
		return g;
	}

	public synchronized void addUsersToGroup(String groupId, String[] newmembers) throws EaseMobException {
		EMGroup g = groups.get(groupId);
		if (g == null) {
			throw new EaseMobException("群不存在");
		}
		for (String m : newmembers) {
			g.addMember(m);
		}
	}
}

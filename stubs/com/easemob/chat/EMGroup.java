/*
 * Stand-in for the Easemob chat SDK 2.x (com.easemob), which no registry serves:
 * one group chat and its members.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {

	private final String groupId;
	private final String groupName;
	private final List<String> members = new ArrayList<String>();

	EMGroup(String groupId, String groupName) {
		this.groupId = groupId;
		this.groupName = groupName;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public synchronized List<String> getMembers() {
		return new ArrayList<String>(members);
	}

	synchronized void addMember(String user) {
		if (!members.contains(user)) {
			members.add(user);
		}
	}
}

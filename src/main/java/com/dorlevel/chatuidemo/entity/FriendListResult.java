/*
 * Gson model for one friend-list entry, holding id, name, note name, type, nick, state and avatar
 * path as strings.
 */
package com.dorlevel.chatuidemo.entity;

import com.google.gson.annotations.Expose;

public class FriendListResult {

	@Expose
	public String fid;
	@Expose
	public String fname;
	@Expose
	public String noteName;
	@Expose
	public String friendType;
	@Expose
	public String nick;
	@Expose
	public String state;
	@Expose
	public String headPath;
	@Override
	public String toString() {
		// Prints fields in a different order from their declaration, with noteName last.
		return "FriendListResult [fid=" + fid + ", fname=" + fname
				+ ", friendType=" + friendType + ", nick=" + nick + ", state="
				+ state + ", headPath=" + headPath + ", noteName=" + noteName
				+ "]";
	}
	
	
}

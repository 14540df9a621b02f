/*
 * Gson model for one user returned by a search: id, user name, avatar path, nick and user type as
 * strings.
 */
package com.dorlevel.chatuidemo.entity;

import com.google.gson.annotations.Expose;

public class SearchFriendReturn {

	@Expose
	public String id;
	@Expose
	public String userName;
	@Expose
	public String headPath;
	@Expose
	public String nick;
	@Expose
	public String usertype;
	@Override
	public String toString() {
		// Prints usertype before nick, not in declaration order.
		return "SearchFriendReturn [id=" + id + ", userName=" + userName
				+ ", headPath=" + headPath + ", usertype=" + usertype
				+ ", nick=" + nick + "]";
	}
	
	
	
	
	
}

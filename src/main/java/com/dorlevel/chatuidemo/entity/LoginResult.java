/*
 * Gson model for a login reply holding the user id, avatar path and token as strings.
 */
package com.dorlevel.chatuidemo.entity;

import com.google.gson.annotations.Expose;

public class LoginResult {

	@Expose
	public String uid;
	@Expose
	public String headpath;
	@Expose
	public String token;
	@Override
	public String toString() {
		return "LoginResult [uid=" + uid + ", headpath=" + headpath
				+ ", token=" + token + "]";
	}
	
	
}

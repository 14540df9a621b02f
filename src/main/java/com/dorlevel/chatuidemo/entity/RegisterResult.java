/*
 * Gson model for a registration reply, carrying only a user id as a string.
 */
package com.dorlevel.chatuidemo.entity;

import com.google.gson.annotations.Expose;

public class RegisterResult {

	@Expose
	public String uid;

	@Override
	public String toString() {
		return "RegisterResult [uid=" + uid + "]";
	}
	
	
}

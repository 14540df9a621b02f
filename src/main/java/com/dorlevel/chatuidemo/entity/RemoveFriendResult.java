/*
 * Gson model for a remove-friend reply with result and error strings, shaped the same as
 * AgreeResult.
 */
package com.dorlevel.chatuidemo.entity;

import com.google.gson.annotations.Expose;

public class RemoveFriendResult {

	
	@Expose
	public String result;
	@Expose
	public String error;
	@Override
	public String toString() {
		return "RemoveFriendResult [result=" + result + ", error=" + error
				+ "]";
	}
	
	
}

/*
 * Gson model for a reply that holds one question id as a string.
 */
package com.dorlevel.chatuidemo.entity;

import com.google.gson.annotations.Expose;

public class TiWenResult {

	@Expose
	public String questionid;//当前提问的编号

	@Override
	public String toString() {
		return "TiWenResult [questionid=" + questionid + "]";
	}
	
	
}

/*
 * Gson model holding a single count as a string, which callers must parse before any arithmetic.
 */
package com.dorlevel.chatuidemo.entity;

import com.google.gson.annotations.Expose;

public class UnansweredResult {

	@Expose
	public String count;

	@Override
	public String toString() {
		return "UnansweredResult [count=" + count + "]";
	}
	
	
	
	
}

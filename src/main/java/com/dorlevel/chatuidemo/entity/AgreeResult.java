/*
 * Gson model for a reply holding a result and an error string, both marked @Expose.
 */
package com.dorlevel.chatuidemo.entity;

import com.google.gson.annotations.Expose;

public class AgreeResult {
	
	@Expose
	public String result;
	@Expose
	public String error;
	
	@Override
	public String toString() {
		return "AgreeResult [result=" + result + ", error=" + error + "]";
	}
	
	
	

}

/*
 * Gson envelope with result and error strings, and detail left as a raw JsonElement that callers
 * convert themselves.
 */
package com.dorlevel.chatuidemo.entity;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;

public class FriendsListResult {

	@Expose
	public String result;
	@Expose
	public JsonElement detail;
	@Expose
	public String error;
	@Override
	public String toString() {
		return "FriendsListResult [result=" + result + ", detail=" + detail
				+ ", error=" + error + "]";
	}
	
	
	
	
}

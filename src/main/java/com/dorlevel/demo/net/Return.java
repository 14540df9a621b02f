/*
 * Gson-mapped reply envelope holding command and status strings plus a raw data payload that
 * callers parse themselves.
 */
package com.dorlevel.demo.net;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;

public class Return {

	@Expose
	public String command;
	@Expose
	public JsonElement data;
	@Expose
	public String result;
	@Expose
	public String resultMessage;
	@Expose
	public String recordcount;

	@Override
	public String toString() {
		return "Return [command=" + command + ", data=" + data + ", result="
				+ result + ", resultMessage=" + resultMessage
				+ ", recordcount=" + recordcount + "]";
	}
}

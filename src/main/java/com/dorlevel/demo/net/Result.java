/*
 * Gson-mapped wrapper for a single result string; toString shows it for logging.
 */
package com.dorlevel.demo.net;

import com.google.gson.annotations.Expose;

public class Result {
	
	@Expose
	public String result;

	@Override
	public String toString() {
		return "Result [result=" + result + "]";
	}
   
}

/*
 * Gson model with four counts kept as strings: general, happy, sad and mood.
 */
package com.dorlevel.chatuidemo.entity;

import com.google.gson.annotations.Expose;

public class XinQinResult {

	@Expose
	public String generalCount;
	@Expose
	public String happyCount;
	@Expose
	public String sadCount;
	@Expose
	public String moodCount;
	@Override
	public String toString() {
		// Prints moodCount before sadCount, unlike the declaration order.
		return "XinQinResult [generalCount=" + generalCount + ", happyCount="
				+ happyCount + ", moodCount=" + moodCount + ", sadCount="
				+ sadCount + "]";
	}
	
	
}

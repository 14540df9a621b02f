/*
 * Gson model for blood glucose statistics: several counts, all strings, plus an info field.
 */
package com.dorlevel.chatuidemo.entity;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;

public class BloodGlucosePercent {

	@Expose
	public String count;
	@Expose
	public String lessCount;
	@Expose
	public String moreCount;
	@Expose
	public String normalCount;
	@Expose
	public String oneDayCount;
	/**
	 * info stays an untyped JsonElement, so its shape is not checked during parsing and callers
	 * must convert it themselves.
	 */
	@Expose
	public JsonElement info;
	@Override
	public String toString() {
		return "BloodGlucosePercent [count=" + count + ", lessCount="
				+ lessCount + ", moreCount=" + moreCount + ", normalCount="
				+ normalCount + ", oneDayCount=" + oneDayCount + ", info="
				+ info + "]";
	}
	
	
	
	
}

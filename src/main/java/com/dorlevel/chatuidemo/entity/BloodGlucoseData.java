/*
 * Gson model for one blood glucose reading: the value, the test type and the time, each kept as a
 * raw string with no parsing.
 */
package com.dorlevel.chatuidemo.entity;

import com.google.gson.annotations.Expose;

public class BloodGlucoseData {

	@Expose
	public String bSvalue;
	@Expose
	public String testType;
	@Expose
	public String time ;
	@Override
	public String toString() {
		return "BloodGlucoseData [bSvalue=" + bSvalue + ", testType="
				+ testType + ", time=" + time + "]";
	}
	
}

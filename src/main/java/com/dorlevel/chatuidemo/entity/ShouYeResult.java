/*
 * Mixes string fields read from JSON (counts, test type, time, glucose value) with two Drawables
 * and an int type that starts at 0.
 */
package com.dorlevel.chatuidemo.entity;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.Expose;

public class ShouYeResult {
	
	@Expose
	public String count;
	@Expose
	public String testType;
	@Expose
	public String time;
	@Expose
	public String recordcount;
	@Expose
	public String bSvalue;
	/**
	 * Gson has no built-in type adapter for Drawable, so JSON input cannot fill these two fields
	 * directly.
	 */
	@Expose
	public Drawable huanYinShang;
	@Expose
	public Drawable huanYinXia;
	@Expose
	public int type = 0;
	@Override
	public String toString() {
		return "ShouYeResult [count=" + count + ", testType=" + testType
				+ ", time=" + time + ", recordcount=" + recordcount
				+ ", bSvalue=" + bSvalue + ", huanYinShang=" + huanYinShang
				+ ", huanYinXia=" + huanYinXia + ", type=" + type + "]";
	}
	
	
	
	

	
}

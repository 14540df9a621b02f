/*
 * Gson-mapped glucose reading: a float value, a time string and an int code for when the test was
 * taken, each marked with @Expose for Gson.
 */
package com.dorlevel.chatuidemo.pojo;

import com.google.gson.annotations.Expose;

/**
 * 血糖数据
 */

public class XueTangData {
	
	@Expose
	public float bSvalue;//血糖值(单位：mmol / l )
    
	@Expose
    public String time;//时间
    
    @Expose
    public int testType;//测血糖类型(0=早餐前，1=早餐后2小时,2=中餐前，3=中餐后2小时,4=晚餐前，5=晚餐后2小时，6=睡觉前)

	@Override
	public String toString() {
		return "getonedayvalueReturn [bSvalue=" + bSvalue + ", time=" + time
				+ ", testType=" + testType + "]";
	}
}

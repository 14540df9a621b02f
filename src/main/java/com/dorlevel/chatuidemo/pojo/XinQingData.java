/*
 * Gson-mapped mood entry; @Expose marks both fields for a Gson instance set to require that
 * annotation, and toString echoes them for logging.
 */
package com.dorlevel.chatuidemo.pojo;

import com.google.gson.annotations.Expose;

/**
 * 心情数据
 */

public class XinQingData {
	
	@Expose
	public String moodType;//心情（1,经典；2，快乐；3,甜蜜;4,精力充沛;5，清晰;6,怒气;7;焦躁;8,伤心）
    	
	@Expose
    public String time;//时间

	@Override
	public String toString() {
		return "XinQingData [moodType=" + moodType + ", time=" + time + "]";
	}
}

/*
 * Adds no behaviour: all drawing comes from ChartShuiQian, which gets the list and the date range
 * unchanged.
 */
package com.dorlevel.chatuidemo.activity;

import com.dorlevel.chatuidemo.pojo.XueTangData;

import java.util.List;

/**
 * 随机血糖图表：每天一个点，画法同睡前（ChartShuiQian）
 */
public class ChartSuiJi extends ChartShuiQian {

	public ChartSuiJi(List<XueTangData> list, String beginDate, String lastDate) {
		super(list, beginDate, lastDate);
	}
}

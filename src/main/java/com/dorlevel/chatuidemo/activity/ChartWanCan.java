/*
 * Adds no behaviour of its own; the before-meal and after-meal lists and the date range go
 * straight to ChartZaoCan, which builds both lines.
 */
package com.dorlevel.chatuidemo.activity;

import com.dorlevel.chatuidemo.pojo.XueTangData;

import java.util.List;

/**
 * 晚餐前、晚餐后血糖图表，画法同早餐（ChartZaoCan）
 */
public class ChartWanCan extends ChartZaoCan {

	public ChartWanCan(List<XueTangData> qianList, List<XueTangData> houList, String startDate, String endDate) {
		super(qianList, houList, startDate, endDate);
	}
}

/*
 * Passes both meal lists and the date range unchanged to ChartZaoCan, which does all the chart
 * setup and drawing.
 */
package com.dorlevel.chatuidemo.activity;

import com.dorlevel.chatuidemo.pojo.XueTangData;

import java.util.List;

/**
 * 午餐前、午餐后血糖图表，画法同早餐（ChartZaoCan）
 */
public class ChartWuCan extends ChartZaoCan {

	public ChartWuCan(List<XueTangData> qianList, List<XueTangData> houList, String startDate, String endDate) {
		super(qianList, houList, startDate, endDate);
	}
}

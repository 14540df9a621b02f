/*
 * Fragment that shows mood history as one line chart. onCreateView styles the chart and turns each
 * record into an x label taken from its time and a y point taken from its moodType, then hands
 * both lists to the chart library. The list is set at construction and read only when the view is
 * built.
 */
package com.dorlevel.chatuidemo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.XLabels;
import com.dorlevel.chatuidemo.pojo.XinQingData;
import com.dorlevel.tangxun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 心情历史图表：每次心情一个点，x为时间，y为心情值（1不高兴，2一般，3高兴）
 */
public class ChartXinQing extends Fragment {
	private List<XinQingData> list;

	/**
	 * The list must be non-null by the time onCreateView runs, because it is iterated there.
	 */
	public ChartXinQing(List<XinQingData> list) {
		this.list = list;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.xinqing, container, false);
		LineChart qst = (LineChart) v.findViewById(R.id.xinqing_chartforscoreanalyseqst);
		qst.getXLabels().setPosition(XLabels.XLabelPosition.BOTTOM);
		qst.getXLabels().setTextSize(12f);
		qst.getYLabels().setLabelCount(4);
		qst.getYLabels().setTextSize(14f);
		qst.setDrawGridBackground(false);
		qst.setDescription("时间");
		qst.setNoDataText("还没有心情记录");

		ArrayList<String> Xvalues = new ArrayList<String>();
		ArrayList<Entry> Yvalues = new ArrayList<Entry>();
		for (int i = 0; i < list.size(); i++) {
			// 时间 yyyy-MM-dd HH:mm:ss 显示为 MM-dd HH:mm
			String time = list.get(i).time;
			// Characters 5 to 15 drop the year and the seconds, so a yyyy-MM-dd HH:mm:ss time
			// keeps MM-dd HH:mm; shorter strings are shown whole.
			Xvalues.add(time.length() >= 16 ? time.substring(5, 16) : time);
			// moodType is a string that must parse as a number, or parseFloat throws. The x index
			// is the list position, so points appear in list order, not sorted by time.
			Yvalues.add(new Entry(Float.parseFloat(list.get(i).moodType), i));
		}
		LineDataSet Yvalueset = new LineDataSet(Yvalues, "心情（1不高兴 2一般 3高兴）", Color.rgb(255, 140, 0));
		Yvalueset.setLineWidth(2f);
		ArrayList<LineDataSet> XYvalueslist = new ArrayList<LineDataSet>();
		XYvalueslist.add(Yvalueset);
		qst.setData(new LineData(Xvalues, XYvalueslist));
		// Fixes the y axis at 0 to 3, so the three mood values keep the same heights whatever the
		// data.
		qst.setYRange(0, 3, true);
		return v;
	}
}

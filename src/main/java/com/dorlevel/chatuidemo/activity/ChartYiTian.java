/*
 * Fragment that shows one day's glucose as a line: each Data item supplies an x label and a y
 * value, plotted in list order with the list position as the x index.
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
import com.example.flingpage.Data;
import com.dorlevel.tangxun.R;

import java.util.ArrayList;

/**
 * 一天的血糖曲线：x为各时间段，y为血糖值
 */
public class ChartYiTian extends Fragment {
	private ArrayList<Data> list;

	/**
	 * The list is stored here and read only in onCreateView, so it must be non-null by then.
	 */
	public ChartYiTian(ArrayList<Data> list) {
		this.list = list;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.yitian, container, false);
		LineChart qst = (LineChart) v.findViewById(R.id.yitian_chartforscoreanalyseqst);
		qst.getXLabels().setPosition(XLabels.XLabelPosition.BOTTOM);
		qst.getXLabels().setTextSize(12f);
		qst.getYLabels().setTextSize(14f);
		qst.setDrawGridBackground(false);
		qst.setDescription("时间段");

		ArrayList<String> Xvalues = new ArrayList<String>();
		ArrayList<Entry> Yvalues = new ArrayList<Entry>();
		for (int i = 0; i < list.size(); i++) {
			Xvalues.add(list.get(i).x);
			// Index i ties each y value to the label added at the same position, so the two lists
			// always have the same length.
			Yvalues.add(new Entry(list.get(i).y, i));
		}
		LineDataSet Yvalueset = new LineDataSet(Yvalues, "血糖mmol/L-时间段", Color.RED);
		Yvalueset.setLineWidth(2f);
		ArrayList<LineDataSet> XYvalueslist = new ArrayList<LineDataSet>();
		XYvalueslist.add(Yvalueset);
		// Unlike the other charts, no setYRange call is made here, so the y axis is left to the
		// library.
		qst.setData(new LineData(Xvalues, XYvalueslist));
		return v;
	}
}

/*
 * Fragment that plots two glucose lines over a date range, one per list. getDays builds the x
 * labels, one per calendar day with a blank at each end, and getLine makes one point per day from
 * that day's earliest matching reading. Both helpers are static and package-visible, so other
 * charts can call them. Tapping the chart resets the zoom applied when the view was built.
 */
package com.dorlevel.chatuidemo.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.XLabels;
import com.dorlevel.chatuidemo.pojo.XueTangData;
import com.dorlevel.tangxun.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 早餐前、早餐后血糖图表：一段日期内每天一个点，餐前、餐后两条线
 */
public class ChartZaoCan extends Fragment implements View.OnClickListener {
	private LineChart qst = null;
	private List<XueTangData> qianList, houList;
	private String startDate, endDate;

	public ChartZaoCan(List<XueTangData> qianList, List<XueTangData> houList, String startDate, String endDate) {
		this.qianList = qianList;
		this.houList = houList;
		this.startDate = startDate;
		this.endDate = endDate;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.zaocan, container, false);
		qst = (LineChart) v.findViewById(R.id.zaocan_chartforscoreanalyseqst);
		// 点击图表还原缩放
		qst.setOnClickListener(this);
		qst.getXLabels().setPosition(XLabels.XLabelPosition.BOTTOM);
		qst.getXLabels().setSpaceBetweenLabels(5);
		qst.getXLabels().setTextSize(18f);
		qst.getYLabels().setLabelCount(10);
		qst.getYLabels().setTextSize(18f);
		qst.setBorderPositions(new BarLineChartBase.BorderPosition[] { BarLineChartBase.BorderPosition.BOTTOM });
		qst.setDrawGridBackground(false);
		qst.setDescription("日期");
		qst.setValueTextSize(15f);

		// Xvalues fixes the point count: each line gets one entry per real day, at indexes 1 to
		// size-2, and the blank end labels get no entry.
		ArrayList<String> Xvalues = getDays(startDate, endDate);
		ArrayList<LineDataSet> XYvalueslist = new ArrayList<LineDataSet>();
		XYvalueslist.add(getLine(qianList, Xvalues, "血糖mmol/L-餐前", Color.BLUE));
		XYvalueslist.add(getLine(houList, Xvalues, "血糖mmol/L-餐后", Color.RED));
		qst.setData(new LineData(Xvalues, XYvalueslist));
		// The y axis is held at 0 to 33 mmol/L, so every chart built this way shares one scale.
		qst.setYRange(0, 33, true);
		// 图表缩放
		qst.zoom(Xvalues.size() / 10 * 1.5f, 0, 0, 0);
		return v;
	}

	/**
	 * x轴：开始到结束的每一天（MM-dd），前后各留一个空白；日期解析不了时按今天算
	 */
	@SuppressLint("SimpleDateFormat")
	static ArrayList<String> getDays(String startDate, String endDate) {
		ArrayList<String> days = new ArrayList<String>();
		Calendar calendar = Calendar.getInstance();
		try {
			// The yy pattern still reads a four-digit year such as 2015 literally. If endDate
			// fails to parse, the calendar still holds the start time, so the range shrinks to one
			// day.
			calendar.setTime(new SimpleDateFormat("yy-MM-dd").parse(startDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long startTime = calendar.getTimeInMillis();
		try {
			calendar.setTime(new SimpleDateFormat("yy-MM-dd").parse(endDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long endTime = calendar.getTimeInMillis();
		days.add("");
		// Steps a fixed 24 hours at a time from the start up to and including the end; a three-day
		// range, for example, gives five labels: a blank, three days and a blank.
		for (; startTime <= endTime; startTime += 24l * 60 * 60 * 1000) {
			days.add(new SimpleDateFormat("MM-dd").format(new Date(startTime)));
		}
		days.add("");
		return days;
	}

	/**
	 * 一条线：每天取当天最早的一次测量，与列表的先后顺序无关；当天没有测量记为0
	 */
	static LineDataSet getLine(List<XueTangData> list, List<String> days, String label, int color) {
		ArrayList<Entry> Yvalues = new ArrayList<Entry>();
		// Skips the two blank labels, so entry i lines up with label i.
		for (int i = 1; i < days.size() - 1; i++) {
			XueTangData first = null;
			for (XueTangData data : list) {
				// Compares characters 5 to 9 of the time, the MM-dd part of a yyyy-MM-dd time, so
				// the year is ignored. The string compareTo finds the earliest reading because
				// that format sorts as text in time order. Each day scans the whole list.
				if (data.time.substring(5, 10).equals(days.get(i)) && (first == null || data.time.compareTo(first.time) < 0)) {
					first = data;
				}
			}
			// A day with no reading is plotted as 0, at the bottom of the 0 to 33 axis, rather
			// than left out.
			Yvalues.add(new Entry(first == null ? 0 : first.bSvalue, i));
		}
		LineDataSet Yvalueset = new LineDataSet(Yvalues, label, color);
		Yvalueset.setLineWidth(2f);
		return Yvalueset;
	}

	@Override
	public void onClick(View v) {
		qst.fitScreen();
	}
}

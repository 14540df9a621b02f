/*
 * Draws one red line of XueTangData bSvalue readings over every day from startDate to endDate.
 * onCreateView configures the LineChart, then setXvalues fills xValueList with day labels and
 * copies them to Xvalues, and setLingChenYValue walks lingChenList against xValueList to place
 * entries at matching indices; the Y pass reads xValueList, so it must follow setXvalues. The data
 * set and Xvalues are handed to the chart, which is then animated and zoomed horizontally by the
 * label count. Tapping the chart resets the zoom; writeToParcel and the selection callbacks are
 * empty.
 */
package com.dorlevel.chatuidemo.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.dorlevel.chatuidemo.pojo.XueTangData;
import com.dorlevel.tangxun.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChartLingChen extends Fragment implements
		OnChartValueSelectedListener, Parcelable, View.OnClickListener {
	private LineChart qst = null;
	private ArrayList<String> Xvalues;
	private ArrayList<Entry> Yvalues;
	private List<String> xValueList = new ArrayList<String>();
	private List<XueTangData> lingChenList;
	private String startDate;
	private String endDate;

	/**
	 * lingChenList must be non-null and each time needs at least ten characters, since its "MM-dd"
	 * part is cut with substring(5, 10); startDate and endDate are parsed with yy-MM-dd.
	 */
	public ChartLingChen(List<XueTangData> lingChenList, String startDate,
			String endDate) {
		this.lingChenList = lingChenList;
		this.startDate = startDate;
		this.endDate = endDate;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.lingchen, container, false);

		qst = (LineChart) v.findViewById(R.id.lingchen_chartforscoreanalyseqst);
		qst.setOnChartValueSelectedListener(this);
		qst.setOnClickListener(this);
		// y轴从0开始
		qst.setStartAtZero(true);
		// 显示y值
		qst.setDrawYValues(true);
		// 显示网格线
		qst.setDrawVerticalGrid(true);

		XLabels xLabels = qst.getXLabels();

		// X坐标描述位置
		xLabels.setPosition(XLabels.XLabelPosition.BOTTOM);
		// 文字是否开始于中间
		xLabels.setCenterXLabelText(false);
		// X线描述的间距
		xLabels.setSpaceBetweenLabels(5);

		// 避免第一个和最后一个xLabel被裁剪
		xLabels.setAvoidFirstLastClipping(true);

		// 文字大小
		xLabels.setTextSize(18f);

		// 是否绘制边框
		qst.setDrawBorder(true);
		qst.setBorderPositions(new BarLineChartBase.BorderPosition[] { BarLineChartBase.BorderPosition.BOTTOM });

		// 是否绘制y值
		qst.setDrawYLabels(true);

		// y值文字大小
		qst.setValueTextSize(15f);
		// 文字显示在哪边
		YLabels yl = qst.getYLabels();

		yl.setPosition(YLabels.YLabelPosition.LEFT);
		// y轴标签是否显示单位
		yl.setDrawUnitsInYLabel(true);
		// 显示几个值
		yl.setLabelCount(10);
		// y值文字大小
		yl.setTextSize(18f);
		// 是否显示y的最大值
		yl.setDrawTopYLabelEntry(true);
		// 是否绘制图例
		qst.setDrawLegend(true);
		// Y值单位
		qst.setUnit("");
		// 没有数据时
		qst.setNoDataText("");
		// 右下角描述
		qst.setDescription("日期");
		qst.setNoDataTextDescription("");
		// 不绘制网格背景
		qst.setDrawGridBackground(false);

		// 是否允许突出显示
		qst.setHighlightEnabled(true);
		// 是否允许触摸表格
		qst.setTouchEnabled(true);
		// 是否不允许缩放
		qst.setPinchZoom(false);
		// 高亮显示x坐标是是否启用
		qst.setHighlightIndicatorEnabled(false);

		// 图表x值
		Xvalues = new ArrayList<String>();
		setXvalues();

		// 图表y值集合,
		Yvalues = new ArrayList<Entry>();
		setLingChenYValue();

		// Yvalueset就是一条线
		LineDataSet Yvalueset = new LineDataSet(Yvalues, "血糖mmol/L-日期",
				Color.RED);
		// 设置线宽
		Yvalueset.setLineWidth(2f);
		// 折线列表
		ArrayList<LineDataSet> XYvalueslist = new ArrayList<LineDataSet>();
		XYvalueslist.add(Yvalueset);

		// 传入图表x值和折线
		LineData data = new LineData(Xvalues, XYvalueslist);

		// 设置图表的数据
		qst.setData(data);
		qst.setYRange(0, 33, true);

		qst.animateXY(2000, 2000);

		// 图表缩放
		qst.zoom(Xvalues.size() / 10 * 1.5f, 0, 0, 0);

		return v;
	}





	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
	}

	@Override
	public void onNothingSelected() {

	}

	@Override
	public void onValueSelected(Entry arg0, int arg1) {
	}

	/**
	 * Walks forward from startDate to endDate in 24-hour steps; a blank label goes before the
	 * first day and another after the last, so day k of the range sits at index k + 1. If the
	 * start is after the end, xValueList stays empty and Xvalues holds only the trailing blank.
	 */
	@SuppressLint("SimpleDateFormat")
	private void setXvalues() {
		Calendar calendar = Calendar.getInstance();

		try {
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

		String nian = "";
		int i = 0;
		while (startTime <= endTime) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date date = new Date(startTime);
			String realTime = format.format(date);
			if (i == 0) {
				xValueList.add("");
			}
			if (!nian.equals(realTime.substring(0, 4))) {
				xValueList.add(realTime.substring(5, 10));
			} else {
				xValueList.add(realTime.substring(5, 10));
			}
			nian = realTime.substring(0, 4);
			startTime += 24 * 60 * 60 * 1000;

			++i;
		}
		for (int i1 = 0; i1 < xValueList.size(); i1++) {
			Xvalues.add(xValueList.get(i1));

		}
		Xvalues.add("");
	}

	/**
	 * 设置凌晨血糖y值
	 */
	private void setLingChenYValue() {
		// numberQian only moves forward, so readings are matched in list order. With labels "", A,
		// B, C and readings on A and C, the first reading is plotted at 0 and 1, index 2 gets 0,
		// and the second reading goes at 3.
		int numberQian = 0;
		// An empty lingChenList adds no entries, so the line has no points.
		if (lingChenList.size() != 0) {
			for (int i = 0; i <= xValueList.size(); i++) {
				if (i != xValueList.size()) {

					if (xValueList.get(i).equals(
							lingChenList.get(numberQian).time
									.substring(5, 10))) {
						Yvalues.add(new Entry(lingChenList.get(numberQian).bSvalue, i));
						// The cursor moves past every reading of this day and stops at the last
						// reading, so later days match only if they share its "MM-dd".
						while (numberQian < lingChenList.size() - 1
								&& lingChenList.get(numberQian).time.substring(5, 10).equals(xValueList.get(i))) {
							numberQian++;
						}
					} else if (i == 0) {
						if (xValueList.get(i + 1).equals(
								lingChenList.get(numberQian).time.substring(5,
										10))) {
							Yvalues.add(new Entry(lingChenList.get(numberQian).bSvalue, i));
						}
					} else {
						// Days without a matching reading are plotted as 0.
						Yvalues.add(new Entry(0, i));
					}
				}
			}
		} 
	}

	@Override
	public void onClick(View v) {
		// Undoes the zoom applied in onCreateView.
		qst.fitScreen();
		
	}

}

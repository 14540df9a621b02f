/*
 * Draws blood sugar readings over a date range as a line chart, with one x label per calendar day.
 * The constructor stores the readings and the start and end dates. onCreateView first builds the
 * day labels in setXvalues and then matches readings to them in setShuiQianYValue, so that order
 * must hold. A tap on the chart calls fitScreen, which undoes the zoom.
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

/**
 * 此类用来显示用户一段日期内的血糖图表
 */

public class ChartShuiQian extends Fragment implements OnChartValueSelectedListener, Parcelable, View.OnClickListener {
	private LineChart qst = null;
	/**
	 * Holds the day labels without the trailing empty one, and setShuiQianYValue indexes into it.
	 */
	private List<String> xValueList = new ArrayList<String>();// 显示x轴日期
	private List<XueTangData> shuiQianList;//近段时间数据
	private ArrayList<Entry> Yvalues;
	private ArrayList<String> Xvalues;
	private String startDate,endDate;

	public ChartShuiQian(List<XueTangData> list,String beginDate,String lastDate) {
		shuiQianList = list;
		startDate = beginDate;
		endDate = lastDate;
	}


	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.shuiqian, container, false);
		qst = (LineChart) v.findViewById(R.id.shuiqian_chartforscoreanalyseqst);
		qst.setOnChartValueSelectedListener(this);
		qst.setOnClickListener(this);
		qst.setStartAtZero(true);
		qst.setDrawYValues(true);
		qst.setDrawVerticalGrid(true);

		
		XLabels xLabels = qst.getXLabels();// x轴刻度
		xLabels.setPosition(XLabels.XLabelPosition.BOTTOM);//x刻度在下方 
		xLabels.setCenterXLabelText(false); //x轴刻度文字不居中
		xLabels.setSpaceBetweenLabels(5);//X轴坐标之间的间隔
		xLabels.setAvoidFirstLastClipping(true);//避免首尾刻度被裁剪
		xLabels.setTextSize(18); //x轴刻度字体大小
	
		qst.setDrawBorder(true);//边框可见
		qst.setBorderPositions(new BarLineChartBase.BorderPosition[] { BarLineChartBase.BorderPosition.BOTTOM });//在底下有一条边

		qst.setDrawYLabels(true);
		qst.setValueTextSize(15);
		YLabels yl = qst.getYLabels();
		yl.setPosition(YLabels.YLabelPosition.LEFT);//左侧有y轴
		yl.setDrawUnitsInYLabel(true);
		yl.setLabelCount(10);//设定共10个刻度
		yl.setTextSize(18);//设置y轴刻度字体大小
		yl.setDrawTopYLabelEntry(true);//显示最上方的刻度值
		
		qst.setDrawLegend(true);
		qst.setUnit("");
		qst.setNoDataText("");
		qst.setDescription("日期");//x轴下方显示描述文字
		qst.setNoDataTextDescription("");
		qst.setDrawGridBackground(false);//设置后表格没有深灰色背景
		qst.setHighlightEnabled(true);
		qst.setTouchEnabled(true);
		qst.setPinchZoom(false);
		qst.setHighlightIndicatorEnabled(false);
		 
		// x轴数据
		Xvalues = new ArrayList<String>();
		setXvalues();
		// y轴数据
		Yvalues = new ArrayList<Entry>();
		setShuiQianYValue();
		//标签以及线的颜色
		LineDataSet Yvalueset = new LineDataSet(Yvalues, "血糖mmol/L-日期", Color.RED);
		Yvalueset.setLineWidth(2f);
		//添加集合
		ArrayList<LineDataSet> XYvalueslist = new ArrayList<LineDataSet>();
		XYvalueslist.add(Yvalueset);//有多少条线在这加入相应集合yvalue
		LineData data = new LineData(Xvalues, XYvalueslist);//x轴数据和y轴数据
		//向图表中加入数据
		qst.setData(data);
		qst.setYRange(0, 33, true);
		qst.animateXY(2000, 2000);//设置动画
		// Integer division runs before the multiply: 32 labels give 3 * 1.5 = 4.5, and fewer than
		// 10 give 0.
		qst.zoom(Xvalues.size()/10*1.5f, 0, 0, 0);//设置缩放
		return v;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
	}

	public void onValueSelected(Entry arg0, int arg1) {

	}

	public void onNothingSelected() {

	}

	
	@SuppressLint("SimpleDateFormat")
	private void setXvalues(){
		//给x轴设置数据
		Calendar calender = Calendar.getInstance();
		try {
			//得到开始日期
			calender.setTime(new SimpleDateFormat("yy-MM-dd").parse(startDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		//得到开始时间值
		long startTime = calender.getTimeInMillis();//方法返回当前日历的时间值
		try {
			//得到结束日期
			calender.setTime(new SimpleDateFormat("yy-MM-dd").parse(endDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		//结束日期
		long endTime = calender.getTimeInMillis();
		//上一个日期的年份
		String nian = "";
		int i = 0; 
		// Both ends count, so 2015-12-30 to 2016-01-01 gives labels " ", "12-30", "12-31",
		// "01-01"; if the start is after the end, no label is added.
		while(startTime <= endTime){
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date date = new Date(startTime);
			String realTime = format.format(date);
			if(i == 0){
				// Index 0 holds a blank label, so the first day sits at index 1.
				xValueList.add(" ");//第一个X值为空
			}
			
			// Both branches add the same MM-dd label, so the year never shows on the axis.
			if(!nian.equals(realTime.substring(0, 4))){
				xValueList.add(realTime.substring(5, 10));
			}else{
				xValueList.add(realTime.substring(5, 10));
			}
			nian  =  realTime.substring(0, 4);
		 
			
			//加1天
			startTime += 24l*60*60*1000;
			i++;
		}
		for(int j = 0; j < xValueList.size(); j++){
			Xvalues.add(xValueList.get(j));	
		}
		Xvalues.add("");//最后一个X值为空
	}
	
	/**
	 * Walks the records with one pointer that moves only on a match. The list must be sorted by
	 * ascending date; the first record of a day is drawn and the others of that day are passed
	 * over. Each time string needs at least 10 characters. An empty list adds no entries.
	 */
	private void setShuiQianYValue(){
		int numberQian = 0;
		if(shuiQianList.size() != 0){
		// Runs one past the last label, and the check inside skips that extra pass.
		for(int i =0; i <= xValueList.size(); i++){
			if(i != xValueList.size()){
				//如果在日期列表中找到有此日期的血糖值，就把第几个日期以及日期下血糖值加入y轴
				if(xValueList.get(i).equals(shuiQianList.get(numberQian).time.substring(5,10))
						|| xValueList.get(i).equals(shuiQianList.get(numberQian).time.substring(0,10))){
						Yvalues.add(new Entry(shuiQianList.get(numberQian).bSvalue,i));
						// Moves past all records of the matched day; it stops on the last record,
						// so once the records run out, later days compare against that last one.
						while(numberQian < shuiQianList.size()-1 && shuiQianList.get(numberQian).time.substring(5,10).equals(xValueList.get(i)))
						numberQian = numberQian +1;//遍历下一个血糖对象
				}else{
					// At the blank index 0, the next label is compared with the current record:
					// with labels " ", "03-01" and a first record on 03-01 at 5.6, an entry of 5.6
					// is added at index 0 and again at index 1.
					if(i == 0){
						if(xValueList.get(i+1).equals(shuiQianList.get(numberQian).time.substring(5,10))
								|| xValueList.get(i).equals(shuiQianList.get(numberQian).time.substring(0,10))){
								// Needs at least two labels for i + 1; any non-empty range has
								// them, because the blank comes first.
								Yvalues.add(new Entry(shuiQianList.get(numberQian).bSvalue,i));
						}
					}else{
						//该日期没有值则记为0
						Yvalues.add(new Entry(0f,i));
					}
				}
			}
		  }
		}
	}

	@Override
	public void onClick(View arg0) {
		qst.fitScreen();
	}
}

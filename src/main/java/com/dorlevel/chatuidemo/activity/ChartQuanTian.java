/*
 * Shows one day of blood sugar readings as a line chart, with labels for the previous day, the
 * next day and picking a date. The reading list and a Handler come in through the constructor, and
 * onCreateView draws that list once. The day buttons and the date dialog store the chosen date in
 * the "quantian" preferences and call getData. getData sends a request through NetTask and hands
 * it a message with what = 1 from that Handler, so the reply goes to whoever owns the Handler, not
 * to this chart.
 */
package com.dorlevel.chatuidemo.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.dorlevel.chatuidemo.pojo.XueTangData;
import com.dorlevel.chatuidemo.utils.CommonUtils;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.NetTask;
import com.dorlevel.demo.util.CommonUtil;
import com.dorlevel.demo.util.ProgressUtil;
import com.dorlevel.tangxun.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 此类用来生成全天血糖图表
 */
public class ChartQuanTian extends Fragment implements OnChartValueSelectedListener, Parcelable, View.OnClickListener {
	/**
	 * Stays null until init() looks it up, so no chart method may run before onCreateView.
	 */
	LineChart qst = null;
	private TextView txt_dangTianRiQi, txt_xuanZeRiQi, txt_shangYiTian, txt_xiaYiTian;
	private ClientParams params;
	private View v;
	/**
	 * shar is the "User" store with userName, flag, uid and token; shared is the "quantian" store
	 * with the last viewed date as nian, yue and ri.
	 */
	private SharedPreferences shared, shar;
	private String userName;// 姓名
	private String flag;// flag为1代表查看好友数据，否则查看自己的数据
	private String TAG = ChartQuanTian.class.getSimpleName();
	private SharedPreferences.Editor editor;
	private DatePicker dp;
	private int year, monthOfYear, dayOfMonth;
	List<XueTangData> zztclickinfolist;
	/**
	 * Receives the network replies that getData starts.
	 */
	private Handler handler;

	public ChartQuanTian(List<XueTangData> clickinfolist, Handler handler) {
		zztclickinfolist = clickinfolist;
		this.handler = handler;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		shar = getActivity().getSharedPreferences("User", Context.MODE_PRIVATE);
		userName = shar.getString("userName", "");
		flag = shar.getString("flag", "");
		v = inflater.inflate(R.layout.quantian, container, false);// 引入图表布局
		// Must run before the chart setup below, because it assigns qst.
		this.init();

		qst.setStartAtZero(true);
		qst.setDrawYValues(true);
		qst.setDrawVerticalGrid(true);

		XLabels xLabels = qst.getXLabels();// x轴刻度
		xLabels.setPosition(XLabels.XLabelPosition.BOTTOM);
		xLabels.setCenterXLabelText(false);
		xLabels.setSpaceBetweenLabels(3);
		xLabels.setAvoidFirstLastClipping(true);
		xLabels.setTextSize(10);

		qst.setOffsets(1000f, 10000f, 0, 0); // 图表四周的偏移量
		qst.setDrawBorder(true);
		qst.setBorderPositions(new BarLineChartBase.BorderPosition[] { BarLineChartBase.BorderPosition.BOTTOM });

		qst.setDrawYLabels(true);
		YLabels yl = qst.getYLabels();
		yl.setPosition(YLabels.YLabelPosition.LEFT);
		yl.setDrawUnitsInYLabel(true);
		yl.setLabelCount(10);
		yl.setTextSize(18);// 设置y轴刻度字体大小
		yl.setDrawTopYLabelEntry(true);

		qst.setDrawLegend(true);
		qst.setUnit("");
		qst.setNoDataText("");
		qst.setDescription("时间");
		qst.setNoDataTextDescription("");
		qst.setDrawGridBackground(false);
		qst.setHighlightEnabled(true);

		qst.setTouchEnabled(true);
		qst.setPinchZoom(false);
		qst.setHighlightIndicatorEnabled(false);
		

		// x轴
		ArrayList<String> Xvalues = new ArrayList<String>();
		for (int i = 0; i < zztclickinfolist.size(); i++) {
			// Takes characters 11 to 16 of each time, so every time needs at least 16 characters;
			// "2015-03-08 07:30:00" gives "07:30".
			Xvalues.add(zztclickinfolist.get(i).time.substring(11, 16));
		}
		// The trailing empty label gives the x axis one slot more than there are readings.
		Xvalues.add("");
		// y轴
		ArrayList<Entry> Yvalues = new ArrayList<Entry>();
		for (int i = 0; i < zztclickinfolist.size(); i++) {
			// The x index is the reading's position in the list, so it lines up with the label
			// added for the same reading above.
			Yvalues.add(new Entry(zztclickinfolist.get(i).bSvalue, i));
		}
		// 标签以及线的颜色
		LineDataSet Yvalueset = new LineDataSet(Yvalues, "血糖mmol/L-时间段", Color.RED);
		Yvalueset.setLineWidth(2.0f);// 线条粗细
		// 添加集合
		ArrayList<LineDataSet> XYvalueslist = new ArrayList<LineDataSet>();
		XYvalueslist.add(Yvalueset);
		LineData data = new LineData(Xvalues, XYvalueslist);
		qst.setValueTextSize(15);
		qst.setData(data);
		qst.setYRange(0, 33, true);// 设置y轴最大值
		qst.animateXY(2000, 2000);
		// 按数据点数量设置横向缩放
		qst.zoom(zztclickinfolist.size() / 10 * 2, 0, 0, 0);
		return v;
	}

	/**
	 * The Parcelable methods write nothing, so a parcel holds no state of this fragment.
	 */
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
	}

	public void onValueSelected(Entry arg0, int arg1) {
	}

	public void onNothingSelected() {
	}

	public List<XueTangData> getZztclickinfolist() {
		return zztclickinfolist;
	}

	public void setZztclickinfolist(List<XueTangData> zztclickinfolist) {
		this.zztclickinfolist = zztclickinfolist;
		qst.invalidate();
	}

	public void huanyuan() {
		// Resets any zoom, including the one applied in onCreateView.
		qst.fitScreen();
	}

	public void invalidate() {
		qst.invalidate();
	}

	@SuppressLint("SimpleDateFormat")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View v) {
		AlertDialog.Builder dialog;
		switch (v.getId()) {
		case R.id.txt_shangyitian:// 上一天
			// 得到当天日期
			Calendar calender_cut = Calendar.getInstance();
			// The shown date is expected as yyyy-MM-dd; if it does not parse, the calendar keeps
			// the current time and the step starts from now.
			String beforDay = txt_dangTianRiQi.getText().toString();
			try {
				// 设置时间
				calender_cut.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(beforDay));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// 日期减一
			long realDay_cut = calender_cut.getTimeInMillis() - 24l * 60 * 60 * 1000;
			SimpleDateFormat format_cut = new SimpleDateFormat("yyyy-MM-dd");
			Date d_cut = new Date(realDay_cut);
			beforDay = format_cut.format(d_cut);
			// Stores the date as zero-padded parts so init and the date dialog start from this day
			// next time.
			editor.putString("nian", beforDay.substring(0, 4));
			editor.putString("yue", beforDay.substring(5, 7));
			editor.putString("ri", beforDay.substring(8));
			editor.commit();
			// 显示日期
			beforDay = beforDay.substring(0, 4) + "-" + beforDay.substring(5, 7) + "-" + beforDay.substring(8);
			// 上一天的数据
			getData(beforDay, shar.getString("uid", ""), shar.getString("token", ""), userName, flag);
			break;
		case R.id.txt_xiayitian:// 下一天
			// 得到当天日期
			Calendar calender = Calendar.getInstance();
			String afterDay = txt_dangTianRiQi.getText().toString();
			try {
				// 设置时间
				calender.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(afterDay));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// 日期加一
			long realDay_add = calender.getTimeInMillis() + 24l * 60 * 60 * 1000;
			SimpleDateFormat format_add = new SimpleDateFormat("yyyy-MM-dd");
			Date d_add = new Date(realDay_add);
			// 显示日期
			afterDay = format_add.format(d_add);
			editor.putString("nian", afterDay.substring(0, 4));
			editor.putString("yue", afterDay.substring(5, 7));
			editor.putString("ri", afterDay.substring(8));
			editor.commit();
			// 显示日期
			afterDay = afterDay.substring(0, 4) + "-" + afterDay.substring(5, 7) + "-" + afterDay.substring(8);
			// Reads the same "User" store as shar, through a fresh lookup.
			SharedPreferences share = getActivity().getSharedPreferences("User", Context.MODE_PRIVATE);
			// 下一天的数据
			getData(afterDay, share.getString("uid", ""), share.getString("token", ""), userName, flag);
			break;
		case R.id.txt_xuanzeriqi:
			dialog = new AlertDialog.Builder(getActivity());
			final DatePicker dp = new DatePicker(getActivity());
			// Uses the stored date, or 2015-01-01 if nothing is stored; one is taken from the
			// month because DatePicker counts months from zero.
			dp.init(
					Integer.parseInt(shared.getString("nian", "2015")),
					Integer.parseInt(shared.getString("yue", "01")) - 1,
					Integer.parseInt(shared.getString("ri", "01")),
					null);// 初始化
			dp.setCalendarViewShown(false);// 不显示日历控件
			dialog.setTitle("选择开始日期：").setView(dp);
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					year = dp.getYear();
					monthOfYear = dp.getMonth();
					dayOfMonth = dp.getDayOfMonth();
					Log.e(TAG, String.valueOf(monthOfYear));
					// 选择日期后的日期联网显示数据
					getData(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth, shar.getString("uid", ""), shar.getString("token", ""), userName, flag);
					editor.putString("nian", Integer.toString(year));
					// Stores the month without zero padding, unlike the day buttons, which store
					// "03".
					editor.putString("yue", Integer.toString(monthOfYear + 1));
					editor.putString("ri", Integer.toString(dayOfMonth));
					editor.commit();

				}
			});
			dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					return;
				}
			});
			dialog.show();

			break;
		}
	}

	public void init() {
		txt_xuanZeRiQi = (TextView) v.findViewById(R.id.txt_xuanzeriqi);
		txt_xuanZeRiQi.setOnClickListener(this);
		txt_shangYiTian = (TextView) v.findViewById(R.id.txt_shangyitian);
		txt_shangYiTian.setOnClickListener(this);
		txt_xiaYiTian = (TextView) v.findViewById(R.id.txt_xiayitian);
		txt_xiaYiTian.setOnClickListener(this);
		txt_dangTianRiQi = (TextView) v.findViewById(R.id.txt_dangqianriqi);
		qst = (LineChart) v.findViewById(R.id.quantian_chartforscoreanalyseqst);
		qst.setOnChartValueSelectedListener(this);

		// 设置日期显示格式
		shared = getActivity().getSharedPreferences("quantian", Context.MODE_PRIVATE);
		editor = shared.edit();
		// The date is cut at positions 0–4, 5–7 and 8, so CommonUtils.getDate is expected to give
		// yyyy-MM-dd; a stored part wins over today's.
		String date = CommonUtils.getDate(false);
		txt_dangTianRiQi.setText(shared.getString("nian", date.substring(0, 4)) + "-" +
				shared.getString("yue", date.substring(5, 7)) + "-" +
				shared.getString("ri", date.substring(8)));
	}

	public void getData(String date, String uid, String token, String userName, String flag) {
		if (CommonUtils.isNetWorkConnected(getActivity())) { // 判断网络是否可用
			params = new ClientParams();
			params.url = "manager/json/requestData.htm";
			ProgressUtil.show(getActivity(), "获取数据中……");
			// Flag "1" asks for a friend's day and adds fname; any other value, including empty,
			// asks for the user's own day.
			if ("1".equals(flag)) {
				params.params = "jsondata={'command':'getfrienddayvalue','data':{'uid':'" + uid + "','token':'" + token + "','fname':'" + userName + "','datevalue':'" + date
						+ " 00:00:00'}}";
			} else {
				// The request names the day by its midnight, "<date> 00:00:00".
				params.params = "jsondata={'command':'getonedayvalue','data':{'uid':'" + uid + "','token':'" + token + "','datevalue':'" + date + " 00:00:00'}}";
			}
			CommonUtil.log(TAG, params.toString());
			// The progress dialog shown above stays up here; getData never hides it.
			new NetTask(handler.obtainMessage(1), params).execute();
		} else {
			// Without a network no request is sent and no progress dialog is shown.
			Toast.makeText(getActivity(), "无法访问网络", Toast.LENGTH_SHORT).show();
		}
	}

}

/*
 * Shows a seven-day list of dates on the left and one day's blood glucose readings on the right.
 * Building the view fills the left list and requests today's readings. Tapping a date requests
 * that day. Each request goes through NetTask, and its reply comes back to the handler as message
 * 0. The handler parses the reply into RightData and either builds the right-hand adapter or
 * refills it. isMoRen decides which of the two it does.
 */
package com.dorlevel.chatuidemo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonNull;
import com.google.gson.reflect.TypeToken;
import com.dorlevel.chatuidemo.adapter.RiZhiLeftAdapter;
import com.dorlevel.chatuidemo.adapter.RiZhiRightAdapter;
import com.dorlevel.chatuidemo.pojo.UserData;
import com.dorlevel.chatuidemo.pojo.XueTangData;
import com.dorlevel.chatuidemo.utils.CommonUtils;
import com.dorlevel.demo.net.Base;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.NetTask;
import com.dorlevel.demo.net.Return;
import com.dorlevel.demo.util.CommonUtil;
import com.dorlevel.demo.util.ProgressUtil;
import com.dorlevel.tangxun.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RiZhiFragment extends Fragment implements AdapterView.OnItemClickListener {
	private ListView ListLeft, ListRight;
	private RiZhiLeftAdapter leftAdapter;
	private RiZhiRightAdapter rightAdapter;
	/**
	 * Cleared in onCreateView before the seven rows are added, so a recreated view does not stack
	 * a second week onto the old one.
	 */
	private List<UserData> LeftData = new ArrayList<UserData>();
	private List<XueTangData> RightData = new ArrayList<XueTangData>();
	private String TAG = RiZhiFragment.class.getSimpleName();

	/**
	 * Scratch fields overwritten by onCreateView, getDate and getWeek; no method depends on a
	 * value another one left behind.
	 */
	private SimpleDateFormat format;
	private Date date;
	private String userName;
	private String flag;
	/**
	 * Is 1 for each new view until its first successful response builds rightAdapter. After that
	 * it is 2, and later responses refill the same adapter.
	 */
	private int isMoRen = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_rizhi, container, false);
		// A new view brings a new ListRight with no adapter, so the next successful reply must
		// create one again.
		isMoRen = 1;
		SharedPreferences shared = getActivity().getSharedPreferences("User",
				Context.MODE_PRIVATE);
		 userName = shared.getString("userName", "");
		 flag = shared.getString("flag", "");
		System.out.println("日志flag---" + flag);
		System.out.println("日志username----" + userName);
		// getDate(false) yields yyyy-MM-dd only; the request adds the time part itself.
		getOneDayData(getDate(false), shared.getString("uid", ""),
				shared.getString("token", ""), userName, flag);
		ListLeft = (ListView) view.findViewById(R.id.rizhi_lv_left);
		ListRight = (ListView) view.findViewById(R.id.rizhi_lv_right);
		ListLeft.setOnItemClickListener(this);


		// 获取最近七天的日期
		long now = System.currentTimeMillis();
		LeftData.clear();
		// Row 0 is today and row 6 is six days back; the list shows newest first.
		for (int i = 0; i < 7; i++) {
			UserData user = new UserData();
			format = new SimpleDateFormat("yyyy-MM-dd");
			// The offset stays within int range: at i = 6 it is 6 * 86400000 = 518400000 ms.
			date = new Date(now - 24 * 60 * 60 * 1000 * i);
			user.riqi = format.format(date);
			user.xingqi = getWeek(user.riqi);
			LeftData.add(user);
		}

		leftAdapter = new RiZhiLeftAdapter(getActivity(), LeftData);
		ListLeft.setAdapter(leftAdapter);

		return view;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		leftAdapter.setSelectItem(position);  
		// Redraws every row so the newly selected position shows.
		leftAdapter.notifyDataSetInvalidated();
		SharedPreferences shared = getActivity().getSharedPreferences("User",
				Context.MODE_PRIVATE);
		// Uses the saved userName and flag from onCreateView, so a tap queries the same person as
		// the first load.
		getOneDayData(LeftData.get(position).riqi, shared.getString("uid", ""),
				shared.getString("token", ""), userName, flag);
	}

	// 获取一天的血糖数据
	private void getOneDayData(String date, String uid, String token,
			String userName, String flag) {

		// When offline, nothing is sent, no progress dialog appears, and the right list keeps its
		// old rows.
		if (CommonUtils.isNetWorkConnected(getActivity())) {
			ClientParams params = new ClientParams();
			params.url = "manager/json/requestData.htm";
			ProgressUtil.show(getActivity(), "获取数据中……");
			// A flag of "1" sends a friend query with fname set to the saved user name; any other
			// value, including empty, queries the user's own data.
			if (flag.equals("1")) {
				// 查看好友的数据
				params.params = "jsondata="
						+ "{'command':'getfrienddayvalue',"
						+ "'data':{'uid':'"
						+ uid
						+ "','token':'"
						+ token
						+ "','fname':'"
						+ userName
						+ "','datevalue':'"
						+ date + " 00:00:00'}}";
			} else {
				// Midnight is appended so the server receives a full timestamp for the chosen day.
				params.params = "jsondata="
						+ "{'command':'getonedayvalue',"
						+ "'data':{'uid':'"
						+ uid
						+ "','token':'"
						+ token
						+ "','datevalue':'"
						+ date
						+ " 00:00:00'}}";

			}
			CommonUtil.log(TAG, params.toString());
			// The reply arrives in handler as what 0, with a Base in obj.
			new NetTask(handler.obtainMessage(0), params).execute();
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Base base;
			Return result;
			base = (Base) msg.obj;
			switch (msg.what) {
			case 0:
				// Any status other than 200 ends here; the right list keeps what it showed before.
				if (base.responseCode != 200) {
					ProgressUtil.hide();
					Toast.makeText(getActivity(), "访问服务器失败", Toast.LENGTH_SHORT)
							.show();
				} else {
					// 1. 判断 base.content是否返回空
					if (TextUtils.isEmpty(base.content)) {
						ProgressUtil.hide();
						Toast.makeText(getActivity(), "访问服务器失败",
								Toast.LENGTH_SHORT).show();
						return;
					}
					result = CommonUtil.parseReturn(base.content);
					// 2. 判断解析结果及数据是否为空
					if (result != null && !JsonNull.INSTANCE.equals(result.data)) {
						try {
							RightData = CommonUtil.gson.fromJson(result.data,
									new TypeToken<List<XueTangData>>() {
									}.getType());
							// An empty day only adds a toast; the empty list still goes to the
							// adapter, so the right side is cleared.
							if (RightData.size() <= 0) {
								Toast.makeText(getActivity(), "当天没有任何数据", Toast.LENGTH_SHORT).show();
							}
							// Code "1" on the first reply for this view creates the adapter; later
							// "1" replies reuse it.
							if ("1".equals(result.result) && isMoRen == 1) {

								ProgressUtil.hide();
								// 使用一个新的adapter
								rightAdapter = new RiZhiRightAdapter(
										getActivity(), RightData);
								ListRight.setAdapter(rightAdapter);
								isMoRen++;
				
	
							} else if ("1".equals(result.result) && isMoRen != 1 ) {
								ProgressUtil.hide();
								// 使用原来创造的adapter
								rightAdapter.clearData();
								rightAdapter.setData(RightData);
							} else if ("0".equals(result.result)) {
								ProgressUtil.hide();
								// Codes "0" and "2" empty the right list, but only if an adapter
								// already exists.
								if (rightAdapter != null) rightAdapter.clearData();
								Toast.makeText(getActivity(), "获取数据失败",
										Toast.LENGTH_SHORT).show();
							} else if ("2".equals(result.result)) {
								ProgressUtil.hide();
								if (rightAdapter != null) rightAdapter.clearData();
								Toast.makeText(getActivity(), "用户未登录",
										Toast.LENGTH_SHORT).show();
							} else {
								// An unknown result code hides the progress dialog and leaves the
								// list unchanged.
								ProgressUtil.hide();
							}

						} catch (Exception e) {
							// A failed parse of data into the list lands here, as does an adapter
							// call that throws.
							ProgressUtil.hide();
							Toast.makeText(getActivity(),
									"访问服务器失败", Toast.LENGTH_SHORT).show();
						}

					} else {
						ProgressUtil.hide();
						CommonUtil.showToast(getActivity(), "获取数据失败");
						System.out.println("解析的数据为空");
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 获取当前时间
	private String getDate(boolean isHaveSS) {
		// Passing true adds hours, minutes and seconds to the date.
		if (isHaveSS) {
			format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		} else {
			format = new SimpleDateFormat("yyyy-MM-dd");
		}
		date = new Date(System.currentTimeMillis());
		return format.format(date);

	}

	// 将yyyy-MM-dd类型的时间的字符串转换成星期
	private String getWeek(String time) {
		// Returns null when the text is not yyyy-MM-dd; the pattern "E" gives the short weekday
		// name in the device locale.
		String week = null;
		format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date = format.parse(time);
			format = new SimpleDateFormat("E");
			week = format.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return week;
	}
}

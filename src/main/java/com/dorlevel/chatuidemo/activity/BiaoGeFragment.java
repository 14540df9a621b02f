/*
 * Fetches XueTangData records for a date range ending today and shows them in lv_biaoge through
 * BiaoGeAdapter, with one "MM-dd" label per day, newest first. onCreateView reads uid, token,
 * userName and flag from the "User" preferences, lets getMoRenDate(7) set lastDate to the oldest
 * of seven days, swaps in the "start" saved in "biaoge" preferences if present, and calls
 * getStartEndData. NetTask posts the reply to handler as message 0; on result "1" the handler
 * parses the records and rebuilds the labels from lastDate to today with getXiangChaDate. The 7,
 * 14 and 30 views repeat this for their span and save it.
 */
package com.dorlevel.chatuidemo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonNull;
import com.google.gson.reflect.TypeToken;
import com.dorlevel.chatuidemo.adapter.BiaoGeAdapter;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BiaoGeFragment extends Fragment implements View.OnClickListener{

	private String TAG = BiaoGeFragment.class.getSimpleName();
	private TextView txt_7;
	private TextView txt_14;
	private TextView txt_30;
	private View view;
	private ListView lv_biaoGe;
	private int year;
	private int monthOfYear;
	private int dayOfMonth;
	private LinearLayout ll_start = null;
	private LinearLayout ll_end = null;
	private TextView txt_start = null;
	private TextView txt_end = null;
	private String startDate;
	private String endDate;
	private SharedPreferences shared;
	private Activity activity;
	private DatePicker dp;
	private SharedPreferences shared1;
	/**
	 * Full yyyy-MM-dd date of the oldest day in the current range; getMoRenDate and
	 * getXiangChaDate overwrite it, and it is the start date sent to the server and saved as
	 * "start".
	 */
	private String lastDate = null;
	private String userName;
	private String flag;

	private BiaoGeAdapter adapter;
	/**
	 * Handler() binds to the Looper of the thread that constructs the fragment; message 0, sent
	 * only from getStartEndData, carries a Base whose content is parsed into a Return.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Base base = (Base) msg.obj;
			switch (msg.what) {
			case 0:
				Return r = CommonUtil.parseReturn(base.content);
				
				// Returns before reading r.result, so a null, JSON-null or malformed payload skips
				// super.handleMessage.
				if(r == null || JsonNull.INSTANCE.equals(r.data)){
					ProgressUtil.hide();
					CommonUtil.showToast(activity, "获取数据失败");
					System.out.println("解析的数据为空");
					return;
				}
				try {
					// Result "1" carries data; "0" and "2" only show a toast, and any other code
					// just hides the progress dialog, leaving the list as it was.
					if ("1".equals(r.result)) {
						ProgressUtil.hide();
						// The TypeToken subclass keeps the List<XueTangData> element type, so Gson
						// builds XueTangData objects instead of generic maps.
						allDataList = CommonUtil.gson.fromJson(r.data, new TypeToken<List<XueTangData>>(){}.getType());
						activity.getSharedPreferences("biaoge", Context.MODE_PRIVATE);
						System.out.println(lastDate);
						// Labels run from today back to lastDate, and this call moves lastDate to
						// the oldest label's full date.
						listDate = getXiangChaDate(lastDate, CommonUtils.getDate(false));
						adapter = new BiaoGeAdapter(listDate, allDataList, activity);
						lv_biaoGe.setAdapter(adapter);
					}else if("0".equals(r.result)){
						ProgressUtil.hide();
						Toast.makeText(activity, "当天没有任何数据", Toast.LENGTH_SHORT).show();
					}else if("2".equals(r.result)){
						ProgressUtil.hide();
						Toast.makeText(activity, "用户未登录", Toast.LENGTH_SHORT).show();
					}else{
						ProgressUtil.hide();
					}
				} catch (Exception e) {
					e.printStackTrace();
					CommonUtil.showToast(activity, "获取数据失败");
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	private List<String> listDate;
	private List<XueTangData> allDataList;
	
	
	/**
	 * Both lists are held only until replaced: getMoRenDate in onCreateView makes a new listDate,
	 * and a successful reply replaces both.
	 */
	public BiaoGeFragment(List<String> listDate, List<XueTangData> allDataList, Handler handler) {
		this.listDate = listDate;
		this.allDataList = allDataList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		shared1 = activity.getSharedPreferences("User", Context.MODE_PRIVATE);
		userName = shared1.getString("userName", "");
		flag = shared1.getString("flag", "");
		view = inflater.inflate(R.layout.biaoge_date, container, false);
		init();
		shared = activity.getSharedPreferences("biaoge", Context.MODE_PRIVATE);
		// With 7, listDate gets today and the six days before it, and lastDate ends on the sixth
		// day back; this is the range used when no "start" was saved.
		getMoRenDate(7);
		// the range last chosen with 7/14/30 days, if any
		lastDate = shared.getString("start", lastDate);
		getStartEndData(lastDate, CommonUtils.getDate(false),shared1.getString("uid", ""),shared1.getString("token", ""),userName,flag);
		return view;
	}

	private void init() {
		lv_biaoGe = (ListView) view.findViewById(R.id.lv_biaoge);
		activity.getSharedPreferences("biaoge", Context.MODE_PRIVATE);
		
		txt_7 = (TextView) view.findViewById(R.id.txt_7);
		txt_14 = (TextView) view.findViewById(R.id.txt_14);
		txt_30 = (TextView) view.findViewById(R.id.txt_30);
		
		// 给三个日期绑定点击事件
		txt_7.setOnClickListener(this);
		txt_14.setOnClickListener(this);
		txt_30.setOnClickListener(this);
	}
	
	/**
	 * Adds "MM-dd" labels for every day from endDate back to startDate, both included, to the
	 * existing listDate; a failed parse leaves the calendar at its previous time.
	 */
	@SuppressLint("SimpleDateFormat")
	private void getDate() {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat("yy-MM-dd")
					.parse(startDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long startTime = calendar.getTimeInMillis();

		try {
			calendar.setTime(new SimpleDateFormat("yy-MM-dd")
					.parse(endDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long endTime = calendar.getTimeInMillis();
		int i = 0;
		while (startTime <= endTime) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date date = new Date(endTime);
			String realTime = format.format(date);
			listDate.add(realTime.substring(5, 10));
			endTime -= 24 * 60 * 60 * 1000;
			++i;
		}
	}
	
	/**
	 * Replaces listDate with number labels ending today, newest first, stepping back 24 hours each
	 * time; substring(5, 10) keeps the "MM-dd" part. lastDate ends as the oldest full date, so 14
	 * leaves it thirteen days back, and 0 gives an empty list and leaves lastDate unchanged.
	 */
	@SuppressLint("SimpleDateFormat")
	private void getMoRenDate(int number) {
		listDate = new ArrayList<String>();
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat("yy-MM-dd")
					.parse(CommonUtils.getDate(false)));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		long endTime = calendar.getTimeInMillis();
		for (int i = 0; i < number; i++) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date date = new Date(endTime);
			String realTime = format.format(date);
			listDate.add(realTime.substring(5, 10));
			lastDate = realTime;
			endTime -= 24 * 60 * 60 * 1000;
		}
	}

	/**
	 * 获取两个日期之间相差的天数
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public static int getGapCount(Date startDate, Date endDate) {

	    //把date型转化成long型再相减就可以比较了，不能直接用date比较


	    Calendar fromCalendar = Calendar.getInstance();


	    // Both dates are cut to local midnight, so the millisecond difference divided by
	    // 86,400,000 counts calendar days: 00:00 of one day to 23:00 two days later gives 2. An
	    // end before the start gives a negative count.
	    fromCalendar.setTime(startDate);


	    fromCalendar.set(Calendar.HOUR_OF_DAY, 0);


	    fromCalendar.set(Calendar.MINUTE, 0);


	    fromCalendar.set(Calendar.SECOND, 0);


	    fromCalendar.set(Calendar.MILLISECOND, 0);




	    Calendar toCalendar = Calendar.getInstance();


	    toCalendar.setTime(endDate);


	    toCalendar.set(Calendar.HOUR_OF_DAY, 0);


	    toCalendar.set(Calendar.MINUTE, 0);


	    toCalendar.set(Calendar.SECOND, 0);


	    toCalendar.set(Calendar.MILLISECOND, 0);




	    return (int) ((toCalendar.getTime().getTime() - fromCalendar.getTime().getTime()) / (1000 * 60 * 60 * 24));


	}
	
	/**
	 * 发送日期获取列表数据
	 * @param startDate
	 * @param endDate
	 */
	private void getStartEndData(String startDate, String endDate,String uid,String token,String userName,String flag) {
		// Without a connection only a toast is shown; no progress dialog and no message reach the
		// handler.
		if (CommonUtils.isNetWorkConnected(activity)) {
			ClientParams params = new ClientParams();
			params.url = "manager/json/requestData.htm";
			ProgressUtil.show(activity, "获取数据中……");
			// Flag "1" uses command getfmanydayvalue and adds fname; any other flag uses
			// getmanydayvalue. Times 00:00:00 and 23:59:59 make both end days fully included.
			if("1".equals(flag)){
				params.params = "jsondata={'command':'getfmanydayvalue','data':{'uid': '"+uid+"','token': '"+token+"','fname':'"+userName+"','startdate': '"+startDate+" 00:00:00','enddate': '"+endDate+" 23:59:59'}}";
			}else{
				params.params = "jsondata={'command':'getmanydayvalue','data':{'uid': '"+uid+"','token': '"+token+"','startdate': '"+startDate+" 00:00:00','enddate': '"+endDate+" 23:59:59'}}";
			}
			CommonUtil.log(TAG, params.toString());
			// The progress dialog shown above is hidden in the handler, whatever the reply.
			new NetTask(handler.obtainMessage(0), params).execute();
		} else {
			Toast.makeText(activity, "无法访问网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Returns "MM-dd" labels from endDate back to startDate, newest first, getGapCount + 1 of them
	 * so both ends count: a six-day gap gives 7 labels. Also leaves lastDate at the oldest label's
	 * full date.
	 */
	@SuppressLint("SimpleDateFormat")
	private List<String> getXiangChaDate(String startDate, String endDate){
		List<String> biaoGeList = new ArrayList<String>();
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat("yy-MM-dd")
					.parse(endDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		long endTime = calendar.getTimeInMillis();
		Date startDates = null;
		Date endDates = null;
		SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd"); 
		try {
			endDates = sim.parse(endDate);
			startDates = sim.parse(startDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		for (int i = 0; i <= getGapCount(startDates,endDates); i++) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date date = new Date(endTime);
			String realTime = format.format(date);
			biaoGeList.add(realTime.substring(5, 10));
			System.out.println(realTime.substring(5, 10));
			lastDate = realTime;
			endTime -= 24 * 60 * 60 * 1000;
		}
		return biaoGeList;
	}

	/**
	 * Each range view turns itself common_botton_bar_blue and the other two dibudaohang, rebuilds
	 * listDate and lastDate for its 7, 14 or 30 days ending today, and requests that range.
	 */
	@Override
	public void onClick(View v) {
		String endData = CommonUtils.getDate(false);
		switch (v.getId()) {
		// 近7天
		case R.id.txt_7:
			txt_7.setTextColor(this.getResources().getColor(R.color.common_botton_bar_blue));
			txt_14.setTextColor(getResources().getColor(R.color.dibudaohang));
			txt_30.setTextColor(getResources().getColor(R.color.dibudaohang));
			
			getMoRenDate(7);
			getStartEndData(lastDate, endData,shared1.getString("uid", ""),shared1.getString("token", ""),userName,flag);
			break;
		// 近14天
		case R.id.txt_14:
			txt_7.setTextColor(this.getResources().getColor(R.color.dibudaohang));
			txt_14.setTextColor(getResources().getColor(R.color.common_botton_bar_blue));
			txt_30.setTextColor(getResources().getColor(R.color.dibudaohang));
			
			getMoRenDate(14);
			getStartEndData(lastDate, endData,shared1.getString("uid", ""),shared1.getString("token", ""),userName,flag);
			break;
		// 近30天
		case R.id.txt_30:
			txt_7.setTextColor(this.getResources().getColor(R.color.dibudaohang));
			txt_14.setTextColor(getResources().getColor(R.color.dibudaohang));
			txt_30.setTextColor(getResources().getColor(R.color.common_botton_bar_blue));
			
			getMoRenDate(30);
			getStartEndData(lastDate, endData,shared1.getString("uid", ""),shared1.getString("token", ""),userName,flag);
			break;
		}
		// commit writes synchronously; onCreateView reads "start" back the next time the view is
		// built.
		shared.edit().putString("start", lastDate).putString("end", endData).commit();
	}
	
	/**
	 * onAttach runs before onCreateView, so activity is set when onCreateView first reads
	 * preferences through it.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		
	}
}

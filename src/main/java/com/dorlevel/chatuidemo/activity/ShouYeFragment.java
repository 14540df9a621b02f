/*
 * Loads the user's measurement records from a server command one page at a time, shows them in a
 * pull-to-refresh list, and schedules daily repeating alarms for eight reminder slots. Each
 * request is built from uid and token in the "User" preferences and the pageNo counter, and
 * NetTask runs it. The reply comes back to MyHandler as a Message whose what marks a first load
 * (1), a refresh (2) or a load-more (3). MyHandler checks the reply and parses it with Gson; for
 * the first two kinds it passes the page through getFinalList, which puts empty placeholder rows
 * in front for reminder slots that are due. Each slot's on/off flag and time live in its own
 * preferences file, which initSharedPreferences opens and which openAlarm's callers and
 * getFinalList read.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.reflect.TypeToken;
import com.dorlevel.chatuidemo.adapter.ShouAdapter;
import com.dorlevel.chatuidemo.entity.ShouYeResult;
import com.dorlevel.chatuidemo.receiver.AlarmReceiver;
import com.dorlevel.chatuidemo.utils.CommonUtils;
import com.dorlevel.demo.net.Base;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.NetTask;
import com.dorlevel.demo.net.Return;
import com.dorlevel.demo.util.CommonUtil;
import com.dorlevel.refreshlistview.RefreshListView;
import com.dorlevel.tangxun.QuestionAnswerActivity;
import com.dorlevel.tangxun.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 说明：首页
 */
public class ShouYeFragment extends Fragment implements RefreshListView.RefreshListViewListener,AdapterView.OnItemClickListener{
	/**
	 * Next page number to request. Each request builds its body with pageNo++, so after a request
	 * it is one past the page that was sent.
	 */
	private int pageNo=1;
	private int pagesize=10;
	/**
	 * Total record count from the last successful reply. It is compared with the number of pages
	 * asked for to turn load-more on or off.
	 */
	private int recordcount;
	private Activity activity;
	private String uid;
	private String token;
	private ShouAdapter adapter;
	SharedPreferences sp;
	/**
	 * Receives every NetTask reply. It reads the fragment through a WeakReference before doing any
	 * adapter or list work.
	 */
	private MyHandler handler=new MyHandler(this);
	private TextView txt_cexuetang;
	private LinearLayout huanYing;
	private RefreshListView refreshListView;
	private String url;
	private String userName;
	/**
	 * Last page parsed from a reply; getFinalList may add placeholder rows to it before it reaches
	 * the adapter.
	 */
	private List<ShouYeResult> shouYeList;
	private SharedPreferences shared;
	private SharedPreferences shared_danci;
	/**
	 * One preferences file per reminder slot, each holding an isClose flag plus hour and minute
	 * strings; all are opened by initSharedPreferences.
	 */
	private SharedPreferences lingChenShared;
	private SharedPreferences shuiQianShared;
	private SharedPreferences zaoCanHouShared;
	private SharedPreferences zaoCanQianShared;
	private SharedPreferences wuCanHouShared;
	private SharedPreferences wuCanQianShared;
	private SharedPreferences wanCanHouShared;
	private SharedPreferences wanCanQianShared;
	/**
	 * Supplied by the constructor; openAlarm schedules every reminder slot on it.
	 */
	private AlarmManager manager;


	public ShouYeFragment(AlarmManager manager) {
		this.manager = manager;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Uses the activity stored by onAttach, which runs before onCreateView.
		View view=LayoutInflater.from(activity).inflate(R.layout.shouye, container, false);
		sp=activity.getSharedPreferences("User", Context.MODE_PRIVATE);
		uid=sp.getString("uid", "");
		token=sp.getString("token", "");
		userName=sp.getString("currentUsername", "");
		url=sp.getString("headpath", "");
		refreshListView=(RefreshListView) view.findViewById(R.id.refreshlistview);
		refreshListView.setDividerHeight(10);
		refreshListView.setOnRefreshListViewListener(this);
		txt_cexuetang=(TextView) view.findViewById(R.id.shouye_txt_cexuetang);
		txt_cexuetang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getActivity(), AddGlucose.class));

			}
		});
		huanYing=(LinearLayout) view.findViewById(R.id.shouye_ll_huanying);
		final ClientParams params=new ClientParams();
		// The string concatenation sends pageNO 1 and leaves pageNo at 2. The reply is tagged what
		// 1, which builds a new adapter.
		params.params="jsondata={\"command\":\"userbooldsugardata\",\"data\":{\"uid\":\""+uid+"\",\"token\":\""+token+"\",\"pageNO\":\""+(pageNo++)+"\",\"pageSize\":\""+pagesize+"\"}}";
		System.out.println("获取提问列表--"+params);
		// NetTask runs the request and hands a Base back to the handler through this message.
		new NetTask(handler.obtainMessage(1),params).execute();
		refreshListView.setOnRefreshListViewListener(this);

		// This must run before the flags below are read and before any reply is handled, because
		// getFinalList reads the same slot files.
		initSharedPreferences();
		boolean lingChenFlag=lingChenShared.getBoolean("isClose", false);
		// The openAlarm arguments are request code, hour and minute. A slot is scheduled only
		// while its isClose flag is false, and the flag defaults to false when it was never
		// stored. Each slot has its own request code, so each keeps a separate PendingIntent and a
		// separate alarm.
		openAlarm(lingChenFlag,8,2,30);
		boolean  shuiQianFlag=shuiQianShared.getBoolean("isClose",false);
		openAlarm(shuiQianFlag,7,20,50);
		boolean zaoCanQianFlag=zaoCanQianShared.getBoolean("isClose", false);
		openAlarm( zaoCanQianFlag,0,6,30);
		boolean zaoCanHouFlag=zaoCanHouShared.getBoolean("isClose", false);
		openAlarm( zaoCanHouFlag,1,8,30);
		boolean wuCanQianFlag=wuCanQianShared.getBoolean("isClose", false);
		openAlarm( wuCanQianFlag,2,11,50);
		boolean wuCanHouFlag=wuCanHouShared.getBoolean("isClose", false);
		openAlarm( wuCanHouFlag,3,13,50);
		boolean wanCanQianFlag=wanCanQianShared.getBoolean("isClose", false);
		openAlarm( wanCanQianFlag, 4,17,50);
		boolean wanCanHouFlag=wanCanHouShared.getBoolean("isClose", false);
		openAlarm( wanCanHouFlag, 5,19,50);


		return view;
	}

	@Override
	public void onRefresh() {
		// A refresh restarts from page 1, so loadData sends pageNO 1, leaves pageNo at 2 and tags
		// the reply as kind 2.
		pageNo=1;
		loadData(handler.obtainMessage(2));
	}

	@Override
	public void onLoadMore() {
		// Continues from the current pageNo. For example, with pageNo 2, page 2 is sent, pageNo
		// becomes 3, and the reply is kind 3 and gets appended.
		loadData(handler.obtainMessage(3));

	}
	/**
	 * 刷新时加载数据
	 * @param msg message
	 */
	private void loadData(Message msg) {
		// The reply kind is chosen below from pageNo after the increment. A value of 2 means page
		// 1 was just sent, so the reply replaces the list; any other value appends to it.
		refreshListView.startLoadMoreDisplay();
		ClientParams params=new ClientParams();
		params.params="jsondata={\"command\":\"userbooldsugardata\",\"data\":{\"uid\":\""+uid+"\",\"token\":\""+token+"\",\"pageNO\":\""+(pageNo++)+"\",\"pageSize\":\""+pagesize+"\"}}";
		System.out.println("获取提问列表--"+params);
		if(pageNo==2){
			new NetTask(handler.obtainMessage(2),params).execute();
		}else{
			new NetTask(handler.obtainMessage(3),params).execute();
		}
	}
	/**
	 * 将服务器加载回来的提问列表数据，全部添加到adapter的List中
	 * @param historyQuestion 服务器加载回来的提问列表数据
	 */
	private void fillListData(List<ShouYeResult> historyQuestion) {
		// Appends to the adapter's own backing list. The handler calls notifyDataSetChanged
		// afterwards so the view picks up the new rows.
		List<ShouYeResult> adapterList=adapter.getList();
		adapterList.addAll(historyQuestion);
		// Once the pages asked for cover recordcount, pull-to-load-more is turned off; the empty rows
		// of due slots are no records. With recordcount 25 and pages of 10, that happens after the
		// third page.
		if((pageNo-1)*pagesize>=recordcount){
			refreshListView.setPullLoadEnable(false);
		}else{
			refreshListView.setPullLoadEnable(true);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Re-reads uid and token so the latest login is used. It then reloads page 1 as a first
		// load (what 1), which builds a fresh adapter over the new list.
		sp=activity.getSharedPreferences("User", Context.MODE_PRIVATE);
		uid=sp.getString("uid", "");
		token=sp.getString("token", "");
		pageNo=1;
		ClientParams params=new ClientParams();
		params.params="jsondata={\"command\":\"userbooldsugardata\",\"data\":{\"uid\":\""+uid+"\",\"token\":\""+token+"\",\"pageNO\":\""+(pageNo++)+"\",\"pageSize\":\""+pagesize+"\"}}";
		System.out.println("获取提问列表--"+params);
		new NetTask(handler.obtainMessage(1),params).execute();

	}
	
	/**
	 * 条目的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(activity, QuestionAnswerActivity.class);
		// The cast needs the adapter to return a String at this position. That value is passed on
		// as the questionid extra.
		String questionid=(String) parent.getItemAtPosition(position);
		intent.putExtra("questionid", questionid);
		startActivity(intent);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the fragment's lifetime. Views, toasts and preferences here use this field;
		// initSharedPreferences uses getActivity() instead.
		this.activity=activity;
	}
	/**
	 * Runs on the thread that owns its Looper. It uses the weakly held fragment for adapter and
	 * list work and the enclosing instance for views and toasts.
	 */
	class MyHandler extends Handler{
		WeakReference<ShouYeFragment> mFragment;

		public  MyHandler(ShouYeFragment fragment){
			mFragment = new WeakReference<ShouYeFragment>(fragment);
		}


		@Override
		public void handleMessage(Message msg) {
			// A cleared reference means the fragment is gone, so the reply is dropped without
			// touching any views.
			ShouYeFragment fragment=mFragment.get();
			if(fragment!=null){
				Base base=(Base)msg.obj;
				// Three checks run before parsing: status 200, non-empty content, and content that
				// begins with an opening brace followed by a quote. Any failure shows a toast,
				// prints a log line and stops.
				if(base.responseCode!=200){
					CommonUtil.showToast(ShouYeFragment.this.activity, "获取历史提问列表失败");
					System.out.println("网络返回码错误");
					return;
				}
				if(TextUtils.isEmpty(base.content)){
					CommonUtil.showToast(ShouYeFragment.this.activity, "获取历史提问列表失败");
					System.out.println("服务器返回数据为空");
					return;
				}
				if(!base.content.substring(0, 2).equals("{\"")){
					CommonUtil.showToast(ShouYeFragment.this.activity, "该网络不可用");
					System.out.println("该网络不可用");
					return;
				}
				// Return carries result, resultMessage, recordcount and data. Result "1" is
				// handled as success, while "0" and "2" only show resultMessage.
				Return r=CommonUtil.gson.fromJson(base.content, Return.class);
				// what 1 is the first page, which builds a new adapter; 2 is a refresh, which
				// empties the adapter list and refills it (making the adapter when the first page
				// was empty); 3 is load more, which appends to the adapter of an earlier reply.
				switch (msg.what) {
				case 1:
					if(r==null||JsonNull.INSTANCE.equals(r.data)){
						CommonUtil.showToast(ShouYeFragment.this.activity, "获取历史提问列表失败");
						System.out.println("解析的数据为空");
						return;
					}
					if("1".equals(r.result)){
						shouYeList=CommonUtil.gson.fromJson(r.data, new TypeToken<List<ShouYeResult>>() {
						}.getType());
						// recordcount must be a numeric string, because Integer.parseInt throws on
						// anything else.
						recordcount=Integer.parseInt(r.recordcount);
						// An empty first page shows the huanYing view and leaves adapter null.
						// Case 2 creates the adapter later if a refresh brings rows.
						if(shouYeList==null||shouYeList.isEmpty()){
							huanYing.setVisibility(View.VISIBLE);
							return;
						}
						huanYing.setVisibility(View.GONE);
						if(fragment!=null){
							// The first record's time, a date followed by a space and HH:mm,
							// chooses the mode. If its date is not today, the current HH:mm is
							// passed with marking 0; if it is today, the record's own HH:mm
							// (characters 11–16) is passed with marking 1.
							if (!CommonUtils.getDate(false).
									equals(shouYeList.get(0).time.substring(0,10))){
								shouYeList =getFinalList(shouYeList,CommonUtils.getHourAndMinute(),0);
							}else {
								shouYeList =getFinalList(shouYeList,shouYeList.get(0).time.substring(11,16),1);
							}
							adapter=new ShouAdapter(ShouYeFragment.this.activity, shouYeList);
							// The request has already advanced pageNo, so pageNo-1 pages have been
							// asked for. With pageNo 2 and recordcount 8, 10 >= 8 and load-more is
							// turned off.
							if((pageNo-1)*pagesize>=recordcount){
								refreshListView.setPullLoadEnable(false);
							}else{
								refreshListView.setPullLoadEnable(true);
							}
							refreshListView.setAdapter(adapter);
						}
					}else if("0".equals(r.result)){
						CommonUtil.showToast(ShouYeFragment.this.activity, r.resultMessage);
					}else if("2".equals(r.result)){
						CommonUtil.showToast(ShouYeFragment.this.activity, r.resultMessage);
					}
					break;
				case 2:
					if(r==null||JsonNull.INSTANCE.equals(r.data)){
						CommonUtil.showToast(ShouYeFragment.this.activity, "获取历史提问列表失败");
						System.out.println("解析的数据为空");
						return;
					}
					if("1".equals(r.result)){
						shouYeList=CommonUtil.gson.fromJson(r.data, new TypeToken<List<ShouYeResult>>() {
						}.getType());
						recordcount=Integer.parseInt(r.recordcount);
						// Same placeholder step as case 1, applied to the refreshed first page.
						if(shouYeList!=null&&!shouYeList.isEmpty()){
							if(!CommonUtils.getDate(false).
									equals(shouYeList.get(0).time.substring(0,10))){
								shouYeList =getFinalList(shouYeList,CommonUtils.getHourAndMinute(),0);
							}else {
								shouYeList =getFinalList(shouYeList,shouYeList.get(0).time.substring(11,16),1);
							}
						}
						if(shouYeList!=null&&!shouYeList.isEmpty()){
							if(fragment.adapter==null){
								// the first page was empty: no list yet
								fragment.adapter=new ShouAdapter(ShouYeFragment.this.activity, new ArrayList<ShouYeResult>());
								fragment.refreshListView.setAdapter(fragment.adapter);
								huanYing.setVisibility(View.GONE);
							}
							// A refresh replaces the whole list, and clearing first stops old rows
							// from staying ahead of the new page.
							fragment.adapter.getList().clear();
							fragment.fillListData(shouYeList);
							fragment.adapter.notifyDataSetChanged();
						}
						// stopRefresh runs whether or not rows came back, so the pull indicator
						// ends even when the page is empty.
						fragment.refreshListView.stopRefresh();
					}else if("0".equals(r.result)){
						CommonUtil.showToast(ShouYeFragment.this.activity, r.resultMessage);
					}else if("2".equals(r.result)){
						CommonUtil.showToast(ShouYeFragment.this.activity, r.resultMessage);
					}
					break;
				case 3:
					if(r==null||JsonNull.INSTANCE.equals(r.data)){
						CommonUtil.showToast(ShouYeFragment.this.activity, "获取历史提问列表失败");
						System.out.println("解析的数据为空");
						return;
					}
					if("1".equals(r.result)){
						shouYeList=CommonUtil.gson.fromJson(r.data, new TypeToken<List<ShouYeResult>>() {
						}.getType());
						recordcount=Integer.parseInt(r.recordcount);
						if(shouYeList!=null&&!shouYeList.isEmpty()){
							// Later pages get no placeholder rows and are appended after the rows
							// already shown. This needs the adapter built by an earlier kind 1 or
							// kind 2 reply.
							fragment.fillListData(shouYeList);
							fragment.adapter.notifyDataSetChanged();
						}
						fragment.refreshListView.stopRefresh();
					}else if("0".equals(r.result)){
						CommonUtil.showToast(ShouYeFragment.this.activity, r.resultMessage);
					}else if("2".equals(r.result)){
						CommonUtil.showToast(ShouYeFragment.this.activity, r.resultMessage);
					}
					break;
				}
			}
		}
	}

	/**
	 * Schedules a broadcast to AlarmReceiver that repeats every 24 hours (86,400,000 ms) and first
	 * fires at the next hour:minute. AlarmManager replaces an earlier alarm that has an equal
	 * PendingIntent, so each onCreateView resets a slot instead of adding another.
	 */
	private void openAlarm(boolean isClose,int requestCode,int hour,int minute){
		if (isClose==false){
			Intent pend=new Intent(activity, AlarmReceiver.class);
			PendingIntent pendIntent=PendingIntent.getBroadcast(activity,requestCode,pend,0);
			long firstTime=setAlarm(minute,hour);
			// ELAPSED_REALTIME_WAKEUP counts from boot, so firstTime has to be on the
			// elapsedRealtime clock, which is what setAlarm returns.
			manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,firstTime,24*60*60*1000,pendIntent);
		}

	}

	//设置闹钟的触发时间
	public long setAlarm(int mMinute,int mHour) {
		//开机至今的时间
		long firstTime= SystemClock.elapsedRealtime();
		//系统时间
		long systemTime = System.currentTimeMillis();
		//转换24小时制时间
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		// Builds today's date at mHour:mMinute:00.000 in the default time zone.
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.MINUTE,mMinute);
		calendar.set(Calendar.HOUR_OF_DAY,mHour);
		calendar.set(Calendar.SECOND,0);
		calendar.set(Calendar.MILLISECOND,0);

		long selectTime = calendar.getTimeInMillis();
		// A time already past today moves to tomorrow. For example, at 14:00 with 08:30,
		// selectTime becomes tomorrow 08:30 and the gap is 18.5 h, or 66,600,000 ms.
		if(systemTime > selectTime) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			selectTime = calendar.getTimeInMillis();
		}
		//计算现在时间到设定时间的时间差
		long time = selectTime - systemTime;
		// The wall-clock gap is added to the boot-relative time read at the start, which turns the
		// target into an elapsedRealtime value.
		firstTime += time;
		return firstTime;
	}
	/**
	 * Opens the "User" file, a file named by the stored uid, and one file per reminder slot. It
	 * needs an attached activity because it calls getActivity().
	 */
	private  void initSharedPreferences(){
		shared=getActivity().getSharedPreferences("User", Context.MODE_PRIVATE);
		shared_danci=getActivity().getSharedPreferences(shared.getString("uid", ""), Context.MODE_PRIVATE);
		lingChenShared=getActivity().getSharedPreferences("lingchen", Context.MODE_PRIVATE);
		shuiQianShared=getActivity().getSharedPreferences("shuiqian", Context.MODE_PRIVATE);
		zaoCanQianShared=getActivity().getSharedPreferences("zaocanqian", Context.MODE_PRIVATE);
		zaoCanHouShared=getActivity().getSharedPreferences("zaocanhou", Context.MODE_PRIVATE);
		wuCanQianShared=getActivity().getSharedPreferences("wucanqian", Context.MODE_PRIVATE);
		wuCanHouShared=getActivity().getSharedPreferences("wucanhou", Context.MODE_PRIVATE);
		wanCanQianShared=getActivity().getSharedPreferences("wancanqian", Context.MODE_PRIVATE);
		wanCanHouShared=getActivity().getSharedPreferences("wancanhou", Context.MODE_PRIVATE);
	}

	/**
	 *方法： 对已到达的提醒时间，在列表前插入空的测量记录。
	 */
	private List<ShouYeResult> getFinalList(List<ShouYeResult> list,String data,int marking) {
		// finalList is the same object as list, so the caller's list is changed in place and then
		// returned.
		List<ShouYeResult> finalList = list;
		// With marking 0 the newest record is not from today, and data holds the current HH:mm. With
		// marking 1 the newest record is from today, and data holds its HH:mm. In both modes a
		// reminder only counts once the current time has reached it.
		if (marking==0){
			// Each block compares two pairs of Calendars from CommonUtils.getCalendar. The first
			// pair is the current HH:mm (characters 11–16 of getDate(true)) against the slot's
			// stored hour and minute, with per-slot defaults. The second pair is data against that
			// same slot time. In mode 0 data is also the current HH:mm, so both tests agree; at
			// 12:00 with default times, 02:30, 06:30, 08:30 and 11:50 are added.
			if (CommonUtils.getCalendar(CommonUtils.getDate(true).substring(11, 16)).compareTo(
					CommonUtils.getCalendar(lingChenShared.getString("hour", "02") + ":"
							+ lingChenShared.getString("minute", "30"))) >= 0 &&
					CommonUtils.getCalendar(data).compareTo(
							CommonUtils.getCalendar(lingChenShared.getString("hour", "02")
									+ ":" + lingChenShared.getString("minute", "30"))) >= 0) {
				// A placeholder row has bSvalue "0.0", today's date with the slot time, and a
				// testType equal to the request code its slot's alarm uses in onCreateView.
				ShouYeResult kongValue = new ShouYeResult();
				kongValue.bSvalue = "0.0";
				kongValue.time = CommonUtils.getDate(false) + " " + lingChenShared.getString("hour", "02")
						+ ":" + lingChenShared.getString("minute", "30");
				kongValue.testType = "8";
				// Inserting at index 0 each time puts later slots in front. In the 12:00 example
				// the list starts 11:50, 08:30, 06:30, 02:30, followed by the server records.
				finalList.add(0, kongValue);
			}

			if (CommonUtils.getCalendar(CommonUtils.getDate(true).substring(11, 16)).compareTo(
					CommonUtils.getCalendar(zaoCanQianShared.getString("hour", "06") + ":"
							+ zaoCanQianShared.getString("minute", "30"))) >= 0 &&
					CommonUtils.getCalendar(data).compareTo(
							CommonUtils.getCalendar(zaoCanQianShared.getString("hour", "06")
									+ ":" + zaoCanQianShared.getString("minute", "30"))) >= 0) {
				ShouYeResult kongValue = new ShouYeResult();
				kongValue.bSvalue = "0.0";
				kongValue.time = CommonUtils.getDate(false) + " " + zaoCanQianShared.getString("hour", "06")
						+ ":" + zaoCanQianShared.getString("minute", "30");
				kongValue.testType = "0";
				finalList.add(0, kongValue);
			}
			if (CommonUtils.getCalendar(CommonUtils.getDate(true).substring(11, 16)).compareTo(
					CommonUtils.getCalendar(zaoCanHouShared.getString("hour", "08") + ":"
							+ zaoCanHouShared.getString("minute", "30"))) >= 0 &&
					CommonUtils.getCalendar(data).compareTo(
							CommonUtils.getCalendar(zaoCanHouShared.getString("hour", "08")
									+ ":" + zaoCanHouShared.getString("minute", "30"))) >= 0) {
				ShouYeResult kongValue = new ShouYeResult();
				kongValue.bSvalue = "0.0";
				kongValue.time = CommonUtils.getDate(false) + " " + zaoCanHouShared.getString("hour", "08")
						+ ":" + zaoCanHouShared.getString("minute", "30");
				kongValue.testType = "1";
				finalList.add(0, kongValue);
			}
			if (CommonUtils.getCalendar(CommonUtils.getDate(true).substring(11, 16)).compareTo(
					CommonUtils.getCalendar(wuCanQianShared.getString("hour", "11") + ":"
							+ wuCanQianShared.getString("minute", "50"))) >= 0 &&
					CommonUtils.getCalendar(data).compareTo(
							CommonUtils.getCalendar(wuCanQianShared.getString("hour", "11")
									+ ":" + wuCanQianShared.getString("minute", "50"))) >= 0) {
				ShouYeResult kongValue = new ShouYeResult();
				kongValue.bSvalue = "0.0";
				kongValue.time = CommonUtils.getDate(false) + " " + wuCanQianShared.getString("hour", "11")
						+ ":" + wuCanQianShared.getString("minute", "50");
				kongValue.testType = "2";
				finalList.add(0, kongValue);
			}
			if (CommonUtils.getCalendar(CommonUtils.getDate(true).substring(11, 16)).compareTo(
					CommonUtils.getCalendar(wuCanHouShared.getString("hour", "13") + ":"
							+ wuCanHouShared.getString("minute", "50"))) >= 0 &&
					CommonUtils.getCalendar(data).compareTo(
							CommonUtils.getCalendar(wuCanHouShared.getString("hour", "13")
									+ ":" + wuCanHouShared.getString("minute", "50"))) >= 0) {
				ShouYeResult kongValue = new ShouYeResult();
				kongValue.bSvalue = "0.0";
				kongValue.time = CommonUtils.getDate(false) + " " + wuCanHouShared.getString("hour", "13")
						+ ":" + wuCanHouShared.getString("minute", "50");
				kongValue.testType = "3";
				finalList.add(0, kongValue);
			}
			if (CommonUtils.getCalendar(CommonUtils.getDate(true).substring(11, 16)).compareTo(
					CommonUtils.getCalendar(wanCanQianShared.getString("hour", "17") + ":"
							+ wanCanQianShared.getString("minute", "50"))) >= 0 &&
					CommonUtils.getCalendar(data).compareTo(
							CommonUtils.getCalendar(wanCanQianShared.getString("hour", "17")
									+ ":" + wanCanQianShared.getString("minute", "50"))) >= 0) {
				ShouYeResult kongValue = new ShouYeResult();
				kongValue.bSvalue = "0.0";
				kongValue.time = CommonUtils.getDate(false) + " " + wanCanQianShared.getString("hour", "17")
						+ ":" + wanCanQianShared.getString("minute", "50");
				kongValue.testType = "4";
				finalList.add(0, kongValue);
			}
			if (CommonUtils.getCalendar(CommonUtils.getDate(true).substring(11, 16)).compareTo(
					CommonUtils.getCalendar(wanCanHouShared.getString("hour", "19") + ":"
							+ wanCanHouShared.getString("minute", "50"))) >= 0 &&
					CommonUtils.getCalendar(data).compareTo(
							CommonUtils.getCalendar(wanCanHouShared.getString("hour", "19")
									+ ":" + wanCanHouShared.getString("minute", "50"))) >= 0) {
				ShouYeResult kongValue = new ShouYeResult();
				kongValue.bSvalue = "0.0";
				kongValue.time = CommonUtils.getDate(false) + " " + wanCanHouShared.getString("hour", "19")
						+ ":" + wanCanHouShared.getString("minute", "50");
				kongValue.testType = "5";
				finalList.add(0, kongValue);
			}
			// The 20:50 slot is checked last, so when it is due its row ends up first in the list.
			if (CommonUtils.getCalendar(CommonUtils.getDate(true).substring(11, 16)).compareTo(
					CommonUtils.getCalendar(shuiQianShared.getString("hour", "20") + ":"
							+ shuiQianShared.getString("minute", "50"))) >= 0 &&
					CommonUtils.getCalendar(data).compareTo(
							CommonUtils.getCalendar(shuiQianShared.getString("hour", "20")
									+ ":" + shuiQianShared.getString("minute", "50"))) >= 0) {
				ShouYeResult kongValue = new ShouYeResult();
				kongValue.bSvalue = "0.0";
				kongValue.time = CommonUtils.getDate(false) + " " + shuiQianShared.getString("hour", "20")
						+ ":" + shuiQianShared.getString("minute", "50");
				kongValue.testType = "7";
				finalList.add(0, kongValue);
			}
		}else {
			// Mode 1 adds a slot only if the current time has reached it and today's newest record
			// is at or before it. For example, with a record at 09:00 and the time now 12:00,
			// 02:30, 06:30 and 08:30 fail the second test. 11:50 passes, and 13:50 and later fail
			// the first, so one row is added.
			if (CommonUtils.getCalendar(CommonUtils.getDate(true).substring(11, 16)).compareTo(
					CommonUtils.getCalendar(lingChenShared.getString("hour", "02") + ":"
							+ lingChenShared.getString("minute", "30"))) >= 0 &&
					CommonUtils.getCalendar(data).compareTo(
							CommonUtils.getCalendar(lingChenShared.getString("hour", "02")
									+ ":" + lingChenShared.getString("minute", "30"))) <= 0) {
				ShouYeResult kongValue = new ShouYeResult();
				kongValue.bSvalue = "0.0";
				kongValue.time = CommonUtils.getDate(false) + " " + lingChenShared.getString("hour", "02")
						+ ":" + lingChenShared.getString("minute", "30");
				kongValue.testType = "8";
				finalList.add(0, kongValue);
			}

			if (CommonUtils.getCalendar(CommonUtils.getDate(true).substring(11, 16)).compareTo(
					CommonUtils.getCalendar(zaoCanQianShared.getString("hour", "06") + ":"
							+ zaoCanQianShared.getString("minute", "30"))) >= 0 &&
					CommonUtils.getCalendar(data).compareTo(
							CommonUtils.getCalendar(zaoCanQianShared.getString("hour", "06")
									+ ":" + zaoCanQianShared.getString("minute", "30"))) <= 0) {
				ShouYeResult kongValue = new ShouYeResult();
				kongValue.bSvalue = "0.0";
				kongValue.time = CommonUtils.getDate(false) + " " + zaoCanQianShared.getString("hour", "06")
						+ ":" + zaoCanQianShared.getString("minute", "30");
				kongValue.testType = "0";
				finalList.add(0, kongValue);
			}
			if (CommonUtils.getCalendar(CommonUtils.getDate(true).substring(11, 16)).compareTo(
					CommonUtils.getCalendar(zaoCanHouShared.getString("hour", "08") + ":"
							+ zaoCanHouShared.getString("minute", "30"))) >= 0 &&
					CommonUtils.getCalendar(data).compareTo(
							CommonUtils.getCalendar(zaoCanHouShared.getString("hour", "08")
									+ ":" + zaoCanHouShared.getString("minute", "30"))) <= 0) {
				ShouYeResult kongValue = new ShouYeResult();
				kongValue.bSvalue = "0.0";
				kongValue.time = CommonUtils.getDate(false) + " " + zaoCanHouShared.getString("hour", "08")
						+ ":" + zaoCanHouShared.getString("minute", "30");
				kongValue.testType = "1";
				finalList.add(0, kongValue);
			}
			if (CommonUtils.getCalendar(CommonUtils.getDate(true).substring(11, 16)).compareTo(
					CommonUtils.getCalendar(wuCanQianShared.getString("hour", "11") + ":"
							+ wuCanQianShared.getString("minute", "50"))) >= 0 &&
					CommonUtils.getCalendar(data).compareTo(
							CommonUtils.getCalendar(wuCanQianShared.getString("hour", "11")
									+ ":" + wuCanQianShared.getString("minute", "50"))) <= 0) {
				ShouYeResult kongValue = new ShouYeResult();
				kongValue.bSvalue = "0.0";
				kongValue.time = CommonUtils.getDate(false) + " " + wuCanQianShared.getString("hour", "11")
						+ ":" + wuCanQianShared.getString("minute", "50");
				kongValue.testType = "2";
				finalList.add(0, kongValue);
			}
			if (CommonUtils.getCalendar(CommonUtils.getDate(true).substring(11, 16)).compareTo(
					CommonUtils.getCalendar(wuCanHouShared.getString("hour", "13") + ":"
							+ wuCanHouShared.getString("minute", "50"))) >= 0 &&
					CommonUtils.getCalendar(data).compareTo(
							CommonUtils.getCalendar(wuCanHouShared.getString("hour", "13")
									+ ":" + wuCanHouShared.getString("minute", "50"))) <= 0) {
				ShouYeResult kongValue = new ShouYeResult();
				kongValue.bSvalue = "0.0";
				kongValue.time = CommonUtils.getDate(false) + " " + wuCanHouShared.getString("hour", "13")
						+ ":" + wuCanHouShared.getString("minute", "50");
				kongValue.testType = "3";
				finalList.add(0, kongValue);
			}
			if (CommonUtils.getCalendar(CommonUtils.getDate(true).substring(11, 16)).compareTo(
					CommonUtils.getCalendar(wanCanQianShared.getString("hour", "17") + ":"
							+ wanCanQianShared.getString("minute", "50"))) >= 0 &&
					CommonUtils.getCalendar(data).compareTo(
							CommonUtils.getCalendar(wanCanQianShared.getString("hour", "17")
									+ ":" + wanCanQianShared.getString("minute", "50"))) <= 0) {
				ShouYeResult kongValue = new ShouYeResult();
				kongValue.bSvalue = "0.0";
				kongValue.time = CommonUtils.getDate(false) + " " + wanCanQianShared.getString("hour", "17")
						+ ":" + wanCanQianShared.getString("minute", "50");
				kongValue.testType = "4";
				finalList.add(0, kongValue);
			}
			if (CommonUtils.getCalendar(CommonUtils.getDate(true).substring(11, 16)).compareTo(
					CommonUtils.getCalendar(wanCanHouShared.getString("hour", "19") + ":"
							+ wanCanHouShared.getString("minute", "50"))) >= 0 &&
					CommonUtils.getCalendar(data).compareTo(
							CommonUtils.getCalendar(wanCanHouShared.getString("hour", "19")
									+ ":" + wanCanHouShared.getString("minute", "50"))) <= 0) {
				ShouYeResult kongValue = new ShouYeResult();
				kongValue.bSvalue = "0.0";
				kongValue.time = CommonUtils.getDate(false) + " " + wanCanHouShared.getString("hour", "19")
						+ ":" + wanCanHouShared.getString("minute", "50");
				kongValue.testType = "5";
				finalList.add(0, kongValue);
			}
			if (CommonUtils.getCalendar(CommonUtils.getDate(true).substring(11, 16)).compareTo(
					CommonUtils.getCalendar(shuiQianShared.getString("hour", "20") + ":"
							+ shuiQianShared.getString("minute", "50"))) >= 0 &&
					CommonUtils.getCalendar(data).compareTo(
							CommonUtils.getCalendar(shuiQianShared.getString("hour", "20")
									+ ":" + shuiQianShared.getString("minute", "50"))) <= 0) {
				ShouYeResult kongValue = new ShouYeResult();
				kongValue.bSvalue = "0.0";
				kongValue.time = CommonUtils.getDate(false) + " " + shuiQianShared.getString("hour", "20")
						+ ":" + shuiQianShared.getString("minute", "50");
				kongValue.testType = "7";
				finalList.add(0, kongValue);
			}

		}
		// Returns the caller's list with any placeholders at its front, newest slot first.
		return finalList;
	}
}

/*
 * Builds the "me" screen: it reads the stored login values from the "User" preferences and looks
 * up the current user's row in the local personalinfo table. When a row matches, the avatar,
 * nickname and number come from that row; when none does, a "myinfo" request is sent and the
 * handler fills the same views from the reply. init must run before firstStart, since both
 * firstStart and the handler write into the views it finds. A lower pager holds two fragments with
 * one dot per page, and clicks on the rows open other activities.
 */
package com.dorlevel.chatuidemo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.dorlevel.chatuidemo.adapter.MyFragmentPagerAdapter;
import com.dorlevel.chatuidemo.dao.UserInfoHelper;
import com.dorlevel.chatuidemo.entity.MyContentResult;
import com.dorlevel.demo.net.Base;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.NetTask;
import com.dorlevel.demo.net.Return;
import com.dorlevel.demo.util.CommonUtil;
import com.dorlevel.tangxun.CodeActivity;
import com.dorlevel.tangxun.R;
import com.dorlevel.tangxun.YuanTuFragment1;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我 界面
 */
public class WoFragment extends Fragment implements View.OnClickListener,ViewPager.OnPageChangeListener {
	/**
	 * Root of the inflated layout; every findViewById in this class searches under it.
	 */
	private View view;
	private TextView nick,tangXunHao;
	private RelativeLayout rlt_xuetangyi,rlt_xitongshezhi,rlt_gerenxingxi,erWeiMa;
	RelativeLayout ll;
	private ImageView img_touxiang;
	SharedPreferences preferences;
	private String uid,token,userName,str_tangXunHao,headpath;
	public static View view1;
	private SQLiteDatabase db;
	/**
	 * Cursor over the matching personalinfo rows; its count decides between the network branch and
	 * the local branch in both firstStart and onResume.
	 */
	private Cursor c;
	private ContentValues values;
	String avatar_url,txt_nick;
	double xueTang;

	// 底部小点图片
	private ImageView[] dots;
	// 记录当前选中位置
	private int current;
	private List<Fragment> views;
	private MyFragmentPagerAdapter adapter;
	private ViewPager viewPager;
	/**
	 * Set in onAttach and used as the context for image loading and toasts, including inside the
	 * handler after a network reply.
	 */
	private Activity activity;

	private final String mPageName = "WoFragment";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When the saved state carries isConflict=true, no view is created.
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false))
			return null;
		//所有布局加载在该布局下
		view = inflater.inflate(R.layout.wofragment, container, false);
		// Missing keys read as empty strings, so the query then looks for
		// userName "".
		preferences = getActivity().getSharedPreferences("User", Context.MODE_PRIVATE);
		uid = preferences.getString("uid", "");
		token = preferences.getString("token", "");
		str_tangXunHao = preferences.getString("currentUsername", "");
		headpath = preferences.getString("headpath", "");
		init();
		// The database opened here stays open for the fragment's life and is closed in onDestroy.
		UserInfoHelper dbUserInfo = new UserInfoHelper(getActivity(), "Personalinfo.db");
		db = dbUserInfo.getWritableDatabase();
		String[] name = new String[] {str_tangXunHao};
		// Selects all columns of the rows whose userName equals the stored currentUsername.
		c = db.query("personalinfo", null, "userName=?", name, null, null, null);
		values = new ContentValues();
		firstStart();
		views.add(new YuanTuFragment1());//添加第一个界面
		views.add(new XinQingFragment());//心情统计
		// 每页一个小点，选中页的点为 disabled
		LinearLayout ll_dots = (LinearLayout) view.findViewById(R.id.wofragment_ll_dots);
		// The array is sized from the two pages, so it has 2 entries; if ll_dots has fewer
		// children, getChildAt fills the missing entries with null.
		dots = new ImageView[views.size()];
		for (int i = 0; i < dots.length; i++) {
			dots[i] = (ImageView) ll_dots.getChildAt(i);
		}
		// current starts at 0, so the first page's dot is disabled first.
		dots[current].setEnabled(false);
		adapter = new MyFragmentPagerAdapter(getFragmentManager(), views);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		return view;
	}
	
	//本地数据库没有该用户信息时从服务器获取，否则读取本地数据
	private void firstStart() {
		System.out.println("判断---== "+c.getCount());
		// With no local row, the request body is built by string concatenation, e.g. uid "7" and
		// token "ab" give jsondata={"command":"myinfo","data":{"uid":"7","token":"ab"}}.
		if (c.getCount() == 0) {
			ClientParams params = new ClientParams();
			params.params = "jsondata={\"command\":\"myinfo\",\"data\":{\"uid\":\""+uid+"\",\"token\":\""+token+"\"}}";
			System.out.println("获取我的信息的请求参数--" + params.params);
			// The message carries what=GetMyMessage, and the handler casts msg.obj to Base.
			new NetTask(handler.obtainMessage(GetMyMessage),params).execute();
			c.close();
		}else{
			if(c != null){
				System.out.println("运行====---");
				// If several rows match, the values from the last row are the ones shown.
				while(c.moveToNext()){
					avatar_url = c.getString(c.getColumnIndex("avatar"));
					txt_nick = c.getString(c.getColumnIndex("nick"));
				}
				c.close();
			}
			BitmapUtils bitmapUtil = new BitmapUtils(activity);
			bitmapUtil.display(img_touxiang, avatar_url);
			nick.setText(txt_nick);
			tangXunHao.setText("糖讯号："+str_tangXunHao);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The count is taken from the cursor created in onCreateView. When that count is zero,
		// this sends a request in addition to the one from firstStart. It rereads uid and token
		// first.
		if(c.getCount()==0){
			uid = preferences.getString("uid", "");
			token = preferences.getString("token", "");
			ClientParams params = new ClientParams();
			params.params = "jsondata={\"command\":\"myinfo\",\"data\":{\"uid\":\""+uid+"\",\"token\":\""+token+"\"}}";
			System.out.println("获取我的信息的请求参数--" + params.params);
			new NetTask(handler.obtainMessage(GetMyMessage),params).execute();
		}else{
			// A fresh query on each resume, so the views show the table's current avatar and nick.
			c = db.query("personalinfo", null, "userName=?", new String[] {str_tangXunHao}, null, null, null);
			if(c != null){
				System.out.println("onResume====---");
				while(c.moveToNext()){
					avatar_url = c.getString(c.getColumnIndex("avatar"));
					txt_nick = c.getString(c.getColumnIndex("nick"));
				}
				c.close();
			}
			BitmapUtils bitmapUtil = new BitmapUtils(activity);
			bitmapUtil.display(img_touxiang, avatar_url);
			nick.setText(txt_nick);
			tangXunHao.setText("糖讯号："+str_tangXunHao);
		}
		MobclickAgent.onPageStart(mPageName); //统计页面
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName); //统计页面
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreateView.
		db.close();
	}
	private void init() {
		img_touxiang = (ImageView) view.findViewById(R.id.wofragment_img_touxiang);
		img_touxiang.setOnClickListener(this);
		nick = (TextView) view.findViewById(R.id.wofragment_txt_xingming_value);//我的昵称
		tangXunHao = (TextView) view.findViewById(R.id.wofragment_txt_tangxunhao);//我的糖讯号
		rlt_xuetangyi = (RelativeLayout) view.findViewById(R.id.wofragment_rlt_xuetangyi);
		rlt_xuetangyi.setOnClickListener(this);
		rlt_xitongshezhi = (RelativeLayout) view.findViewById(R.id.wofragment_rlt_xitongshezhi);
		rlt_xitongshezhi.setOnClickListener(this);
		rlt_gerenxingxi = (RelativeLayout) view.findViewById(R.id.wofragment_rlt_gerenxingxi);
		rlt_gerenxingxi.setOnClickListener(this);
		//滑动轮播条
		viewPager = (ViewPager) view.findViewById(R.id.view_pager);
		// The list starts empty here; onCreateView adds the two pages after firstStart.
		views = new ArrayList<Fragment>();
		erWeiMa = (RelativeLayout) view.findViewById(R.id.rlt_erweima);
		erWeiMa.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The personal-info and QR-code screens receive the current user name, under the keys
		// "userName" and "str_tangXunHao".
		switch (v.getId()) {
		case R.id.wofragment_rlt_xuetangyi:
			startActivity(new Intent(getActivity(),Device.class));
			break;
		case R.id.wofragment_rlt_xitongshezhi:
			startActivity(new Intent(getActivity(), SettingsFragment.class));
			break;
		case R.id.wofragment_rlt_gerenxingxi:
			startActivity(new Intent(getActivity(), PersonalInformation.class).putExtra("userName", str_tangXunHao));
			break;
		case R.id.rlt_erweima:
			Intent intent=new Intent(getActivity(),CodeActivity.class);
			intent.putExtra("str_tangXunHao", str_tangXunHao);
			startActivity(intent);
			break;
		}
	}
	
	/*************************** 解析用户信息 ********************************************/
	private final int GetMyMessage = 0;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Return r = null;
			Base data = (Base) msg.obj;
			switch (msg.what) {
			case GetMyMessage:
				// Checks run in this order: status 200, non-empty content, content starting with
				// {", then parsed data that is not JSON null. Result "1" fills the views; "0" and
				// "2" toast the server's message. Content without a leading {" is reported as the
				// network being unavailable.
				if (data.responseCode == 200) {
					if ( !TextUtils.isEmpty(data.content) ) {
						if ( data.content.substring(0, 2).equals("{\"") ) {
							r = CommonUtil.gson.fromJson(data.content, Return.class);
							if ( null != r && !JsonNull.INSTANCE.equals(r.data) ) {
								if ( "1".equals(r.result) ) {
									// The reply fills only the views; nothing in this branch
									// writes it to the local table.
									MyContentResult myContent = CommonUtil.gson.fromJson(r.data, MyContentResult.class);
									if (myContent != null) {
										String url = myContent.headPath;
										System.out.println("头像地址======"+url);
										BitmapUtils bitmapUtil = new BitmapUtils(activity);
										bitmapUtil.display(img_touxiang, url);
										nick.setText(myContent.nick);
										tangXunHao.setText("糖讯号："+myContent.userName);
									} else {
										CommonUtil.showToast(activity, "获取用户详情失败");
									}
								} else if ( "0".equals(r.result) ) {
									CommonUtil.showToast(activity, r.resultMessage);
								} else if ( "2".equals(r.result) ) {
									CommonUtil.showToast(activity, r.resultMessage);							
								}
							} else {
								CommonUtil.showToast(activity, "获取用户详情失败");
								System.out.println("解析的数据为空");
							}
						} else {
							CommonUtil.showToast(getActivity(), "该网络不可用");
							System.out.println("该网络不可用");
						}
					} else {
						System.out.println("服务器返回数据为空");
					}
				} else {
					System.out.println("网络返回码错误");
				}
				break;
			}
		}
	};
	
	/**更新小点状态*/
	private void setDots(int currentIndex) {
		// 如果没有移动的小点位置和移动到的位置相同，则不作处理;
		if (currentIndex < 0 || currentIndex > views.size() - 1
				|| current == currentIndex) {
			return;
		} else {
			// A disabled dot marks the selected page. The index must lie within 0 to
			// views.size()-1.
			dots[currentIndex].setEnabled(false);
			dots[current].setEnabled(true);
			current = currentIndex;
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Only page selection moves the dots; the two scroll callbacks above do nothing.
		setDots(position);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Keeps the host activity for later use as a context.
		this.activity = activity;
	}
}

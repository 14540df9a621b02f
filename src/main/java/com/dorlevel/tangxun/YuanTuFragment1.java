/*
 * Shows a blood glucose summary: a row of dots for each measuring period, today's test count, a
 * three-part proportion bar and a sentence of percentages. Each time the view is created and each
 * time the fragment resumes, bloodGlucosePercent sends a "datastatistical" request built from the
 * uid and token stored in the "User" preferences. NetTask passes the reply back through handler as
 * message 0. The handler parses the JSON, colors each dot through bloodGlucoseshow and sizes the
 * bar segments by layout weight. The views are found by init and activity is set in onAttach, so
 * both must be ready before a reply arrives.
 */
package com.dorlevel.tangxun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.reflect.TypeToken;
import com.dorlevel.chatuidemo.activity.AddGlucose;
import com.dorlevel.chatuidemo.entity.BloodGlucoseData;
import com.dorlevel.chatuidemo.entity.BloodGlucosePercent;
import com.dorlevel.demo.net.Base;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.NetTask;
import com.dorlevel.demo.net.Return;
import com.dorlevel.demo.util.CommonUtil;

import java.text.NumberFormat;
import java.util.List;

public class YuanTuFragment1 extends Fragment implements View.OnClickListener{

	
	
	private View view;
	private Activity activity;
	private TextView txt_celiang;
	private ImageView celiang;
	private TextView ciShu;
	// 各时段的测量点
	private ImageView weice_zaoqian;
	private ImageView weice_zaohou;
	private ImageView weice_wuqian;
	private ImageView weice_wuhou;
	private ImageView weice_wanqian;
	private ImageView weice_wanhou;
	private ImageView weice_lingchen;
	private ImageView weice_shuiqian;
	private ImageView weice_suiji;
	private int ceLiangCiShu;	// 今日测量次数
	private String testType;
	// 三个比例的布局
	private RelativeLayout rel_chaogao;
	private RelativeLayout rel_zhengchang;
	private RelativeLayout rel_piandi;
	/**
	 * Reloaded from the host activity on every request, so it always reflects the uid and token
	 * saved most recently.
	 */
	SharedPreferences shared;
	// 血糖分析
	private TextView fenXi;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		//并不是所有的布局都能直接被add，
		//有一些需要用inflate方法转换一下
		//经常用的就是要把xml布局加入到activity里的情况，就是调用inflate方法，并且加入了parant布局参数。
		//用于一般条目的加载就是把view加入到listviewItem里面,也需要inflate方法。
		//直接在xml文件写的布局是不用inflate，因为xml填写的布局本身就是view对象
		view = inflater.inflate(R.layout.activity_yuan_tu, container, false);
		// Must run before the request below, because the handler writes straight into the view
		// fields that init fills.
		init();		// 初始化
		// On first display onResume also fires and sends the same request again, so two replies
		// may arrive; each one repaints the whole screen and the later one wins.
		bloodGlucosePercent();
		
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		bloodGlucosePercent();
	}
	// 血糖百分比接口
	private void bloodGlucosePercent() {
		shared = activity.getSharedPreferences("User",Context.MODE_PRIVATE);
		ClientParams params = new ClientParams();
		// A missing uid or token falls back to an empty string, so the request is still sent, with
		// blank credentials.
		params.params = "jsondata={\"command\":\"datastatistical\",\"data\":{\"uid\":\"" +shared.getString("uid", "") + "\",\"token\":\"" + shared.getString("token", "") + "\"}}";
		System.out.println("params----"+params);
		// The message is created with what = 0, which routes the reply to case 0 of the handler
		// below.
		new NetTask(handler.obtainMessage(0),
				params).execute();
	}
	//处理任务完成
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			// msg.obj is expected to be the Base that NetTask filled with the HTTP status and
			// response body.
			Base b = (Base) msg.obj;
			Return r = null;
			switch (msg.what) {
			case 0:
				// Each failure path (non-200 status, empty body, body not starting with a JSON
				// object, null or JSON-null data) shows a toast and returns without touching the
				// views, so the previous display stays.
				if (b.responseCode == 200) {
					if (TextUtils.isEmpty(b.content)) {
						CommonUtil.showToast(activity, "获取用户详情失败");
						System.out.println("服务器返回数据为空");
						return;
					} else {
						// The body only counts as JSON if its first two characters are {" ; any
						// other body, such as an HTML page, is reported as the network being
						// unavailable.
						if (b.content.substring(0, 2).equals("{\"")) {
							r = CommonUtil.gson.fromJson(b.content,
									Return.class);
							if (r != null && !JsonNull.INSTANCE.equals(r.data)) {
								// Result "1" is success; "0" and "2" show the server's own
								// message, and any other code silently does nothing.
								if ("1".equals(r.result)) {
									BloodGlucosePercent bloodGlucoPercent = CommonUtil.gson.fromJson(r.data,
													BloodGlucosePercent.class);
									// The info field of the statistics is parsed a second time
									// into the list of individual readings.
									List<BloodGlucoseData> bloodGlucoseData = CommonUtil.gson.fromJson(bloodGlucoPercent.info,
											new TypeToken<List<BloodGlucoseData>>() {
											}.getType());
									// A null list resets all nine dots to chaodi_dian; an empty
									// list skips both branches and leaves the dots as they were.
									if("".equals(bloodGlucoseData) || bloodGlucoseData == null){
										weice_zaoqian.setBackgroundResource(R.drawable.chaodi_dian);
										weice_zaohou.setBackgroundResource(R.drawable.chaodi_dian);
										weice_wuqian.setBackgroundResource(R.drawable.chaodi_dian);
										weice_wuhou.setBackgroundResource(R.drawable.chaodi_dian);
										weice_wanqian.setBackgroundResource(R.drawable.chaodi_dian);
										weice_wanhou.setBackgroundResource(R.drawable.chaodi_dian);
										weice_shuiqian.setBackgroundResource(R.drawable.chaodi_dian);
										weice_suiji.setBackgroundResource(R.drawable.chaodi_dian);
										weice_lingchen.setBackgroundResource(R.drawable.chaodi_dian);
									} else{
										// Each reading recolors the dot of its testType, so a
										// later reading of the same type overwrites an earlier
										// one, and dots with no reading keep their current
										// background.
										for (BloodGlucoseData bloodGlucoseShow : bloodGlucoseData) {
											bloodGlucoseshow(bloodGlucoseShow.testType,Double.parseDouble(bloodGlucoseShow.bSvalue));
										}
									}
									
									// A non-numeric oneDayCount throws here.
									ceLiangCiShu=Integer.parseInt(bloodGlucoPercent.oneDayCount);	// 今日测量几次
									ciShu.setText("今日血糖已测"+ceLiangCiShu+"次");
									// Guards the divisions below: with no total count the else
									// branch shows a fixed all-normal result instead.
									if(bloodGlucoPercent.count != null && !"0".equals(bloodGlucoPercent.count)){
										Float sum=Float.parseFloat(bloodGlucoPercent.count);	// 总次数
										Float xuetang_diyu=Float.parseFloat(bloodGlucoPercent.lessCount);	// 低危血糖次数
										Float xuetang_zhengchang=Float.parseFloat(bloodGlucoPercent.normalCount);	// 正常血糖次数
										Float xuetang_piangao=Float.parseFloat(bloodGlucoPercent.moreCount);		//	超高血糖次数
										// 控制比例
										rel_chaogao.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, xuetang_piangao/sum));
										rel_zhengchang.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, xuetang_zhengchang/sum));
										// The third segment takes whatever share remains, so the
										// three weights always add up to 1; e.g. count 10,
										// moreCount 2, normalCount 5 gives weights 0.2, 0.5 and
										// 0.3.
										rel_piandi.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f-xuetang_piangao/sum-xuetang_zhengchang/sum));
										// 分析
										NumberFormat nt = NumberFormat.getPercentInstance();
										nt.setMinimumFractionDigits(0);
										fenXi.setText("目前您的测量结果：红色为危险占比"+nt.format(xuetang_piangao/sum)+",绿色为正常占比"+nt.format(xuetang_zhengchang/sum)+",橘色为异常占比"+nt.format((sum-xuetang_piangao-xuetang_zhengchang)/sum));
									}else{
										// With no tests recorded the whole bar is given to the
										// normal segment, matching the fixed 0% / 100% / 0% text.
										rel_chaogao.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0));
										rel_zhengchang.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
										rel_piandi.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0));
										NumberFormat nt = NumberFormat.getPercentInstance();
										nt.setMinimumFractionDigits(0);
										fenXi.setText("目前您的测量结果：红色为危险占比0%,绿色为正常占比100%,橘色为异常占比0%");
									}
								} else if ("0"
										.equals(r.result)) {
									CommonUtil.showToast(activity,r.resultMessage);
								} else if ("2"
										.equals(r.result)) {
									CommonUtil.showToast(activity, r.resultMessage);
								}
							} else {
								CommonUtil.showToast(activity, "获取用户详情失败");
								System.out.println("解析的数据为空");
								return;
							}
						} else {
							CommonUtil.showToast(activity, "该网络不可用");
							System.out.println("该网络不可用");
							return;
						}
					}
				} else {
					CommonUtil.showToast(activity, "获取用户详情失败");
					System.out.println("网络返回码错误");
					return;
				}
				break;

			}
		}
	};
	// 血糖百分比展示
	
	private void bloodGlucoseshow(String testType,Double xueTangZhi) {
		if("0".equals(testType)){
			// Only type 0 treats an exact 0 as not measured and shows weice_dian; for every other
			// type a 0 falls below 3.9 and gets the out-of-range color.
			if(xueTangZhi == 0){
				// 测量过就用其它颜色表示，没有测量过用白色
				weice_zaoqian.setBackgroundResource(R.drawable.weice_dian);
			}else if((xueTangZhi>=7.0) || (xueTangZhi < 3.9)){
				weice_zaoqian.setBackgroundResource(R.drawable.chaogao_dian);
			}else if((xueTangZhi>=3.9) && (xueTangZhi < 6.1)){
				weice_zaoqian.setBackgroundResource(R.drawable.zhengchang_dian);
			}else if(xueTangZhi >= 6.1 && xueTangZhi < 7.0){
				weice_zaoqian.setBackgroundResource(R.drawable.piangao_dian);
			}
		}
		if("1".equals(testType)){
			if((xueTangZhi>=11.1) || (xueTangZhi < 3.9)){
				weice_zaohou.setBackgroundResource(R.drawable.chaogao_dian);
			}else if((xueTangZhi>=3.9) && (xueTangZhi < 7.8)){
				weice_zaohou.setBackgroundResource(R.drawable.zhengchang_dian);
			}else if(xueTangZhi >= 7.8 && xueTangZhi < 11.1){
				weice_zaohou.setBackgroundResource(R.drawable.piangao_dian);
			}
		}
		if("2".equals(testType)){
			if((xueTangZhi>=7.0) || (xueTangZhi < 3.9)){
				weice_wuqian.setBackgroundResource(R.drawable.chaogao_dian);
			}else if((xueTangZhi>=3.9) && (xueTangZhi < 6.1)){
				System.out.println("午餐前---"+xueTangZhi);
				weice_wuqian.setBackgroundResource(R.drawable.zhengchang_dian);
			}else if(xueTangZhi >= 6.1 && xueTangZhi < 7.0){
				System.out.println("午餐前1---"+xueTangZhi);
				weice_wuqian.setBackgroundResource(R.drawable.piangao_dian);
			}
		}
		if("3".equals(testType)){
			if((xueTangZhi>=11.1) || (xueTangZhi < 3.9)){
				// Types 3, 5 and 6 show out-of-range readings with chaodi_dian, while the other
				// types use chaogao_dian.
				weice_wuhou.setBackgroundResource(R.drawable.chaodi_dian);	// 从无到异常颜色
			}else if((xueTangZhi>=3.9) && (xueTangZhi < 7.8)){
				weice_wuhou.setBackgroundResource(R.drawable.zhengchang_dian);
			}else if(xueTangZhi >= 7.8 && xueTangZhi < 11.1){
				weice_wuhou.setBackgroundResource(R.drawable.piangao_dian);
			}
		}
		if("4".equals(testType)){
			if((xueTangZhi>=7.0) || (xueTangZhi < 3.9)){
				weice_wanqian.setBackgroundResource(R.drawable.chaogao_dian);
			}else if((xueTangZhi>=3.9) && (xueTangZhi < 6.1)){
				weice_wanqian.setBackgroundResource(R.drawable.zhengchang_dian);
			}else if(xueTangZhi >= 6.1 && xueTangZhi < 7.0){
				weice_wanqian.setBackgroundResource(R.drawable.piangao_dian);
			}
		}
		if("5".equals(testType)){
			if((xueTangZhi>=11.1) || (xueTangZhi < 3.9)){
				weice_wanhou.setBackgroundResource(R.drawable.chaodi_dian);
			}else if((xueTangZhi>=3.9) && (xueTangZhi < 7.8)){
				weice_wanhou.setBackgroundResource(R.drawable.zhengchang_dian);
			}else if(xueTangZhi >= 7.8 && xueTangZhi < 11.1){
				weice_wanhou.setBackgroundResource(R.drawable.piangao_dian);
			}
		}
		if("6".equals(testType)){
			if((xueTangZhi>=11.1) || (xueTangZhi < 3.9)){
				weice_suiji.setBackgroundResource(R.drawable.chaodi_dian);
			}else if((xueTangZhi>=3.9) && (xueTangZhi < 7.8)){
				weice_suiji.setBackgroundResource(R.drawable.zhengchang_dian);
			}else if(xueTangZhi >= 7.8 && xueTangZhi < 11.1){
				weice_suiji.setBackgroundResource(R.drawable.piangao_dian);
			}
		}
		if("7".equals(testType)){
			if((xueTangZhi>=7.0) || (xueTangZhi < 3.9)){
				weice_shuiqian.setBackgroundResource(R.drawable.chaogao_dian);
			}else if((xueTangZhi>=3.9) && (xueTangZhi < 6.1)){
				weice_shuiqian.setBackgroundResource(R.drawable.zhengchang_dian);
			}else if(xueTangZhi >= 6.1 && xueTangZhi < 7.0){
				weice_shuiqian.setBackgroundResource(R.drawable.piangao_dian);
			}
		}
		if("8".equals(testType)){
			if((xueTangZhi>=7.0) || (xueTangZhi < 3.9)){
				weice_lingchen.setBackgroundResource(R.drawable.chaogao_dian);
			}else if((xueTangZhi>=3.9) && (xueTangZhi < 6.1)){
				weice_lingchen.setBackgroundResource(R.drawable.zhengchang_dian);
			}else if(xueTangZhi >= 6.1 && xueTangZhi < 7.0){
				weice_lingchen.setBackgroundResource(R.drawable.piangao_dian);
			}
		}
		
		
		
	}
	// 初始化
	private void init() {
		// 测量
		txt_celiang=(TextView) view.findViewById(R.id.txt_celiang);
		// Both the label and the image open the same add screen, so both get this fragment as
		// click listener.
		txt_celiang.setOnClickListener(this);
		celiang=(ImageView) view.findViewById(R.id.celiang);
		celiang.setOnClickListener(this);
		//	今日血糖已测**次
		ciShu=(TextView) view.findViewById(R.id.cishu);
		//	每个点
		weice_zaoqian=(ImageView) view.findViewById(R.id.weice_zaoqian);
		weice_zaohou=(ImageView) view.findViewById(R.id.weice_zaohou);
		weice_wuqian=(ImageView) view.findViewById(R.id.weice_wuqian);
		weice_wuhou=(ImageView) view.findViewById(R.id.weice_wuhou);
		weice_wanqian=(ImageView) view.findViewById(R.id.weice_wanqian);
		weice_wanhou=(ImageView) view.findViewById(R.id.weice_wanhou);
		weice_suiji=(ImageView) view.findViewById(R.id.weice_suiji);
		weice_shuiqian=(ImageView) view.findViewById(R.id.weice_shuiqian);
		weice_lingchen=(ImageView) view.findViewById(R.id.weice_lingchen);
		// 比例
		rel_chaogao=(RelativeLayout) view.findViewById(R.id.rel_chaogao);
		rel_zhengchang=(RelativeLayout) view.findViewById(R.id.rel_zhengchang);
		rel_piandi=(RelativeLayout) view.findViewById(R.id.rel_piandi);
		// 血糖分析
		fenXi=(TextView) view.findViewById(R.id.txt_fenxi);
	}
	public void onClick(View v){
		// After the user returns from AddGlucose, onResume requests the statistics again, so a
		// newly added reading shows up without extra code here.
		switch (v.getId()) {
		case R.id.celiang:		// 测量
			startActivity(new Intent(activity, AddGlucose.class));
			break;
		case R.id.txt_celiang:	// 测量
			startActivity(new Intent(activity, AddGlucose.class));
			break;
		}
	}

	/**
	 * Keeps the host activity for preferences, toasts and intents; this runs before onCreateView,
	 * so activity is set before the first request.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
}

/*
 * Shows a user's blood glucose history, or a friend's when the intent's flag is "1", under three
 * tabs: a log, a table over a date range, and charts that switch between an all-day curve and six
 * day-range comparison pages; opened with name "xinqing", it shows a mood chart instead of the
 * log. Each request method builds a jsondata string, sends it with NetTask to
 * manager/json/requestData.htm and hands it a message from handler whose what code (0, 2, 3 or 4)
 * picks the handler case that parses the reply. Those cases rebuild fragments from the parsed
 * lists and swap them into their containers. SharedPreferences carry state between steps: "User"
 * holds uid, token, userName and flag, "quantian" the chart day, "biaoge" the table range, and
 * "chartTiShI" whether the chart hint is due. getMoRenDate must run before any code reads lastDate
 * or listDate, because it is what fills them.
 */
package com.dorlevel.chatuidemo.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.flingpage.DefinedScrollView;
import com.google.gson.JsonNull;
import com.google.gson.reflect.TypeToken;
import com.dorlevel.chatuidemo.pojo.XinQingData;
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

@SuppressLint("NewApi")
public class LiShiShuJu extends FragmentActivity implements View.OnClickListener {
	/**
	 * Six of these fields hold the comparison page fragments; the rg_quxian listener and handler
	 * case 2 each rebuild them from the per-period lists below.
	 */
	private Fragment wucanqian,wancanqian,wucanhou,wancanhou,zaocanqian,zaocanhou,lingchen,suiji,shuiqian ;
	TextView tv1,tv2,tv3,tv4;
	private TextView txt_start = null, txt_end = null,txt_7,txt_14,txt_30;
	private LinearLayout ll_start = null, ll_end = null, mLinearLayout; 
	private LinearLayout.LayoutParams param; 
	private LayoutInflater inflater; 
	private DefinedScrollView scrollView; 
	private LinearLayout ll_date,llContent; 
	/**
	 * Set to 6 by setupView, one page per reading period shown in the swipe view.
	 */
	private int pageCount = 0;
	private FragmentManager fragmentManager;
	private Fragment rizhi,biaoGe,xinQing;
	private RadioGroup rg,rg_quxian;
	private RadioButton rbtn_duiBi,rbtn_quanTian,rbtnTable,rbtnChart,rbtnrizhi;
	/**
	 * Only passed, as they stand, to the page fragments built in the rg_quxian listener; nothing
	 * in this class assigns new values to them.
	 */
	private String startDate = "                ",endDate = "            ";
	private DatePicker dp;
	private int year;
	private int monthOfYear;
	private int dayOfMonth;
	private Date date;
	private SimpleDateFormat format ;
	private SharedPreferences spf;
	private SharedPreferences.Editor editor;
	private Dialog dialog;
	private FrameLayout chartContent,chartContent_quantian,xinqingContent,rizhiContent,tableContent;
	private FragmentTransaction fragmentTransaction;
	/**
	 * Replaced by handler case 4 with the parsed mood records before they are reduced and charted.
	 */
	private List<XinQingData> xinQingList = new ArrayList<XinQingData>();
	private String userName;
	private ChartQuanTian quantian;
    private String flag;
	private String TAG=LiShiShuJu.class.getSimpleName();
	/**
	 * Passed by reference to each new ChartQuanTian; the handler clears and refills this same list
	 * object before building the next chart.
	 */
	private List<XueTangData> quanTianList = new ArrayList<XueTangData>();
	   /**
	    * These nine lists are filled only by handler case 2, which sorts allDataList into them by
	    * testType.
	    */
	   private List<XueTangData> lingChenList = new ArrayList<XueTangData>();
   private List<XueTangData> zaoCanQianList = new ArrayList<XueTangData>();
	    private List<XueTangData> zaoCanHouList = new ArrayList<XueTangData>();
	    private List<XueTangData> wuCanQianList = new ArrayList<XueTangData>();
	    private List<XueTangData> wuCanHouList = new ArrayList<XueTangData>();
	    private List<XueTangData> wanCanQianList = new ArrayList<XueTangData>();
	    private List<XueTangData> wanCanHouList = new ArrayList<XueTangData>();
	    private List<XueTangData> shuiQianList = new ArrayList<XueTangData>();
	    private List<XueTangData> suiJiList = new ArrayList<XueTangData>();	    
	    /**
	     * Holds the last one-day reply parsed by handler case 0 or 1.
	     */
	    private List<XueTangData> listData = new ArrayList<XueTangData>();
	    /**
	     * Holds the readings of the last range reply; cases 2 and 3 both assign it a new list from
	     * Gson.
	     */
	    private List<XueTangData> allDataList = new ArrayList<XueTangData>();
	    /**
	     * MM-dd labels, newest first, from the latest getMoRenDate call; the table built in
	     * onCreate and in case 2 uses them as its rows.
	     */
	    private List<String> listDate=new ArrayList<String>();
	    /**
	     * These six fields cut fixed positions out of the helper's date strings (0-4 year, 5-7
	     * month, 8-10 day), so they depend on a yyyy-MM-dd layout; characters "03" at positions
	     * 5-7, for example, give month 3.
	     */
	    private int start_month = Integer.parseInt(CommonUtils.getBeforWeekDate(false).substring(5, 7));
	    private int start_mday=Integer.parseInt(CommonUtils.getBeforWeekDate(false).substring(8,10));
	    private int start_myear=Integer.parseInt(CommonUtils.getBeforWeekDate(false).substring(0,4));
	    private int end_month = Integer.parseInt(CommonUtils.getDate(false).substring(5, 7));
	    private int end_mday=Integer.parseInt(CommonUtils.getDate(false).substring(8,10));
	    private int end_myear=Integer.parseInt(CommonUtils.getDate(false).substring(0,4));
	    /**
	     * The oldest yyyy-MM-dd day of the last window built by getMoRenDate or getXiangChaDate;
	     * range requests use it as their start and the table uses it as its default start.
	     */
	    private String lastDate;
	    /**
	     * Set once in onCreate when the intent's name extra equals "xinqing"; it decides whether
	     * the log or the mood chart fills the first tab.
	     */
	    private boolean isXinQingIn=false;
	    /**
	     * Makes the six page fragments be added only the first time comparison is chosen; after
	     * that handler case 2 swaps new ones in with replace.
	     */
	    private boolean isFirstDuiBi=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// the tabs' fragments take constructor arguments, so they are made anew rather than restored
		super.onCreate(null);
		setContentView(R.layout.activity_my_glucose);
		init();
		chartContent_quantian.setVisibility(View.GONE);
		Intent intent=getIntent();
		// The null check comes first so that a missing extra skips the mood branch instead of
		// throwing on equals.
		if(intent.getStringExtra("name")!=null){
		if(intent.getStringExtra("name").equals("xinqing")){
			isXinQingIn=true;
			}}
		// userName and flag from the intent are saved here too, where other screens can read the
		// viewed account back.
		spf=getSharedPreferences("User", MODE_PRIVATE);
		userName=intent.getStringExtra("userName");
		flag=intent.getStringExtra("flag");
		System.out.println("历史数据flag---"+flag);
		System.out.println("历史数据username----"+userName);
		// This local editor hides the field of the same name, which init has already bound to the
		// "quantian" file.
		SharedPreferences.Editor editor=spf.edit();
		editor.putString("userName", userName);
		editor.putString("flag", flag);
		editor.commit();
		rg_quxian.setVisibility(View.GONE);
		llContent.setVisibility(View.GONE);
		// The activity starts on the log tab with the other containers hidden.
		rbtnrizhi.setSelected(true);
		rizhiContent.setVisibility(View.VISIBLE);
		chartContent.setVisibility(View.GONE);
		tableContent.setVisibility(View.GONE);
		tv1.setBackgroundColor(getResources().getColor(R.color.title));
		spf=getSharedPreferences("chartTiShI", MODE_PRIVATE);
		// The key is written as true only when it is missing or already true, which makes it
		// explicit; the chart tab reads it with default false, so this write is what lets the hint
		// dialog appear on the first chart visit.
		if(spf.getBoolean("isFirst", true)){
			spf=getSharedPreferences("chartTiShI", MODE_PRIVATE);
			editor=spf.edit();
			editor.putBoolean("isFirst", true);
			editor.commit();
		}
		fragmentManager=getSupportFragmentManager();
		fragmentTransaction=fragmentManager.beginTransaction();
		//初始化标签
		quantian=new ChartQuanTian(quanTianList,handler);
		rizhi=new RiZhiFragment();
		// Must come before the table is built, since it fills listDate and lastDate for a
		// seven-day window ending today.
		getMoRenDate(7);
		biaoGe=new BiaoGeFragment(listDate,allDataList,handler);
		fragmentTransaction.replace(R.id.tablecontent, biaoGe,"biaoge");
		// When entering for the mood chart, the log fragment is left out here and put in later by
		// the log tab's handler.
		if(!isXinQingIn){
			fragmentTransaction.replace(R.id.rizhicontent, rizhi,"rizhi");
		}
		fragmentTransaction.replace(R.id.chartcontent_quantian, quantian,"quantian");
		fragmentTransaction.commit();
		if(isXinQingIn){
			rizhiContent.setVisibility(View.GONE);
			xinqingContent.setVisibility(View.VISIBLE);
			SharedPreferences user=getSharedPreferences("User", MODE_PRIVATE);
			// Requests today's mood data; the reply reaches handler case 4.
			getXinQing(user.getString("uid", ""), user.getString("token", ""), CommonUtils.getDate(false), userName, flag);
		}
		rg_quxian.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Six new page fragments are built on every check, but only the first comparison
				// check adds them; otherwise they just replace the field values until case 2
				// builds its own.
				lingchen = new ChartLingChen(lingChenList,startDate,endDate);
				suiji = new ChartSuiJi(suiJiList,startDate,endDate);
				zaocanqian = new ChartZaoCan(zaoCanQianList,zaoCanHouList,startDate,endDate);
				wucanqian = new ChartWuCan(wuCanQianList,wuCanHouList,startDate,endDate);
				wancanqian = new ChartWanCan(wanCanQianList,wanCanHouList,startDate,endDate);
				shuiqian = new ChartShuiQian(shuiQianList,startDate,endDate);
				switch (checkedId) {
				// Comparison mode resets the window to seven days, highlights txt_7, requests that
				// range and makes sure the swipe pages exist.
				case R.id.rbn_duibi:
					chartContent_quantian.setVisibility(View.GONE);
					txt_7.setTextColor(getResources().getColor(R.color.common_botton_bar_blue));
					txt_14.setTextColor(getResources().getColor(R.color.dibudaohang));
					txt_30.setTextColor(getResources().getColor(R.color.dibudaohang));
					scrollView.setVisibility(View.VISIBLE);
					rg_quxian.setVisibility(View.VISIBLE);
					llContent.setVisibility(View.VISIBLE);
					rbtn_quanTian.setTextColor(getResources().getColor(R.color.blacktext));
					rbtn_duiBi.setTextColor(getResources().getColor(R.color.title));
					fragmentManager=getSupportFragmentManager();
					fragmentTransaction=fragmentManager.beginTransaction();
					if(isFirstDuiBi){
						fragmentTransaction.add(R.id.controllingchen_ll, lingchen,"lingchen");
					    fragmentTransaction.add(R.id.controlkongfu_ll, suiji,"suiji");
					    fragmentTransaction.add(R.id.controlzaocanqian_ll, zaocanqian,"zaocanqian");
					    fragmentTransaction.add(R.id.controlwucanqian_ll, wucanqian,"wucanqian");
					    fragmentTransaction.add(R.id.controlwancanqian_ll, wancanqian,"wancanqian");
					    fragmentTransaction.add(R.id.controlshuiqian_ll, shuiqian,"shuiqian");
						isFirstDuiBi=false;
					}
					// The all-day chart stays attached but hidden while the comparison pages show.
					fragmentTransaction.hide(quantian);
					fragmentTransaction.commit();
					SharedPreferences shared = getSharedPreferences("User", MODE_PRIVATE);
					// With a window of 7 days, lastDate becomes the day six days before today, so
					// the request runs from lastDate 00:00:00 to today 23:59:59 and its reply goes
					// to case 2.
					getMoRenDate(7);
					getStartEndData(lastDate, CommonUtils.getDate(false),shared.getString("uid", ""),shared.getString("token", "") ,userName,flag);
				    setupView();
					break;
				// All-day mode sends no request; it redraws from whatever quanTianList holds at
				// the moment.
				case R.id.rbn_quantian:
					chartContent_quantian.setVisibility(View.VISIBLE);
					llContent.setVisibility(View.GONE);
					scrollView.setVisibility(View.GONE);
					rbtn_quanTian.setTextColor(getResources().getColor(R.color.title));
					rbtn_duiBi.setTextColor(getResources().getColor(R.color.blacktext));
					fragmentManager=getSupportFragmentManager();
					fragmentTransaction=fragmentManager.beginTransaction();
					quantian=new ChartQuanTian(quanTianList,handler);
					fragmentTransaction.replace(R.id.chartcontent_quantian, quantian,"quantian");
					fragmentTransaction.commit();
					break;
					
				default:
					break;
				}
				
			}
		});
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each tab shows one content container, hides the rest, and recolors its button
				// and the tv1 to tv3 underline bars.
				switch (checkedId) {
				case R.id.btnrizhi:
					// Puts a new log in on every tap, so its view is made anew each time.
					if(isXinQingIn){
					fragmentManager=getSupportFragmentManager();
					fragmentTransaction=fragmentManager.beginTransaction();
					rizhi=new RiZhiFragment();
					fragmentTransaction.replace(R.id.rizhicontent, rizhi,"rizhi");
					fragmentTransaction.commit();}
					
					llContent.setVisibility(View.GONE);
					rizhiContent.setVisibility(View.VISIBLE);
					chartContent.setVisibility(View.GONE);
					chartContent_quantian.setVisibility(View.GONE);
					tableContent.setVisibility(View.GONE);
					xinqingContent.setVisibility(View.GONE);
					rg_quxian.setVisibility(View.GONE);
					rbtnrizhi.setTextColor(getResources().getColor(R.color.title));
					rbtnChart.setTextColor(getResources().getColor(R.color.blacktext));
					rbtnTable.setTextColor(getResources().getColor(R.color.blacktext));
					tv1.setBackgroundColor(getResources().getColor(R.color.title));
					tv2.setBackgroundColor(getResources().getColor(R.color.gray));
					tv3.setBackgroundColor(getResources().getColor(R.color.gray));
					break;
				
				case R.id.btntable:
					// The table range is read from the "biaoge" file, defaulting to lastDate and
					// today when a key is missing; the reply reaches case 3.
					SharedPreferences shared = getSharedPreferences("biaoge", MODE_PRIVATE);
					SharedPreferences shared1 = getSharedPreferences("User", MODE_PRIVATE);
					getEndData(shared.getString("start",lastDate),shared.getString("end",CommonUtils.getDate(false)),shared1.getString("uid", ""),shared1.getString("token", "") ,userName,flag);
					
					llContent.setVisibility(View.GONE);
					rizhiContent.setVisibility(View.GONE);
					tableContent.setVisibility(View.VISIBLE);
					chartContent.setVisibility(View.GONE);
					chartContent_quantian.setVisibility(View.GONE);
					xinqingContent.setVisibility(View.GONE);
					rg_quxian.setVisibility(View.GONE);
					rbtnTable.setTextColor(getResources().getColor(R.color.title));
					rbtnrizhi.setTextColor(getResources().getColor(R.color.blacktext));
					rbtnChart.setTextColor(getResources().getColor(R.color.blacktext));
					tv1.setBackgroundColor(getResources().getColor(R.color.gray));
					tv2.setBackgroundColor(getResources().getColor(R.color.title));
					tv3.setBackgroundColor(getResources().getColor(R.color.gray));
					break;
				case R.id.btnchart:
					SharedPreferences sp = getSharedPreferences("User", MODE_PRIVATE);
					scrollView.setVisibility(View.GONE);
					SharedPreferences quantianPrefs=getSharedPreferences("quantian", MODE_PRIVATE);
					String date1=CommonUtils.getDate(false);
					// The day is built from the year, month and day kept in "quantian", each
					// defaulting to the matching piece of today's date; init writes today's pieces
					// every time the activity is created.
					String day=quantianPrefs.getString("nian", date1.substring(0,4))+"-"+quantianPrefs.getString("yue", date1.substring(5,7))+"-"+quantianPrefs.getString("ri", date1.substring(8));
					// The reply goes to handler case 0, which redraws the all-day chart.
					getOneDayData(day,sp.getString("uid", ""),sp.getString("token", "") ,userName,flag);
					// Checking the all-day button fires the rg_quxian listener only when it was
					// not already checked, and that rebuilds the chart from the current list.
					rbtn_quanTian.setChecked(true);
					rg_quxian.setVisibility(View.VISIBLE);
					llContent.setVisibility(View.GONE);
					chartContent_quantian.setVisibility(View.VISIBLE);
					rizhiContent.setVisibility(View.GONE);
					tableContent.setVisibility(View.GONE);
					chartContent.setVisibility(View.VISIBLE);
					xinqingContent.setVisibility(View.GONE);
					rbtnChart.setTextColor(getResources().getColor(R.color.title));
					rbtnrizhi.setTextColor(getResources().getColor(R.color.blacktext));
					rbtnTable.setTextColor(getResources().getColor(R.color.blacktext));
					tv1.setBackgroundColor(getResources().getColor(R.color.gray));
					tv2.setBackgroundColor(getResources().getColor(R.color.gray));
					tv3.setBackgroundColor(getResources().getColor(R.color.title));
					spf=getSharedPreferences("chartTiShI", MODE_PRIVATE);
					// Writing false after showing the dialog makes the hint appear on a single
					// chart visit.
					if(spf.getBoolean("isFirst", false)){
						spf=getSharedPreferences("chartTiShI", MODE_PRIVATE);
						SharedPreferences.Editor editor=spf.edit();
						editor.remove("isFirst");
						editor.putBoolean("isFirst", false);
						editor.commit();
						
						dialog=new Dialog(LiShiShuJu.this,R.style.Dialog_Fullscreen);
						dialog.setContentView(R.layout.charttishi);
						dialog.show();
						RelativeLayout rl=(RelativeLayout) dialog.findViewById(R.id.chattishi_rl);
						ImageView ivshanghua=(ImageView) dialog.findViewById(R.id.ivNavigater_center);
						ImageView ivshuangji=(ImageView) dialog.findViewById(R.id.ivNavigater_top);
						// Clicks on the hint's layout and its two images go to onClick, which
						// dismisses the dialog first; their ids match none of its cases, so
						// nothing more happens.
						rl.setOnClickListener(LiShiShuJu.this);
						ivshanghua.setOnClickListener(LiShiShuJu.this);
						ivshuangji.setOnClickListener(LiShiShuJu.this);
						
					}
					break;
				
				
				
				default:
					break;
				}
				
			}
		});
	}

	@SuppressLint("NewApi")
	private void init(){
		spf=getSharedPreferences("quantian", MODE_PRIVATE);
		editor=spf.edit();
		String date=CommonUtils.getDate(false);
		editor.putString("nian", date.substring(0,4));
		editor.putString("yue", date.substring(5,7));
		editor.putString("ri", date.substring(8));
		editor.commit();
		scrollView = (DefinedScrollView) findViewById(R.id.definedview);
		rg=(RadioGroup) findViewById(R.id.rg);
		rg_quxian=(RadioGroup) findViewById(R.id.rg_qutian);
		rbtn_duiBi=(RadioButton) findViewById(R.id.rbn_duibi);
		rbtn_quanTian=(RadioButton) findViewById(R.id.rbn_quantian);
		rbtnTable=(RadioButton) findViewById(R.id.btntable);
		rbtnChart=(RadioButton) findViewById(R.id.btnchart);
		rbtnrizhi=(RadioButton) findViewById(R.id.btnrizhi);
		llContent=(LinearLayout) findViewById(R.id.llLayout_shijiankongjian);
		tableContent=(FrameLayout) findViewById(R.id.tablecontent);
		chartContent=(FrameLayout) findViewById(R.id.chartcontent);
		chartContent_quantian=(FrameLayout) findViewById(R.id.chartcontent_quantian);
		rizhiContent=(FrameLayout) findViewById(R.id.rizhicontent);
		xinqingContent=(FrameLayout) findViewById(R.id.xinqingcontent);
		tv1=(TextView) findViewById(R.id.tv1);
		tv2=(TextView) findViewById(R.id.tv2);
		tv3=(TextView) findViewById(R.id.tv3);
		txt_7 = (TextView) findViewById(R.id.txt_7);
		txt_14 = (TextView) findViewById(R.id.txt_14);
		txt_30 = (TextView) findViewById(R.id.txt_30);
		txt_7.setOnClickListener(this);
		txt_14.setOnClickListener(this);
		txt_30.setOnClickListener(this);
	}
	
	/**
	 * 返回按钮
	 * @param view
	 */
	public void back(View view) {
		finish();
	}

	/**
	 * Adds the six pages to scrollView on the first call, each inflated layout wrapped in its own
	 * LinearLayout. The swipe order is controllingchen, controlzaocanqian, controlwucanqian,
	 * controlwancanqian, controlshuiqian, controlkongfu.
	 */
	public void setupView() {
		// setupView is called on each comparison check and on each case 2 reply, so this check
		// keeps the pages from being added again.
		if (scrollView.getChildCount() > 0) {
			return;
		}
		pageCount=6;
		for (int i = 0; i < pageCount; i++) {  
			 // Each page wrapper gets its own fill-parent params object.
			 param = new LinearLayout.LayoutParams( 
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT); 
			
			inflater = getLayoutInflater();
			switch (i) {
		
			
			case 0:
				View linchen= inflater.inflate(R.layout.controllingchen, null);
				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(linchen, param);
				scrollView.addView(mLinearLayout);
				break;
			case 1:
				View zaocan= inflater.inflate(R.layout.controlzaocanqian, null);
				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(zaocan, param);
				scrollView.addView(mLinearLayout);
				break;
			case 2:
				View wucan= inflater.inflate(R.layout.controlwucanqian, null);
				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(wucan, param);
				scrollView.addView(mLinearLayout);
				break;
			case 3:
				View wancan= inflater.inflate(R.layout.controlwancanqian, null);
				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(wancan, param);
				scrollView.addView(mLinearLayout);
				break;
			case 4:
				View shuiqian= inflater.inflate(R.layout.controlshuiqian, null);
				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(shuiqian, param);
				scrollView.addView(mLinearLayout);
				break;
			case 5:
				View suiJi= inflater.inflate(R.layout.controlkongfu, null);
				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(suiJi, param);
				scrollView.addView(mLinearLayout);
				break;
			
			
					
			default:
				break;}
		
			scrollView.setPageListener(new DefinedScrollView.PageListener() {
				
				@Override
				public void page(int page) {
				}
			});
		       
        }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hides any progress dialog that a pending request left open before leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ProgressUtil.hide();
			moveTaskToBack(false);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	public void onClick(View v) {
	// Any click handled here closes the hint dialog if one was created, including clicks on the
	// range buttons.
	if(dialog!=null){
		dialog.dismiss();
	}
	// Each range button runs getMoRenDate with its day count and then requests that window; for
	// 14, lastDate is the day 13 days before today and listDate holds 14 labels.
	SharedPreferences shared = getSharedPreferences("User", MODE_PRIVATE);
		switch (v.getId()) {
		case R.id.txt_7://7
			txt_7.setTextColor(getResources().getColor(R.color.common_botton_bar_blue));
			txt_14.setTextColor(getResources().getColor(R.color.dibudaohang));
			txt_30.setTextColor(getResources().getColor(R.color.dibudaohang));
			getMoRenDate(7);
			getStartEndData(lastDate, CommonUtils.getDate(false),shared.getString("uid", ""),shared.getString("token", "") ,userName,flag);
			break;
		case R.id.txt_14://14
			txt_7.setTextColor(getResources().getColor(R.color.dibudaohang));
			txt_14.setTextColor(getResources().getColor(R.color.common_botton_bar_blue));
			txt_30.setTextColor(getResources().getColor(R.color.dibudaohang));
			getMoRenDate(14);
			getStartEndData(lastDate, CommonUtils.getDate(false),shared.getString("uid", ""),shared.getString("token", "") ,userName,flag);
			break;
		case R.id.txt_30://30
			txt_7.setTextColor(getResources().getColor(R.color.dibudaohang));
			txt_14.setTextColor(getResources().getColor(R.color.dibudaohang));
			txt_30.setTextColor(getResources().getColor(R.color.common_botton_bar_blue));
			getMoRenDate(30);
			getStartEndData(lastDate, CommonUtils.getDate(false),shared.getString("uid", ""),shared.getString("token", "") ,userName,flag);
			break;
		default:
			break;
		}
		
	}
	/**
	 * 查询某天的数据
	 * 
	 */
	private void getOneDayData(String date, String uid, String token,String userName,String flag) {
		// Nothing is sent and only a toast is shown when there is no connection, so the handler
		// gets no message in that case.
		if (CommonUtils.isNetWorkConnected(this)) { 
			ClientParams params = new ClientParams();
			params.url = "manager/json/requestData.htm";
			ProgressUtil.show(this, "获取数据中……");
			// Flag "1" switches to the friend command and adds fname; otherwise the request covers
			// the logged-in user's own data.
			if("1".equals(flag)){
				params.params = "jsondata={'command':'getfrienddayvalue','data':{'uid':'"
						+ uid +"','token':'"+token+"','fname':'"+userName+"','datevalue':'"+date+"'"+"}}";
			}else{
			params.params = "jsondata={'command':'getonedayvalue','data':{'uid':'"
					+ uid +"','token':'"+token+"','datevalue':'"+date+"'"+"}}";
			}
			CommonUtil.log(TAG, params.toString());
			// The message carries what 0, which sends the reply to handler case 0.
			new NetTask(handler.obtainMessage(0), params).execute(); 
		 
		}else { 
			Toast.makeText(this, "无法访问网络", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 查询起止日期区间的数据（七日、十四日、三十日）
	 * 
	 */
	private void getStartEndData(String startDate, String endDate, String uid, String token,String userName,String flag) {
		// Fetches a span of days; the start gets " 00:00:00" and the end " 23:59:59" so both edge
		// days count in full.
		if (CommonUtils.isNetWorkConnected(this)) { 
			ClientParams params = new ClientParams();
			params.url = "manager/json/requestData.htm";
			ProgressUtil.show(this, "获取数据中……");
			if("1".equals(flag)){
				params.params = "jsondata={'command':'getfmanydayvalue','data':{'uid': '"+uid+"',"
						   + "'token': '"+token+"',"
						   + "'fname':'"+userName+"',"
						   + "'startdate': '"+startDate+" 00:00:00',"
						   + "'enddate': '"+endDate+" 23:59:59'"
						 + "}"
					   +"}";
			}else{
			  params.params = "jsondata={'command':'getmanydayvalue','data':"
					+ "{'uid': '"+uid+"',"
					   + "'token': '"+token+"',"
					   + "'startdate': '"+startDate+" 00:00:00',"
					   + "'enddate': '"+endDate+" 23:59:59'"
					 + "}"
				   +"}";
			}
		     CommonUtil.log(TAG, params.toString());
			 // Code 2 makes the reply rebuild the table and all six comparison pages.
			 new NetTask(handler.obtainMessage(2), params).execute(); 
		}else { 
			Toast.makeText(this, "无法访问网络", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 查询心情
	 * 
	 */
	private void getXinQing(String uid, String token, String redate,String userName,String flag) {
		// Fetches mood records for one day, and the reply is handled in case 4.
		if (CommonUtils.isNetWorkConnected(this)) { 
			ClientParams params = new ClientParams();
			params.url = "manager/json/requestData.htm";
			ProgressUtil.show(this, "获取数据中……"); 
			if("1".equals(flag)){
				params.params = "jsondata={'command':'friendfeelchart','data':{'uid': '"
						+ uid +"','token': '"+token+"','fname':'"+userName+"','redate': '"+redate+"'"+"}}";
			}else{
			params.params = "jsondata={'command':'feelchart','data':{'uid': '"
			+ uid +"','token': '"+token+"','redate': '"+redate+"'"+"}}";
			}
			CommonUtil.log(TAG, params.toString());
			new NetTask(handler.obtainMessage(4), params).execute(); 
		   }else { 
		  Toast.makeText(this, "无法访问网络", Toast.LENGTH_SHORT).show();
			    }
	  }
 
	/**
	 * 查询表格所需的区间数据
	 * 
	 */
	private void getEndData(String startDate, String endDate, String uid, String token,String userName,String flag) {
		// Sends the same commands as getStartEndData but with code 3, so its reply rebuilds only
		// the table.
		if (CommonUtils.isNetWorkConnected(this)) { 
			ClientParams params = new ClientParams();
			params.url = "manager/json/requestData.htm";
			ProgressUtil.show(this, "获取数据中……");
			if("1".equals(flag)){
				params.params = "jsondata={'command':'getfmanydayvalue','data':{'uid': '"+uid+"',"
						   + "'token': '"+token+"',"
						   + "'fname':'"+userName+"',"
						   + "'startdate': '"+startDate+" 00:00:00',"
						   + "'enddate': '"+endDate+" 23:59:59'"
						 + "}"
					   +"}";
			}else{
		  params.params = "jsondata={'command':'getmanydayvalue',"
				   + "'data':{'uid': '"+uid+"',"
						   + "'token': '"+token+"',"
						   + "'startdate': '"+startDate+" 00:00:00',"
						   + "'enddate': '"+endDate+" 23:59:59'"
						 + "}"
					   +"}";
			}
			 CommonUtil.log(TAG, params.toString());
			 new NetTask(handler.obtainMessage(3), params).execute(); 
		}else { 
			Toast.makeText(this, "无法访问网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	
/*********************************************************解析data数据*************************************************************/
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each case reads the reply as a Base; cases 0, 2 and 4 check responseCode and content
			// before parsing.
			Base base = (Base) msg.obj;
			switch (msg.what) {
			// Case 0 handles the reply to getOneDayData and replaces the all-day chart when the
			// result is "1".
			case 0: {// 查询当天数据
				if (base.responseCode != 200) {
					ProgressUtil.hide();
					Toast.makeText(LiShiShuJu.this, "访问服务器失败",
								Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(base.content)) {// 内容为空
					ProgressUtil.hide();
					Toast.makeText(LiShiShuJu.this, "访问服务器失败",
							Toast.LENGTH_SHORT).show();
					return;
				}
				
				Return ret = CommonUtil.parseReturn(base.content);
				if (ret == null || JsonNull.INSTANCE.equals(ret.data)) {
					ProgressUtil.hide();
					CommonUtil.showToast(LiShiShuJu.this, "获取全天数据失败");
					System.out.println("解析的数据为空");
					return;
				}
				// Result "1" carries data; going by the toasts, "0" means there is no data and "2"
				// means the user is not logged in.
				if ("1".equals(ret.result)) {

					ProgressUtil.hide();

					// 将Json解析成list集合
					listData = CommonUtil.gson.fromJson(ret.data,
							new TypeToken<List<XueTangData>>() {
							}.getType());
					XueTangData xueTang = new XueTangData();
					if(listData.size()!=0){
						xueTang.bSvalue = listData.get(0).bSvalue;
					}
					xueTang.time = "                    ";
					quanTianList.clear();
					quanTianList.add(xueTang);
					quanTianList.addAll(listData);
					
					quantian=new ChartQuanTian(quanTianList,handler);
					fragmentManager=getSupportFragmentManager();
					fragmentTransaction=fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.chartcontent_quantian, quantian,"quantian");
					fragmentTransaction.commit();
				} else if ("0".equals(ret.result)) {
					ProgressUtil.hide();
					Toast.makeText(LiShiShuJu.this, "当天没有任何数据", Toast.LENGTH_SHORT)
							.show();
				} else if ("2".equals(ret.result)) {
					ProgressUtil.hide();
					Toast.makeText(LiShiShuJu.this, "用户未登录", Toast.LENGTH_SHORT)
							.show();
				} else {
					ProgressUtil.hide();
				}
			} break;
			// None of the request methods in this class posts code 1. The same handler is passed
			// into ChartQuanTian and BiaoGeFragment. A failed request and results "0" and "2" still
			// redraw the all-day chart with a single zero point, so the previous curve is cleared.
			case 1: {
				if (base.responseCode != 200) {
					ProgressUtil.hide();
					    quanTianList.clear();
					XueTangData xueTang = new XueTangData();
					xueTang.bSvalue=0;
					xueTang.time="                 ";
					quanTianList.add(xueTang);
					fragmentManager=getSupportFragmentManager();
					fragmentTransaction=fragmentManager.beginTransaction();
					quantian=new ChartQuanTian(quanTianList,handler);
					fragmentTransaction.replace(R.id.chartcontent_quantian, quantian,"quantian");
					fragmentTransaction.commit();
					Toast.makeText(LiShiShuJu.this, "访问服务器失败", Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(base.content)) {// 内容为空
					ProgressUtil.hide();
					quanTianList.clear();
					fragmentManager=getSupportFragmentManager();
					fragmentTransaction=fragmentManager.beginTransaction();
					XueTangData xueTang = new XueTangData();
					xueTang.bSvalue=0;
					xueTang.time="                 ";
					quanTianList.add(xueTang);
					quantian=new ChartQuanTian(quanTianList,handler);
					fragmentTransaction.replace(R.id.chartcontent_quantian, quantian,"quantian");
					fragmentTransaction.commit();
					Toast.makeText(LiShiShuJu.this, "访问服务器失败", Toast.LENGTH_SHORT).show();
					return;
				}
				quanTianList.clear();
				Return ret = CommonUtil.parseReturn(base.content);
				if (ret == null || JsonNull.INSTANCE.equals(ret.data)) {
					ProgressUtil.hide();
					CommonUtil.showToast(LiShiShuJu.this, "获取数据失败");
					System.out.println("解析的数据为空");
					return;
				}
				try {
					fragmentManager=getSupportFragmentManager();
					fragmentTransaction=fragmentManager.beginTransaction();
					
				
				if ("1".equals(ret.result)) {
					ProgressUtil.hide();
					//将Json解析成list集合
					 listData = CommonUtil.gson.fromJson(ret.data,new TypeToken<List<XueTangData>>() {}.getType());
					XueTangData xueTang = new XueTangData();
					if(listData.size()>0){
					    xueTang.bSvalue = listData.get(0).bSvalue;
					}else{
						Toast.makeText(LiShiShuJu.this, "当天没有数据", Toast.LENGTH_SHORT).show();
						xueTang.bSvalue=0;
					}
					
					xueTang.time="                ";
					// The leading entry gets testType 9, a value none of case 2's period branches
					// handles.
					xueTang.testType=9;
					quanTianList.add(xueTang);
					quanTianList.addAll(listData);
					quantian=new ChartQuanTian(quanTianList,handler);
					fragmentTransaction.replace(R.id.chartcontent_quantian,quantian,"quantian");
					fragmentTransaction.commit();
				} else if ("0".equals(ret.result)) {
					ProgressUtil.hide();
					quanTianList.clear();
					XueTangData xueTang = new XueTangData();
					xueTang.bSvalue=0;
					xueTang.time="                 ";
					quanTianList.add(xueTang);
					fragmentManager=getSupportFragmentManager();
					fragmentTransaction=fragmentManager.beginTransaction();
					quantian=new ChartQuanTian(quanTianList,handler);
					fragmentTransaction.replace(R.id.chartcontent_quantian, quantian,"quantian");
					fragmentTransaction.commit();
					Toast.makeText(LiShiShuJu.this, "当天没有任何数据",Toast.LENGTH_SHORT).show();
				} else if ("2".equals(ret.result)) {
					ProgressUtil.hide();
					quanTianList.clear();
					fragmentManager=getSupportFragmentManager();
					fragmentTransaction=fragmentManager.beginTransaction();
					XueTangData xueTang = new XueTangData();
					xueTang.bSvalue=0;
					xueTang.time="                 ";
					quanTianList.add(xueTang);
					quantian=new ChartQuanTian(quanTianList,handler);
					fragmentTransaction.replace(R.id.chartcontent_quantian, quantian,"quantian");
					fragmentTransaction.commit();
					Toast.makeText(LiShiShuJu.this, "用户未登录",Toast.LENGTH_SHORT).show();
				} else {
					ProgressUtil.hide();
				}
				} 
				catch (Exception e) {
					e.printStackTrace();
				}
			}break;
			// Case 2 handles range replies from the comparison mode and the range buttons.
			case 2: {
				if (base.responseCode != 200) {
					ProgressUtil.hide();
					Toast.makeText(LiShiShuJu.this, "访问服务器失败",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(base.content)) {// 内容为空
					ProgressUtil.hide();
					Toast.makeText(LiShiShuJu.this, "访问服务器失败",Toast.LENGTH_SHORT).show();
					return;
				}
				Return ret = CommonUtil.parseReturn(base.content);
				if (ret == null || JsonNull.INSTANCE.equals(ret.data)) {
					ProgressUtil.hide();
					CommonUtil.showToast(LiShiShuJu.this, "获取数据失败");
					System.out.println("解析的数据为空");
					return;
				}
				try {
					if ("1".equals(ret.result)) {
						ProgressUtil.hide();
						allDataList.clear();
						// Gson returns a new list, so after this line the field points to it and
						// no longer to the list that was just cleared.
						allDataList = CommonUtil.gson.fromJson(ret.data,new TypeToken<List<XueTangData>>() {}.getType());
					 	
						// The period lists are cleared in place, not reassigned, because the
						// rg_quxian listener hands these same list objects to new page fragments.
						lingChenList.clear();zaoCanQianList.clear();   zaoCanHouList.clear();  wuCanQianList.clear(); 
                        wuCanHouList.clear();  wanCanQianList.clear();  wanCanHouList.clear(); shuiQianList.clear();
						  suiJiList.clear();
						
						String lastDay="1";
						//将获取的数据按照测试时间段分开
						for(XueTangData xueTang : allDataList){
							switch (xueTang.testType) {
							case 0: //早餐前
								zaoCanQianList.add(xueTang);
								break;
							case 1: //早餐后
								zaoCanHouList.add(xueTang);
								break;
							case 2: //午餐前
								wuCanQianList.add(xueTang);			
								break;
							case 3: //午餐后
								wuCanHouList.add(xueTang);
								break;
							case 4: //晚餐前
								wanCanQianList.add(xueTang);
								break;
							case 5: //晚餐后
								wanCanHouList.add(xueTang);
								break;
							case 6: //随机，每天只取第一条
								// Keeps only the first random reading of each calendar day. It
								// compares the first 10 characters of time (the yyyy-MM-dd part)
								// with the day last kept, so it needs allDataList ordered by time
								// with same-day entries next to each other. lastDay starts as a
								// value no date can equal, so the first reading always passes. A
								// time shorter than 10 characters throws, and the empty catch
								// below then drops the whole update.
								if(!xueTang.time.substring(0, 10).equals(lastDay)){
									suiJiList.add(xueTang);
								    lastDay = xueTang.time.substring(0, 10);
								}
								break;
							case 7: //睡前
								shuiQianList.add(xueTang);
								break;
							case 8: //凌晨
								lingChenList.add(xueTang);
								break;
							
							default:
								break;
							}
						
						}
						// Logs each early-morning value and time to help trace the data.
						for(XueTangData xue : lingChenList){
							Log.e(TAG, String.valueOf(xue.bSvalue));
							Log.e(TAG, xue.time);
						}
						  fragmentManager=getSupportFragmentManager();
						  fragmentTransaction=fragmentManager.beginTransaction();
							// Uses listDate from the latest getMoRenDate call, so the table's rows
							// match the 7, 14 or 30 day window that was just requested.
							biaoGe=new BiaoGeFragment(listDate,allDataList,handler);
							
							// getRightList passes reversed copies for early morning, random,
							// lunch-before, dinner-before and bedtime; the breakfast lists and the
							// after-meal lists go in as received.
							lingchen = new ChartLingChen(getRightList(lingChenList),lastDate,CommonUtils.getDate(false));
							suiji = new ChartSuiJi(getRightList(suiJiList),lastDate,CommonUtils.getDate(false));
							zaocanqian = new ChartZaoCan(zaoCanQianList,zaoCanHouList,lastDate,CommonUtils.getDate(false));
							wucanqian = new ChartWuCan(getRightList(wuCanQianList),wuCanHouList,lastDate,CommonUtils.getDate(false));
							wancanqian = new ChartWanCan(getRightList(wanCanQianList),wanCanHouList,lastDate,CommonUtils.getDate(false));
							shuiqian = new ChartShuiQian(getRightList(shuiQianList),lastDate,CommonUtils.getDate(false));
							// commit only schedules the transaction, so setupView, which runs next
							// on the same thread, adds the page layouts that hold these container
							// ids before the replaces are executed.
							fragmentTransaction.replace(R.id.tablecontent, biaoGe,"biaoge");
						    fragmentTransaction.replace(R.id.controllingchen_ll, lingchen,"lingchen");
						    fragmentTransaction.replace(R.id.controlkongfu_ll, suiji,"suiji");
						    fragmentTransaction.replace(R.id.controlzaocanqian_ll, zaocanqian,"zaocanqian");
						    fragmentTransaction.replace(R.id.controlwucanqian_ll, wucanqian,"wucanqian");
						    fragmentTransaction.replace(R.id.controlwancanqian_ll, wancanqian,"wancanqian");
						    fragmentTransaction.replace(R.id.controlshuiqian_ll, shuiqian,"shuiqian");
							
							fragmentTransaction.commit();
							setupView();
						
						
						
					}else if("0".equals(ret.result)){
						ProgressUtil.hide();
						Toast.makeText(LiShiShuJu. this, "当天没有任何数据", Toast.LENGTH_SHORT).show();
					}else if("2".equals(ret.result)){
						ProgressUtil.hide();
						Toast.makeText(LiShiShuJu. this, "用户未登录", Toast.LENGTH_SHORT).show();
					}else{
						ProgressUtil.hide();
					}
				}  catch (Exception e) {
					
				}
			}break;
			case 3: {
				// This case goes straight to parsing. An empty, null or malformed body leaves ret null
				// and ends in the failure toast.
				Return ret = CommonUtil.parseReturn(base.content);
				if (ret == null || JsonNull.INSTANCE.equals(ret.data)) {
					ProgressUtil.hide();
					CommonUtil.showToast(LiShiShuJu.this, "获取数据失败");
					System.out.println("解析的数据为空");
					return;
				}
				try {
					// Case 3 rebuilds only the table, leaving the comparison pages untouched.
					if ("1".equals(ret.result)) {
						ProgressUtil.hide();
						//将Json解析成list集合
						allDataList = CommonUtil.gson.fromJson(ret.data,new TypeToken<List<XueTangData>>() {}.getType());
						 fragmentManager=getSupportFragmentManager();
						  fragmentTransaction=fragmentManager.beginTransaction();
						    SharedPreferences shared = getSharedPreferences("biaoge", MODE_PRIVATE);
							// getXiangChaDate builds rows from the saved table range and also sets
							// lastDate to that range's start, which later range requests then use.
							biaoGe=new BiaoGeFragment(getXiangChaDate(shared.getString("start",lastDate),shared.getString("end",CommonUtils.getDate(false))),allDataList,handler);
							fragmentTransaction.replace(R.id.tablecontent, biaoGe,"biaoge");
							fragmentTransaction.commit();
							
					}else if("0".equals(ret.result)){
						ProgressUtil.hide();
						Toast.makeText(LiShiShuJu. this, "当天没有任何数据", Toast.LENGTH_SHORT).show();
					}else if("2".equals(ret.result)){
						ProgressUtil.hide();
						Toast.makeText(LiShiShuJu. this, "用户未登录", Toast.LENGTH_SHORT).show();
					}else{
						ProgressUtil.hide();
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}break;
			// Case 4 handles the mood reply and replaces the mood chart fragment.
			case 4: {
				if (base.responseCode != 200) {
					ProgressUtil.hide();
					Toast.makeText(LiShiShuJu.this, "访问服务器失败",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(base.content)) {// 内容为空
					ProgressUtil.hide();
					Toast.makeText(LiShiShuJu.this, "访问服务器失败",
							Toast.LENGTH_SHORT).show();
					return;
				}
				System.out.println(base.content);
				Return ret = CommonUtil.parseReturn(base.content);
				if (ret == null || JsonNull.INSTANCE.equals(ret.data)) {
					ProgressUtil.hide();
					CommonUtil.showToast(LiShiShuJu.this, "获取数据失败");
					System.out.println("解析的数据为空");
					return;
				}
				try {
					if ("1".equals(ret.result)) {
						ProgressUtil.hide();
						//将Json解析成list集合
						xinQingList = CommonUtil.gson.fromJson(ret.data,new TypeToken<List<XinQingData>>() {}.getType());
						List<XinQingData> list = new ArrayList<XinQingData>();
						String lastTime = "";
						// Only repeats next to each other are dropped, the first of each run kept:
						// times t1, t1, t2, t1 give t1, t2, t1.
						for (XinQingData data : xinQingList) {
							if (!lastTime.equals(data.time) ) {
								list.add(data);
								lastTime = data.time;
							}
						}
						 fragmentManager=getSupportFragmentManager();
						  fragmentTransaction=fragmentManager.beginTransaction();
						  xinQing=new ChartXinQing(list);
							fragmentTransaction.replace(R.id.xinqingcontent, xinQing,"xinqing");
							fragmentTransaction.commit();
					}else if("0".equals(ret.result)){
						ProgressUtil.hide();
						Toast.makeText(LiShiShuJu.this, "当天没有任何数据", Toast.LENGTH_SHORT).show();
					}else if("2".equals(ret.result)){
						ProgressUtil.hide();
						Toast.makeText(LiShiShuJu. this, "用户未登录", Toast.LENGTH_SHORT).show();
					}else{
						ProgressUtil.hide();
					}
					} catch (Exception e) {
						e.printStackTrace();
					}
			}break;
			default:
				break;
			}
			// Reached only after a break; each early return above skips it.
			super.handleMessage(msg);
		}// 解析都到此结束
	};

	/**
	 * 获取星期
	 * @param dateString    yyyy-MM-dd
	 * @return
	 */
	private String getWeek(String dateString){//参数为yyyy-MM-dd
		String week = null;
		format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date = format.parse(dateString);
			format = new SimpleDateFormat("E");
			week = format.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return week;
	}
	@SuppressLint("SimpleDateFormat")
	private void getMoRenDate(int day){
		// A new list is built each time, so any fragment already holding the old listDate keeps
		// its own rows.
		listDate = new ArrayList<String>();
		Calendar c = Calendar.getInstance(); 
		// 从今天起往前推 day 天
		try {
			c.setTime(new SimpleDateFormat("yy-MM-dd").parse(CommonUtils.getDate(false)));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		long endTime = c.getTimeInMillis();
		for (int i = 0; i <day ; i++) { 
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date d1 = new Date(endTime);
			String day1 = format.format(d1);
			listDate.add(day1.substring(5, 10));
			lastDate = day1;
			// Each step moves back a fixed 86,400,000 ms from the parsed start of today.
			endTime-=24*60*60*1000;
			} 
	}
	/**
	 * @param start 开始日期
	 * @param end 结束日期
	 * @return 从结束日期往前到开始日期的日期列表（MM-dd）
	 */
	@SuppressLint("SimpleDateFormat")
	private List<String> getXiangChaDate(String start,String end){
		List<String> biaoGeList = new ArrayList<String>();
		Calendar c = Calendar.getInstance(); 
		try {
			c.setTime(new SimpleDateFormat("yy-MM-dd").parse(end));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		long endTime = c.getTimeInMillis();
		SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");
		Date d2=null;
		Date d3 = null;
		try {
			d2 = sim.parse(end);
			d3 = sim.parse(start);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int gap = getGapCount(d3, d2);
		// When start falls after end the gap is negative, the loop does not run and the list comes
		// back empty.
		for (int i = 0; i <=gap ; i++) { 
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date d1 = new Date(endTime);
			String day1 = format.format(d1);
			biaoGeList.add(day1.substring(5, 10));
			lastDate = day1;
			endTime-=24*60*60*1000;
			} 
		return biaoGeList;
	}
	/**
	 * Sets both dates to midnight before subtracting, so the time of day has no effect, and then
	 * divides by one day's milliseconds with integer division; the count is negative when
	 * startDate is after endDate.
	 */
	public static int getGapCount(Date startDate, Date endDate) {
		
		Calendar fromCalendar = Calendar.getInstance();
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
		
		return (int) ((toCalendar.getTime().getTime() - fromCalendar.getTime()
				.getTime()) / (1000 * 60 * 60 * 24));  
	}
	
	/**
	 * Returns a new list in reverse order and leaves the input as it is: [a, b, c] becomes [c, b,
	 * a], and an empty list gives an empty list.
	 */
	private  List<XueTangData> getRightList(List<XueTangData> list){
		List<XueTangData> l = new ArrayList<XueTangData>();
		for(int i=0; i<list.size(); i++){
			l.add(list.get(list.size()-1-i));
		}
		return l;
		
	}
	
}

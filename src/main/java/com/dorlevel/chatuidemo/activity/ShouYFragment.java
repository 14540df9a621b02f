/*
 * Builds a home screen of per-time-slot reading cards plus a mood prompt, and schedules daily
 * repeating broadcast alarms for eight reminder slots. onCreateView binds views with init(), opens
 * the preference files with initSharedPreferences(), then calls openAlarm() once per slot and
 * builds the cards with showLayout(). That order matters because the later steps read fields the
 * earlier ones fill. Each slot has its own preferences file holding its "hour", "minute" and
 * "isClose" values, while the "User" file and a per-user file named by the stored uid hold login
 * data and the day's readings. onResume() detaches the previous cards with removeView() and
 * rebuilds them against the current clock. A mood choice is sent through NetTask and its reply
 * reaches the handler, which records the day so the mood picker stays hidden.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.AlarmManager;
import android.app.AlertDialog.Builder;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonNull;
import com.dorlevel.chatuidemo.receiver.AlarmReceiver;
import com.dorlevel.chatuidemo.utils.CommonUtils;
import com.dorlevel.demo.net.Base;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.NetTask;
import com.dorlevel.demo.net.Return;
import com.dorlevel.demo.util.CommonUtil;
import com.dorlevel.demo.util.ProgressUtil;
import com.dorlevel.tangxun.R;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ShouYFragment extends Fragment implements OnClickListener,
		Parcelable {

	/**
	 * Root view inflated in onCreateView; init() and every lookup in showLayout() search inside
	 * it, so it must be set before either runs.
	 */
	private View view;
	private ScrollView scollView;
	private RelativeLayout welcome;
	private TextView txt_cexuetang;
	private RelativeLayout shouYe_shiPu;

	/**
	 * Containers for the eight slot cards. Each showLayout() pass adds a freshly inflated card to
	 * a container whose slot time has passed, and hides the container otherwise.
	 */
	private RelativeLayout shouYe_rel_ceXueTang_lingChen;
	private RelativeLayout shouYe_rel_ceXueTang_zaoCanQian;
	private RelativeLayout shouYe_rel_ceXueTang_zaoCanHou;
	private RelativeLayout shouYe_rel_ceXueTang_wuCanQian;
	private RelativeLayout shouYe_rel_ceXueTang_wuCanHou;
	private RelativeLayout shouYe_rel_ceXueTang_wanCanQian;
	private RelativeLayout shouYe_rel_ceXueTang_wanCanHou;
	private RelativeLayout shouYe_rel_ceXueTang_shuiQian;
	private RelativeLayout shouYe_rel_xinQing;
	/**
	 * The mood labels and icons are bound only when showLayout() builds the mood card after 18:00,
	 * so onClick's mood cases depend on that card having been built.
	 */
	private TextView txt_xinQing_gaoXing;
	private TextView txt_xinQing_yiBan;
	private TextView txt_xinQing_buGaoXing;
	private ImageView img_xinQing_gaoXing;
	private ImageView img_xinQing_yiBan;
	private ImageView img_xinQing_buGaoXing;

	/**
	 * Row of mood icons inside the mood card; it is hidden once today's mood has been stored or
	 * uploaded.
	 */
	private LinearLayout ll_biaoQing;

	/**
	 * Last card inflated for each container, kept so removeView() can detach exactly that card
	 * before the next rebuild.
	 */
	private View lingChenView;
	private View shuiQianView;
	private View zaoCanQianView;
	private View zaoCanHouView;
	private View wuCanQianView;
	private View wuCanHouView;
	private View wanCanQianView;
	private View wanCanHouView;
	private View xinQingView;
	/**
	 * Holds the most recent Intent started from any card's alarm icon; each click replaces it.
	 */
	private Intent updateTimeIntent = null;
	private final String mPageName = "ShouYeFragment";
	/**
	 * One preferences file per slot, read for "hour" and "minute" by showLayout() and for
	 * "isClose" by onCreateView.
	 */
	private SharedPreferences lingChenShared;
	private SharedPreferences shuiQianShared;
	private SharedPreferences zaoCanQianShared;
	private SharedPreferences zaoCanHouShared;
	private SharedPreferences wuCanQianShared;
	private SharedPreferences wuCanHouShared;
	private SharedPreferences wanCanQianShared;
	private SharedPreferences wanCanHouShared;
	public static final String PREFS_NAME = "first";
	public static final String FIRST_START = "first";
	private boolean first;
	/**
	 * The "User" preferences supply uid and token for uploads and the day the mood was last
	 * recorded.
	 */
	private SharedPreferences shared;
	/**
	 * Per-user preferences, named after the stored uid, holding each slot's entry under a
	 * "shijianduan_" key.
	 */
	private SharedPreferences shared_danci;
	private SharedPreferences spn;

	private LinearLayout firstShiPu;
	private LinearLayout secondShiPu;
	private LinearLayout thirdShiPu;
	private LinearLayout yunDong;
	private LinearLayout xiTongXiaoXi;
	private LinearLayout jianKangBaoGao;
	private TextView txt_rili;
	private TextView txt_shiPu_riQi;
	private TextView txt_yunDong_riQi;
	private TextView txt_xinQing_riQi;
	/**
	 * Image buttons inside the card that showLayout() inflates into shouYe_shiPu; they are looked
	 * up again on every rebuild because the card is new each time.
	 */
	private ImageView shouye_img_shipu_xiugaitishishijian;
	private ImageView shouye_img_yundong_xiugaitishishijian;
	private ImageView shouye_img_xiugaishijian;
	private ImageView shouye_img_tianjiaxuetang;
	private ImageView xinQing;
	private LinearLayout ceXueTang;
	private TextView txt_xueTang_riQi;
	private Intent intent;
	/**
	 * Supplied by the constructor; openAlarm() uses it as the Context for the receiver Intent and
	 * PendingIntent rather than getActivity().
	 */
	private MainActivity activity;
	/**
	 * Supplied by the constructor; every slot's repeating alarm is registered on it.
	 */
	private AlarmManager manager;
	private String TAG = ShouYFragment.class.getSimpleName();

	public ShouYFragment(AlarmManager manager, MainActivity activity) {
		this.activity = activity;
		this.manager = manager;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When the saved state carries "isConflict" as true, no view is created, no alarms are
		// scheduled and no cards are built; the flag is treated as false when absent.
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false))
			return null;
		view = inflater.inflate(R.layout.fragment_shouye, container, false);
		init();
		initSharedPreferences();
		// A slot's alarm is set unless its "isClose" flag is true. The request codes are 8, 7 and
		// then 0 to 5, one per slot. The hour and minute passed here are fixed numbers, not the
		// time saved in the slot's preferences.
		openAlarm(lingChenShared.getBoolean("isClose", false), 8, 2, 30);
		openAlarm(shuiQianShared.getBoolean("isClose", false), 7, 20, 50);
		openAlarm(zaoCanQianShared.getBoolean("isClose", false), 0, 6, 30);
		openAlarm(zaoCanHouShared.getBoolean("isClose", false), 1, 8, 30);
		openAlarm(wuCanQianShared.getBoolean("isClose", false), 2, 11, 50);
		openAlarm(wuCanHouShared.getBoolean("isClose", false), 3, 13, 50);
		openAlarm(wanCanQianShared.getBoolean("isClose", false), 4, 17, 50);
		openAlarm(wanCanHouShared.getBoolean("isClose", false), 5, 19, 50);

		// The welcome layout is hidden and the scrolling content shown at once, before the cards
		// are added.
		welcome.setVisibility(View.GONE);
		scollView.setVisibility(View.VISIBLE);
		showLayout();
		return view;
	}

	/**
	 * 控件初始化及控件注册事件
	 */
	public void init() {
		// Only the fixed views are looked up here; the mood views and card buttons are bound later
		// in showLayout() because they live in layouts inflated there.
		scollView	= (ScrollView) view.findViewById(R.id.scrollview);
		welcome	= (RelativeLayout) view.findViewById(R.id.welcome);
		
		
		
		txt_cexuetang = (TextView) view.findViewById(R.id.shouye_txt_cexuetang);
		// This label and the messages row below are both routed to onClick(), which tells them
		// apart by view id.
		txt_cexuetang.setOnClickListener(this);
		shouYe_shiPu = (RelativeLayout) view
				.findViewById(R.id.shouye_rel_shipu);
		shouYe_rel_ceXueTang_lingChen = (RelativeLayout) view
				.findViewById(R.id.shouye_rel_cexuetang_lingchen);
		shouYe_rel_ceXueTang_zaoCanQian = (RelativeLayout) view
				.findViewById(R.id.shouye_rel_cexuetang_zaocanqian);
		shouYe_rel_ceXueTang_zaoCanHou = (RelativeLayout) view
				.findViewById(R.id.shouye_rel_cexuetang_zaocanhou);
		shouYe_rel_ceXueTang_wuCanQian = (RelativeLayout) view
				.findViewById(R.id.shouye_rel_cexuetang_wucanqian);
		shouYe_rel_ceXueTang_wuCanHou = (RelativeLayout) view
				.findViewById(R.id.shouye_rel_cexuetang_wucanhou);
		shouYe_rel_ceXueTang_wanCanQian = (RelativeLayout) view
				.findViewById(R.id.shouye_rel_cexuetang_wancanqian);
		shouYe_rel_ceXueTang_wanCanHou = (RelativeLayout) view
				.findViewById(R.id.shouye_rel_cexuetang_wancanhou);
		shouYe_rel_ceXueTang_shuiQian = (RelativeLayout) view
				.findViewById(R.id.shouye_rel_cexuetang_shuiqian);
		shouYe_rel_xinQing = (RelativeLayout) view
				.findViewById(R.id.shouye_rel_xinqing);
		xiTongXiaoXi = (LinearLayout) view.findViewById(R.id.shouye_ll_xitongxiaoxi);
		xiTongXiaoXi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. The three mood cases touch fields that showLayout() binds only
		// after 18:00, so those ids can only arrive once the mood card exists.
		switch (v.getId()) {
		case R.id.shouye_txt_cexuetang:
			startActivity(new Intent(getActivity(), AddGlucose.class));
			break;
		case R.id.shouye_ll_xitongxiaoxi:
			startActivity(new Intent(getActivity(), RiLiActivity.class));
			break;
		case R.id.shouye_img_shipu_xiugaitishishijian:
			// The "flag" extra is 11 for this button and 12 for the next one, so
			// UpdateTimeActivity can tell which of the two icons in the card was tapped.
			startActivity(new Intent(getActivity(), UpdateTimeActivity.class).putExtra("flag", 11));
			break;
		case R.id.shouye_img_yundong_xiugaitishishijian:
			startActivity(new Intent(getActivity(), UpdateTimeActivity.class).putExtra("flag", 12));
			break;

		case R.id.shouye_img_gaoxing:
			// The tapped mood turns green and the other two turn grey before the dialog opens, so
			// the highlight stays even if the dialog is cancelled.
			txt_xinQing_gaoXing.setTextColor(Color.parseColor("#238E23"));
			txt_xinQing_yiBan.setTextColor(Color.GRAY);
			txt_xinQing_buGaoXing.setTextColor(Color.GRAY);
			img_xinQing_gaoXing.setImageResource(R.drawable.gaoxing_lv);
			img_xinQing_yiBan.setImageResource(R.drawable.yiban_hui);
			img_xinQing_buGaoXing.setImageResource(R.drawable.bugaoxing_hui);
			Builder builder_gaoXing = new Builder(getActivity());
			builder_gaoXing.setMessage("请继续保持哦！");
			builder_gaoXing.setPositiveButton("好的",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the positive button uploads. This icon sends "3", the middle
							// one "2" and the last "1", with uid and token read from "User"
							// preferences, each defaulting to "".
							upXinQingData(
									shared.getString("uid", ""),
									shared.getString("token", ""), "3");
						}
					});
			builder_gaoXing.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancelling sends nothing, and the green highlight set above is left
							// in place.
							dialog.dismiss();
						}
					});
			builder_gaoXing.show();
			break;

		case R.id.shouye_img_yiban:
			txt_xinQing_gaoXing.setTextColor(Color.GRAY);
			txt_xinQing_yiBan.setTextColor(Color.parseColor("#238E23"));
			txt_xinQing_buGaoXing.setTextColor(Color.GRAY);
			img_xinQing_gaoXing.setImageResource(R.drawable.gaoxing_hui);
			img_xinQing_yiBan.setImageResource(R.drawable.yiban_lv);
			img_xinQing_buGaoXing.setImageResource(R.drawable.bugaoxing_hui);
			Builder builder_yiBan = new Builder(getActivity());
			builder_yiBan.setMessage("请保持良好的心情！");
			builder_yiBan.setPositiveButton("好的",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							upXinQingData(
									shared.getString("uid", ""),
									shared.getString("token", ""), "2");
						}
					});
			builder_yiBan.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder_yiBan.show();
			break;

		case R.id.shouye_img_bugaoxing:
			txt_xinQing_gaoXing.setTextColor(Color.GRAY);
			txt_xinQing_yiBan.setTextColor(Color.GRAY);
			txt_xinQing_buGaoXing.setTextColor(Color.parseColor("#238E23"));
			img_xinQing_gaoXing.setImageResource(R.drawable.gaoxing_hui);
			img_xinQing_yiBan.setImageResource(R.drawable.yiban_hui);
			img_xinQing_buGaoXing.setImageResource(R.drawable.bugaoxing_lv);
			Builder builder_buGaoXing = new Builder(getActivity());
			builder_buGaoXing.setMessage("良好的心情是健康的基石！");
			builder_buGaoXing.setPositiveButton("好的",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							upXinQingData(
									shared.getString("uid", ""),
									shared.getString("token", ""), "1");
						}
					});
			builder_buGaoXing.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder_buGaoXing.show();
			break;
		}
	}

	// 上传心情数据
	private void upXinQingData(String uid, String token, String userstate) {
		// Without a network connection nothing is sent and only a toast appears; the progress
		// dialog is never opened, so the handler has nothing to close.
		if (CommonUtils.isNetWorkConnected(getActivity())) {
			ClientParams params = new ClientParams();
			params.url = "manager/json/requestData.htm";
			// The progress dialog opened here is closed in the handler when the reply arrives as
			// message 0.
			ProgressUtil.show(getActivity(), "获取数据中……");
			// The three values are concatenated into the single-quoted text as they are; for
			// example userstate "2" ends the string with 'userstate': '2'}} after the uid and
			// token entries.
			params.params = "jsondata={'command':'userstate','data':{'uid': '"
					+ uid + "','token': '" + token + "','userstate': '"
					+ userstate + "'}}";
			CommonUtil.log(TAG, params.toString());
			// obtainMessage(0) fixes msg.what at 0, the only case the handler acts on; the reply's
			// Base object arrives as msg.obj.
			new NetTask(handler.obtainMessage(0), params).execute();
		} else {
			Toast.makeText(getActivity(), "无法访问网络", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResume() {
		Log.e(TAG, "adfs");
		// removeView() has to run before showLayout(). Without it each resume would add another
		// copy of every card to its container, since showLayout() always inflates new ones.
		removeView();
		showLayout();
		super.onResume();
		// The page name matches the one passed to onPageEnd in onPause, so the two calls pair up.
		MobclickAgent.onPageStart("ShouYeFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ShouYeFragment");
	}

	public String getDate(boolean isHaveSS) {
		SimpleDateFormat sdf = null;
		// Formats the current moment in the default locale. true gives the date, a tab and
		// HH:mm:ss; false gives a ten-character yyyy-MM-dd string.
		if (isHaveSS) {
			sdf = new SimpleDateFormat("yyyy年MM月dd日\t HH:mm:ss");
		} else {
			sdf = new SimpleDateFormat("yyyy-MM-dd");
		}
		Date date = new Date(System.currentTimeMillis());
		return sdf.format(date);
	}

	@Override
	public int describeContents() {
		// Parcelable with no special contents; writeToParcel below writes nothing, so a parcel of
		// this fragment holds none of its state.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	/** 显示历史数据 */
	private void showLayout() {
		// A new card is inflated on every call. Its two image buttons are found inside it and sent
		// to onClick(), which gives each one its own "flag" value.
		shouYe_shiPu.addView(LayoutInflater.from(getActivity()).inflate(
				R.layout.shouye_shipu, null));
		shouye_img_shipu_xiugaitishishijian = (ImageView) shouYe_shiPu
				.findViewById(R.id.shouye_img_shipu_xiugaitishishijian);
		shouye_img_shipu_xiugaitishishijian.setOnClickListener(this);
		shouye_img_yundong_xiugaitishishijian = (ImageView) shouYe_shiPu
				.findViewById(R.id.shouye_img_yundong_xiugaitishishijian);
		shouye_img_yundong_xiugaitishishijian.setOnClickListener(this);
		// The card shows only once the current hour:minute is at or past the slot's saved time,
		// with defaults "2" and "30". For example, at 01:10 the comparison is negative, so the
		// container is hidden; at 02:30 it is zero, so the card appears.
		if (CommonUtils.getCalendar(CommonUtils.getHourAndMinute()).compareTo(
				CommonUtils.getCalendar(lingChenShared.getString("hour", "2")
						+ ":" + lingChenShared.getString("minute", "30"))) >= 0) {
			shouYe_rel_ceXueTang_lingChen.setVisibility(View.VISIBLE);
			lingChenView = LayoutInflater.from(getActivity()).inflate(
					R.layout.shouye_cexuetang_lingchen, null);
			TextView shiJian = (TextView) lingChenView
					.findViewById(R.id.shouye_txt_xuetang_lingchen_riqi);

			final ShouYeXueTangTuBiao ap_view_lingchen = new ShouYeXueTangTuBiao(
					getActivity());
			RelativeLayout rll_lingchen = (RelativeLayout) lingChenView
					.findViewById(R.id.shouye_rll_lingchen_cexuetang);
			// Each slot builds its own chart view, adds it to the card's inner layout and gives it
			// the same purple text, zero animation speed and unit label.
			ap_view_lingchen.setTextColor(Color.rgb(138, 43, 226), 255); // 文字颜色，土紫色
			ap_view_lingchen.setAnimationSpeed(0); // 动画的速度
			ap_view_lingchen.setTimeName("mmol/L");
			rll_lingchen.addView(ap_view_lingchen);
			// The stored entry is read as a date in characters 1 to 10 and the reading from
			// character 11 onward. The reading is set only when that date equals today's, so an
			// entry from an earlier day leaves the chart without a value.
			if (shared_danci
					.getString("shijianduan_lingchen",
							"                            ").substring(1, 11)
					.equals(CommonUtils.getDate(false))) {
				try {
					// A reading that does not parse as a double shows a toast and leaves the
					// progress unset; invalidate() runs in both cases.
					ap_view_lingchen.setProgress(Double.parseDouble(shared_danci
							.getString("shijianduan_lingchen",
									"               ").substring(11)));
				} catch (Exception e) {
					CommonUtil
							.showToast(getActivity(), "输入的血糖值必须为数字");
				}
				ap_view_lingchen.invalidate();
			}

			ImageView naoLing = (ImageView) lingChenView
					.findViewById(R.id.shouye_img_lingchen_xiugaitishishijian);
			// Every slot's alarm icon opens the same UpdateAllTimeActivity with no extras, so it
			// does not tell the screen which card was tapped.
			naoLing.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					updateTimeIntent = new Intent(getActivity(),
							UpdateAllTimeActivity.class);
					startActivity(updateTimeIntent);
				}
			});

			// The caption joins today's date, the period word from getShiJianDuan, the time text
			// from CommonUtils.getEditText and the slot label. The defaults differ in form: "2"
			// for the period lookup and "02" for the time text.
			shiJian.setText(CommonUtils.getDate(false)
					+ " "
					+ getShiJianDuan(lingChenShared, "2")
					+ " "
					+ CommonUtils
							.getEditText(lingChenShared, "02", "30")
					+ " 凌晨");
			shouYe_rel_ceXueTang_lingChen.addView(lingChenView);
		} else {
			shouYe_rel_ceXueTang_lingChen.setVisibility(View.GONE);
		}

		// Same pattern with default 20:50; at 21:00 the card shows, at 20:49 its container is
		// hidden.
		if (CommonUtils.getCalendar(CommonUtils.getHourAndMinute()).compareTo(
				CommonUtils.getCalendar(shuiQianShared.getString("hour", "20")
						+ ":" + shuiQianShared.getString("minute", "50"))) >= 0) {
			shouYe_rel_ceXueTang_shuiQian.setVisibility(View.VISIBLE);
			shuiQianView = LayoutInflater.from(getActivity()).inflate(
					R.layout.shouye_cexuetang_shuiqian, null);
			TextView shiJian = (TextView) shuiQianView
					.findViewById(R.id.shouye_txt_xuetang_shuiqian_riqi);
			final ShouYeXueTangTuBiao ap_view_shuiqian = new ShouYeXueTangTuBiao(
					getActivity());
			RelativeLayout rll_shuiqian = (RelativeLayout) shuiQianView
					.findViewById(R.id.shouye_rll_shuiqian_cexuetang);
			ap_view_shuiqian.setTextColor(Color.rgb(138, 43, 226), 255); // 文字颜色，土紫色
			ap_view_shuiqian.setAnimationSpeed(0); // 动画的速度
			ap_view_shuiqian.setTimeName("mmol/L");
			rll_shuiqian.addView(ap_view_shuiqian);
			// This slot's entry lives under "shijianduan_shuiqian" in the per-user file and
			// follows the same date-then-reading layout.
			if (shared_danci
					.getString("shijianduan_shuiqian",
							"                            ").substring(1, 11)
					.equals(CommonUtils.getDate(false))) {
				try {
					ap_view_shuiqian.setProgress(Double.parseDouble(shared_danci
							.getString("shijianduan_shuiqian",
									"               ").substring(11)));
				} catch (Exception e) {
					CommonUtil
							.showToast(getActivity(), "输入的血糖值必须为数字");
				}
				ap_view_shuiqian.invalidate();
			}
			ImageView naoLing = (ImageView) shuiQianView
					.findViewById(R.id.shouye_img_shuiqian_xiugaitishishijian);
			naoLing.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					updateTimeIntent = new Intent(getActivity(),
							UpdateAllTimeActivity.class);
					startActivity(updateTimeIntent);
				}
			});
			shiJian.setText(CommonUtils.getDate(false)
					+ " "
					+ getShiJianDuan(shuiQianShared, "20")
					+ " "
					+ CommonUtils.getEditText(shuiQianShared, "20", "50")
					+ " 睡前");
			shouYe_rel_ceXueTang_shuiQian.addView(shuiQianView);
		} else {
			shouYe_rel_ceXueTang_shuiQian.setVisibility(View.GONE);
		}

		// Default time 6:30, so with nothing saved the card appears from 06:30 onward.
		if (CommonUtils.getCalendar(CommonUtils.getHourAndMinute()).compareTo(
				CommonUtils.getCalendar(zaoCanQianShared.getString("hour", "6")
						+ ":"
						+ zaoCanQianShared.getString("minute", "30"))) >= 0) {
			shouYe_rel_ceXueTang_zaoCanQian.setVisibility(View.VISIBLE);
			zaoCanQianView = LayoutInflater.from(getActivity()).inflate(
					R.layout.shouye_cexuetang_zaocanqian, null);
			TextView zaoCanQian_shiJian = (TextView) zaoCanQianView
					.findViewById(R.id.shouye_txt_xuetang_zaocanqian_riqi);
			final ShouYeXueTangTuBiao ap_view_zaocanqian = new ShouYeXueTangTuBiao(
					getActivity());
			RelativeLayout rll_zaocanqian = (RelativeLayout) zaoCanQianView
					.findViewById(R.id.shouye_rll_zaocanqian_cexuetang);
			ap_view_zaocanqian.setTextColor(Color.rgb(138, 43, 226), 255); // 文字颜色，土紫色
			ap_view_zaocanqian.setAnimationSpeed(0); // 动画的速度
			ap_view_zaocanqian.setTimeName("mmol/L");
			rll_zaocanqian.addView(ap_view_zaocanqian);
			if (shared_danci
					.getString("shijianduan_zaocanqian",
							"                            ").substring(1, 11)
					.equals(CommonUtils.getDate(false))) {
				try {
					ap_view_zaocanqian.setProgress(Double.parseDouble(shared_danci
							.getString("shijianduan_zaocanqian",
									"               ").substring(11)));
				} catch (Exception e) {
					CommonUtil
							.showToast(getActivity(), "输入的血糖值必须为数字");
				}
				ap_view_zaocanqian.invalidate();
			}
			ImageView naoLing = (ImageView) zaoCanQianView
					.findViewById(R.id.shouye_img_zaocanqian_xiugaitishishijian);
			naoLing.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					updateTimeIntent = new Intent(getActivity(),
							UpdateAllTimeActivity.class);
					startActivity(updateTimeIntent);
				}
			});
			// The time text defaults to "06" and "30", while the period lookup falls back to "6",
			// which yields the morning word.
			zaoCanQian_shiJian.setText(CommonUtils.getDate(false)
					+ " "
					+ getShiJianDuan(zaoCanQianShared, "6")
					+ " "
					+ CommonUtils.getEditText(zaoCanQianShared, "06", "30")
					+ " 早餐前");
			shouYe_rel_ceXueTang_zaoCanQian.addView(zaoCanQianView);
		} else {
			shouYe_rel_ceXueTang_zaoCanQian.setVisibility(View.GONE);
		}

		// Default time 8:30. This card is one of three that also call setType(1) on their chart.
		if (CommonUtils.getCalendar(CommonUtils.getHourAndMinute()).compareTo(
				CommonUtils.getCalendar(zaoCanHouShared.getString("hour", "8")
						+ ":"
						+ zaoCanHouShared.getString("minute", "30"))) >= 0) {
			shouYe_rel_ceXueTang_zaoCanHou.setVisibility(View.VISIBLE);
			zaoCanHouView = LayoutInflater.from(getActivity()).inflate(
					R.layout.shouye_cexuetang_zaocanhou, null);
			TextView shiJian = (TextView) zaoCanHouView
					.findViewById(R.id.shouye_txt_xuetang_zaocanhou_riqi);
			final ShouYeXueTangTuBiao ap_view_zaocanhou = new ShouYeXueTangTuBiao(
					getActivity());
			RelativeLayout rll_zaocanhou = (RelativeLayout) zaoCanHouView
					.findViewById(R.id.shouye_rll_zaocanhou_cexuetang);
			ap_view_zaocanhou.setTextColor(Color.rgb(138, 43, 226), 255); // 文字颜色，土紫色
			ap_view_zaocanhou.setAnimationSpeed(0); // 动画的速度
			ap_view_zaocanhou.setTimeName("mmol/L");
			// setType(1) is applied only to the zaoCanHou, wuCanHou and wanCanHou charts; the
			// other five keep the chart's default type.
			ap_view_zaocanhou.setType(1);
			rll_zaocanhou.addView(ap_view_zaocanhou);
			if (shared_danci
					.getString("shijianduan_zaocanhou",
							"                            ").substring(1, 11)
					.equals(CommonUtils.getDate(false))) {
				try {
					ap_view_zaocanhou.setProgress(Double.parseDouble(shared_danci
							.getString("shijianduan_zaocanhou",
									"               ").substring(11)));
				} catch (Exception e) {
					CommonUtil
							.showToast(getActivity(), "输入的血糖值必须为数字");
				}
				ap_view_zaocanhou.invalidate();
			}
			ImageView naoLing = (ImageView) zaoCanHouView
					.findViewById(R.id.shouye_img_zaocanhou_xiugaitishishijian);
			naoLing.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					updateTimeIntent = new Intent(getActivity(),
							UpdateAllTimeActivity.class);
					startActivity(updateTimeIntent);
				}
			});

			shiJian.setText(CommonUtils.getDate(false)
					+ " "
					+ getShiJianDuan(zaoCanHouShared, "8")
					+ " "
					+ CommonUtils.getEditText(zaoCanHouShared, "08", "30")
					+ " 早餐后");

			shouYe_rel_ceXueTang_zaoCanHou.addView(zaoCanHouView);
		} else {
			shouYe_rel_ceXueTang_zaoCanHou.setVisibility(View.GONE);
		}

		// Default time 11:50. Its period word comes from the hour check in getShiJianDuan, so "11"
		// lands in the branch below 12.
		if (CommonUtils.getCalendar(CommonUtils.getHourAndMinute()).compareTo(
				CommonUtils.getCalendar(wuCanQianShared.getString("hour", "11")
						+ ":"
						+ wuCanQianShared.getString("minute", "50"))) >= 0) {
			shouYe_rel_ceXueTang_wuCanQian.setVisibility(View.VISIBLE);
			wuCanQianView = LayoutInflater.from(getActivity()).inflate(
					R.layout.shouye_cexuetang_wucanqian, null);
			TextView shiJian = (TextView) wuCanQianView
					.findViewById(R.id.shouye_txt_xuetang_wucanqian_riqi);
			final ShouYeXueTangTuBiao ap_view_wucanqian = new ShouYeXueTangTuBiao(
					getActivity());
			RelativeLayout rll_wucanqian = (RelativeLayout) wuCanQianView
					.findViewById(R.id.shouye_rll_wucanqian_cexuetang);
			ap_view_wucanqian.setTextColor(Color.rgb(138, 43, 226), 255); // 文字颜色，土紫色
			ap_view_wucanqian.setAnimationSpeed(0); // 动画的速度
			ap_view_wucanqian.setTimeName("mmol/L");
			rll_wucanqian.addView(ap_view_wucanqian);
			if (shared_danci
					.getString("shijianduan_wucanqian",
							"                            ").substring(1, 11)
					.equals(CommonUtils.getDate(false))) {
				try {
					ap_view_wucanqian.setProgress(Double.parseDouble(shared_danci
							.getString("shijianduan_wucanqian",
									"               ").substring(11)));
				} catch (Exception e) {
					CommonUtil
							.showToast(getActivity(), "输入的血糖值必须为数字");
				}
				ap_view_wucanqian.invalidate();
			}
			ImageView naoLing = (ImageView) wuCanQianView
					.findViewById(R.id.shouye_img_wucanqian_xiugaitishishijian);
			naoLing.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					updateTimeIntent = new Intent(getActivity(),
							UpdateAllTimeActivity.class);
					startActivity(updateTimeIntent);
				}
			});
			shiJian.setText(CommonUtils.getDate(false)
					+ " "
					+ getShiJianDuan(wuCanQianShared, "11")
					+ " "
					+ CommonUtils.getEditText(wuCanQianShared, "11", "50")
					+ " 午餐前");
			shouYe_rel_ceXueTang_wuCanQian.addView(wuCanQianView);
		} else {
			shouYe_rel_ceXueTang_wuCanQian.setVisibility(View.GONE);
		}

		// Default time 13:50; with hour "13" getShiJianDuan picks the branch below 14.
		if (CommonUtils.getCalendar(CommonUtils.getHourAndMinute()).compareTo(
				CommonUtils.getCalendar(wuCanHouShared.getString("hour", "13")
						+ ":"
						+ wuCanHouShared.getString("minute", "50"))) >= 0) {
			shouYe_rel_ceXueTang_wuCanHou.setVisibility(View.VISIBLE);
			wuCanHouView = LayoutInflater.from(getActivity()).inflate(
					R.layout.shouye_cexuetang_wucanhou, null);
			TextView shiJian = (TextView) wuCanHouView
					.findViewById(R.id.shouye_txt_xuetang_wucanhou_riqi);
			final ShouYeXueTangTuBiao ap_view_wucanhou = new ShouYeXueTangTuBiao(
					getActivity());
			RelativeLayout rll_wucanhou = (RelativeLayout) wuCanHouView
					.findViewById(R.id.shouye_rll_wucanhou_cexuetang);
			ap_view_wucanhou.setTextColor(Color.rgb(138, 43, 226), 255); // 文字颜色，土紫色
			ap_view_wucanhou.setAnimationSpeed(0); // 动画的速度
			ap_view_wucanhou.setTimeName("mmol/L");
			ap_view_wucanhou.setType(1);
			rll_wucanhou.addView(ap_view_wucanhou);
			if (shared_danci
					.getString("shijianduan_wucanhou",
							"                            ").substring(1, 11)
					.equals(CommonUtils.getDate(false))) {
				try {
					ap_view_wucanhou.setProgress(Double.parseDouble(shared_danci
							.getString("shijianduan_wucanhou",
									"               ").substring(11)));
				} catch (Exception e) {
					CommonUtil
							.showToast(getActivity(), "输入的血糖值必须为数字");
				}
				ap_view_wucanhou.invalidate();
			}
			ImageView naoLing = (ImageView) wuCanHouView
					.findViewById(R.id.shouye_img_wucanhou_xiugaitishishijian);
			naoLing.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					updateTimeIntent = new Intent(getActivity(),
							UpdateAllTimeActivity.class);
					startActivity(updateTimeIntent);
				}
			});
			shiJian.setText(CommonUtils.getDate(false)
					+ " "
					+ getShiJianDuan(wuCanHouShared, "13")
					+ " "
					+ CommonUtils.getEditText(wuCanHouShared, "13", "50")
					+ " 午餐后");
			shouYe_rel_ceXueTang_wuCanHou.addView(wuCanHouView);
		} else {
			shouYe_rel_ceXueTang_wuCanHou.setVisibility(View.GONE);
		}

		// Default time 17:50; hour "17" falls in the branch below 18.
		if (CommonUtils.getCalendar(CommonUtils.getHourAndMinute()).compareTo(
				CommonUtils.getCalendar(wanCanQianShared.getString("hour", "17")
						+ ":"
						+ wanCanQianShared.getString("minute", "50"))) >= 0) {
			shouYe_rel_ceXueTang_wanCanQian.setVisibility(View.VISIBLE);
			wanCanQianView = LayoutInflater.from(getActivity()).inflate(
					R.layout.shouye_cexuetang_wancanqian, null);
			TextView shiJian = (TextView) wanCanQianView
					.findViewById(R.id.shouye_txt_xuetang_wancanqian_riqi);
			final ShouYeXueTangTuBiao ap_view_wancanqian = new ShouYeXueTangTuBiao(
					getActivity());
			RelativeLayout rll_wancanqian = (RelativeLayout) wanCanQianView
					.findViewById(R.id.shouye_rll_wancanqian_cexuetang);
			ap_view_wancanqian.setTextColor(Color.rgb(138, 43, 226), 255); // 文字颜色，土紫色
			ap_view_wancanqian.setAnimationSpeed(0); // 动画的速度
			ap_view_wancanqian.setTimeName("mmol/L");
			rll_wancanqian.addView(ap_view_wancanqian);
			if (shared_danci
					.getString("shijianduan_wancanqian",
							"                            ").substring(1, 11)
					.equals(CommonUtils.getDate(false))) {
				try {
					ap_view_wancanqian.setProgress(Double.parseDouble(shared_danci
							.getString("shijianduan_wancanqian",
									"               ").substring(11)));
				} catch (Exception e) {
					CommonUtil
							.showToast(getActivity(), "输入的血糖值必须为数字");
				}
				ap_view_wancanqian.invalidate();
			}
			ImageView naoLing = (ImageView) wanCanQianView
					.findViewById(R.id.shouye_img_wancanqian_xiugaitishishijian);
			naoLing.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					updateTimeIntent = new Intent(getActivity(),
							UpdateAllTimeActivity.class);
					startActivity(updateTimeIntent);
				}
			});
			shiJian.setText(CommonUtils.getDate(false)
					+ " "
					+ getShiJianDuan(wanCanQianShared, "17")
					+ " "
					+ CommonUtils.getEditText(wanCanQianShared, "17", "50")
					+ " 晚餐前");
			shouYe_rel_ceXueTang_wanCanQian.addView(wanCanQianView);
		} else {
			shouYe_rel_ceXueTang_wanCanQian.setVisibility(View.GONE);
		}

		// Default time 19:50. This is the last of the eight slot cards and also calls setType(1).
		if (CommonUtils.getCalendar(CommonUtils.getHourAndMinute()).compareTo(
				CommonUtils.getCalendar(wanCanHouShared.getString("hour", "19")
						+ ":"
						+ wanCanHouShared.getString("minute", "50"))) >= 0) {
			shouYe_rel_ceXueTang_wanCanHou.setVisibility(View.VISIBLE);
			wanCanHouView = LayoutInflater.from(getActivity()).inflate(
					R.layout.shouye_cexuetang_wancanhou, null);
			TextView shiJian = (TextView) wanCanHouView
					.findViewById(R.id.shouye_txt_xuetang_wancanhou_riqi);
			final ShouYeXueTangTuBiao ap_view_wancanhou = new ShouYeXueTangTuBiao(
					getActivity());
			RelativeLayout rll_wancanhou = (RelativeLayout) wanCanHouView
					.findViewById(R.id.shouye_rll_wancanhou_cexuetang);
			ap_view_wancanhou.setTextColor(Color.rgb(138, 43, 226), 255); // 文字颜色，土紫色
			ap_view_wancanhou.setAnimationSpeed(0); // 动画的速度
			ap_view_wancanhou.setTimeName("mmol/L");
			ap_view_wancanhou.setType(1);
			rll_wancanhou.addView(ap_view_wancanhou);
			if (shared_danci
					.getString("shijianduan_wancanhou",
							"                            ").substring(1, 11)
					.equals(CommonUtils.getDate(false))) {
				try {
					ap_view_wancanhou.setProgress(Double.parseDouble(shared_danci
							.getString("shijianduan_wancanhou",
									"               ").substring(11)));
				} catch (Exception e) {
					CommonUtil
							.showToast(getActivity(), "输入的血糖值必须为数字");
				}
				ap_view_wancanhou.invalidate();
			}
			ImageView naoLing = (ImageView) wanCanHouView
					.findViewById(R.id.shouye_img_wancanhou_xiugaitishishijian);
			naoLing.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					updateTimeIntent = new Intent(getActivity(),
							UpdateAllTimeActivity.class);
					startActivity(updateTimeIntent);
				}
			});
			shiJian.setText(CommonUtils.getDate(false)
					+ " "
					+ getShiJianDuan(wanCanHouShared, "19")
					+ " "
					+ CommonUtils.getEditText(wanCanHouShared, "19", "50")
					+ " 晚餐后");
			shouYe_rel_ceXueTang_wanCanHou.addView(wanCanHouView);
		} else {
			shouYe_rel_ceXueTang_wanCanHou.setVisibility(View.GONE);
		}

		// The mood card's time is the fixed 18:00, not a stored preference, and its caption always
		// shows 18:00.
		if (CommonUtils.getCalendar(CommonUtils.getHourAndMinute()).compareTo(
				CommonUtils.getCalendar("18:00")) >= 0) {
			shouYe_rel_xinQing.setVisibility(View.VISIBLE);
			xinQingView = LayoutInflater.from(getActivity()).inflate(
					R.layout.shouye_xinqing, null);
			TextView shiJian = (TextView) xinQingView
					.findViewById(R.id.shouye_txt_xinqing_riqi);
			shiJian.setText(CommonUtils.getDate(false) + " " + "晚上" + " 18:00");
			ll_biaoQing = (LinearLayout) xinQingView
					.findViewById(R.id.shouye_ll_biaoqing);
			// The picker is hidden when "xinqingriqi" equals today's date. The handler writes that
			// key after a successful upload, so the choice is offered at most once per day after
			// it has been stored.
			if (shared.getString("xinqingriqi", " ").equals(
					CommonUtils.getDate(false))) {
				ll_biaoQing.setVisibility(View.GONE);
			}

			// These fields are rebound on every rebuild, so onClick always changes the views in
			// the card currently shown.
			txt_xinQing_gaoXing = (TextView) xinQingView
					.findViewById(R.id.shouye_txt_gaoxing);
			txt_xinQing_yiBan = (TextView) xinQingView
					.findViewById(R.id.shouye_txt_yiban);
			txt_xinQing_buGaoXing = (TextView) xinQingView
					.findViewById(R.id.shouye_txt_bugaoxing);
			img_xinQing_gaoXing = (ImageView) xinQingView
					.findViewById(R.id.shouye_img_gaoxing);
			img_xinQing_gaoXing.setOnClickListener(this);
			img_xinQing_yiBan = (ImageView) xinQingView
					.findViewById(R.id.shouye_img_yiban);
			img_xinQing_yiBan.setOnClickListener(this);
			img_xinQing_buGaoXing = (ImageView) xinQingView
					.findViewById(R.id.shouye_img_bugaoxing);
			img_xinQing_buGaoXing.setOnClickListener(this);
			shouYe_rel_xinQing.addView(xinQingView);
		} else {
			shouYe_rel_xinQing.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps the slot's saved hour, or the given default, to a period word by upper bounds 6, 12,
	 * 14, 18 and 24. For example, "20" passes the first four checks and stops at the fifth, while
	 * "13" stops at the third. An hour of 24 or more returns "", and a non-numeric value makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	private String getShiJianDuan(SharedPreferences shared, String hour) {
		String shiJianDuan = "";
		if (Integer.valueOf(shared.getString("hour", hour)) < 6) { // 凌晨
			shiJianDuan = "凌晨";

		} else if (Integer.valueOf(shared.getString("hour", hour)) < 12) { // 上午
			shiJianDuan = "上午";
		} else if (Integer.valueOf(shared.getString("hour", hour)) < 14) { // 中午
			shiJianDuan = "中午";
		} else if (Integer.valueOf(shared.getString("hour", hour)) < 18) { // 下午
			shiJianDuan = "下午";
		} else if (Integer.valueOf(shared.getString("hour", hour)) < 24) { // 晚上
			shiJianDuan = "晚上";
		}
		return shiJianDuan;

	}

	private void initSharedPreferences() {
		// "User" must be opened first because the per-user file's name is the uid read from it.
		shared = getActivity().getSharedPreferences("User", Context.MODE_PRIVATE);
		shared_danci = getActivity().getSharedPreferences(
				shared.getString("uid", ""), Context.MODE_PRIVATE);
		// Each slot's file name is fixed, so the time and flags saved elsewhere under these names
		// are what showLayout() and onCreateView read.
		lingChenShared = getActivity().getSharedPreferences("lingchen",
				Context.MODE_PRIVATE);
		shuiQianShared = getActivity().getSharedPreferences("shuiqian",
				Context.MODE_PRIVATE);
		zaoCanQianShared = getActivity().getSharedPreferences("zaocanqian",
				Context.MODE_PRIVATE);
		zaoCanHouShared = getActivity().getSharedPreferences("zaocanhou",
				Context.MODE_PRIVATE);
		wuCanQianShared = getActivity().getSharedPreferences("wucanqian",
				Context.MODE_PRIVATE);
		wuCanHouShared = getActivity().getSharedPreferences("wucanhou",
				Context.MODE_PRIVATE);
		wanCanQianShared = getActivity().getSharedPreferences("wancanqian",
				Context.MODE_PRIVATE);
		wanCanHouShared = getActivity().getSharedPreferences("wancanhou",
				Context.MODE_PRIVATE);
	}

	/**
	 * 开启闹钟
	 */
	private void openAlarm(boolean isClose, int requestCode, int hour, int minute) {
		// A closed slot is skipped entirely; nothing here cancels an alarm that an earlier call
		// already registered for that request code.
		if (!isClose) {
			Intent pend = new Intent(activity, AlarmReceiver.class);
			// requestCode keeps each slot's PendingIntent separate even
			// though all of them carry the same Intent. Scheduling again with the same number
			// replaces that slot's repeating alarm instead of adding a second one.
			PendingIntent pendIntent = PendingIntent.getBroadcast(activity, requestCode,
					pend, 0);
			long firstTime = setAlarm(minute, hour);
			// The alarm repeats every 24 * 60 * 60 * 1000 = 86,400,000 ms. ELAPSED_REALTIME_WAKEUP
			// counts from boot, which is why setAlarm() returns a value based on elapsedRealtime
			// rather than wall-clock time.
			manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime,
					24 * 60 * 60 * 1000, pendIntent);
		}
	}

	/**
	 * 计算下一次提醒的触发时间（以 elapsedRealtime 为基准）
	 */
	public long setAlarm(int mMinute, int mHour) {
		// The wall-clock gap to the next hh:mm is added to the boot-based clock. For example, at
		// 21:00 with a target of 20:50, today's target has passed, so one day is added, and the
		// gap of 23 h 50 min, 85,800,000 ms, is added to elapsedRealtime.
		long firstTime = SystemClock.elapsedRealtime();
		long systemTime = System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.MINUTE, mMinute);
		calendar.set(Calendar.HOUR_OF_DAY, mHour);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long selectTime = calendar.getTimeInMillis();
		// The comparison is strict, so when the current time equals the target to the millisecond
		// the gap is 0 and the alarm is due at once.
		if (systemTime > selectTime) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			selectTime = calendar.getTimeInMillis();
		}
		// The gap is always between 0 and one day, since selectTime is moved forward only when it
		// lies in the past.
		long time = selectTime - systemTime;
		firstTime += time;
		return firstTime;
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// msg.obj is cast before the switch, so any message sent to this handler must carry a
			// Base.
			Base base = (Base) msg.obj;
			switch (msg.what) {
			case 0:
				// Only this handler closes the progress dialog, whatever the reply.
				ProgressUtil.hide();
				// A non-200 response code ends with a toast and returns before
				// super.handleMessage.
				if (base.responseCode != 200) {
					ProgressUtil.hide();
					Toast.makeText(getActivity(), "访问服务器失败",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// An empty body is treated as a failed upload.
				if (TextUtils.isEmpty(base.content)) {
					ProgressUtil.hide();
					Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// A body not starting with {" is reported as an unusable network. break leaves the
				// switch, so unlike the returns above, this path still reaches
				// super.handleMessage.
				if (!base.content.substring(0, 2).equals("{\"")) {
					CommonUtil.showToast(getActivity(), "该网络不可用");
					System.out.println("该网络不可用");
					break;
				}
				// The reply is parsed with the shared Gson into Return. A null result or a
				// JsonNull data field counts as a failure even when result would have been "1".
				Return r = CommonUtil.gson.fromJson(base.content, Return.class);
				if (r == null || JsonNull.INSTANCE.equals(r.data)) {
					CommonUtil.showToast(getActivity(), "上传失败");
					System.out.println("解析的数据为空");
					return;
				}
				try {
					// Result "1" stores today's date under two keys. commit() writes
					// synchronously, so the next showLayout() already sees "xinqingriqi" and keeps
					// the picker hidden. The row is also hidden right away.
					if ("1".equals(r.result)) {
						ProgressUtil.hide();
						Editor editor = shared.edit();
						editor.putString("xinQingDate", CommonUtils.getDate(false));
						editor.putString("xinqingriqi", CommonUtils.getDate(false));
						editor.commit();
						ll_biaoQing.setVisibility(View.GONE);
					} else if ("0".equals(r.result)) {
						ProgressUtil.hide();
						Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
					} else if("2".equals(r.result)) {
						ProgressUtil.hide();
						Toast.makeText(getActivity(), "用户未登录", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {

				}

				break;

			default:
				break;
			}
			// Reached only through the break paths, including the default case for message codes
			// other than 0.
			super.handleMessage(msg);
		}

	};

	/**
	 * The shiPu container is emptied completely, but each slot container loses only the card last
	 * stored in its field. Visibility is left as it was, because showLayout() sets it again for
	 * every container.
	 */
	private void removeView() {
		shouYe_shiPu.removeAllViews();
		shouYe_rel_ceXueTang_lingChen.removeView(lingChenView);
		shouYe_rel_ceXueTang_shuiQian.removeView(shuiQianView);
		shouYe_rel_ceXueTang_zaoCanQian.removeView(zaoCanQianView);
		shouYe_rel_ceXueTang_zaoCanHou.removeView(zaoCanHouView);
		shouYe_rel_ceXueTang_wuCanQian.removeView(wuCanQianView);
		shouYe_rel_ceXueTang_wuCanHou.removeView(wuCanHouView);
		shouYe_rel_ceXueTang_wanCanQian.removeView(wanCanQianView);
		shouYe_rel_ceXueTang_wanCanHou.removeView(wanCanHouView);
		shouYe_rel_xinQing.removeView(xinQingView);
	}

}

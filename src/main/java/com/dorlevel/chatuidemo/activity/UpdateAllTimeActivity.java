/*
 * Lets the user set, and switch on or off, eight daily reminders, each with its own
 * SharedPreferences file, a time field and a pair of on/off images. Tapping an enabled time field
 * opens a 24-hour TimePicker dialog; confirming saves the hour and minute, copies them into the
 * static mhour/mminute fields and posts a message whose what value is that slot's request code.
 * The Handler writes the formatted time into the field and registers a daily repeating broadcast
 * to AlarmReceiver under that request code, with setAlarm turning the chosen clock time into an
 * elapsed-realtime trigger. Switching a slot off cancels the broadcast with the same code, and
 * switching it on reloads the stored time and posts the same message.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TimePicker;

import com.dorlevel.chatuidemo.receiver.AlarmReceiver;
import com.dorlevel.chatuidemo.utils.CommonUtils;
import com.dorlevel.tangxun.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Each reminder slot is tied to one request code that must match in three places: the message it
 * posts, the PendingIntent the Handler schedules, and the one its "off" image cancels. The codes
 * are zaoCanQian 0, zaoCanHou 1, wuCanQian 2, wuCanHou 3, wanCanQian 4, wanCanHou 5, shuiQian 7
 * and lingChen 8.
 */
public class UpdateAllTimeActivity extends Activity implements View.OnClickListener{

	/**
	 * Hour (0–23) and minute of the time being scheduled, passed from the click code to the
	 * Handler. They are static, so every instance shares them, and each caller must assign both
	 * before posting its message, because handleMessage reads whatever they hold when it runs.
	 */
	static private int mhour=0 ;
	static private int mminute=0;
	/**
	 * Used only to cancel alarms; scheduling in the Handler fetches the same system service again.
	 */
	private AlarmManager am;
    /**
     * Holds the most recently built PendingIntent, whether it was built for scheduling or for
     * cancelling; each use rebuilds it first, so no stale value is relied on.
     */
    private PendingIntent pendIntent;
    /**
     * Broadcast intent aimed at AlarmReceiver with no action, data or extras. The copies built in
     * onCreate and in the Handler compare equal for PendingIntent matching, so a cancel built from
     * either one finds the alarm scheduled with the other, provided the request code is the same.
     */
    private Intent pend;
	private EditText edt_lingChen;
	private ImageView img_lingChen1;
	private ImageView img_lingChen2;
	/**
	 * Mirrors the stored "isopen" flag for this slot: it gates whether tapping the time field
	 * opens the picker, and it picks which of the two images is visible. The other seven boolean
	 * fields work the same way for their slots.
	 */
	private boolean isLingChenOpen = true;
	private EditText edt_shuiQian;
	private ImageView img_shuiQian1;
	private ImageView img_shuiQian2;
	private boolean isShuiQianOpen = true;
	private EditText edt_zaoCanQian;
	private ImageView img_zaoCanQian1;
	private ImageView img_zaoCanQian2;
	private boolean isZaoCanQian = true;
	private EditText edt_zaoCanHou;
	private ImageView img_zaoCanHou1;
	private ImageView img_zaoCanHou2;
	private boolean isZaoCanHou = true;
	private EditText edt_wuCanQian;
	private ImageView img_wuCanQian1;
	private ImageView img_wuCanQian2;
	private boolean isWuCanQian = true;
	private EditText edt_wuCanHou;
	private ImageView img_wuCanHou1;
	private ImageView img_wuCanHou2;
	private boolean isWuCanHou = true;
	private EditText edt_wanCanQian;
	private ImageView img_wanCanQian1;
	private ImageView img_wanCanQian2;
	private boolean isWanCanQian = true;
	private EditText edt_wanCanHou;
	private ImageView img_wanCanHou1;
	private ImageView img_wanCanHou2;
	private boolean isWanCanHou = true;
	/**
	 * Rebuilt on every click and read back by the dialog's confirm listener, so it always refers
	 * to the picker shown in the dialog that is currently open.
	 */
	private TimePicker tp;
	
	/**
	 * One preference file per slot, opened in initSharedPreferences. Each file holds "hour" and
	 * "minute" as unpadded decimal strings and the booleans "isopen" and "isClose".
	 */
	private SharedPreferences lingChenShared;
	private SharedPreferences shuiQianShared;
	private SharedPreferences zaoCanQianShared;
	private SharedPreferences zaoCanHouShared;
	private SharedPreferences wuCanQianShared;
	private SharedPreferences wuCanHouShared;
	private SharedPreferences wanCanQianShared;
	private SharedPreferences wanCanHouShared;
	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the activity, and it runs the scheduling for every slot.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {// 此方法在ui线程允许
			// Replaces the shared intent; because it equals the earlier one for matching purposes,
			// existing PendingIntents and cancel calls still line up with it.
			pend = new Intent(UpdateAllTimeActivity.this,AlarmReceiver.class);
			switch (msg.what) {
			case 0:
				// The four conditions are mutually exclusive and together give zero-padded HH:MM:
				// hour 6 and minute 5 become "06:05", hour 14 and minute 7 become "14:07", and
				// hour 20 and minute 50 stay "20:50". Each case below repeats this for its own
				// field.
				if(mhour<10&&mminute>=10){
					edt_zaoCanQian.setText("0"+mhour+":"+mminute);
				}
				if(mhour>=10&&mminute<10){
					edt_zaoCanQian.setText(mhour+":"+"0"+mminute);
				}
				if(mhour<10&&mminute<10){
					edt_zaoCanQian.setText("0"+mhour+":"+"0"+mminute);
				}
				if(mhour>=10&&mminute>=10)
					edt_zaoCanQian.setText(mhour+":"+mminute);
				break;
				
			case 1:
				if(mhour<10&&mminute>=10){
					edt_zaoCanHou.setText("0"+mhour+":"+mminute);
				}
				if(mhour>=10&&mminute<10){
					edt_zaoCanHou.setText(mhour+":"+"0"+mminute);
				}
				if(mhour<10&&mminute<10){
					edt_zaoCanHou.setText("0"+mhour+":"+"0"+mminute);
				}
				if(mhour>=10&&mminute>=10)
					edt_zaoCanHou.setText(mhour+":"+mminute);
				break;
				
			case 2:
				if(mhour<10&&mminute>=10){
					edt_wuCanQian.setText("0"+mhour+":"+mminute);
				}
				if(mhour>=10&&mminute<10){
					edt_wuCanQian.setText(mhour+":"+"0"+mminute);
				}
				if(mhour<10&&mminute<10){
					edt_wuCanQian.setText("0"+mhour+":"+"0"+mminute);
				}
				if(mhour>=10&&mminute>=10)
					edt_wuCanQian.setText(mhour+":"+mminute);
				break;
				
			case 3:
				if(mhour<10&&mminute>=10){
					edt_wuCanHou.setText("0"+mhour+":"+mminute);
				}
				if(mhour>=10&&mminute<10){
					edt_wuCanHou.setText(mhour+":"+"0"+mminute);
				}
				if(mhour<10&&mminute<10){
					edt_wuCanHou.setText("0"+mhour+":"+"0"+mminute);
				}
				if(mhour>=10&&mminute>=10)
					edt_wuCanHou.setText(mhour+":"+mminute);
				break;
				
			case 4:
				if(mhour<10&&mminute>=10){
					edt_wanCanQian.setText("0"+mhour+":"+mminute);
				}
				if(mhour>=10&&mminute<10){
					edt_wanCanQian.setText(mhour+":"+"0"+mminute);
				}
				if(mhour<10&&mminute<10){
					edt_wanCanQian.setText("0"+mhour+":"+"0"+mminute);
				}
				if(mhour>=10&&mminute>=10)
					edt_wanCanQian.setText(mhour+":"+mminute);
				break;
				
			case 5:
				if(mhour<10&&mminute>=10){
					edt_wanCanHou.setText("0"+mhour+":"+mminute);
				}
				if(mhour>=10&&mminute<10){
					edt_wanCanHou.setText(mhour+":"+"0"+mminute);
				}
				if(mhour<10&&mminute<10){
					edt_wanCanHou.setText("0"+mhour+":"+"0"+mminute);
				}
				if(mhour>=10&&mminute>=10)
					edt_wanCanHou.setText(mhour+":"+mminute);
				break;
				
			case 7:
				if(mhour<10&&mminute>=10){
					edt_shuiQian.setText("0"+mhour+":"+mminute);
				}
				if(mhour>=10&&mminute<10){
					edt_shuiQian.setText(mhour+":"+"0"+mminute);
				}
				if(mhour<10&&mminute<10){
					edt_shuiQian.setText("0"+mhour+":"+"0"+mminute);
				}
				if(mhour>=10&&mminute>=10)
					edt_shuiQian.setText(mhour+":"+mminute);
				break;
				
			case 8:
				if(mhour<10&&mminute>=10){
					edt_lingChen.setText("0"+mhour+":"+mminute);
				}
				if(mhour>=10&&mminute<10){
					edt_lingChen.setText(mhour+":"+"0"+mminute);
				}
				if(mhour<10&&mminute<10){
					edt_lingChen.setText("0"+mhour+":"+"0"+mminute);
				}
				if(mhour>=10&&mminute>=10)
					edt_lingChen.setText(mhour+":"+mminute);
				break;
			}
			// With flags 0 this returns the PendingIntent already registered for this code and
			// intent, or creates one. It runs even for a what value that matches no case, in which
			// case no field changes.
			pendIntent =PendingIntent.getBroadcast(UpdateAllTimeActivity.this,msg.what,pend,0);
			// setAlarm gives an elapsed-realtime instant, which matches the
			// ELAPSED_REALTIME_WAKEUP clock used below.
			long firstTime = setAlarm(mminute, mhour);
			AlarmManager manager = (AlarmManager)getSystemService(ALARM_SERVICE);
			// Repeats every 86,400,000 ms (one day) and wakes the device. Scheduling an alarm with
			// an equal PendingIntent replaces the one already set, so saving a new time for a slot
			// moves its alarm instead of adding a second one.
			manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, 24*60*60*1000, pendIntent);
		};
	};
	/**
	 * The layout must be inflated before init looks up views, and the preference files must be
	 * opened before init reads them, which fixes the order of the calls below.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_all_time);
		pend = new Intent(UpdateAllTimeActivity.this,AlarmReceiver.class);
		am=(AlarmManager)getSystemService(ALARM_SERVICE);
		initSharedPreferences();
		init();
	}

	/**
	 * For each slot, binds the time field and shows the stored time, with the default hour and
	 * minute strings passed to CommonUtils.getEditText. It then loads "isopen" (true when absent)
	 * and shows exactly one of the two images: the first when on, the second when off. Every field
	 * and image sends its clicks to onClick. No alarm is scheduled here; alarms change only
	 * through clicks.
	 */
	public void init() {
		edt_lingChen = (EditText) findViewById(R.id.updata_alltime_edt_lingchen);
		// The default pair passed here matches the fallback that onClick uses when this slot is
		// switched back on, so the displayed time and the rescheduled time agree when nothing has
		// been saved yet.
		edt_lingChen.setText(CommonUtils.getEditText(this.lingChenShared, "02", "30"));
		isLingChenOpen = this.lingChenShared.getBoolean("isopen", true);
		edt_lingChen.setOnClickListener(this);
		edt_shuiQian=(EditText) findViewById(R.id.updata_alltime_edt_shuiqian);
		edt_shuiQian.setText(CommonUtils.getEditText(this.shuiQianShared, "20", "50"));
		isShuiQianOpen = this.shuiQianShared.getBoolean("isopen", true);
		edt_shuiQian.setOnClickListener(this);
		edt_zaoCanQian=(EditText) findViewById(R.id.updata_alltime_edt_zaocanqian);
		edt_zaoCanQian.setText(CommonUtils.getEditText(this.zaoCanQianShared, "06", "30"));
		isZaoCanQian = this.zaoCanQianShared.getBoolean("isopen", true);
		edt_zaoCanQian.setOnClickListener(this);
		edt_zaoCanHou=(EditText) findViewById(R.id.updata_alltime_edt_zaocanhou);
		edt_zaoCanHou.setText(CommonUtils.getEditText(this.zaoCanHouShared,"08","30"));
		isZaoCanHou = this.zaoCanHouShared.getBoolean("isopen", true);
		edt_zaoCanHou.setOnClickListener(this);
		edt_wuCanQian=(EditText) findViewById(R.id.updata_alltime_edt_wucanqian);
		edt_wuCanQian.setText(CommonUtils.getEditText(this.wuCanQianShared, "11", "50"));
		isWuCanQian = this.wuCanQianShared.getBoolean("isopen", true);
		edt_wuCanQian.setOnClickListener(this);
		edt_wuCanHou=(EditText) findViewById(R.id.updata_alltime_edt_wucanhou);
		edt_wuCanHou.setText(CommonUtils.getEditText(this.wuCanHouShared, "13", "50"));
		isWuCanHou = this.wuCanHouShared.getBoolean("isopen", true);
		edt_wuCanHou.setOnClickListener(this);
		edt_wanCanQian=(EditText) findViewById(R.id.updata_alltime_edt_wancanqian);
		edt_wanCanQian.setText(CommonUtils.getEditText(this.wanCanQianShared, "17", "50"));
		isWanCanQian = this.wanCanQianShared.getBoolean("isopen", true);
		edt_wanCanQian.setOnClickListener(this);
		edt_wanCanHou=(EditText) findViewById(R.id.updata_alltime_edt_wancanhou);
		edt_wanCanHou.setText(CommonUtils.getEditText(this.wanCanHouShared, "19", "50"));
		isWanCanHou = this.wanCanHouShared.getBoolean("isopen", true);
		edt_wanCanHou.setOnClickListener(this);
		img_lingChen1=(ImageView) findViewById(R.id.updata_alltime_img_lingchen1);
		img_lingChen1.setOnClickListener(this);
		img_lingChen2=(ImageView) findViewById(R.id.updata_alltime_img_lingchen2);
		img_lingChen2.setOnClickListener(this);
		// The two images sit in the same place and act as one switch: exactly one is visible at a
		// time, and tapping the visible one runs the opposite action in onClick.
		if(isLingChenOpen){
			img_lingChen1.setVisibility(View.VISIBLE);
			img_lingChen2.setVisibility(View.INVISIBLE);
		}else{
			img_lingChen1.setVisibility(View.INVISIBLE);
			img_lingChen2.setVisibility(View.VISIBLE);
		}
		img_shuiQian1=(ImageView) findViewById(R.id.updata_alltime_img_shuiqian1);
		img_shuiQian1.setOnClickListener(this);
		img_shuiQian2=(ImageView) findViewById(R.id.updata_alltime_img_shuiqian2);
		img_shuiQian2.setOnClickListener(this);
		if(isShuiQianOpen){
			img_shuiQian1.setVisibility(View.VISIBLE);
			img_shuiQian2.setVisibility(View.INVISIBLE);
		}else{
			img_shuiQian1.setVisibility(View.INVISIBLE);
			img_shuiQian2.setVisibility(View.VISIBLE);
		}
		img_zaoCanQian1=(ImageView) findViewById(R.id.updata_alltime_img_zaocanqian1);
		img_zaoCanQian1.setOnClickListener(this);
		img_zaoCanQian2=(ImageView) findViewById(R.id.updata_alltime_img_zaocanqian2);
		img_zaoCanQian2.setOnClickListener(this);
		if(isZaoCanQian){
			img_zaoCanQian1.setVisibility(View.VISIBLE);
			img_zaoCanQian2.setVisibility(View.INVISIBLE);
		}else{
			img_zaoCanQian1.setVisibility(View.INVISIBLE);
			img_zaoCanQian2.setVisibility(View.VISIBLE);
		}
		img_zaoCanHou1=(ImageView) findViewById(R.id.updata_alltime_img_zaocanhou1);
		img_zaoCanHou1.setOnClickListener(this);
		img_zaoCanHou2=(ImageView) findViewById(R.id.updata_alltime_img_zaocanhou2);
		img_zaoCanHou2.setOnClickListener(this);
		if(isZaoCanHou){
			img_zaoCanHou1.setVisibility(View.VISIBLE);
			img_zaoCanHou2.setVisibility(View.INVISIBLE);
		}else{
			img_zaoCanHou1.setVisibility(View.INVISIBLE);
			img_zaoCanHou2.setVisibility(View.VISIBLE);
		}
		img_wuCanQian1=(ImageView) findViewById(R.id.updata_alltime_img_wucanqian1);
		img_wuCanQian1.setOnClickListener(this);
		img_wuCanQian2=(ImageView) findViewById(R.id.updata_alltime_img_wucanqian2);
		img_wuCanQian2.setOnClickListener(this);
		if(isWuCanQian){
			img_wuCanQian1.setVisibility(View.VISIBLE);
			img_wuCanQian2.setVisibility(View.INVISIBLE);
		}else{
			img_wuCanQian1.setVisibility(View.INVISIBLE);
			img_wuCanQian2.setVisibility(View.VISIBLE);
		}
		img_wuCanHou1=(ImageView) findViewById(R.id.updata_alltime_img_wucanhou1);
		img_wuCanHou1.setOnClickListener(this);
		img_wuCanHou2=(ImageView) findViewById(R.id.updata_alltime_img_wucanhou2);
		img_wuCanHou2.setOnClickListener(this);
		if(isWuCanHou){
			img_wuCanHou1.setVisibility(View.VISIBLE);
			img_wuCanHou2.setVisibility(View.INVISIBLE);
		}else{
			img_wuCanHou1.setVisibility(View.INVISIBLE);
			img_wuCanHou2.setVisibility(View.VISIBLE);
		}
		img_wanCanQian1=(ImageView) findViewById(R.id.updata_alltime_img_wancanqian1);
		img_wanCanQian1.setOnClickListener(this);
		img_wanCanQian2=(ImageView) findViewById(R.id.updata_alltime_img_wancanqian2);
		img_wanCanQian2.setOnClickListener(this);
		if(isWanCanQian){
			img_wanCanQian1.setVisibility(View.VISIBLE);
			img_wanCanQian2.setVisibility(View.INVISIBLE);
		}else{
			img_wanCanQian1.setVisibility(View.INVISIBLE);
			img_wanCanQian2.setVisibility(View.VISIBLE);
		}
		img_wanCanHou1=(ImageView) findViewById(R.id.updata_alltime_img_wancanhou1);
		img_wanCanHou1.setOnClickListener(this);
		img_wanCanHou2=(ImageView) findViewById(R.id.updata_alltime_img_wancanhou2);
		img_wanCanHou2.setOnClickListener(this);
		if(isWanCanHou){
			img_wanCanHou1.setVisibility(View.VISIBLE);
			img_wanCanHou2.setVisibility(View.INVISIBLE);
		}else{
			img_wanCanHou1.setVisibility(View.INVISIBLE);
			img_wanCanHou2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Takes a View so it can serve as a click handler, and ends the activity. Alarms already
	 * registered stay scheduled.
	 */
	public void back(View v) {
		this.finish();
	}


	/**
	 * Sorts every click by view id into three kinds of action per slot: tapping the time field
	 * edits the time, tapping the first image switches the slot off, and tapping the second image
	 * switches it on. The picker and dialog builder are created on every click, even when no
	 * dialog ends up being shown.
	 */
	@Override
	public void onClick(View v) {
		tp=new TimePicker(UpdateAllTimeActivity.this);
		tp.setIs24HourView(true);
		// The builder receives its buttons only inside the branches that call show(), so image
		// clicks build a dialog that is never displayed.
		final AlertDialog.Builder timeDialog = new AlertDialog.Builder(UpdateAllTimeActivity.this);
		timeDialog.setTitle("设置时间").setView(tp);
		switch (v.getId()) {
		case R.id.updata_alltime_edt_lingchen://点击灵晨对应时间，弹出时间设置框
			// When the slot is off, the tap does nothing: no dialog appears, and the user has to
			// switch the slot on first.
			if(isLingChenOpen){
				timeDialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// The picker is in 24-hour mode, so the hour is 0–23, and it
								// starts at the current time unless the user changes it.
								mhour = tp.getCurrentHour();
								mminute = tp.getCurrentMinute();
								// Stored without padding, for example hour 6 as "6".
								// Integer.parseInt reads that back the same way it reads the
								// zero-padded defaults such as "02".
								Editor lingChenEdit = lingChenShared.edit();
								lingChenEdit.putString("hour",String.valueOf(mhour));
								lingChenEdit.putString("minute",String.valueOf(mminute));
								// Sets "isClose" to true; this code writes that key but never
								// reads it.
								lingChenEdit.putBoolean("isClose", true);
								lingChenEdit.commit();
								// Posted only after mhour/mminute are set and the edit is
								// committed, so the Handler formats and schedules the new time.
								// Message 8 selects this slot's field and request code.
								handler.obtainMessage(8).sendToTarget();
							}
						});
				// Cancel only closes the dialog: nothing is stored and the existing alarm stays as
				// it was.
				timeDialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}
						});
				timeDialog.show();
			}
			break;
			
		// Cancels with request code 8, the same code the Handler schedules this slot under, so
		// exactly this slot's repeating broadcast is removed. The stored hour and minute are kept
		// for when the slot is switched back on.
		case R.id.updata_alltime_img_lingchen1://点击开启的图片关闭
			img_lingChen1.setVisibility(View.INVISIBLE);
			img_lingChen2.setVisibility(View.VISIBLE);
			pendIntent=PendingIntent.getBroadcast(UpdateAllTimeActivity.this, 8, pend, 0);
			am.cancel(pendIntent);
			// The flag is cleared before it is written, so the stored "isopen" matches the field,
			// and later taps on the time field are ignored.
			isLingChenOpen = false;
			Editor lingChenEditor_close = lingChenShared.edit();
			lingChenEditor_close.putBoolean("isopen", isLingChenOpen);
			lingChenEditor_close.putBoolean("isClose", true);
			lingChenEditor_close.commit();
			break;
			
		// Switching on reuses the last saved time, or "02"/"30" if none was saved. The time is
		// loaded into mhour/mminute before message 8 is posted, so the Handler reschedules this
		// slot with it and refreshes the field text.
		case R.id.updata_alltime_img_lingchen2://点击关闭的图片开启
			img_lingChen1.setVisibility(View.VISIBLE);
			img_lingChen2.setVisibility(View.INVISIBLE);
			isLingChenOpen = true;
			// A stored value that is not a whole number would make parseInt throw here. Values
			// written by the dialog are always plain integers.
			mhour = Integer.parseInt(lingChenShared.getString("hour", "02"));
			mminute = Integer.parseInt(lingChenShared.getString("minute", "30"));
			// Only "isopen" is written when switching on; "isClose" stays as it was.
			Editor lingChenEditor_open = lingChenShared.edit();
			lingChenEditor_open.putBoolean("isopen", isLingChenOpen);
			lingChenEditor_open.commit();
			// Posting a message rather than scheduling directly sends both the text update and the
			// alarm through the one path in handleMessage.
			handler.obtainMessage(8).sendToTarget();
			break;
			
		// The remaining slots repeat the same three actions with their own preference file and
		// request code: this one uses 0 and defaults to 06:30.
		case R.id.updata_alltime_edt_zaocanqian:
			if(isZaoCanQian){
				timeDialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0,int arg1) {
								mhour = tp.getCurrentHour();
								mminute = tp.getCurrentMinute();
								Editor zaoCanQianEdit = zaoCanQianShared.edit();
								zaoCanQianEdit.putString("hour",String.valueOf(mhour));
								zaoCanQianEdit.putString("minute",String.valueOf(mminute));
								zaoCanQianEdit.putBoolean("isClose", true);
								zaoCanQianEdit.commit();
								handler.obtainMessage(0).sendToTarget();
							}
						});
				timeDialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}
						});
				timeDialog.show();
			}
			break;
			
		// Cancels request code 0, the code the Handler used when it scheduled this slot.
		case R.id.updata_alltime_img_zaocanqian1:
			img_zaoCanQian1.setVisibility(View.INVISIBLE);
			img_zaoCanQian2.setVisibility(View.VISIBLE);
			pendIntent=PendingIntent.getBroadcast(UpdateAllTimeActivity.this, 0, pend, 0);
			am.cancel(pendIntent);
			isZaoCanQian = false;
			Editor zaoCanQianEditor_close = zaoCanQianShared.edit();
			zaoCanQianEditor_close.putBoolean("isopen", isZaoCanQian);
			zaoCanQianEditor_close.putBoolean("isClose", true);
			zaoCanQianEditor_close.commit();
			break;

		// Falls back to "06"/"30", the same defaults init shows for this slot.
		case R.id.updata_alltime_img_zaocanqian2:
			img_zaoCanQian1.setVisibility(View.VISIBLE);
			img_zaoCanQian2.setVisibility(View.INVISIBLE);
			isZaoCanQian = true;
			mhour = Integer.parseInt(zaoCanQianShared.getString("hour", "06"));
			mminute = Integer.parseInt(zaoCanQianShared.getString("minute", "30"));
			Editor zaoCanQianEditor_open = zaoCanQianShared.edit();
			zaoCanQianEditor_open.putBoolean("isopen", isZaoCanQian);
			zaoCanQianEditor_open.commit();
			handler.obtainMessage(0).sendToTarget();
			break;
			
		// Uses request code 1 and defaults to 08:30.
		case R.id.updata_alltime_edt_zaocanhou:
			if(isZaoCanHou){
				timeDialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0,int arg1) {
								mhour = tp.getCurrentHour();
								mminute = tp.getCurrentMinute();
								Editor zaoCanHouEdit = zaoCanHouShared.edit();
								zaoCanHouEdit.putString("hour",String.valueOf(mhour));
								zaoCanHouEdit.putString("minute",String.valueOf(mminute));
								zaoCanHouEdit.putBoolean("isClose", true);
								zaoCanHouEdit.commit();
								handler.obtainMessage(1).sendToTarget();
							}
						});
				timeDialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}
						});
				timeDialog.show();
			}
			break;
			
		case R.id.updata_alltime_img_zaocanhou1:
			img_zaoCanHou1.setVisibility(View.INVISIBLE);
			img_zaoCanHou2.setVisibility(View.VISIBLE);
			pendIntent=PendingIntent.getBroadcast(UpdateAllTimeActivity.this, 1, pend, 0);
			am.cancel(pendIntent);
			isZaoCanHou = false;
			Editor zaoCanHouEditor_close = zaoCanHouShared.edit();
			zaoCanHouEditor_close.putBoolean("isopen", isZaoCanHou);
			zaoCanHouEditor_close.putBoolean("isClose", true);
			zaoCanHouEditor_close.commit();
			break;
			
		case R.id.updata_alltime_img_zaocanhou2:
			img_zaoCanHou1.setVisibility(View.VISIBLE);
			img_zaoCanHou2.setVisibility(View.INVISIBLE);
			isZaoCanHou = true;
			mhour = Integer.parseInt(zaoCanHouShared.getString("hour", "08"));
			mminute = Integer.parseInt(zaoCanHouShared.getString("minute", "30"));
			Editor zaoCanHouEditor_open = zaoCanHouShared.edit();
			zaoCanHouEditor_open.putBoolean("isopen", isZaoCanHou);
			zaoCanHouEditor_open.commit();
			handler.obtainMessage(1).sendToTarget();
			break;
			
		// Uses request code 2 and defaults to 11:50.
		case R.id.updata_alltime_edt_wucanqian:
			if(isWuCanQian){
				timeDialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0,int arg1) {
								mhour = tp.getCurrentHour();
								mminute = tp.getCurrentMinute();
								Editor wuCanQianEdit = wuCanQianShared.edit();
								wuCanQianEdit.putString("hour",String.valueOf(mhour));
								wuCanQianEdit.putString("minute",String.valueOf(mminute));
								wuCanQianEdit.putBoolean("isClose", true);
								wuCanQianEdit.commit();
								handler.obtainMessage(2).sendToTarget();
							}
						});
				timeDialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}
						});
				timeDialog.show();
			}
			break;
			
		case R.id.updata_alltime_img_wucanqian1:
			img_wuCanQian1.setVisibility(View.INVISIBLE);
			img_wuCanQian2.setVisibility(View.VISIBLE);
			pendIntent=PendingIntent.getBroadcast(UpdateAllTimeActivity.this, 2, pend, 0);
			am.cancel(pendIntent);
			isWuCanQian = false;
			Editor wuCanQianEditor_close = wuCanQianShared.edit();
			wuCanQianEditor_close.putBoolean("isopen", isWuCanQian);
			wuCanQianEditor_close.putBoolean("isClose", true);
			wuCanQianEditor_close.commit();
			break;
			
		case R.id.updata_alltime_img_wucanqian2:
			img_wuCanQian1.setVisibility(View.VISIBLE);
			img_wuCanQian2.setVisibility(View.INVISIBLE);
			isWuCanQian = true;
			mhour = Integer.parseInt(wuCanQianShared.getString("hour", "11"));
			mminute = Integer.parseInt(wuCanQianShared.getString("minute", "50"));
			Editor wuCanQianEditor_open = wuCanQianShared.edit();
			wuCanQianEditor_open.putBoolean("isopen", isWuCanQian);
			wuCanQianEditor_open.commit();
			handler.obtainMessage(2).sendToTarget();
			break;
			
		// Uses request code 3 and defaults to 13:50.
		case R.id.updata_alltime_edt_wucanhou:
			if(isWuCanHou){
				timeDialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0,int arg1) {
								mhour = tp.getCurrentHour();
								mminute = tp.getCurrentMinute();
								Editor wuCanHouEdit = wuCanHouShared.edit();
								wuCanHouEdit.putString("hour",String.valueOf(mhour));
								wuCanHouEdit.putString("minute",String.valueOf(mminute));
								wuCanHouEdit.putBoolean("isClose", true);
								wuCanHouEdit.commit();
								handler.obtainMessage(3).sendToTarget();
							}
						});
				timeDialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}
						});
				timeDialog.show();
			}
			break;
			
		case R.id.updata_alltime_img_wucanhou1:
			img_wuCanHou1.setVisibility(View.INVISIBLE);
			img_wuCanHou2.setVisibility(View.VISIBLE);
			pendIntent=PendingIntent.getBroadcast(UpdateAllTimeActivity.this, 3, pend, 0);
			am.cancel(pendIntent);
			isWuCanHou = false;
			Editor wuCanHouEditor_close = wuCanHouShared.edit();
			wuCanHouEditor_close.putBoolean("isopen", isWuCanHou);
			wuCanHouEditor_close.putBoolean("isClose", true);
			wuCanHouEditor_close.commit();
			break;
			
		case R.id.updata_alltime_img_wucanhou2:
			img_wuCanHou1.setVisibility(View.VISIBLE);
			img_wuCanHou2.setVisibility(View.INVISIBLE);
			isWuCanHou = true;
			mhour = Integer.parseInt(wuCanHouShared.getString("hour", "13"));
			mminute = Integer.parseInt(wuCanHouShared.getString("minute", "50"));
			Editor wuCanHouEditor_open = wuCanHouShared.edit();
			wuCanHouEditor_open.putBoolean("isopen", isWuCanHou);
			wuCanHouEditor_open.commit();
			handler.obtainMessage(3).sendToTarget();
			break;
			
		// Uses request code 4 and defaults to 17:50.
		case R.id.updata_alltime_edt_wancanqian:
			if(isWanCanQian){
				timeDialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0,int arg1) {
								mhour = tp.getCurrentHour();
								mminute = tp.getCurrentMinute();
								Editor wanCanQianEdit = wanCanQianShared.edit();
								wanCanQianEdit.putString("hour",String.valueOf(mhour));
								wanCanQianEdit.putString("minute",String.valueOf(mminute));
								wanCanQianEdit.putBoolean("isClose", true);
								wanCanQianEdit.commit();
								handler.obtainMessage(4).sendToTarget();
							}
						});
				timeDialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}
						});
				timeDialog.show();
			}
			break;
			
		case R.id.updata_alltime_img_wancanqian1:
			img_wanCanQian1.setVisibility(View.INVISIBLE);
			img_wanCanQian2.setVisibility(View.VISIBLE);
			pendIntent=PendingIntent.getBroadcast(UpdateAllTimeActivity.this, 4, pend, 0);
			am.cancel(pendIntent);
			isWanCanQian = false;
			Editor wanCanQianEditor_close = wanCanQianShared.edit();
			wanCanQianEditor_close.putBoolean("isopen", isWanCanQian);
			wanCanQianEditor_close.putBoolean("isClose", true);
			wanCanQianEditor_close.commit();
			break;
			
		case R.id.updata_alltime_img_wancanqian2:
			img_wanCanQian1.setVisibility(View.VISIBLE);
			img_wanCanQian2.setVisibility(View.INVISIBLE);
			isWanCanQian = true;
			mhour = Integer.parseInt(wanCanQianShared.getString("hour", "17"));
			mminute = Integer.parseInt(wanCanQianShared.getString("minute", "50"));
			Editor wanCanQianEditor_open = wanCanQianShared.edit();
			wanCanQianEditor_open.putBoolean("isopen", isWanCanQian);
			wanCanQianEditor_open.commit();
			handler.obtainMessage(4).sendToTarget();
			break;
			
		// Uses request code 5 and defaults to 19:50.
		case R.id.updata_alltime_edt_wancanhou:
			if(isWanCanHou){
				timeDialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0,int arg1) {
								mhour = tp.getCurrentHour();
								mminute = tp.getCurrentMinute();
								Editor wanCanHouEdit = wanCanHouShared.edit();
								wanCanHouEdit.putString("hour",String.valueOf(mhour));
								wanCanHouEdit.putString("minute",String.valueOf(mminute));
								wanCanHouEdit.putBoolean("isClose", true);
								wanCanHouEdit.commit();
								handler.obtainMessage(5).sendToTarget();
							}
						});
				timeDialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}
						});
				timeDialog.show();
			}
			break;
			
		case R.id.updata_alltime_img_wancanhou1:
			img_wanCanHou1.setVisibility(View.INVISIBLE);
			img_wanCanHou2.setVisibility(View.VISIBLE);
			pendIntent=PendingIntent.getBroadcast(UpdateAllTimeActivity.this, 5, pend, 0);
			am.cancel(pendIntent);
			isWanCanHou = false;
			Editor wanCanHouEditor_close = wanCanHouShared.edit();
			wanCanHouEditor_close.putBoolean("isopen", isWanCanHou);
			wanCanHouEditor_close.putBoolean("isClose", true);
			wanCanHouEditor_close.commit();
			break;
			
		case R.id.updata_alltime_img_wancanhou2:
			img_wanCanHou1.setVisibility(View.VISIBLE);
			img_wanCanHou2.setVisibility(View.INVISIBLE);
			isWanCanHou = true;
			mhour = Integer.parseInt(wanCanHouShared.getString("hour", "19"));
			mminute = Integer.parseInt(wanCanHouShared.getString("minute", "50"));
			Editor wanCanHouEditor_open = wanCanHouShared.edit();
			wanCanHouEditor_open.putBoolean("isopen", isWanCanHou);
			wanCanHouEditor_open.commit();
			handler.obtainMessage(5).sendToTarget();
			break;
			
		// Uses request code 7 and defaults to 20:50.
		case R.id.updata_alltime_edt_shuiqian:
			if(isShuiQianOpen){
				timeDialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0,int arg1) {
								mhour = tp.getCurrentHour();
								mminute = tp.getCurrentMinute();
								Editor shuiQianEdit = shuiQianShared.edit();
								shuiQianEdit.putString("hour",String.valueOf(mhour));
								shuiQianEdit.putString("minute",String.valueOf(mminute));
								shuiQianEdit.putBoolean("isClose", true);
								shuiQianEdit.commit();
								handler.obtainMessage(7).sendToTarget();
							}
						});
				timeDialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}
						});
				timeDialog.show();
			}
			break;
			
		// Cancels request code 7, matching message 7, which the Handler schedules for this slot.
		case R.id.updata_alltime_img_shuiqian1:
			img_shuiQian1.setVisibility(View.INVISIBLE);
			img_shuiQian2.setVisibility(View.VISIBLE);
			pendIntent=PendingIntent.getBroadcast(UpdateAllTimeActivity.this, 7, pend, 0);
			am.cancel(pendIntent);
			isShuiQianOpen = false;
			Editor shuiQianEditor_close = shuiQianShared.edit();
			shuiQianEditor_close.putBoolean("isopen", isShuiQianOpen);
			shuiQianEditor_close.putBoolean("isClose", true);
			shuiQianEditor_close.commit();
			break;
			
		// Reloads the stored time, or 20:50 if none was saved, before posting message 7.
		case R.id.updata_alltime_img_shuiqian2:
			img_shuiQian1.setVisibility(View.VISIBLE);
			img_shuiQian2.setVisibility(View.INVISIBLE);
			isShuiQianOpen = true;
			mhour = Integer.parseInt(shuiQianShared.getString("hour", "20"));
			mminute = Integer.parseInt(shuiQianShared.getString("minute", "50"));
			Editor shuiQianEditor_open = shuiQianShared.edit();
			shuiQianEditor_open.putBoolean("isopen", isShuiQianOpen);
			shuiQianEditor_open.commit();
			handler.obtainMessage(7).sendToTarget();
			break;
		}
	}
	
	/**
	 * Returns the elapsed-realtime instant of the next mHour:mMinute on the wall clock. It works
	 * out how long until that time and adds the gap to the current elapsed time, which suits the
	 * ELAPSED_REALTIME_WAKEUP alarm in handleMessage.
	 */
	public long setAlarm(int mMinute, int mHour){
		// 开机的事件间隔
		long firstTime = SystemClock.elapsedRealtime();
		// Both clocks are read at the start so the gap computed below is measured from about the
		// same moment on each.
		long systemTime = System.currentTimeMillis();
		// 选择的定时时间
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
	    // Starts from today's date and keeps it, replacing only the time of day; seconds and
	    // milliseconds are zeroed so the alarm fires on the minute.
	    calendar.setTimeInMillis(System.currentTimeMillis());
	    // Example: at 14:00 with a target of 13:50, selectTime falls 10 minutes in the past, so
	    // the step below moves it to 13:50 tomorrow.
	    calendar.set(Calendar.MINUTE, mMinute);
	    calendar.set(Calendar.HOUR_OF_DAY, mHour);
	    calendar.set(Calendar.SECOND, 0);
	    calendar.set(Calendar.MILLISECOND, 0);

	    // Uses the default time zone of the Calendar instance, so the target follows the device's
	    // local clock.
	    long selectTime = calendar.getTimeInMillis();

	    // 如果当前时间大于设置的时间，那么就从第二天的设定时间开始
	    if (systemTime > selectTime) {
	        // Rolling the day forward keeps the first trigger in the future. When the target
	        // equals the current time to the millisecond, it is not rolled and fires at once.
	        calendar.add(Calendar.DAY_OF_MONTH, 1);
	        selectTime = calendar.getTimeInMillis();
	    }

	    // 计算现在时间到设定时间的时间差
	    long time = selectTime - systemTime;
	    // In the example, the gap is 23 h 50 min = 85,800,000 ms, added to the elapsed time read
	    // at entry.
	    firstTime += time;
		// Later daily repeats are fixed 24-hour steps of elapsed time from this instant.
		return firstTime;
	}
	/**
	 * Opens the eight private preference files by name. This must run before init, which reads
	 * from all of them.
	 */
	private void initSharedPreferences(){
		this.lingChenShared = this.getSharedPreferences("lingchen", Context.MODE_PRIVATE);
		this.shuiQianShared = this.getSharedPreferences("shuiqian", Context.MODE_PRIVATE);
		this.zaoCanQianShared = this.getSharedPreferences("zaocanqian", Context.MODE_PRIVATE);
		this.zaoCanHouShared = this.getSharedPreferences("zaocanhou", Context.MODE_PRIVATE);
		this.wuCanQianShared = this.getSharedPreferences("wucanqian", Context.MODE_PRIVATE);
		this.wuCanHouShared = this.getSharedPreferences("wucanhou", Context.MODE_PRIVATE);
		this.wanCanQianShared = this.getSharedPreferences("wancanqian", Context.MODE_PRIVATE);
		this.wanCanHouShared = this.getSharedPreferences("wancanhou", Context.MODE_PRIVATE);
	}
}

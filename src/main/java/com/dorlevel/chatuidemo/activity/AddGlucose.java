/*
 * Runs the blood-glucose measurement screen. A reading comes either from a bonded Bluetooth meter
 * or from a value typed into the custom circle view ap_view. The user picks a meal period and a
 * note in a two-row list. The period code is kept in timeStampValue and also sets the advice
 * thresholds through ap_view.setType. Meter events and network replies all arrive as messages on
 * the single callback handler. Saving sends one reading through NetTask, whose reply comes back to
 * callback as what 1. On success the value is written to a preferences file named after the user
 * id and the activity finishes. disConnectType decides whether a dropped link is redialled
 * automatically.
 */
package com.dorlevel.chatuidemo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.JsonNull;
import com.dorlevel.bluetooth.BluetoothCallBack;
import com.dorlevel.bluetooth.BluetoothTool;
import com.dorlevel.bluetooth.GlucoseReceiver;
import com.dorlevel.bluetooth.Madpter;
import com.dorlevel.chatuidemo.adapter.AddGlucoseAdapter;
import com.dorlevel.chatuidemo.adapter.ChooseDeviceAdapter;
import com.dorlevel.chatuidemo.utils.CommonUtils;
import com.dorlevel.demo.net.Base;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.NetTask;
import com.dorlevel.demo.net.Return;
import com.dorlevel.demo.util.CommonUtil;
import com.dorlevel.demo.util.ProgressUtil;
import com.dorlevel.tangxun.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 血糖测量
 */
 	
public class AddGlucose extends Activity implements OnClickListener{
	/**
	 * Static so other classes can reach the same connection object; it is replaced on every
	 * onCreate through init.
	 */
	public static BluetoothTool bluetoothtool;
	private ArrayList<BluetoothDevice> deviceList;
	/**
	 * Set when the meter reports a connection and cleared when it reports power-off; the
	 * batch-upload button needs it to be true.
	 */
	public static boolean isConnectDevice = false;//蓝牙连接
	public static boolean isContinueConnect = true;
	private Dialog dialog;
	private Madpter adapter;
	private GlucoseReceiver reciver;
	/**
	 * Failure dialog built when a device is picked and shown by the 10-second timer if the link
	 * never comes up.
	 */
	private android.app.AlertDialog.Builder builder;//无法连接提示框
	/**
	 * Read by the reconnect paths in callback, so it must be set before any disconnect message
	 * arrives.
	 */
	public static BluetoothDevice selectDevice;//选择的蓝牙设备
	private ListView lv;//fragment的listview
	private EditText editText;//备注
	
	private TextView txt_piLiangShangChuan;//批量上传
	private TextView txt_cuoWuXinXi;//错误信息
	private RelativeLayout ll_yuanQuan;
	private AddgluPaint ap_view;//自定义圆圈
	public Button btn_lianJie;
	private TextView txt_save;
	/**
	 * Read as 0.0 by the connect button and shown as the centre label by Close; no line shown here
	 * assigns it.
	 */
	private double xueTang;
	/**
	 * Set to true on a successful connection. It lets the 10-second timer tell a link that came up
	 * and then dropped from one that never came up.
	 */
	public static boolean isConnect =false;//判断是不是连接成功
	/**
	 * "99" means no period chosen, and save refuses it. getName, called from init, assigns a code
	 * in every branch, so after onCreate this field holds one of "0" to "8".
	 */
	private String timeStampValue = "99";	//上传数据的时间戳
	private AddGlucoseAdapter ag ;
	//进入fragment中的listview
	private final int SHIJIANDUAN = 0;//血糖时间段
	private final int XUEYA = 1;//列表第二项（备注）
	boolean isPaired=true;
	private String TAG = AddGlucose.class.getSimpleName();//tag
	/**
	 * Free-text note sent with the upload; an empty string means none, and the list then offers to
	 * add one.
	 */
	private String beiZhu = "";//备注
	private RelativeLayout rll_touMing1;
	
	//0，允许自动重连；1，主动断开连接
	private int disConnectType = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_glucose);
		// The static flags outlive the activity, so they are reset here before any Bluetooth
		// callback can arrive.
		isConnect = false;
		isConnectDevice = false;
		DemoApplication.isAddGlucoseDestroy = false;
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		devicelist = new ArrayList<BluetoothDevice>();
		txt_piLiangShangChuan = (TextView)findViewById(R.id.add_glucose_txt_piliangshangchuan);
		txt_piLiangShangChuan.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				// Batch upload needs a selected device and a live link. The device name must equal
				// "Sinocare" exactly; any other name gets the connect-first toast.
				if (selectDevice != null && isConnectDevice) {
					if (selectDevice.getName().equals("Sinocare")) {
						// Sends a fixed command to the meter. The reply is handled elsewhere, and
						// the BLUETOOTH_SUOYOUSHUJU case hides the progress shown below.
						bluetoothtool.send("534E0600040500000F");
						System.out.println("sino");
						ProgressUtil.show(AddGlucose.this, "批量上传中……");
						ap_view.invalidate();
					} else {
						ap_view.invalidate();
						Toast.makeText(AddGlucose.this, "请先连接设备", Toast.LENGTH_LONG).show(); 
					}
				} else {
					Toast.makeText(AddGlucose.this, "您没有链接三诺血糖仪！", Toast.LENGTH_LONG).show(); 
				}
			}
		});
		adapter = new Madpter(AddGlucose.this, devicelist);
		// The receiver, the tool and the circle view all get the same callback, so every event
		// ends up in one handleMessage switch.
		reciver = new GlucoseReceiver(callback, this);
		bluetoothtool = new BluetoothTool(AddGlucose.this, callback, adapter, reciver);
		txt_cuoWuXinXi = (TextView)findViewById(R.id.add_glucose_txt_cuowuxinxi);
		// Raised above its siblings so the advice text is not covered by the circle view added
		// later.
		txt_cuoWuXinXi.bringToFront();
		txt_cuoWuXinXi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Log.e(TAG, "dianji");
			}
		});
		
		//fragment的listview相关
		lv = (ListView)findViewById(R.id.lv);
		ap_view = new AddgluPaint(this,callback,bluetoothtool);
		ap_view.setTextSize(18);
		ap_view.setTextColor(Color.rgb(138, 43, 226), 255); // Blueviolet
		// The same Close entry type is used both as the centre and as the only menu entry, so the
		// centre shows the label from Close.getLabel.
		ap_view.setCenterCircle(new AddGlucose.Close());
		ap_view.addMenuEntry(new AddGlucose.Close());
		// Zero speed is passed to the view's animation setting, presumably so readings appear at
		// once; the effect depends on AddgluPaint.
		ap_view.setAnimationSpeed(0L);
		// getName picks the initial period from the clock, and it also sets timeStampValue and the
		// view's threshold type as side effects.
		ag = new AddGlucoseAdapter(this, getName());
		lv.setAdapter(ag);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				switch(position){
				case SHIJIANDUAN:
					startActivityForResult(new Intent(AddGlucose.this,ChooseCanQianCanHou.class), 0);
					break;
				case XUEYA:
					// This builder and EditText are locals that shadow the fields of the same
					// names, so the field builder used for the connect-failure dialog is
					// untouched.
					android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(AddGlucose.this);
					View view = View.inflate(AddGlucose.this, R.layout.celiang_dialog_edittext, null);
					EditText editText = (EditText)view.findViewById(R.id.beizhu);
					editText.setText(beiZhu);
					Editable etext = editText.getText();
					// Puts the cursor after the prefilled note so the user can keep typing at the
					// end.
					Selection.setSelection(etext, etext.length());
					builder.setTitle("请输入测量备注").setView(view);
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							beiZhu = editText.getText().toString().trim();
							// The row label is refreshed through handler message 1, which switches
							// row 1 between "查看备注" and "添加备注".
							handler.obtainMessage(1).sendToTarget();
						}
					});			
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});			
					builder.show();
					break;
				}
			}
			
		});
		
		btn_lianJie = (Button)findViewById(R.id.add_glucose_btn_lianjieshebei);
		btn_lianJie.setOnClickListener(this);
		ll_yuanQuan = (RelativeLayout)findViewById(R.id.rel);
		// Adding ap_view and then removing and re-adding the button makes the button the last
		// child, so the RelativeLayout draws it on top of the circle view.
		ll_yuanQuan.addView(ap_view);
		ll_yuanQuan.removeView(btn_lianJie);
		ll_yuanQuan.addView(btn_lianJie);
		
		txt_save = (TextView)findViewById(R.id.save);
		txt_save.setOnClickListener(this);
		SharedPreferences shap = getSharedPreferences("User", Context.MODE_PRIVATE);
		rll_touMing1 = (RelativeLayout)findViewById(R.id.rll_yi);
		rll_touMing1.setOnClickListener(this);
		// The guide overlay shows only on the first launch: the flag defaults to true, is set to
		// false at once, and later launches hide it.
		if (shap.getBoolean("isShowTouMing", true)) {
			rll_touMing1.setVisibility(View.VISIBLE);
			SharedPreferences.Editor editor = shap.edit();
			editor.putBoolean("isShowTouMing", false);
			editor.commit();
		}else {
			rll_touMing1.setVisibility(View.GONE);
		}
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 comes from the period chooser started by row 0 and carries the chosen label in
		// "shijianduan".
		switch(requestCode){
		case 0:
			if(data != null){
				//获得名字
				String  shiJianDuan = data.getStringExtra("shijianduan");
				// Maps the label to the server's period code; for example "午餐后" gives "3". A label
				// matching none of these keeps the previous code.
				if(shiJianDuan.equals("凌晨")){
					timeStampValue = "8";
				}else if(shiJianDuan.equals("早餐前")){
					timeStampValue = "0";
				}else if(shiJianDuan.equals("早餐后")){
					timeStampValue = "1";
				}else if(shiJianDuan.equals("午餐前")){
					timeStampValue = "2";
				}else if(shiJianDuan.equals("午餐后")){
					timeStampValue = "3";
				}else if(shiJianDuan.equals("晚餐前")){
					timeStampValue = "4";
				}else if(shiJianDuan.equals("晚餐后")){
					timeStampValue = "5";
				}else if(shiJianDuan.equals("随机")){
					timeStampValue = "6";
				}else if(shiJianDuan.equals("睡前")){
					timeStampValue = "7";
				}	
				// Codes 8, 0, 2, 4 and 7 use the fasting thresholds (type 0), and the rest use the
				// after-meal ones (type 1). getName repeats this rule, so both places must change
				// together.
				if ("8".equals(timeStampValue) || "0".equals(timeStampValue) || "2".equals(timeStampValue) || "4".equals(timeStampValue) || "7".equals(timeStampValue)) {
					ap_view.setType(0);
				} else {
					ap_view.setType(1);
				}
				ap_view.invalidate();
				//改变listview中的第一位置
				String[] newName = ag.getName();
				// Replaces the row-0 label in the array from the adapter and writes it back, so
				// the list shows the chosen period.
				newName[0] = shiJianDuan;
				ag.setName(newName);
				ag.notifyDataSetChanged();

			}
			break;
		case 1:
			// Request 1 carries high and low pressure values in "gaoya" and "diya". They are
			// handed to the adapter, and row 1 is marked as selected.
			if(data != null){
				//获得高压值和低压值
				String gaoXueYa = data.getStringExtra("gaoya");
				String diXueYa = data.getStringExtra("diya");
				
				ag.setM_gaoXueYa(gaoXueYa);
				ag.setM_diXueYa(diXueYa);
				
				ag.xuanZhong(1);
				ag.notifyDataSetChanged();
			}
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.add_glucose_btn_lianjieshebei:
			// The button text stands for connection state: "连接" starts the device chooser, and any
			// other text disconnects. BLUETOOTH_DISCONNECT sets the text back to "连接".
			if(((Button)v).getText().equals("连接")){
				if(xueTang==0.0){
					// If Bluetooth is off, the system enable request is shown instead and the user
					// must tap again afterwards.
					if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
						isConnect=false;
						final View view =LayoutInflater.from(AddGlucose.this).inflate(R.layout.choosedevice,null);
						Set<BluetoothDevice> pairedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();		
						final List<String> deviceNameList = new ArrayList<String>();// 所有已经绑定的蓝牙设备名字和MAC地址名字
						deviceList = new ArrayList<BluetoothDevice>();// 所有已经绑定的蓝牙设备
						// deviceList and the name list below both come from walking the same
						// bonded set, so row n of the chooser matches deviceList entry n.
						for (BluetoothDevice deivce : pairedDevices) {
							deviceList.add(deivce);
						}
						DemoApplication.isContinueConnect = true;
						ListView listView = (ListView) view.findViewById(R.id.choosedevice_lv);
						
						listView.setOnItemClickListener(new OnItemClickListener(){
							@SuppressLint("NewApi")
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {//连接蓝牙				
								selectDevice = deviceList.get(position);
								ProgressUtil.show(AddGlucose.this, selectDevice.getName()+"连接中……");
								ap_view.invalidate();
								// Picking a device re-enables automatic reconnection, which undoes
								// an earlier manual disconnect.
								disConnectType = 0;
								bluetoothtool.connect(deviceList.get(position).getAddress());//点击连接
								dialog.dismiss();
								builder = new android.app.AlertDialog.Builder(AddGlucose.this);
								builder.setTitle("无法与" + selectDevice.getName() + "连接")
								.setMessage("请检查蓝牙是否配对成功！")
								.setPositiveButton("确定",new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog,int which) {
										dialog.dismiss();
									}
								});
								//10秒后仍未连接成功则提示无法连接
								callback.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										if (!ap_view.getTimeName().equals("已连接")) {
											ProgressUtil.hide();
											DemoApplication.isContinueConnect = false;
											if (!isConnect) {
												// The activity may have finished within the 10
												// seconds, so the dialog is skipped when finishing
												// and any show failure is swallowed.
												if (!isFinishing()) {
													try {
														builder.show();//展示无法连接
													} catch (Exception e) {
													}
												}
											}else {
												isConnect = false;
											}
										}
									}
								}, 10000L);
								
							}
						});
						for (BluetoothDevice deivce : pairedDevices) {
							deviceNameList.add(deivce.getName()+"("+deivce.getAddress()+")");
						}
						ChooseDeviceAdapter adapter= new ChooseDeviceAdapter(this,deviceNameList);
						listView.setAdapter(adapter);
						
						android.app.AlertDialog.Builder dialogBuilder =new android.app.AlertDialog.Builder(this);
						dialogBuilder.setTitle("请选择连接设备：").setView(view);
						dialog = dialogBuilder.show();
					}else {
						Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
						intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 3000);
						startActivity(intent);
					}
				}
			}else{
				// Manual disconnect: setting type 1 stops the disconnect handlers from redialling
				// this device.
				bluetoothtool.closeBluethConnect();
				disConnectType = 1;
			}
			break;
		case R.id.save:
			// Save needs a period code and GlucoseReceiver.isSave to be true. uid and token come
			// from the "User" preferences and default to empty strings.
			if (!timeStampValue.equals("99")) {
				SharedPreferences shared = getSharedPreferences("User", Context.MODE_PRIVATE);
				if (GlucoseReceiver.isSave) {
					getData(shared.getString("uid", ""),timeStampValue, shared.getString("token", ""));//单次上传
				} else {
					Toast.makeText(AddGlucose.this, "血糖值异常", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(AddGlucose.this, "请选择时间段！", Toast.LENGTH_SHORT).show();	
			}
			break;
		case R.id.rll_yi:
			// Tapping the first-launch overlay dismisses it.
			rll_touMing1.setVisibility(View.GONE);
			break;
		}
		
	}
	
	/**
	 * 返回键
	 */
	public void back(View v){
		// Searching is stopped before finishing so the Bluetooth tool does not keep scanning after
		// the screen closes.
		bluetoothtool.stopSourchBluetooth();
		finish();
	}
	
	/**
	 * 返回键按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back stops searching and hides any progress dialog before finishing. The event is
			// still passed to super.onKeyDown afterwards.
			bluetoothtool.stopSourchBluetooth();
			ProgressUtil.hide();
			finish();
			break;
		default:
		 	break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 单次上传到服务器
	 */
	public void getData(String uid,String timeStampValue,String token){
		if (CommonUtils.isNetWorkConnected(this)) {
			try {
				// With no meter value, the typed text is parsed only to validate it. Any
				// exception, such as letters in the field, shows the input-error toast and stops
				// before any request.
				if (reciver.getData() == 0.0) {
					Double.valueOf(ap_view.getTiShi());//手动输入的血糖
				}
			} catch (Exception e) {
				Toast.makeText(this, "血糖输入有误！请重新输入。", Toast.LENGTH_SHORT).show();
				return;
			}
			final ClientParams params = new ClientParams();
			params.url = "manager/json/requestData.htm";
			// Backslashes are escaped before quotes. The reverse order would double the backslash
			// added for each quote: a"b must become a\"b, not a\\"b.
			String note = beiZhu.replace("\\", "\\\\").replace("\"", "\\\"");//转义备注中的特殊字符
			if (reciver.getData() != 0.0) {
				ProgressUtil.show(this, "数据上传中……");
				// The meter date gets ":00" appended as seconds; the typed-value branch uses
				// CommonUtils.getDate(true) instead.
				params.params = "jsondata={'command':'upsiglevalue','data':{\"id\":\"" + uid + "\",\"token\":\"" + token + "\",\"bsvalue\":\"" + reciver.getData() + "\",\"datevalue\":\""
						+reciver.getDate()+":00"+"\",\"timestampvalue\":\""+timeStampValue +"\",\"note\":\""+note+"\"}}";
				CommonUtil.log(TAG, params.toString());
				new NetTask(callback.obtainMessage(1),params).execute();//结果交给callback处理
			}else if (Double.valueOf(ap_view.getTiShi()) != 0.0) {//手动输入的血糖值
				ProgressUtil.show(this, "数据上传中……");
				params.params = "jsondata={'command':'upsiglevalue','data':{\"id\":\"" + uid + "\",\"token\":\"" + token + "\",\"bsvalue\":\"" + Double.valueOf(ap_view.getTiShi()) + "\",\"datevalue\":\""
						+ CommonUtils.getDate(true) +"\",\"timestampvalue\":\""+timeStampValue +"\",\"note\":\""+note+"\"}}";
				CommonUtil.log(TAG, params.toString());
				new NetTask(callback.obtainMessage(1),params).execute();
			}else {
				Toast.makeText(this, "请先测量", Toast.LENGTH_SHORT).show();
			}
		}else {
			Toast.makeText(AddGlucose.this, "无法访问网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 蓝牙及网络回调
	 */
	private BluetoothCallBack callback = new BluetoothCallBack() {

		@Override
		public void handleMessage(Message msg) {
			// Every message is cast to Base here. Only the network cases (what 1 and
			// BLUETOOTH_SUOYOUSHUJU) read its fields.
			Base base = (Base) msg.obj;
			switch (msg.what) {
			case BluetoothCallBack.BLUETOOTH_CONNECTION_DISCONNECT_BY_DEVICE:
				// A link dropped by the device is redialled at once unless the user ended it with
				// the disconnect button.
				ap_view.setTimeName("未连接");
				ap_view.invalidate();
				if (disConnectType == 0) {
					bluetoothtool.connect(selectDevice.getAddress());
				}
				break;
			case BluetoothCallBack.BLUETOOTH_DISCONNECT:
				btn_lianJie.setText("连接");
				break;
			case BluetoothCallBack.BLUETOOTH_CONNECTION_CONNECT_BY_DEVICE:
				ProgressUtil.hide();
				isConnectDevice = true;
				// Setting isConnect lets the 10-second timer, if this link later drops, reset the
				// flag instead of showing the failure dialog.
				AddGlucose.isConnect = true;
				ap_view.setTiShi(selectDevice.getName());
				ap_view.setTimeName("已连接");
				ap_view.invalidate();
				btn_lianJie.setText("断开");
				// A fixed command string is sent to the meter right after every successful
				// connection.
				bluetoothtool.send("534E0600040400000E");
				break;
			case BluetoothCallBack.BLUETOOTH_DANGQIAN:
				// Only the highest band is red; every other reading goes back to the layout's colour.
				txt_cuoWuXinXi.setTextColor(getResources().getColor(R.color.text_dark));
				double f = reciver.getData();
				switch (ap_view.getType()) {
				case 0://空腹血糖
					// Type 0 bands for a value f: below 3.9 is low, 3.9 up to 6.1 is good, 6.1 up
					// to 7.0 is high, and 7.0 or more is the red band. For example, 6.5 falls in
					// the high band.
					if (f < 3.9) {
						txt_cuoWuXinXi.setText("您的血糖偏低，请注意及时补充能量！");
					} else if (f >= 3.9 && f < 6.1) {
						txt_cuoWuXinXi.setText("您的血糖保持的很好，请继续努力。");
					} else if (f >= 6.1 && f < 7.0) {
						txt_cuoWuXinXi.setText("您的血糖偏高，请注意饮食，及时运动。");
					}else if(f >= 7.0) {
						txt_cuoWuXinXi.setTextColor(Color.RED);
						txt_cuoWuXinXi.setText("您的血糖较高，建议按时测量，观察血糖变化。");
					}
					break;
				case 1://其他时间段，餐后2小时血糖
					// Type 1 uses wider bands: below 3.9, up to 7.8, up to 11.1, and 11.1 or more.
					// The same 6.5 here counts as good.
					if (f < 3.9) {
						txt_cuoWuXinXi.setText("您的血糖偏低，请注意及时补充能量！");
					} else if (f >= 3.9 && f < 7.8) {
						txt_cuoWuXinXi.setText("您的血糖保持的很好，请继续努力。");
					} else if (f >= 7.8 && f < 11.1) {
						txt_cuoWuXinXi.setText("您的血糖偏高，请注意饮食，及时运动。");
					}else if(f >= 11.1){
						txt_cuoWuXinXi.setTextColor(Color.RED);
						txt_cuoWuXinXi.setText("您的血糖较高，建议按时测量，观察血糖变化。");
					}
					break;
				}
				double new_xueTang = reciver.getData();
				// The reading is read again from the receiver and drawn as the view's progress,
				// with the mmol/L unit.
				ap_view.setProgress(new_xueTang);
				ap_view.setDanWei("mmol/L");
				ap_view.invalidate();	
				break;
			case BluetoothCallBack.BLUETOOTH_ERROR:
				// An error clears the drawn value. arg1 codes 1 to 5 choose the message, and any
				// other code leaves the previous text in place.
				ap_view.setProgress(0.0);
				ap_view.invalidate();
				switch (msg.arg1) {
				case 1:
					txt_cuoWuXinXi.setText("电池电力不足");
					break;
				case 2:
					txt_cuoWuXinXi.setText("温度不在正常范围");
					break;
				case 3:
					txt_cuoWuXinXi.setText("错误操作，请参见说明书");
					break;
				case 4:
					txt_cuoWuXinXi.setText("血糖高于33.3mmol/L");
					break;
				case 5:
					txt_cuoWuXinXi.setText("血糖低于1.1mmol/L");
					break;
				}
				break;
			// Reply to getData. A non-200 status or an empty body is treated as failure, and
			// progress is hidden before returning.
			case 1:
				if (base.responseCode != 200) {
					ProgressUtil.hide();
					Toast.makeText(AddGlucose.this, "访问服务器失败",Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(base.content)) {
					ProgressUtil.hide();
					Toast.makeText(AddGlucose.this, "访问服务器失败",Toast.LENGTH_SHORT).show();
					return;
				}
				Return r = CommonUtil.gson.fromJson(base.content, Return.class);
				// A missing object or a JSON null data field counts as failure. Result "1" is
				// success, while "0" and "2" only show the server's message.
				if (r != null && !JsonNull.INSTANCE.equals(r.data)) {
					if ("1".equals(r.result)) {
						ProgressUtil.hide();
						Toast.makeText(AddGlucose.this, r.resultMessage,
								Toast.LENGTH_SHORT).show();
						SharedPreferences shared = getSharedPreferences("User",Context.MODE_PRIVATE);
						// Per-user results go into a preferences file named after the uid.
						SharedPreferences shared_danci = getSharedPreferences(shared.getString("uid", ""), Context.MODE_PRIVATE);
						SharedPreferences.Editor editor_danci = shared_danci.edit();
						//判断血糖值
						if (reciver.getData() != 0.0) {//血糖仪
							// Stores the first 10 characters of the measurement date, taken from
							// the meter date or from the current date for a typed value.
							editor_danci.putString("xuetang_riqi", reciver.getDate().substring(0, 10));
						} else if ((Double.valueOf(ap_view.getTiShi())) != 0.0) {//手机输入
							editor_danci.putString("xuetang_riqi", CommonUtils.getDate(true).substring(0, 10));
						}
						// Each period code 0 to 8 has its own key pair. The float key holds the
						// value. The string key holds the code, then the 10 date characters, then
						// the value; for example, code 3 and value 7.2 give "3" + date + "7.2".
						switch (Integer.parseInt(timeStampValue)) {
						case 0:
							if (reciver.getData() != 0.0) {//血糖仪
								editor_danci.putFloat("xuetangzhi_zaocanqian",(float) reciver.getData());
								editor_danci.putString("shijianduan_zaocanqian", timeStampValue+reciver.getDate().substring(0, 10)+reciver.getData());
							}else if ((Double.valueOf(ap_view.getTiShi()))!= 0.0) {//手机输入
								editor_danci.putFloat("xuetangzhi_zaocanqian",Float.valueOf(ap_view.getTiShi()));
								editor_danci.putString("shijianduan_zaocanqian", timeStampValue+CommonUtils.getDate(true).substring(0, 10)+ Float.valueOf(ap_view.getTiShi()));
							}
							break;
						case 1:
							if (reciver.getData() != 0.0) {//血糖仪
								editor_danci.putFloat("xuetangzhi_zaocanhou",(float) reciver.getData());
								editor_danci.putString("shijianduan_zaocanhou", timeStampValue+reciver.getDate().substring(0, 10)+reciver.getData());
							}else if ((Double.valueOf(ap_view.getTiShi()))!= 0.0) {//手机输入
								editor_danci.putFloat("xuetangzhi_zaocanhou",Float.valueOf(ap_view.getTiShi()));
								editor_danci.putString("shijianduan_zaocanhou", timeStampValue+CommonUtils.getDate(true).substring(0, 10)+ Float.valueOf(ap_view.getTiShi()));
							}
							break;
						case 2:
							if (reciver.getData() != 0.0) {//血糖仪
								editor_danci.putFloat("xuetangzhi_wucanqian",(float) reciver.getData());
								editor_danci.putString("shijianduan_wucanqian", timeStampValue+reciver.getDate().substring(0, 10)+reciver.getData());
							}else if ((Double.valueOf(ap_view.getTiShi()))!= 0.0) {//手机输入
								editor_danci.putFloat("xuetangzhi_wucanqian",Float.valueOf(ap_view.getTiShi()));
								editor_danci.putString("shijianduan_wucanqian", timeStampValue+CommonUtils.getDate(true).substring(0, 10)+ Float.valueOf(ap_view.getTiShi()));
							}
							break;
						case 3:
							if (reciver.getData() != 0.0) {//血糖仪
								editor_danci.putFloat("xuetangzhi_wucanhou",(float) reciver.getData());
								editor_danci.putString("shijianduan_wucanhou", timeStampValue+reciver.getDate().substring(0, 10)+reciver.getData());
							}else if ((Double.valueOf(ap_view.getTiShi()))!= 0.0) {//手机输入
								editor_danci.putFloat("xuetangzhi_wucanhou",Float.valueOf(ap_view.getTiShi()));
								editor_danci.putString("shijianduan_wucanhou", timeStampValue+CommonUtils.getDate(true).substring(0, 10)+ Float.valueOf(ap_view.getTiShi()));
							}
							break;
						case 4:
							if (reciver.getData() != 0.0) {//血糖仪
								editor_danci.putFloat("xuetangzhi_wancanqian",(float) reciver.getData());
								editor_danci.putString("shijianduan_wancanqian", timeStampValue+reciver.getDate().substring(0, 10)+reciver.getData());
							}else if ((Double.valueOf(ap_view.getTiShi()))!= 0.0) {//手机输入
								editor_danci.putFloat("xuetangzhi_wancanqian",Float.valueOf(ap_view.getTiShi()));
								editor_danci.putString("shijianduan_wancanqian", timeStampValue+CommonUtils.getDate(true).substring(0, 10)+ Float.valueOf(ap_view.getTiShi()));
							}
							break;
						case 5:
							if (reciver.getData() != 0.0) {//血糖仪
								editor_danci.putFloat("xuetangzhi_wancanhou",(float) reciver.getData());
								editor_danci.putString("shijianduan_wancanhou", timeStampValue+reciver.getDate().substring(0, 10)+reciver.getData());
							}else if ((Double.valueOf(ap_view.getTiShi()))!= 0.0) {//手机输入
								editor_danci.putFloat("xuetangzhi_wancanhou",Float.valueOf(ap_view.getTiShi()));
								editor_danci.putString("shijianduan_wancanhou", timeStampValue+CommonUtils.getDate(true).substring(0, 10)+ Float.valueOf(ap_view.getTiShi()));
							}
							break;
						case 6:
							if (reciver.getData() != 0.0) {//血糖仪
								editor_danci.putFloat("xuetangzhi_suiji",(float) reciver.getData());
								editor_danci.putString("shijianduan_suiji", timeStampValue+reciver.getDate().substring(0, 10)+reciver.getData());
							}else if ((Double.valueOf(ap_view.getTiShi()))!= 0.0) {//手机输入
								editor_danci.putFloat("xuetangzhi_suiji",Float.valueOf(ap_view.getTiShi()));
								editor_danci.putString("shijianduan_suiji", timeStampValue+CommonUtils.getDate(true).substring(0, 10)+ Float.valueOf(ap_view.getTiShi()));
							}
							break;
						case 7:
							if (reciver.getData() != 0.0) {//血糖仪
								editor_danci.putFloat("xuetangzhi_shuiqian",(float) reciver.getData());
								editor_danci.putString("shijianduan_shuiqian", timeStampValue+reciver.getDate().substring(0, 10)+reciver.getData());
							}else if ((Double.valueOf(ap_view.getTiShi()))!= 0.0) {//手机输入
								editor_danci.putFloat("xuetangzhi_shuiqian",Float.valueOf(ap_view.getTiShi()));
								editor_danci.putString("shijianduan_shuiqian", timeStampValue+CommonUtils.getDate(true).substring(0, 10)+ Float.valueOf(ap_view.getTiShi()));
							}
							break;
						case 8:
							if (reciver.getData() != 0.0) {//血糖仪
								editor_danci.putFloat("xuetangzhi_lingchen",(float) reciver.getData());
								editor_danci.putString("shijianduan_lingchen", timeStampValue+reciver.getDate().substring(0, 10)+reciver.getData());
							}else if ((Double.valueOf(ap_view.getTiShi()))!= 0.0) {//手机输入
								editor_danci.putFloat("xuetangzhi_lingchen",Float.valueOf(ap_view.getTiShi()));
								editor_danci.putString("shijianduan_lingchen", timeStampValue+CommonUtils.getDate(true).substring(0, 10)+ Float.valueOf(ap_view.getTiShi()));
							}
							break;
						}
						editor_danci.commit();
						// The counter on DemoApplication is bumped only after a successful save,
						// before the screen closes.
						DemoApplication.testTimes++;
						finish();
					}else if ("0".equals(r.result)) {
						ProgressUtil.hide();
						Log.e(TAG,base.toString());
						Toast.makeText(AddGlucose.this, r.resultMessage, Toast.LENGTH_SHORT).show();
					} else if ("2".equals(r.result)) {
						ProgressUtil.hide();
						Toast.makeText(AddGlucose.this, r.resultMessage, Toast.LENGTH_SHORT).show();
					}
				}else {
					ProgressUtil.hide();
					CommonUtil.showToast(AddGlucose.this, "单次上传失败");
					System.out.println("解析的数据为空");
				}
				break;
			case BluetoothCallBack.BLUETOOTH_DIXUEFUHAO:
				ap_view.setTiShi(selectDevice.getName());
				ap_view.setTimeName("已连接");
				ap_view.invalidate();
				// Blocks the handler's thread for one second before the label check below.
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (!ap_view.getTiShi().equals("已连接")) {
					ap_view.invalidate();
				}
				break;
			case BluetoothCallBack.BLUETOOTH_CONNECTION_FALSE://断开后自动重连
				// Automatic reconnection needs both Bluetooth on and no manual disconnect.
				if (BluetoothAdapter.getDefaultAdapter().isEnabled() && disConnectType == 0) {
					bluetoothtool.connect(selectDevice.getAddress());
				}
				break;
			// Reply to the batch upload started by the Sinocare button. Results "0", "1" and "2"
			// all hide progress and show the server's message.
			case BluetoothCallBack.BLUETOOTH_SUOYOUSHUJU:
				if (base.responseCode != 200) {
					ProgressUtil.hide();
					Toast.makeText(AddGlucose.this, "访问服务器失败",Toast.LENGTH_SHORT).show();
					return;
				}
				if ("".equals(base.content)) {
					ProgressUtil.hide();
					Toast.makeText(AddGlucose.this, "批量上传失败，请重新上传",Toast.LENGTH_SHORT).show();
					return;
				}
				Return ret = CommonUtil.gson.fromJson(base.content, Return.class);
				if ("1".equals(ret.result)) {
					ProgressUtil.hide();
					Toast.makeText(AddGlucose.this, ret.resultMessage, Toast.LENGTH_SHORT).show();
				}else if ("0".equals(ret.result)) {
					ProgressUtil.hide();
					Toast.makeText(AddGlucose.this, ret.resultMessage, Toast.LENGTH_SHORT).show();
				} else if ("2".equals(ret.result)) {
					ProgressUtil.hide();
					Toast.makeText(AddGlucose.this, ret.resultMessage, Toast.LENGTH_SHORT).show();
				}
				break;
			case BluetoothCallBack.BLUETOOTH_GUANJI:
				// Power-off marks the link down but does not reconnect, unlike the disconnect
				// cases above.
				isConnectDevice = false;
				ap_view.setTimeName("未连接");
				ap_view.invalidate();
				break;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		// Clears the drawn value, stops continuous reconnection and marks this screen as destroyed
		// before closing the link.
		ap_view.setProgress(0.0);
		DemoApplication.isContinueConnect = false;
		DemoApplication.isAddGlucoseDestroy=true;
		bluetoothtool.closeBluethConnect();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// Continuous reconnection is switched off whenever the screen leaves the foreground.
		DemoApplication.isContinueConnect = false;
		super.onPause();
	}
	
	/**
	 * fragment中listview第一个可改变的值
	 */
	private String[] getName(){
		String shangWu;
		String[] name;
		String date = CommonUtils.getDate(true).substring(11, 16);
		if ((CommonUtils.getCalendar(date)).compareTo(CommonUtils.getCalendar("2:30")) >= 0 && (CommonUtils.getCalendar(date)).compareTo(CommonUtils.getCalendar("4:30")) <= 0) {
			shangWu = "凌晨";
			name = new String[] { shangWu, "添加备注" };// 按顺序写的listview名字
			timeStampValue = "8";
		} else if ((CommonUtils.getCalendar(date)).compareTo(CommonUtils.getCalendar("6:30")) >= 0 && (CommonUtils.getCalendar(date)).compareTo(CommonUtils.getCalendar("7:30")) <= 0) {
			shangWu = "早餐前";
			name = new String[] { shangWu, "添加备注" };// 按顺序写的listview名字
			timeStampValue = "0";
		} else if ((CommonUtils.getCalendar(date)).compareTo(CommonUtils.getCalendar("8:30")) >= 0 && (CommonUtils.getCalendar(date)).compareTo(CommonUtils.getCalendar("9:30")) <= 0) {
			shangWu = "早餐后";
			name = new String[] { shangWu, "添加备注" };
			timeStampValue = "1";
		} else if ((CommonUtils.getCalendar(date)).compareTo(CommonUtils.getCalendar("11:50")) >= 0 && (CommonUtils.getCalendar(date)).compareTo(CommonUtils.getCalendar("12:50")) <= 0) {
			shangWu = "午餐前";
			name = new String[] { shangWu, "添加备注" };
			timeStampValue = "2";
		} else if ((CommonUtils.getCalendar(date)).compareTo(CommonUtils.getCalendar("13:50")) >= 0 && (CommonUtils.getCalendar(date)).compareTo(CommonUtils.getCalendar("14:50")) <= 0) {
			shangWu = "午餐后";
			name = new String[] { shangWu, "添加备注" };
			timeStampValue = "3";
		} else if ((CommonUtils.getCalendar(date)).compareTo(CommonUtils.getCalendar("17:50")) >= 0 && (CommonUtils.getCalendar(date)).compareTo(CommonUtils.getCalendar("18:50")) <= 0) {
			shangWu = "晚餐前";
			name = new String[] { shangWu, "添加备注" };
			timeStampValue = "4";
		} else if ((CommonUtils.getCalendar(date)).compareTo(CommonUtils.getCalendar("19:50")) >= 0 && (CommonUtils.getCalendar(date)).compareTo(CommonUtils.getCalendar("20:50")) <= 0) {
			shangWu = "晚餐后";
			name = new String[] { shangWu, "添加备注" };
			timeStampValue = "5";
		} else if (((CommonUtils.getCalendar(date)).compareTo(CommonUtils.getCalendar("20:50")) > 0) && ((CommonUtils.getCalendar(date)).compareTo(CommonUtils.getCalendar("21:50")) <= 0)) {
			shangWu = "睡前";
			name = new String[] { shangWu, "添加备注" };
			timeStampValue = "7";
		} else {
			shangWu = "随机";
			name = new String[] { shangWu, "添加备注" };
			timeStampValue = "6";
		}
		// Sets the threshold type from the chosen code, using the same rule as onActivityResult.
		if ("8".equals(timeStampValue) || "0".equals(timeStampValue) || "2".equals(timeStampValue) || "4".equals(timeStampValue) || "7".equals(timeStampValue)) {
			ap_view.setType(0);
		} else {
			ap_view.setType(1);
		}
		return name;
	}

	/**
	 * Backs the Madpter built in init; the connect chooser uses the separate deviceList instead.
	 */
	private List<BluetoothDevice> devicelist;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Message 1 comes from the note dialog's confirm button. Row 1 reads "查看备注" when a
			// note is present and "添加备注" when it is empty.
			switch (msg.what) {
			case 1://备注修改后刷新列表
				if (beiZhu != null && !"".equals(beiZhu)) {
					ag.getName()[1] = "查看备注";
				} else {
					ag.getName()[1] = "添加备注";
				}
				ag.notifyDataSetChanged();
				break;
			}
		}
	};
	
	/**
	 *自定义view设计内容
	 */
	 public static class Menu1 implements AddgluPaint.RadialMenuEntry {

	        @Override
	        public String getName() {
	            return "Menu1 - No Children";
	        }

	        @Override
	        public String getLabel() {
	            // The spaces in the label are part of how the view draws the text.
	            return " 健 康 助 手";
	        }

	        @Override
	        public int getIcon() {
	            return 0;
	        }

	        @Override
	        public List<AddgluPaint.RadialMenuEntry> getChildren() {
	            return null;
	        }

	        @Override
	        public void menuActiviated() {
	            System.out.println("Menu #1 Activated - No Children");
	        }
	    }
    		 //菜单2
	    public static class Menu2 implements AddgluPaint.RadialMenuEntry {

	        @Override
	        public String getName() {
	            return "Menu2 - Children";
	        }

	        @Override
	        public String getLabel() {
	            return "      医 生";
	        }

	        @Override
	        public int getIcon() {
	            return 0;
	        }

	        @Override
	        public List<AddgluPaint.RadialMenuEntry> getChildren() {
	            return null;
	        }

	        @Override
	        public void menuActiviated() {
	            System.out.println("Menu #2 Activated - Children");
	        }
	    }
    		 //菜单3
	    public static class Menu3 implements AddgluPaint.RadialMenuEntry {

	        @Override
	        public String getName() {
	            return "Menu3 - No Children";
	        }

	        @Override
	        public String getLabel() {
	            return "     病 历";
	        }

	        @Override
	        public int getIcon() {
	            return 0;
	        }

	        @Override
	        public List<AddgluPaint.RadialMenuEntry> getChildren() {
	            return null;
	        }

	        @Override
	        public void menuActiviated() {
	            System.out.println("Menu #3 Activated - No Children");
	        }
	    }

	    /**
	     * Radial entry that returns a null label and icon 0.
	     */
	    public static class IconOnly implements AddgluPaint.RadialMenuEntry {

	        @Override
	        public String getName() {
	            return "IconOnly";
	        }

	        @Override
	        public String getLabel() {
	            return null;
	        }

	        @Override
	        public int getIcon() {
	            return 0;
	        }

	        @Override
	        public List<AddgluPaint.RadialMenuEntry> getChildren() {
	            return null;
	        }

	        @Override
	        public void menuActiviated() {
	            System.out.println("IconOnly Menu Activated");
	        }
	    }

	    /**
	     * Radial entry whose label contains a line break.
	     */
	    public static class StringOnly implements AddgluPaint.RadialMenuEntry {

	        @Override
	        public String getName() {
	            return "StringOnly";
	        }

	        @Override
	        public String getLabel() {
	            return "String\nOnly";
	        }

	        @Override
	        public int getIcon() {
	            return 0;
	        }

	        @Override
	        public List<AddgluPaint.RadialMenuEntry> getChildren() {
	            return null;
	        }

	        @Override
	        public void menuActiviated() {
	            System.out.println("StringOnly Menu Activated");
	        }
	    }

	    /**
	     * Radial entry with a plain label and icon 0.
	     */
	    public static class StringAndIcon implements AddgluPaint.RadialMenuEntry {

	        @Override
	        public String getName() {
	            return "StringAndIcon";
	        }

	        @Override
	        public String getLabel() {
	            return "String";
	        }

	        @Override
	        public int getIcon() {
			return 0;

	        }

	        @Override
	        public List<AddgluPaint.RadialMenuEntry> getChildren() {
	            return null;
	        }

	        @Override
	        public void menuActiviated() {
	            System.out.println("StringAndIcon Menu Activated");
	        }
	    }

   /**
    * Non-static so getLabel can read the activity's xueTang; for example, 0.0 becomes the label
    * "0.0". Its activation does nothing.
    */
   public class Close implements AddgluPaint.RadialMenuEntry {

	        @Override
	        public String getName() {
	            return "Close";
	        }

	        @Override
	        public String getLabel() {
	            return xueTang + "";
	        }

	        @Override
	        public int getIcon() {
	            return 0;
	        }

	        @Override
	        public List<AddgluPaint.RadialMenuEntry> getChildren() {
	            return null;
	        }

	        @Override
	        public void menuActiviated() {
	        }
	    }


	    /**
	     * Radial entry whose name and label both read "历史数据", the label with spaces.
	     */
	    public static class NewTestMenu implements AddgluPaint.RadialMenuEntry {

	        @Override
	        public String getName() {
	            return "历史数据";
	        }

	        @Override
	        public String getLabel() {
	            return "  历 史 数 据";
	        }

	        @Override
	        public int getIcon() {
	            return 0;
	        }

	        @Override
	        public List<AddgluPaint.RadialMenuEntry> getChildren() {
	            return null;
	        }

	        @Override
	        public void menuActiviated() {
	            System.out.println("New Test Menu Activated");
	        }
	        }

	    /**
	     * Radial entry that is the only one here to return a drawable resource as its icon.
	     */
	    public static class RedCircle implements AddgluPaint.RadialMenuEntry {

	        @Override
	        public String getName() {
	            return "RedCircle";
	        }

	        @Override
	        public String getLabel() {
	            return "Red";
	        }

	        @Override
	        public int getIcon() {
	            return R.drawable.red_circle;
	        }

	        @Override
	        public List<AddgluPaint.RadialMenuEntry> getChildren() {
	            return null;
	        }

	        @Override
	        public void menuActiviated() {
	            System.out.println("Red Circle Activated");
	        }
	    }

	    /**
	     * Radial entry with a fixed label and icon 0.
	     */
	    public static class YellowCircle implements AddgluPaint.RadialMenuEntry {

	        @Override
	        public String getName() {
	            return "YellowCircle";
	        }

	        @Override
	        public String getLabel() {
	            return "Yellow";
	        }

	        @Override
	        public int getIcon() {
			return 0;

	        }

	        @Override
	        public List<AddgluPaint.RadialMenuEntry> getChildren() {
	            return null;
	        }

	        @Override
	        public void menuActiviated() {
	            System.out.println("Yellow Circle Activated");
	        }
	    }

	    /**
	     * Radial entry with a fixed label and icon 0.
	     */
	    public static class GreenCircle implements AddgluPaint.RadialMenuEntry {

	        @Override
	        public String getName() {
	            return "GreenCircle";
	        }

	        @Override
	        public String getLabel() {
	            return "Green";
	        }

	        @Override
	        public int getIcon() {
			return 0;

	        }

	        @Override
	        public List<AddgluPaint.RadialMenuEntry> getChildren() {
	            return null;
	        }

	        @Override
	        public void menuActiviated() {
	            System.out.println("Green Circle Activated");
	        }
	    }

	    /**
	     * Radial entry with a fixed label and icon 0.
	     */
	    public static class BlueCircle implements AddgluPaint.RadialMenuEntry {

	        @Override
	        public String getName() {
	            return "BlueCircle";
	        }

	        @Override
	        public String getLabel() {
	            return "Blue";
	        }

	        @Override
	        public int getIcon() {
			return 0;

	        }

	        @Override
	        public List<AddgluPaint.RadialMenuEntry> getChildren() {
	            return null;
	        }

	        @Override
	        public void menuActiviated() {
	            System.out.println("Blue Circle Activated");
	        }
	    }

	    /**
	     * Radial entry labelled "一 键 呼 叫" whose activation only prints.
	     */
	    public static class CircleOptions implements AddgluPaint.RadialMenuEntry {

	        @Override
	        public String getName() {
	            return "CircleOptions";
	        }

	        @Override
	        public String getLabel() {
	            return "一 键 呼 叫";
	        }

	        @Override
	        public int getIcon() {
			return 0;

	        }

	        @Override
	        public List<AddgluPaint.RadialMenuEntry> getChildren() {
	            return null;
	        }

	        @Override
	        public void menuActiviated() {
	            System.out.println("Circle Options Activated");
	        }
	    }
	    
	    }

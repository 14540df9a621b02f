/*
 * Runs the Bluetooth device screen, with one list of paired devices and one of unpaired devices
 * found by searching. init builds both lists and their adapters, plus a GlucoseReceiver and a
 * BluetoothTool that share callback, and gives the unpaired adapter to the tool. Tapping a paired
 * row asks for confirmation and then unbonds the device, and tapping an unpaired row stops the
 * search and pairs by the address shown in that row. The add-device click starts the search,
 * onActivityResult reloads paired devices once Bluetooth is on, and onDestroy closes the tool's
 * connection.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlevel.bluetooth.BluetoothCallBack;
import com.dorlevel.bluetooth.BluetoothTool;
import com.dorlevel.bluetooth.GlucoseReceiver;
import com.dorlevel.bluetooth.Madpter;
import com.dorlevel.bluetooth.YiPeiDuiMadpter;
import com.dorlevel.tangxun.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Device extends Activity {

	private Madpter weiPeiDuiDevicelistAdapter;
	private YiPeiDuiMadpter yiPeiDuiAdapter;
	private GlucoseReceiver reciver = null;

	private List<BluetoothDevice> weiPeiDuiDevicelist;// 未配对的列表
	private List<BluetoothDevice> yiPeiDuiDevicelist;// 已配对的列表
	private ListView lv_weiPeiDui, lv_yiPeiDui;
	private TextView tv_tianJia;
	private ImageView iv;
	private SharedPreferences share;
 
	private BluetoothTool bluetoothtool ;
	boolean isPaired = false;// 获取配对状态
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device);
		// 判断蓝牙是否已开启
		if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
			// 请求开启蓝牙
			Intent intent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 3000);
			// This does not wait for the user's answer. init() runs straight away, and
			// onActivityResult reads the paired list again once Bluetooth is on.
			startActivityForResult(intent, 0);
		}
		// init has to run before the adapters and listeners are set below, because it creates the
		// views, lists and adapters.
		init();
		lv_yiPeiDui.setAdapter(yiPeiDuiAdapter);
		lv_yiPeiDui.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override 
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Device.this);
				builder.setTitle("提示");
				builder.setMessage("您确定取消与此设备的配对吗？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The tapped position is captured as final and looked up in the paired
						// list only when the user confirms.
						BluetoothDevice device = yiPeiDuiDevicelist.get(position);
						// The device's runtime class is passed with the device itself.
						bluetoothtool.cancleBond(device.getClass(), device);
						yiPeiDuiAdapter.removeDevice(device);
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
				
			}
			
		});
		lv_weiPeiDui.setAdapter(weiPeiDuiDevicelistAdapter);
		lv_weiPeiDui.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The search is stopped before pairing starts.
				bluetoothtool.stopSourchBluetooth();
				Toast.makeText(Device.this, "正在配对……", Toast.LENGTH_SHORT).show();
				//获取item对象的地址
				TextView tv_address =(TextView) view.findViewById(R.id.tv_adress);
			    String address = tv_address.getText().toString();
			    // Only a true result posts BLUETOOTH_PAIR_TRUE, and callback turns that into the
			    // success toast. A false result adds nothing after the "pairing" toast.
			    if (bluetoothtool.pair(address)) {
			    	callback.obtainMessage(BluetoothCallBack.BLUETOOTH_PAIR_TRUE).sendToTarget();
			    }
			}
		});

	}

	private void init() {
		tv_tianJia = (TextView) findViewById(R.id.addDevice);
		iv = (ImageView) findViewById(R.id.device_iv);
		lv_weiPeiDui = (ListView) findViewById(R.id.device_lv_weipeidui);
		lv_yiPeiDui = (ListView) findViewById(R.id.device_lv_yipeidui);
		weiPeiDuiDevicelist = new ArrayList<BluetoothDevice>();
		yiPeiDuiDevicelist = new ArrayList<BluetoothDevice>();
		weiPeiDuiDevicelistAdapter = new Madpter(this, weiPeiDuiDevicelist);
		yiPeiDuiAdapter = new YiPeiDuiMadpter(this, yiPeiDuiDevicelist);
		reciver = new GlucoseReceiver(callback,this);
		bluetoothtool = new BluetoothTool(this, callback, weiPeiDuiDevicelistAdapter, reciver);
		Set<BluetoothDevice> pairedDevices = bluetoothtool.PairedDevices();
		// The placeholder image is hidden only when at least one paired device exists; with none,
		// a toast says so.
		if (pairedDevices.size() > 0) {// 设置已经配对的设备
			iv.setVisibility(View.GONE);
			Iterator<BluetoothDevice> iterator = pairedDevices.iterator();
			while (iterator.hasNext()) {
				yiPeiDuiDevicelist.add(iterator.next());
			}
		} else {
			Toast.makeText(this, "还没有已配对的设备！", Toast.LENGTH_SHORT).show();
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		// 添加设备
		case R.id.ll_addDevice:
			// Searching starts only with the adapter on. The placeholder, paired list and label
			// are then hidden, which leaves the unpaired results.
			if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
				bluetoothtool.sourchBluetooth();
				iv.setVisibility(View.GONE);
				lv_yiPeiDui.setVisibility(View.GONE);
				tv_tianJia.setVisibility(View.GONE);
			}else{ 
				Toast.makeText(this,"请先打开蓝牙", Toast.LENGTH_SHORT).show();
			}
			break;
		// 返回按钮
		case R.id.back:
			finish();
			break;
		}
	}

	/**
	 * Only BLUETOOTH_PAIR_TRUE is handled; any other message code is ignored.
	 */
	private BluetoothCallBack callback = new BluetoothCallBack() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BluetoothCallBack.BLUETOOTH_PAIR_TRUE:
				Toast.makeText(Device.this, "配对成功", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 蓝牙打开后读取已配对的设备
		if (requestCode == 0 && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
			for (BluetoothDevice device : bluetoothtool.PairedDevices()) {
				yiPeiDuiAdapter.addDevice(device);
				iv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A bonded device found while searching is connected to; the link is closed with the screen.
	 */
	@Override
	protected void onDestroy() {
		// The tool's connection is closed before the superclass tears the activity down.
		bluetoothtool.closeBluethConnect();
		super.onDestroy();
	}

	public void back(View view){
		// The search is stopped before leaving, so it does not keep running after the screen
		// closes.
		bluetoothtool.stopSourchBluetooth();
		finish();
	}

}

/*
 * Drives a classic Bluetooth link from an Activity and builds the hex command strings sent over
 * it. sourchBluetooth registers a broadcast receiver on the activity and scans. Unpaired devices
 * that are found go into the Madpter list. The first bonded device found stops the scan and goes
 * to connect, which opens an RFCOMM socket and runs this object's run() on a new thread. On
 * success, run hands the socket to a BluetoothThread that carries send traffic and reports to the
 * callback. The socket, thread and connectedThread fields are shared between connect, run, send
 * and closeBluethConnect, and bluetoothfilter records whether the receiver is registered.
 */
package com.dorlevel.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.Time;
import android.util.Log;

import com.easemob.chatuidemo.DemoApplication;
import com.dorlevel.chatuidemo.activity.AddGlucose;
import com.dorlevel.chatuidemo.utils.CommonUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.UUID;

/**
 * 提供蓝牙相关功能方法 使用时注意注册 解除注册方法
 */
public class BluetoothTool implements Runnable {
	/**
	 * Looked up from the address in connect; only its bond state decides whether a socket is
	 * created.
	 */
	private BluetoothDevice remoteDevice;
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Set only by run after socket.connect succeeds, so send and closeBluethConnect do nothing
	 * before that.
	 */
	private BluetoothThread connectedThread;
	/**
	 * The worker running run(); connect starts one only while this is null and clears it before
	 * reconnecting.
	 */
	private Thread thread;
	/**
	 * Non-null marks an existing attempt, so the next connect takes the reconnect branch; run's
	 * failure path closes it but leaves the reference set.
	 */
	private BluetoothSocket socket;
	private BluetoothCallBack callback;
	private Activity activity;
	/**
	 * Handed to BluetoothThread; it stays null when the three-argument constructor is used.
	 */
	private ConnectionReceiver reciver;
	/**
	 * Holds the unpaired devices found by the scan and is emptied each time a scan starts.
	 */
	private Madpter adpter;
	private BluetoothDevice connectedDevice;
	/**
	 * Overwritten by every found or bond-change broadcast, so it only holds the latest device
	 * seen.
	 */
	BluetoothDevice device = null;

	public BluetoothTool(Activity activity, BluetoothCallBack callback,
			Madpter adpter) {
		this.activity = activity;
		this.callback = callback;
		this.adpter = adpter;
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	/**
	 * Same as the constructor above, plus the ConnectionReceiver that run passes to
	 * BluetoothThread.
	 */
	public BluetoothTool(Activity activity, BluetoothCallBack callback,
			Madpter adpter, ConnectionReceiver reciver) {
		this.activity = activity;
		this.callback = callback;
		this.adpter = adpter;
		this.reciver = reciver;
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	public BluetoothDevice getConnectedDevice() {
		return connectedDevice;
	}

	/**
	 * Shows the system enable prompt with request code 0 when the adapter is off, and does nothing
	 * when it is on.
	 */
	public void openBluetooth() {
		if (!bluetoothAdapter.isEnabled()) {
			Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 3000);
			activity.startActivityForResult(intent, 0);
		}
	}

	public void startDiscovery() {
		bluetoothAdapter.startDiscovery();
	}

	public void cancelDiscovery() {
		bluetoothAdapter.cancelDiscovery();
	}

	private IntentFilter bluetoothfilter;

	/**
	 * Starts a fresh scan from an empty device list, or restarts a running one; results arrive in
	 * deviceRecevier.
	 */
	public void sourchBluetooth() {

		// bluetoothfilter doubles as the "receiver registered" flag; unregistering first keeps the
		// receiver from being registered twice. While a scan runs it stays registered.
		if (bluetoothfilter != null && !bluetoothAdapter.isDiscovering()) {
			activity.unregisterReceiver(deviceRecevier);
			bluetoothfilter = null;
		}
		if (!bluetoothAdapter.isDiscovering()) {
			adpter.cleanDevice();
			bluetoothfilter = new IntentFilter();
			bluetoothfilter.addAction(BluetoothDevice.ACTION_FOUND);
			bluetoothfilter
					.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			bluetoothfilter
					.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
			bluetoothfilter
					.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
			bluetoothfilter
					.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			activity.registerReceiver(deviceRecevier, bluetoothfilter);
			// Retries every 100 ms until startDiscovery reports success or the adapter is not on,
			// blocking the calling thread meanwhile; an interrupt is only printed and the loop goes on.
			boolean isSourch = false;
			while (isSourch == false && bluetoothAdapter.isEnabled()) {
				try {
					isSourch = bluetoothAdapter.startDiscovery();
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} else {
			// A scan is already running: cancel it, empty the list and retry startDiscovery the
			// same way as the first branch, without registering the receiver again.
			bluetoothAdapter.cancelDiscovery();
			adpter.cleanDevice();
			while (!bluetoothAdapter.startDiscovery() && bluetoothAdapter.isEnabled()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Before a connection exists, or after the link is cancelled with the field still null, the
	 * string is not written anywhere.
	 */
	public void send(String src) {
		if (connectedThread != null) {
			Log.v("send", src);
			connectedThread.write(src);
		}
	}

	/**
	 * Receives the scan events. Found unpaired devices are listed once each, and a found bonded
	 * device ends the scan and is connected to. A finished scan is restarted, so scanning runs
	 * until stopSourchBluetooth. Bond changes are only logged.
	 */
	private BroadcastReceiver deviceRecevier = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 从intent中获取设备
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				System.out.println("found");
				// 判断是否配对过
				device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				System.out.println(device.getAddress());
				Set<BluetoothDevice> pairedDevices = bluetoothAdapter
						.getBondedDevices();
				// contrDevice keeps a device reported several times in one scan from being listed
				// twice.
				if (!pairedDevices.contains(device)
						&& !adpter.contrDevice(device)) {
					adpter.addDevice(device);
				}
				if (pairedDevices.contains(device)) {
					// Stopping first also unregisters this receiver, so no further found events
					// follow after the first bonded device.
					stopSourchBluetooth();
					connectedDevice = device;
					connect(device.getAddress());
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
					.equals(action)) {
				System.out.println("finishi");
				// Restarting here keeps discovery going with no limit until it is stopped.
				bluetoothAdapter.startDiscovery();
			} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
				System.out.println("changed");
				// 获取绑定状态，10是删除，11是正在配对，12是能配对
				device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				switch (device.getBondState()) {
				case BluetoothDevice.BOND_NONE:
					Log.d("BlueToothTestActivity", "取消配对");
					break;
				case BluetoothDevice.BOND_BONDING:
					Log.d("BlueToothTestActivity", "正在配对......");
					break;
				case BluetoothDevice.BOND_BONDED:
					Log.d("BlueToothTestActivity", "1111111111");
					System.out.println(11111);
					break;
				default:
					break;
				}
			}
		}
	};

	public Set<BluetoothDevice> PairedDevices() {
		return bluetoothAdapter.getBondedDevices();
	}

	/**
	 * Unlike stopSourchBluetooth, this neither clears bluetoothfilter nor catches the exception
	 * Android throws for a receiver that is not registered.
	 */
	public void unregisterReceiver() {
		activity.unregisterReceiver(deviceRecevier);
	}

	/**
	 * Acts only while bluetoothfilter marks the receiver as registered, and clears it, so a second
	 * call does nothing.
	 */
	public void stopSourchBluetooth() {
		if (bluetoothfilter != null) {
			if (bluetoothAdapter.isDiscovering()) {
				bluetoothAdapter.cancelDiscovery();
			}
			try {
				activity.unregisterReceiver(deviceRecevier);
			} catch (Exception e) {
				e.printStackTrace();
			}
			bluetoothfilter = null;
		}
	}

	/**
	 * Tries the pin "0000", then "1234", then starts bonding, and returns true only when a pin and
	 * createBond both report true. A device that is already bonded returns false.
	 */
	public boolean pair(String strAddr) {
		boolean result = false;
		bluetoothAdapter.cancelDiscovery();

		if (!bluetoothAdapter.isEnabled()) {
			bluetoothAdapter.enable();
		}
		// An invalid address is only logged; getRemoteDevice below then throws
		// IllegalArgumentException, outside the try.
		if (!BluetoothAdapter.checkBluetoothAddress(strAddr)) { // 检查蓝牙地址是否有效
			Log.d("mylog", "devAdd un effient!");
		}

		BluetoothDevice device = bluetoothAdapter.getRemoteDevice(strAddr);
		if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
			try {
				Log.d("mylog", "NOT BOND_BONDED");
				boolean flag_pin = setPin(device.getClass(), device, "0000"); // 手机和蓝牙采集器配对
				if (!flag_pin) {
					flag_pin = setPin(device.getClass(), device, "1234"); // 手机和蓝牙采集器配对
				}
				boolean flag_bond = createBond(device.getClass(), device);
				if (flag_pin && flag_bond) {
					result = true;
				}

			} catch (Exception e) {
				Log.d("mylog", "setPiN failed!");
				e.printStackTrace();
			}

		}
		return result;
	}

	/**
	 * Calls the hidden setPin(byte[]) by reflection on the runtime class. A missing method or a
	 * failed call is printed and gives false.
	 */
	public boolean setPin(Class<? extends BluetoothDevice> btclass,
			BluetoothDevice btdevice, String pin) {
		Boolean returnValue = false;
		try {
			Method clsMethod = btclass.getDeclaredMethod("setPin", byte[].class);
			try {
				returnValue = (Boolean) clsMethod.invoke(btdevice,
						pin.getBytes());
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return returnValue.booleanValue();
	}

	/**
	 * Same reflection pattern as setPin, calling removeBond with no arguments.
	 */
	public boolean cancleBond(Class<? extends BluetoothDevice> btclass,
			BluetoothDevice btdevice) {
		Boolean returnValue = false;
		try {
			Method removeBond = btclass.getDeclaredMethod("removeBond");
			try {
				returnValue = (Boolean) removeBond.invoke(btdevice);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return returnValue.booleanValue();

	}

	/**
	 * Same reflection pattern, calling createBond; a true result means bonding was started, not
	 * finished.
	 */
	public boolean createBond(Class<? extends BluetoothDevice> btclass,
			BluetoothDevice btdevice) {
		Boolean returnValue = false;
		try {
			Method createBondMethod = btclass.getDeclaredMethod("createBond");
			try {
				returnValue = (Boolean) createBondMethod.invoke(btdevice);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return returnValue.booleanValue();
	}

	/**
	 * Same reflection pattern, calling cancelPairingUserInput.
	 */
	public boolean cancelPairingUserInput(
			Class<? extends BluetoothDevice> btclass, BluetoothDevice btdevice) {
		Boolean returnValue = false;
		try {
			Method createBondMethod = btclass
					.getDeclaredMethod("cancelPairingUserInput");
			try {
				returnValue = (Boolean) createBondMethod.invoke(btdevice);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return returnValue.booleanValue();
	}

	/**
	 * Appends the year's last two digits, then month, day, hour and minute, each as two lowercase
	 * hex digits, and then the checksum of the whole string. At 14:07 on the 5th of March in a
	 * year ending in 24, this appends 18 03 05 0e 07.
	 */
	public String getSinocareChangeDateCode() {
		StringBuilder checkCode = new StringBuilder("534e09000406");
		// 得到当前的系统时间
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("MM");
		String Month = formatter.format(currentTime);
		Time time = new Time();
		time.setToNow(); // 取得系统时间
		int year = time.year;
		String year_ss = String.valueOf(year).substring(2);
		int Month_ss = Integer.parseInt(Month);
		int day = time.monthDay;
		int hour = time.hour; // 0-23
		int minute = time.minute;
		// The padding keeps every field at exactly two characters, which the byte pairing of the
		// checksum depends on.
		if (Integer.toHexString(Integer.parseInt(year_ss)).length() == 1) {
			checkCode.append("0").append(
					Integer.toHexString(Integer.parseInt(year_ss)));
		} else {
			checkCode.append(Integer.toHexString(Integer.parseInt(year_ss)));
		}
		if (Integer.toHexString(Month_ss).length() == 1) {
			checkCode.append("0").append(Integer.toHexString(Month_ss));
		} else {
			checkCode.append(Integer.toHexString(Month_ss));
		}
		if (Integer.toHexString(day).length() == 1) {
			checkCode.append("0").append(Integer.toHexString(day));
		} else {
			checkCode.append(Integer.toHexString(day));
		}
		if (Integer.toHexString(hour).length() == 1) {
			checkCode.append("0").append(Integer.toHexString(hour));
		} else {
			checkCode.append(Integer.toHexString(hour));
		}
		if (Integer.toHexString(minute).length() == 1) {
			checkCode.append("0").append(Integer.toHexString(minute));
		} else {
			checkCode.append(Integer.toHexString(minute));
		}
		checkCode.append(getSinocareCode(checkCode.toString()));
		return checkCode.toString();
	}

	/**
	 * The caller's code goes between the fixed prefix and the checksum, and the checksum covers
	 * both.
	 */
	public String getSinocareChangeJiaoYanCode(String jiaoYanCode) {
		StringBuilder yanZhengCode = new StringBuilder("534E0600040900");
		yanZhengCode.append(jiaoYanCode).append(
				getSinocareCode(yanZhengCode.toString()));
		return yanZhengCode.toString();
	}

	/**
	 * Adds up the hex byte pairs after the first two bytes, e.g. "AABB0102" gives 01+02 = "03".
	 * The sum is cut to its low byte, so it is always two digits. A trailing odd character is
	 * ignored, and four characters or fewer give "00".
	 */
	public String getSinocareCode(String hexVal) {
		int longValue = 0;
		char[] hexValues = hexVal.toCharArray();
		StringBuilder hexPair = new StringBuilder();
		StringBuilder digits = new StringBuilder();
		for (int i = 4; i < hexValues.length; i++) {
			digits.append(hexValues[i]);
			if (i % 2 == 1) {
				hexPair.append(digits);
				digits.delete(0, 2);
				// Any character that is not hex makes parseInt throw NumberFormatException here.
				int value = Integer.parseInt(hexPair.toString(), 16);
				hexPair.delete(0, 2);
				longValue = (longValue + value) & 0xff;
			}

		}
		String sumCheckCode;
		if (Integer.toHexString(longValue).length() == 1) {
			sumCheckCode = "0" + Integer.toHexString(longValue);
		} else {
			sumCheckCode = Integer.toHexString(longValue);
		}
		return sumCheckCode;
	}

	/**
	 * XORs every two-digit hex pair from the first character on, e.g. "0102" gives "03" and "0303"
	 * gives "00". The result stays within 0 to ff, and an empty string gives "00".
	 */
	public String getYiChengCode(String SendData) {// 获得易成校验码，二进制异或运算
		System.out.println(SendData);
		int longValue = 0;
		char[] hexChars = SendData.toCharArray();
		StringBuilder hexPair = new StringBuilder();
		StringBuilder stringBuffer = new StringBuilder();
		for (int i = 0; i < hexChars.length; i++) {
			stringBuffer.append(hexChars[i]);
			if (i % 2 == 1) {
				hexPair.append(stringBuffer);
				stringBuffer.delete(0, 2);
				int value = Integer.parseInt(hexPair.toString(), 16);
				hexPair.delete(0, 2);
				longValue ^= value;
			}

		}
		String yiChengCheckCodeNumber;// 易成校验码
		if (Integer.toHexString(longValue).length() == 1) {
			yiChengCheckCodeNumber = "0" + Integer.toHexString(longValue);
		} else {
			yiChengCheckCodeNumber = Integer.toHexString(longValue);
		}
		return yiChengCheckCodeNumber;
	}

	public String getSinocareIDCode() {
		return "534E06000407000011";
	}

	public String getSinocareQingKongLiShiShuJuCode() {
		return "534E06000408000012";
	}

	public String getSinocareCloseBluetoohtCode() {
		return "534E0600040C000016";
	}

	public String getSinocareCloseXeTangYiCode() {
		return "534E0600040B020017";
	}

	/**
	 * 连接远程设备
	 * 
	 * @param address
	 *            远程设备的蓝牙地址
	 */
	public void connect(String address) {
		// With no socket, it checks the address and returns without effect if it is invalid. Only
		// a bonded device gets a socket and a worker thread; an unbonded one leaves everything
		// null.
		if (socket == null) {
			if (BluetoothAdapter.checkBluetoothAddress(address)) { // 检查蓝牙地址是否有效
				remoteDevice = bluetoothAdapter.getRemoteDevice(address);
			}else{
				return;
			}
			if (remoteDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
				try {
					socket = remoteDevice
							.createRfcommSocketToServiceRecord(UUID
									.fromString("00001101-0000-1000-8000-00805F9B34FB"));
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (thread == null) {
					thread = new Thread(this);
					thread.start();
				}
			}
		} else {
			// Reconnect branch: stop the stream thread and drop the socket and thread references
			// so the recursive call takes the first branch.
			if (connectedThread != null) {
				connectedThread.cancel();
			}
			connectedThread = null;
			if (socket != null) {
				socket = null;
			}
			thread = null;
			connect(address);
		}
	}

	@Override
	public void run() {
		// Blocks in socket.connect on the worker thread. Success sets AddGlucose.isConnectDevice,
		// starts BluetoothThread and posts BLUETOOTH_CONNECTION_CONNECT_BY_DEVICE.
		if (socket != null) {
			try {
				socket.connect();
				AddGlucose.isConnectDevice=true;
				Log.e("连接成功",String.valueOf(CommonUtils.getSystemTimeMS()));
				// 启动通信
				connectedThread = new BluetoothThread(socket, callback, reciver);
				// The stream thread is started before the connect message is posted, so
				// connectedThread is already set when the handler runs.
				connectedThread.start();

				callback.obtainMessage(BluetoothCallBack.BLUETOOTH_CONNECTION_CONNECT_BY_DEVICE)
						.sendToTarget();
			} catch (Exception e1) {
				try {
					if (socket != null) {
						socket.close();
					}
					// A failure is reported to the callback only while
					// DemoApplication.isContinueConnect is true; otherwise it is only printed.
					if(DemoApplication.isContinueConnect){
						callback.obtainMessage(BluetoothCallBack.BLUETOOTH_CONNECTION_FALSE)
						.sendToTarget();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				e1.printStackTrace();
			}
		}

	}

	/**
	 * Cancels only the stream thread; socket and thread keep their values, so the next connect
	 * goes through the reconnect branch.
	 */
	public void closeBluethConnect() {
		if (connectedThread != null) {
			connectedThread.cancel();
		}
	}
}

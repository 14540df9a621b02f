/*
 * An Android Handler that serves as the target for Bluetooth status messages; its int constants
 * are the what codes posted to it. BluetoothThread uses it to post disconnect notices and to
 * schedule its delayed unpack step. handleMessage is not overridden here, so any reaction to these
 * codes must come from a subclass.
 */
package com.dorlevel.bluetooth;

import android.os.Handler;

public class BluetoothCallBack extends Handler{

	/**蓝牙打开**/
	public static final int BLUETOOTH_OPEN_TRUE = 10;
	/**蓝牙无法打开**/
	public static final int  BLUETOOTH_OPEN_FALSE= 20;
	/**开始搜索蓝牙**/
	public static final int BLUETOOTH_START_SEARCH = 30;
	/**停止搜索蓝牙**/
	public static final int BLUETOOTH_STOP_SEARCH = 40;
	/**配对操作通过**/
	public static final int BLUETOOTH_PAIR_TRUE = 50;
	/**接收消息**/
	public static final int BLUETOOTH_MSG_RECIVED = 60;
	/**被动断开与服务节点的连接**/
	public static final int BLUETOOTH_CONNECTION_DISCONNECT_BY_DEVICE = 70;
	/**被动连接上服务节点**/
	public static final int BLUETOOTH_CONNECTION_CONNECT_BY_DEVICE = 80;
	/**
	 * These two codes carry no description. Like the others, they are multiples of ten between 10
	 * and 160, so every code is distinct.
	 */
	public static final int BLUETOOTH_DANGQIAN = 90;
	public static final int BLUETOOTH_SUOYOUSHUJU = 100;
	/**连接超时**/
	public static final int BLUETOOTH_LIANJIECHAOSHI =110;
	public static final int BLUETOOTH_CONNECTION_FALSE = 120;
	/**蓝牙错误**/
	public static final int BLUETOOTH_ERROR = 130;
	/**低血糖符号**/
	public static final int BLUETOOTH_DIXUEFUHAO = 140;
	/**关机**/
	public static final int BLUETOOTH_GUANJI = 150;
	/**主动断开与服务节点的连接**/
	public static final int BLUETOOTH_DISCONNECT = 160;

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that creates it. An
	 * instance must therefore be built on a thread that has a Looper, and posted Runnables run on
	 * that thread.
	 */
	public BluetoothCallBack(){

	}


}

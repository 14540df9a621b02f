/*
 * Contract for turning device bytes into data: implementations validate frames and split them, and
 * receive data once it has stopped arriving for getDelayedTime milliseconds.
 */
package com.dorlevel.bluetooth;

/**
 * 蓝牙设备数据的接收和解析：BluetoothThread 把每一段收到的字节交给 processData
 */
public interface ConnectionReceiver {

	/** 校验一帧数据 */
	boolean checkData(byte[] data);

	Object getObj();

	/** 处理收到的一段数据（在回调的线程上调用） */
	int processData(byte[] data);

	/** 把收到的数据拆成帧 */
	byte[][] unpacking(byte[] src);

	/** 数据停止到达多久（毫秒）后交给 processData */
	int getDelayedTime();
}

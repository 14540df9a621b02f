/*
 * Runs a blocking read loop on a Bluetooth socket, collecting incoming bytes in a buffer stream.
 * Each burst goes to a ConnectionReceiver once the socket has been quiet for the receiver's delay
 * time. Before every read the loop posts run_unpack on the callback Handler, and a completed read
 * cancels that post, so unpack fires only when a read blocks longer than the delay. A failed or
 * closed read reports a disconnect and calls cancel, which closes the streams and socket and stops
 * the loop. write sends raw or hex-text bytes on the caller's thread.
 */
package com.dorlevel.bluetooth;

import android.bluetooth.BluetoothSocket;

import com.dorlevel.demo.util.CommonUtil;
import com.easemob.chatuidemo.DemoApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class BluetoothThread extends Thread {

	private final BluetoothSocket socket;
	private final InputStream socketinput;
	private final OutputStream socketout;
    private BluetoothCallBack callback;
    private ByteArrayOutputStream baos;
    private boolean isRuning=true;
    private boolean firstsend=true;
    private ConnectionReceiver deviceReciver;
    private byte[] buffer;
    private int bytes;
	/**
	 * If fetching either stream throws, the exception is swallowed and the matching final field
	 * stays null; cancel null-checks each one before closing it.
	 */
	public BluetoothThread(BluetoothSocket socket,BluetoothCallBack callback,
			 ConnectionReceiver deviceReciver){
		this.deviceReciver = deviceReciver;
		InputStream input=null;
		OutputStream output=null;
		this.socket = socket;
		this.callback = callback;
		try {
			input=socket.getInputStream();
			output=socket.getOutputStream();
		} catch (IOException e) {
		}
		this.socketinput = input;
		this.socketout=output;
		// One buffer per thread gathers bytes across reads until unpack drains it.
		baos=new ByteArrayOutputStream();
	}	
			
	// 数据停止到达一段时间后，把缓存的数据交给 deviceReciver 处理
	private Runnable run_unpack = new Runnable() {
		@Override
		public void run() {
			unpack();
		}
	};		

	@Override
	public void run(){
			// With no receiver, run returns at once and nothing is read, since unpack would have
			// nowhere to deliver data.
			if (deviceReciver!=null) {
				buffer=new byte[1024];
				while(isRuning){
					try {						
							// The post comes before the blocking read so that it times the gap
							// until the next bytes arrive. With a 100 ms delay, bytes arriving 20
							// ms apart stay in one burst. A 150 ms silence lets the post fire at
							// 100 ms, which hands over everything gathered so far.
							callback.postDelayed(run_unpack, deviceReciver.getDelayedTime());
						bytes=socketinput.read(buffer);
						// -1: the device closed the link, handled as a lost connection below.
						if (bytes == -1) {
							throw new IOException("closed by device");
						}
						// Only the first bytes entries are copied, because a read can fill the
						// 1024-byte buffer partly. ByteArrayOutputStream.write locks the stream
						// itself, the same lock unpack holds while draining it.
						baos.write(Arrays.copyOfRange (buffer,0,bytes));
						// Data has just arrived, so the pending unpack is dropped; the next loop
						// pass posts a new one, which restarts the quiet-period timer.
						callback.removeCallbacks(run_unpack);
					}catch (IOException e) {
						// While DemoApplication.isAddGlucoseDestroy is true this message is
						// skipped, but cancel still runs below.
						if (!DemoApplication.isAddGlucoseDestroy) {
							callback.obtainMessage(BluetoothCallBack.BLUETOOTH_CONNECTION_DISCONNECT_BY_DEVICE).sendToTarget();
						}
						e.printStackTrace();
						cancel();
						break;
					}
				}
			}
		
	}
	
	/**
	 * When run through run_unpack, this executes on the callback Handler's Looper thread, not on
	 * this reading thread.
	 */
	public void unpack() {
		try {
			baos.flush();				
			byte[] data;
			// Taken and cleared under the stream's lock, so bytes read meanwhile start the next burst.
			synchronized (baos) {
				data=baos.toByteArray();
				baos.reset();
			}
			// Empty drains are not delivered, so processData receives only non-empty arrays from
			// here.
			if (data!=null&&data.length>0) {
				deviceReciver.processData(data);
			}						
		} catch (IOException e) {
			e.printStackTrace();
			cancel();
		}
	}
	
	
	/**
	 * isRuning is cleared first so the loop will not read again, then output, input and socket are
	 * closed in that order. Every call made while socket is non-null posts BLUETOOTH_DISCONNECT,
	 * so a second call, such as run's catch after an outside cancel, posts it again.
	 */
	public void cancel(){
		try {
			isRuning = false;
			if(socketout!=null)
				socketout.close();
			if(socketinput!=null)
				socketinput.close();
			if(socket!=null){
				socket.close();
				callback.obtainMessage(BluetoothCallBack.BLUETOOTH_DISCONNECT).sendToTarget();
			}
			this.interrupt();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Writes and flushes on the caller's thread. An IOException is printed and dropped, so the
	 * caller gets no sign that the send failed.
	 */
	public void write(byte[] bytes){
		try {
			socketout.write(bytes);
			socketout.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * src is first converted from hex text by CommonUtil.hexStringToByteArray, and the resulting
	 * bytes are sent through the raw write.
	 */
	public void write(String src){
		write(CommonUtil.hexStringToByteArray(src));
	}
	
}

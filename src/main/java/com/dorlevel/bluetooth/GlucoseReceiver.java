package com.dorlevel.bluetooth;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dorlevel.chatuidemo.activity.AddGlucose;
import com.dorlevel.chatuidemo.domain.User;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.NetTask;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 血糖信息接收
 * 
 */
public class GlucoseReceiver implements ConnectionReceiver {
	private String TAG = AddGlucose.class.getSimpleName();
	public static final int COMMAND_CURRENT_DATA = 1001;
	public static final int COMMAND_NO_EXISTS = 1000;
	private BluetoothCallBack callBack;
	private String date;

	private int errorNum;
	private Double data = 0.0;
	private Context context;
	public static final String SEND_LAST_RESULT = "534E090004060B03180E1A61";
	public static final int BLUETOOTH_ERROR = 80;
	public static final int BLUETOOTH_DANGQIAN = 90;
	public static final int BLUETOOTH_SUOYOUSHUJU = 100;
	public static boolean isSave = true;

	private List<Double> liShiShuJu_xueTang = new ArrayList<>();

	public List<String> getLiShiShuJu_shiJian() {
		return liShiShuJu_shiJian;
	}

	public List<Double> getLiShiShuJu_xueTang() {
		return liShiShuJu_xueTang;
	}

	private List<String> liShiShuJu_shiJian = new ArrayList<>();

	public void setDate(String date) {
		this.date = date;
	}

	public void setData(Double data) {
		this.data = data;
	}

	public List<User> getList() {
		return list;
	}

	public void setList(List<User> list) {
		this.list = list;
	}

	private List<User> list = new ArrayList<>();
	private SharedPreferences shared;

	public GlucoseReceiver(BluetoothCallBack callBack, Context context) {
		this.callBack = callBack;
		this.context = context;
		shared = context.getSharedPreferences("User", Context.MODE_PRIVATE);
		isSave = true;
	}

	public String getMachinHighTwo() {
		return machinHighTwo;
	}

	public void setMachinHighTwo(String machinHighTwo) {
		this.machinHighTwo = machinHighTwo;
	}

	public String getMachinLowTwo() {
		return machinLowTwo;
	}

	public void setMachinLowTwo(String machinLowTwo) {
		this.machinLowTwo = machinLowTwo;
	}

	private String machinHighTwo;
	private String machinLowTwo;

	@Override
	public boolean checkData(byte[] data) {
		// Bytes 2 to the second-last are summed into a byte, wrapping at 8 bits, and compared with
		// the last byte.
		byte checkNumber = 0;
		for (int i = 2; i < data.length - 1; ++i) {
			checkNumber += data[i];// 校验码
		}
		if (checkNumber == data[data.length - 1]) {
			return true;
		} else
			return false;
	}

	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public Object getObj() {
		return null;
	}

	@Override
	public int processData(byte[] data) { // Message通知接收数据
		int testType = 0;
		StringBuilder json;
		ClientParams params = new ClientParams();
		params.url = "manager/json/requestData.htm";
		// data[5] selects the frame type; unknown types fall through to the 0xfe check below.
		switch (data[5]) {
		case 0x0b://关机
			Log.e(TAG, "关机");
			callBack.obtainMessage(BluetoothCallBack.BLUETOOTH_GUANJI)
					.sendToTarget();
			break;
		case 0x02:
			// isSave is static and shared by all instances; a fault frame clears it and the
			// reading, and a new reading or a new receiver sets it.
			isSave = false;
			this.data = 0.0;
			// With data[6] zero, data[7] 1 to 3 maps to errorNum 1 to 3, otherwise 1 to 2 maps to
			// 4 to 5; any other value keeps the previous errorNum.
			if (data[6] == 0) {
				switch (data[7]) {
				case 0x01:// 高血糖标志

					errorNum = 1;
					break;
				case 0x02:
					errorNum = 2;
					break;
				case 0x03:
					errorNum = 3;
					break;
				}
			} else {
				switch (data[7]) {

				case 0x01:
					errorNum = 4;
					break;
				case 0x02:
					errorNum = 5;
					break;
				}
			}
			callBack.obtainMessage(BluetoothCallBack.BLUETOOTH_ERROR,
					errorNum, 0).sendToTarget();
			break;// 已经发生故障
		case 0x04:
			isSave = true;
			MobclickAgent.onEvent(context, "measure");
			// Bytes 6 to 10 hold year, month, day, hour and minute as plain binary numbers. The
			// value is bytes 11 (high) and 12 (low) in tenths, so 0 and 77 give 7.7, 1 and 14 give 27.0.
			date = "20" + supplyZero((data[6] & 0xff)) + "-"
					+ supplyZero((data[7] & 0xff)) + "-"
					+ supplyZero((data[8] & 0xff)) + " "
					+ supplyZero((data[9] & 0xff)) + ":"
					+ supplyZero((data[10] & 0xff));
			this.data = ((data[11] & 0xff) << 8 | (data[12] & 0xff)) / 10.0;
			callBack.obtainMessage(BLUETOOTH_DANGQIAN).sendToTarget();
			break;// 返回当前的最后测试值
		case 0x05:
			json = new StringBuilder();
			// When byte length-4 is 3 and byte length-7 is 6, the last nine bytes are kept out of
			// the records; otherwise the whole frame is scanned.
			if ((data[data.length - 4] & 0xff) == 3
					&& (data[data.length - 7] & 0xff) == 6) {
				json.append("jsondata={'command':'upmanyvalue','data':{'uid':'"
						+ shared.getString("uid", "") + "','token':'"
						+ shared.getString("token", "")
						+ "','bloodsugarlist':[");
				// data[6] blocks of 50 bytes, each with up to five 8-byte records from offset 9.
				// Record j of block i starts at i*50+9+j*8, e.g. block 1 record 2 at 75. Bytes 0
				// to 4 hold the date and bytes 5 (high) and 6 (low) the value in tenths.
				for (int i = 0; i < data[6]; ++i) {

					for (int j = 0; j < 5; ++j) {
						if (i * 50 + 9 + j * 8 + 8 < data.length - 9) {
							String date = "20"
									+ supplyZero((data[i * 50 + 9 + j * 8] & 0xff))
									+ "-"
									+ supplyZero((data[i * 50 + 9 + j * 8 + 1] & 0xff))
									+ "-"
									+ supplyZero((data[i * 50 + 9 + j * 8 + 2] & 0xff))
									+ " "
									+ supplyZero((data[i * 50 + 9 + j * 8 + 3] & 0xff))
									+ ":"
									+ supplyZero((data[i * 50 + 9 + j * 8 + 4] & 0xff))
									+ ":"
									+ "00";
							double value = (((data[i * 50 + 9 + j * 8 + 5] & 0xff) << 8 | (data[i * 50 + 9 + j * 8 + 6] & 0xff)) / 10.0);
							// The history lists grow with every frame; nothing in this class
							// clears them.
							liShiShuJu_xueTang.add(value);
							liShiShuJu_shiJian.add(date);
							json.append("{'BSvalue':'" + value + "','Time':'"
									+ date + "','TestType':'" + testType + "'}");
							// A record ending exactly at length-10 closes the list; every other
							// record is followed by a comma.
							if (i*50+9+j*8+8!=data.length-10) {
								json.append(",");
								
							}else{
								json.append("]}}");
								System.out.println(json.toString());
								break;
							}
						} else {
							break;
						}

					}
				}
			} else {
				json.append("jsondata={'command':'upmanyvalue','data':{'uid':'"
						+ shared.getString("uid", "") + "','token':'"
						+ shared.getString("token", "")
						+ "','bloodsugarlist':[");
				for (int i = 0; i < data[6]; ++i) {

					for (int j = 0; j < 5; ++j) {
						if (i * 50 + 9 + j * 8 + 8 < data.length) {
							String date = "20"
									+ supplyZero((data[i * 50 + 9 + j * 8] & 0xff))
									+ "-"
									+ supplyZero((data[i * 50 + 9 + j * 8 + 1] & 0xff))
									+ "-"
									+ supplyZero((data[i * 50 + 9 + j * 8 + 2] & 0xff))
									+ " "
									+ supplyZero((data[i * 50 + 9 + j * 8 + 3] & 0xff))
									+ ":"
									+ supplyZero((data[i * 50 + 9 + j * 8 + 4] & 0xff))
									+ ":"
									+ "00";
							double value = (((data[i * 50 + 9 + j * 8 + 5] & 0xff) << 8 | (data[i * 50 + 9 + j * 8 + 6] & 0xff)) / 10.0);
							liShiShuJu_xueTang.add(value);
							liShiShuJu_shiJian.add(date);
							json.append("{'BSvalue':'" + value + "','Time':'"
									+ date + "','TestType':'" + testType + "'}");
							// Here the closing record is the one ending exactly at length-1.
							if (i*50+9+j*8+8!=data.length-1) {
								json.append(",");
								
							}else{
								json.append("]}}");
								break;
							}
						} else {
							break;
						}

					}
				}
			}
			// A list no record closed (an empty memory, or no record ending the frame) is closed here.
			if (!json.toString().endsWith("]}}")) {
				if (json.charAt(json.length() - 1) == ',') {
					json.deleteCharAt(json.length() - 1);
				}
				json.append("]}}");
			}
			params.params = json.toString();
			Log.e(TAG, params.toString());
			new NetTask(callBack.obtainMessage(BLUETOOTH_SUOYOUSHUJU), params)
					.execute();
			break;
		case 0x03:
			callBack.obtainMessage(BluetoothCallBack.BLUETOOTH_DIXUEFUHAO)
					.sendToTarget();
			break;
		default:
			break;
		}
		// Frames over 26 bytes with data[9] == 0xfe are read as a reading whatever data[5] was.
		// These date fields are BCD, two hex digits each, so 0x09 gives "09" and 0x12 gives "12".
		if(data.length>26){
			switch (data[9]) {
			case (byte) 0xfe:
				date = "20"
						+ String.format("%02x", (data[22] & 0xff)) + "-"
						+ String.format("%02x", (data[23] & 0xff)) + "-"
						+ String.format("%02x", (data[24] & 0xff)) + " "
						+ String.format("%02x", (data[25] & 0xff)) + ":"
						+ String.format("%02x", (data[26] & 0xff));
				this.data = (data[21] & 0xff) / 10.0;
				callBack.obtainMessage(BLUETOOTH_DANGQIAN).sendToTarget();
				break;
			default:
				break;
			}
		}
		// Always returns COMMAND_NO_EXISTS, whatever was processed.
		return COMMAND_NO_EXISTS;
	}

	@Override
	public byte[][] unpacking(byte[] src) {
		// The whole buffer is handled as a single packet.
		return new byte[][] { src };
	}

	@Override
	public int getDelayedTime() {
		return 1000;
	}

	/**
	 * 将时间等不足两位的数字补0
	 */
	private String supplyZero(int number) {
		// Pads only values below 10: 5 gives "05", 123 stays "123".
		if (number < 10) {
			return "0" + number + "";
		}
		return number + "";
	}

	public String getDate() {
		return date;
	}

	public double getData() {
		return data;
	}
}

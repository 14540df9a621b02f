package com.dorlevel.tangxun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static meter.GlucoseMeter.frame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.content.Context;
import android.os.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.GlucoseCommands;

import com.dorlevel.bluetooth.BluetoothCallBack;
import com.dorlevel.bluetooth.BluetoothTool;
import com.dorlevel.bluetooth.GlucoseReceiver;

/** The frame rules of GlucoseReceiver that measuring and bulk upload rest on. */
@RunWith(RobolectricTestRunner.class)
public class GlucoseFramesTest extends TestSupport {

	private final List<int[]> messages = new ArrayList<int[]>();
	private GlucoseReceiver receiver;

	@Before
	public void receiver() {
		receiver = new GlucoseReceiver(new BluetoothCallBack() {
			@Override
			public void handleMessage(Message msg) {
				messages.add(new int[] { msg.what, msg.arg1 });
			}
		}, context());
	}

	@Test
	public void readingFramesGiveAZeroPaddedDateAndTheValue() {
		receiver.processData(frame(0x04, 24, 3, 5, 7, 9, 0, 77));
		assertEquals("2024-03-05 07:09", receiver.getDate());
		assertEquals(7.7, receiver.getData(), 1e-9);

		byte[] other = new byte[28];
		other[9] = (byte) 0xfe;
		other[21] = 62;
		byte[] bcdDate = { 0x24, 0x03, 0x05, 0x07, 0x09 };
		System.arraycopy(bcdDate, 0, other, 22, 5);
		receiver.processData(other);
		assertEquals("2024-03-05 07:09", receiver.getDate());
		assertEquals(6.2, receiver.getData(), 1e-9);
		idle();
		assertEquals(2, messages.size());
		assertEquals(BluetoothCallBack.BLUETOOTH_DANGQIAN, messages.get(1)[0]);
	}

	@Test
	public void aShortFrameMarkedFeIsNoReading() {
		receiver.processData(frame(0x04, 24, 3, 5, 7, 9, 0, 77));
		byte[] cut = new byte[24];
		cut[9] = (byte) 0xfe;
		receiver.processData(cut);
		assertEquals("2024-03-05 07:09", receiver.getDate());
		assertEquals(7.7, receiver.getData(), 1e-9);
	}

	@Test
	public void frameChecksumsAreOneByteSums() {
		assertTrue(receiver.checkData(frame(0x04, 24, 3, 5, 7, 9, 0, 77)));
		StringBuilder calibration = new StringBuilder();
		for (byte b : frame(0x09, 0, 0xff)) {
			calibration.append(String.format("%02x", b & 0xff));
		}
		assertEquals(calibration.toString(), new BluetoothTool(null, null, null).getSinocareChangeJiaoYanCode("ff").toLowerCase());
	}

	@Test
	public void faultCodesPickTheErrorTextsAndBlockSavingUntilAReading() {
		int[][] faults = { { 0, 1 }, { 0, 3 }, { 1, 2 } };
		for (int[] f : faults) {
			receiver.processData(frame(0x02, f[0], f[1]));
		}
		assertFalse(GlucoseReceiver.isSave);
		receiver.processData(frame(0x04, 24, 3, 5, 7, 9, 0, 77));
		assertTrue(GlucoseReceiver.isSave);
		idle();
		assertEquals(130, messages.get(0)[0]);
		assertEquals(Arrays.asList(1, 3, 5), Arrays.asList(messages.get(0)[1], messages.get(1)[1], messages.get(2)[1]));
	}

	@Test
	public void memoryWithoutAnEndFrameIsUploadedAndLeavesTheReadingsDate() {
		loginNewUser();
		String uid = context().getSharedPreferences("User", Context.MODE_PRIVATE).getString("uid", "");
		receiver.processData(frame(0x04, 24, 3, 5, 7, 9, 0, 77));
		receiver.processData(frame(0x05, 1, 1, 2, 24, 1, 2, 6, 30, 0, 55, 0, 24, 1, 3, 21, 5, 0, 101, 0));
		assertEquals("2024-03-05 07:09", receiver.getDate());
		assertEquals(Arrays.asList("2024-01-02 06:30:00 5.5 0 ", "2024-01-03 21:05:00 10.1 0 "), GlucoseCommands.saved(uid));
	}
}

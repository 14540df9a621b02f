package com.dorlevel.tangxun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.HashSet;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.dorlevel.chatuidemo.activity.Device;

/** The devices screen of the me tab: paired meters, a scan, pairing one and unpairing one. */
@RunWith(RobolectricTestRunner.class)
public class GlucoseDeviceTest extends TestSupport {

	@Test
	public void listScanPairAndUnpair() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice paired = device("00:11:22:33:44:55", "Sinocare");
		shadowOf(paired).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(new HashSet<BluetoothDevice>(Arrays.asList(paired)));
		BluetoothDevice found = device("66:77:88:99:AA:BB", "Sinocare-2");

		Device screen = Robolectric.buildActivity(Device.class).setup().get();
		ListView pairedList = (ListView) screen.findViewById(R.id.device_lv_yipeidui);
		View row = pairedList.getAdapter().getView(0, null, pairedList);
		assertEquals("Sinocare", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("已配对", ((TextView) row.findViewById(R.id.txt_state)).getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.device_iv).getVisibility());

		click(screen, R.id.ll_addDevice);
		assertEquals(View.GONE, pairedList.getVisibility());
		screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
		idle();
		ListView foundList = (ListView) screen.findViewById(R.id.device_lv_weipeidui);
		assertEquals(1, foundList.getAdapter().getCount());
		foundList.performItemClick(foundList.getAdapter().getView(0, null, foundList), 0, 0);
		idle();
		assertEquals("配对成功", lastToast());
		assertEquals(BluetoothDevice.BOND_BONDED, found.getBondState());
		assertEquals("0000", new String(shadowOf(found).getPin()));

		pairedList.performItemClick(null, 0, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(BluetoothDevice.BOND_NONE, paired.getBondState());
		assertEquals(0, pairedList.getAdapter().getCount());
	}

	@Test
	public void aSecondScanStillListsFoundDevices() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		BluetoothDevice found = device("66:77:88:99:AA:BB", "Sinocare-2");
		Device screen = Robolectric.buildActivity(Device.class).setup().get();
		click(screen, R.id.ll_addDevice);
		click(screen, R.id.ll_addDevice);
		screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
		idle();
		assertEquals(1, ((ListView) screen.findViewById(R.id.device_lv_weipeidui)).getAdapter().getCount());
	}

	/** A device that agrees to bond when asked. */
	private static BluetoothDevice device(String address, String name) {
		BluetoothDevice d = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		shadowOf(d).setName(name);
		shadowOf(d).setCreatedBond(true);
		return d;
	}
}

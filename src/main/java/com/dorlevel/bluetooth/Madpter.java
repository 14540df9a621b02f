/*
 * Shows a list of Bluetooth devices, one row per device with its name and address, from a list
 * supplied at construction. addDevice, removeDevice and cleanDevice change that same list and call
 * notifyDataSetChanged so the attached list view redraws. getView reuses recycled rows through a
 * Holder kept in each row's tag.
 */
package com.dorlevel.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlevel.tangxun.R;

import java.util.List;

/**
 * 列表适配器
 * 
 */
public class Madpter extends BaseAdapter {

	/**
	 * Held by reference, so the caller's list and this adapter share contents; the caller's own
	 * changes appear only after the next notify.
	 */
	private List<BluetoothDevice> devicelist;
	private LayoutInflater inflater;

	public Madpter(Context context, List<BluetoothDevice> devicelist) {
		super();
		this.devicelist = devicelist;
		inflater = LayoutInflater.from(context);
	}

	// 添加数据
	public void addDevice(BluetoothDevice device) {
		// A device already in the list is ignored, so repeated adds leave both list and view
		// unchanged.
		if (!devicelist.contains(device)) {
			devicelist.add(device);
			notifyDataSetChanged();
		}
	}

	// 删除
	public void removeDevice(BluetoothDevice device) {
		if (devicelist.contains(device)) {
			devicelist.remove(device);
			notifyDataSetChanged();
		}
	}
	

	/**
	 * Reports whether the device is already listed, using the same equality that addDevice checks.
	 */
	public boolean contrDevice(BluetoothDevice device) {
		return devicelist.contains(device);
	}

	// 清空
	public void cleanDevice() {
		devicelist.clear();
		notifyDataSetChanged();
	}

	public List<BluetoothDevice> getDevicelist() {
		return devicelist;
	}

	public void setDevicelist(List<BluetoothDevice> devicelist) {
		// Unlike the other mutators, this does not call notifyDataSetChanged, so the caller must
		// notify for the view to show the new list.
		this.devicelist = devicelist;
	}

	@Override
	public int getCount() {
		return devicelist.size();
	}

	@Override
	public Object getItem(int postion) {
		return devicelist.get(postion);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0.
		return 0;
	}

	public View getView(int postion, View contentView, ViewGroup parent) {

		Holder holder;
		// A null contentView means there is no row to recycle, so one is inflated and its
		// TextViews are cached in a Holder. Otherwise the cached Holder is read back from the tag,
		// skipping findViewById for each row.
		if (contentView == null) {

			holder = new Holder();

			contentView = inflater.inflate(R.layout.listview_view, null);
			holder.tv = (TextView) contentView.findViewById(R.id.tv_name);
			holder.adress = (TextView) contentView
					.findViewById(R.id.tv_adress);

			contentView.setTag(holder);
		} else {
			holder = (Holder) contentView.getTag();
		}
		// 名字
		holder.tv.setText(devicelist.get(postion).getName());
		// 地址
		holder.adress.setText(devicelist.get(postion).getAddress());
		return contentView;
	}

	class Holder {
		private TextView tv;
		private TextView adress;
	}
}

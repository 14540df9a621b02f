/*
 * Lists already-paired Bluetooth devices, filling each row of listview_view with the device name,
 * its address and the fixed state label "已配对". The add, remove and clear methods mutate the list
 * passed in at construction and refresh the view through notifyDataSetChanged. Rows are recycled
 * through a Holder stored in the view's tag.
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
 * 已配对列表适配器
 */
public class YiPeiDuiMadpter extends BaseAdapter {

	/**
	 * Shared by reference with the caller, so outside changes need a notify to show.
	 */
	private List<BluetoothDevice> devicelist;
	private LayoutInflater inflater;

	public YiPeiDuiMadpter(Context context, List<BluetoothDevice> devicelist) {
		super();
		this.devicelist = devicelist;
		inflater = LayoutInflater.from(context);
	}

	// 添加数据
	public void addDevice(BluetoothDevice device) {
		// Skips devices already present, so each device appears in one row only.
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

	// 清空
	public void cleanDevice() {
		devicelist.clear();
		notifyDataSetChanged();
	}

	public List<BluetoothDevice> getDevicelist() {
		return devicelist;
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
		// All rows share id 0.
		return 0;
	}

	public View getView(int postion, View contentView, ViewGroup parent) {

		Holder holder;
		// Inflate and cache the three TextViews only when there is no recycled row; a reused row
		// brings its Holder back through getTag.
		if (contentView == null) {

			holder = new Holder();

			contentView = inflater.inflate(R.layout.listview_view, null);
			holder.tv = (TextView) contentView.findViewById(R.id.tv_name);
			holder.adress = (TextView) contentView
					.findViewById(R.id.tv_adress);
			holder.state = (TextView) contentView
					.findViewById(R.id.txt_state);
			contentView.setTag(holder);
		} else {
			holder = (Holder) contentView.getTag();
		}
		// 名字
		holder.tv.setText(devicelist.get(postion).getName());
		// 地址
		holder.adress.setText(devicelist.get(postion).getAddress());
		// 匹配状态
		holder.state.setText("已配对");
		return contentView;
	}

	class Holder {
		private TextView tv;
		private TextView adress;
		private TextView state;
	}
}

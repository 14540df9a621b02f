package com.dorlevel.chatuidemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlevel.tangxun.R;

import java.util.List;

/**
 * 选择连接设备的列表：每行一个 "名字(地址)"，行号即设备在列表中的位置
 */
public class ChooseDeviceAdapter extends BaseAdapter {
	private LayoutInflater lf;
	private List<String> names;

	public ChooseDeviceAdapter(Context context, List<String> names) {
		this.names = names;
		lf = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = lf.inflate(R.layout.activity_choose_canqian_canhou_item, parent, false);
		}
		((TextView) view.findViewById(R.id.choosecan)).setText(names.get(position));
		return view;
	}
}

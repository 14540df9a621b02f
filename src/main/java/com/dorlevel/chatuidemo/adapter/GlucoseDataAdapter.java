package com.dorlevel.chatuidemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlevel.applib.pojo.PersonData;
import com.dorlevel.tangxun.R;

import java.util.List;

/**
 * 选择查看谁的血糖数据：每行一个名字
 */
public class GlucoseDataAdapter extends BaseAdapter {
	private List<PersonData> list;
	private LayoutInflater lf;

	public GlucoseDataAdapter(Context context, List<PersonData> list) {
		this.list = list;
		lf = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = lf.inflate(R.layout.glucose_data_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.text)).setText(list.get(position).getName());
		return convertView;
	}
}
